/*
 * Fills a content bubble for a shared contact. The image first gets a default user icon and the
 * text gets the contact's name. Only when the app holds READ_CONTACTS and the item has an avatar
 * URI is the avatar decoded in a Task, replacing the icon through the onSuccessResult callback.
 * Decoding uses ImageDecoder on Android Q and newer, and MediaStore's bitmap loader on older
 * releases.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.ReusableComponent
import org.jetbrains.anko.imageBitmap
import org.jetbrains.anko.imageResource

class ContactBubbleComponent : ContentBubbleComponent<ChatItem.ChatMessageItem.ContactItem>() {
    override fun ReusableComponent.ComponentContext<Context, ChatItem.ChatMessageItem.ContactItem>.onUpdate(chatItem: ChatItem.ChatMessageItem.ContactItem) {
        // Set before the permission check so a reused bubble drops any earlier avatar and shows
        // this contact's name, even when decoding is skipped.
        image.imageResource = R.drawable.ic_user
        text.text = chatItem.name

        // Without the permission the avatar URI is never read, and the placeholder icon stays.
        if (ContextCompat.checkSelfPermission(ctx, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        chatItem.avatar?.let {
            bitmapFromUri(image.context, it).onSuccessResult { bitmap ->
                image.imageBitmap = bitmap
            }
        }
    }

    /**
     * Whatever setResult receives becomes the Task's result; a decoding exception is not caught in
     * this method.
     */
    private fun bitmapFromUri(context: Context, uri: Uri): Task<Bitmap> {
        return TaskExtensions.newTask<Bitmap> {
            // ImageDecoder exists only from API 29 (Q), so older devices take the MediaStore path
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val source = ImageDecoder.createSource(context.contentResolver, uri)

                setResult(ImageDecoder.decodeBitmap(source))
            } else {
                setResult(MediaStore.Images.Media.getBitmap(context.contentResolver, uri))
            }
        }
    }
}
