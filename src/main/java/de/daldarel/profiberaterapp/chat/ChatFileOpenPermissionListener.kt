/*
 * Opens a chat file attachment in another app once Dexter reports the permission as granted, and
 * shows a rationale dialog when Dexter asks for one. On grant, the item's URI is put in a view
 * intent whose MIME type comes from the URI, and a chooser is started; if no app can handle it, a
 * long toast appears. Denial does nothing. The rationale path reaches the hosting fragment's
 * activity through the render context's args, and lets the dialog buttons continue or cancel the
 * pending request through the token.
 */
package de.daldarel.profiberaterapp.chat

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.ChatFragment.RenderArgs
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.getMimeType
import de.pelnora.common.util.extensions.showDialog
import de.pelnora.common.util.flux.RenderContext

class ChatFileOpenPermissionListener(
    private val chatItem: ChatItem,
    private val context: Context,
    private val renderContext: RenderContext
) : PermissionListener {
    override fun onPermissionGranted(response: PermissionGrantedResponse?) {
        // The cast throws ClassCastException for any other ChatItem kind, so this listener may
        // only be built for file items.
        val ressource = chatItem as ChatItem.ChatMessageItem.FileItem
        val uri = ressource.uri

        Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, uri.getMimeType(context))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.let { intent ->
            try {
                // A chooser is always shown, titled from resources, even when only one app could
                // open the file.
                context.startActivity(Intent.createChooser(
                    intent,
                    context.getString(R.string.chat_file_open_with)
                ))
            }
            catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    context,
                    context.getString(R.string.chat_file_no_app),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun onPermissionDenied(response: PermissionDeniedResponse?) {
    }

    /**
     * If the fragment has no activity, no dialog is shown and the token is left unresolved.
     */
    override fun onPermissionRationaleShouldBeShown(
        permission: PermissionRequest?,
        token: PermissionToken?
    ) {
        (renderContext.args as RenderArgs)
            .fragment
            .activity
            ?.showDialog(AlertDialogBuilder(
                resTitle = R.string.request_permission_title,
                resMessage = R.string.request_permission_write_external_storage,
                onPositiveButtonClick = {
                    token?.continuePermissionRequest()
                },
                onNegativeButtonClick = {
                    token?.cancelPermissionRequest()
                }
            ))
    }
}
