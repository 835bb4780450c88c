/*
 * Renders an image chat bubble: a frame holding an image view, with a small timestamp label laid
 * over its bottom-end corner. On each update the image source is picked from the item's path, in
 * this order: content URIs are opened and decoded directly, http or https URLs go through Picasso,
 * and any other path is treated as a local file. Every failure path ends in the image_error_big
 * drawable.
 */
package de.daldarel.profiberaterapp.chat.components

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.Gravity
import android.webkit.URLUtil
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.wrapContent

class ImageBubbleComponent : ChatBubbleComponent<ChatItem.ChatMessageItem.ImageItem>() {

    /**
     * Assigned while renderComponent builds the view; being lateinit, reading it before rendering
     * throws.
     */
    lateinit var imageView: AppCompatImageView

    override fun ReusableComponent.ComponentContext<Context, ChatItem.ChatMessageItem.ImageItem>.renderComponent() =
        frameLayout {
            imageView = appCompatImageView {
                isClickable = true
                adjustViewBounds = true
                // The cap is half the screen height in pixels, so a 1920 px tall display gives 960
                // px. adjustViewBounds above lets the view keep the bitmap's aspect ratio while
                // staying under that cap.
                maxHeight = ctx.resources.displayMetrics.heightPixels / 2
                // Runs for every bound item. A null item or null imagePath matches no branch that
                // sets an image, so the view keeps whatever it showed before.
                onUpdate {
                    when {
                        // Checked first, so content URIs never reach the URL or file branches. Any
                        // exception from opening the descriptor or decoding lands in the catch and
                        // shows the error drawable.
                        it?.imagePath?.startsWith("content://") == true -> {
                            try {
                                val imageUri = Uri.parse(it.imagePath)
                                val imagePfd = context.contentResolver.openFileDescriptor(imageUri, "r")
                                // use closes the descriptor once decoding finishes. Decoding runs
                                // synchronously inside this update call, and a null descriptor
                                // sets nothing.
                                imagePfd?.use { pfd ->
                                    val fd = pfd.fileDescriptor
                                    if (fd == null) {
                                        this.setImageResource(R.drawable.image_error_big)
                                    } else {
                                        this.setImageBitmap(BitmapFactory.decodeStream(FileInputStream(fd)))
                                    }
                                }
                            } catch (ex: Exception) {
                                this.setImageResource(R.drawable.image_error_big)
                            }
                        }
                        // Both schemes are loaded asynchronously by Picasso, which puts the error
                        // drawable in place if the load fails.
                        it?.imagePath != null && (URLUtil.isHttpsUrl(it.imagePath) || URLUtil.isHttpUrl(it.imagePath)) -> {
                            Picasso.get().load(it.imagePath)
                                .error(R.drawable.image_error_big)
                                .into(this@appCompatImageView)
                        }
                        else -> {
                            // Any remaining path is treated as a file on disk. A missing file
                            // shows the error drawable at once, without calling Picasso.
                            if (it?.imagePath != null) {
                                val f = File(it.imagePath)
                                if (f.exists()) {
                                    try {
                                        Picasso.get().load(f)
                                            .error(R.drawable.image_error_big)
                                            .into(this@appCompatImageView)
                                    } catch (ex: FileNotFoundException) {
                                        ex.printStackTrace()
                                        this.setImageResource(R.drawable.image_error_big)
                                    }
                                } else {
                                    this.setImageResource(R.drawable.image_error_big)
                                }
                            }
                        }
                    }
                }
            }
            // Timestamp label: 12sp single-line white text on the colorTransparentDark background,
            // 4dp padding on every side, pinned to the bottom-end corner over the image. The also
            // block stores it in timestamp, which is not declared in this class.
            appCompatTextView {
                textSize = 12f
                textColorResource = R.color.colorTextWhite
                maxLines = 1
                backgroundColorResource = R.color.colorTransparentDark
                dip(4).run {
                    setPadding(this, this, this, this)
                }
                layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                    gravity = Gravity.END or Gravity.BOTTOM
                }
            }.also { timestamp = it }
        }
}
