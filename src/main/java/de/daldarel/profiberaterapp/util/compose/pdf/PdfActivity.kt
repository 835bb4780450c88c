package de.daldarel.profiberaterapp.util.compose.pdf

import android.content.Context
import android.content.Intent
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityOptionsCompat

import de.daldarel.profiberaterapp.fischer_connect.ui.common.PdfViewer
import de.daldarel.profiberaterapp.util.ProfiActivity
import de.pelnora.common.R
import de.pelnora.common.util.extensions.addExtras
import de.pelnora.common.util.extensions.getParcelable
import de.pelnora.common.util.extensions.getParcelableOrNull
import de.pelnora.common.util.extensions.putParcelable

/**
 * Activity for presenting a PDF document.
 */
class PdfActivity : ProfiActivity() {

    companion object {
        /**
         * Returns an [Intent] and [ActivityOptionsCompat] to open the given PDF document.
         *
         * @param context The context in which the intent is created.
         * @param pdfUri The uri of the PDF document to present.
         * @return Returns the [Intent] and [ActivityOptionsCompat] to open the given PDF document.
         */
        fun open(context: Context, pdfUri: Uri): Pair<Intent, ActivityOptionsCompat> {
            // The uri goes in through addExtras, and onCreate reads it back from a nested Bundle
            // in the extras.
            return Intent(context, PdfActivity::class.java).addExtras {
                putParcelable(pdfUri)
            } to ActivityOptionsCompat.makeCustomAnimation(
                context,
                R.anim.fullscreen_fade_in,
                R.anim.fullscreen_fade_out
            )
        }

        /**
         * Starts the [PdfActivity] to present the given PDF document.
         *
         * @param context The context in which the activity is started.
         * @param pdfUri The uri of the PDF document to present.
         */
        fun start(context: Context, pdfUri: Uri) {
            val (intent, options) = open(context, pdfUri)

            // The options bundle carries the fade animation; without it the system default
            // transition is used.
            context.startActivity(intent, options.toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Content is set only when the extras carry a nested Bundle. If the extras or that Bundle
        // are missing, the activity shows nothing and does not finish.
        intent.extras?.let { extras ->
            extras.getParcelableOrNull<Bundle>()?.let { bundle ->
                setContent {
                    // Throws if the bundle does not contain the uri
                    val uri = bundle.getParcelable<Uri>()
                    PdfLayout(uri)
                }
            }
        }
    }

    override fun onBackPressed() {
        finishAfterTransition()
        // Uses the same fade pair as the opening animation in open, so leaving the PDF mirrors
        // entering it.
        overridePendingTransition(R.anim.fullscreen_fade_in, R.anim.fullscreen_fade_out)
    }

    @Composable
    fun PdfLayout(uri: Uri) {
        val context = LocalContext.current
        val contentResolver = context.contentResolver

        // Opened read-only. If the resolver returns null, nothing is rendered.
        contentResolver.openFileDescriptor(uri, "r")?.let { pfd ->
            PdfViewer(
                modifier = Modifier.fillMaxWidth(),
                pdfRenderer = PdfRenderer(pfd)
            )
        }
    }
}
