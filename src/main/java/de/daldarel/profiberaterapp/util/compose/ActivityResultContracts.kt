/*
 * Provides activity result contracts and a Compose entry point for picking documents. openDocument
 * builds a system open-document contract filtered by MIME types. DocumentPicker remembers a
 * launcher for that contract and, once on entering composition, asks Dexter for
 * READ_EXTERNAL_STORAGE through invokeLauncherWithPermission. It opens the picker only when the
 * permission is granted and reports null when it is denied. CustomStartIntentSenderForResult
 * carries a callback next to the sender request, and MediaGalleryResultContract opens
 * MediaGalleryActivity and reads the chosen Index back from the result extras.
 */
package de.daldarel.profiberaterapp.util.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.util.VersionUtil
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.MimeType
import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.showPermissionRationale

object ActivityResultContracts {

    /**
     * The default CATEGORY_OPENABLE limits the picker to documents that can be opened as streams.
     */
    @Composable
    fun openDocument(mimeTypes: Array<MimeType>,
                     categories : List<String> = listOf(Intent.CATEGORY_OPENABLE),
                     initialUri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI) : ActivityResultContract<Unit, Uri?>
    {



        return object : ActivityResultContract<Unit, Uri?>() {
            override fun createIntent(context : Context, input: Unit): Intent {
                return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    for (category in categories)
                        addCategory(category)

                    // The wildcard type lets EXTRA_MIME_TYPES do the real filtering, so several
                    // types can be offered at once.
                    type = "*/*"

                    // Each MimeType contributes its value as one entry of the string array extra.
                    putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map {

                        it.value

                    }.toTypedArray())

                    // EXTRA_INITIAL_URI exists only from API 26, so older devices open at the
                    // picker's default location.
                    if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.O))
                        putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri)

                }
            }
            /**
             * The result code is ignored; a cancelled pick with no intent yields null.
             */
            override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
                return intent?.data
            }
        }
    }

    class CustomStartIntentSenderForResult : ActivityResultContract<Pair<IntentSenderRequest, (ActivityResult) -> Unit>, ActivityResult> () {

        /**
         * createIntent sets this and parseResult invokes it, so on any instance createIntent must
         * run first, otherwise the lateinit access throws; each new launch replaces the previous
         * callback.
         */
        lateinit var callback : (ActivityResult) -> Unit

        override fun createIntent(context: Context, input: Pair<IntentSenderRequest, (ActivityResult) -> Unit>): Intent {
            callback = input.second
            return Intent(StartIntentSenderForResult.ACTION_INTENT_SENDER_REQUEST).putExtra(StartIntentSenderForResult.EXTRA_INTENT_SENDER_REQUEST, input.first)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
            // The callback runs while parsing, before the launcher's own result callback sees the
            // same ActivityResult.
            return ActivityResult(resultCode, intent).also { callback.invoke(it) }
        }
    }

    object MediaGalleryResultContract : ActivityResultContract<MediaGalleryResultContract.MediaGalleryParameter, Index>() {

        data class MediaGalleryParameter(val media : List<Media>, val index : Index)

        override fun createIntent(context: Context, input: MediaGalleryParameter): Intent {
            /**
             * Only the Intent from the returned pair is used.
             */
            return MediaGalleryActivity.open(context, input.media, input.index).first
        }

        /**
         * No intent or no extras gives Index(0); extras without a parcel under the key "Index"
         * (the class's simple name) throw ArgumentNullException instead.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) : Index {
            return intent?.extras?.let { extras ->
                val simpleName = Index::class.java.simpleName
                DebugLog.d("BundleExtension", "simpleName: $simpleName")
                // The class-typed getParcelable exists only from API 33, so older versions use the
                // untyped overload.
                val index = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    extras.getParcelable(simpleName, Index::class.java)
                else
                    extras.getParcelable<Index>(simpleName)
                index ?: throw ArgumentNullException(simpleName)
            } ?: Index(0)
        }



    }
}

/**
 * Dexter calls back asynchronously: granted launches the launcher, a rationale case shows a dialog
 * holding the token so the request can continue or be cancelled, and denial goes to
 * onPermissionDenied.
 */
fun invokeLauncherWithPermission(
    fragmentActivity: FragmentActivity,
    launcher: ActivityResultLauncher<Unit>,
    onPermissionDenied: (PermissionDeniedResponse?) -> Unit,
) {
    Dexter
        .withContext(fragmentActivity)
        .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        .withListener(object : PermissionListener {
            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                launcher.launch(Unit)
            }

            override fun onPermissionRationaleShouldBeShown(
                permission: PermissionRequest,
                token: PermissionToken,
            ) {
                showPermissionRationale(
                    fragmentActivity,
                    R.string.request_permission_contacts,
                    token
                )
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                onPermissionDenied.invoke(response)
            }
        }).check()
}

@Composable
fun DocumentPicker(vararg mimeTypes: MimeType, onResult: (Uri?) -> Unit) {
    // The cast throws ClassCastException unless the composition is hosted in a FragmentActivity.
    val context = LocalContext.current as FragmentActivity
    val contract = ActivityResultContracts.openDocument(arrayOf(*mimeTypes))
    val launcher =
        rememberLauncherForActivityResult(
            contract = contract,
            onResult = remember(onResult) { { uri -> onResult(uri) } },
        )
    // Keeps the latest onResult reachable from the effect, which starts only once and would
    // otherwise capture the first one.
    val onPermissionDenied by rememberUpdatedState<(PermissionDeniedResponse?) -> Unit> { onResult(null) }
    // Keyed on Unit, so the permission check and picker run once per entry into composition, not
    // on recomposition; to pick again, DocumentPicker must leave and re-enter composition.
    LaunchedEffect(Unit) {
        invokeLauncherWithPermission(
            context,
            launcher,
        ) { onPermissionDenied(it) }
    }
}
