/*
 * Shows a full-screen gallery of media items opened at a chosen position and hands the last viewed
 * position back when the user presses back. Callers build the launch Intent with open or start,
 * which put an Index and the media list into the extras. onCreate reads both from a nested Bundle
 * stored under the extra "Bundle" and finishes at once when that Bundle is missing or the list is
 * empty. The shown page is tracked in currentIndex, which onPageChanged updates and onBackPressed
 * returns as the result.
 */
package de.daldarel.profiberaterapp.util.compose.gallery

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityOptionsCompat
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.util.ProfiActivity
import de.daldarel.profiberaterapp.util.YoutubeActivity
import de.pelnora.common.R
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.addExtras

class MediaGalleryActivity : ProfiActivity() {

    /**
     * Page position shown now: seeded from the incoming Index, overwritten on every page change
     * and returned by onBackPressed.
     */
    private var currentIndex = 0

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.extras
            ?.let { extras ->
                DebugLog.d("BundleExtension", "simpleName: Bundle")
                // The typed getParcelable overloads exist only from API 33 (TIRAMISU). Older
                // versions use the untyped ones, which are deprecated, so the annotation on
                // onCreate suppresses that warning.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getParcelable("Bundle", Bundle::class.java)
                } else {
                    extras.getParcelable<Bundle>("Bundle")
                }
            }
            ?.let { bundle ->
                DebugLog.d("BundleExtension", "simpleName: ArrayList<Media>")
                val media: ArrayList<Media> = (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelableArrayList("ArrayList<Media>", Media::class.java)
                    } else {
                        bundle.getParcelableArrayList<Media>("ArrayList<Media>")
                    }
                    ) ?: arrayListOf()
                // A missing list was turned into an empty one above, so a missing list and an
                // empty list both close the activity without showing anything.
                if (media.isNotEmpty()) {
                    DebugLog.d("BundleExtension", "simpleName: Index")
                    val index = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        bundle.getParcelable("Index", Index::class.java)
                    } else {
                        bundle.getParcelable<Index>("Index")
                    }
                    // Without an Index the gallery starts at 0. The value is passed on as is, with
                    // no check against the list size.
                    currentIndex = index?.value ?: 0
                    setContent {
                        ComposeLayout(media, currentIndex = Index(currentIndex))
                    }
                } else {
                    finish()
                }
            }
            ?: run {
                // Reached when the Intent has no extras or no nested Bundle under "Bundle".
                finish()
            }
    }

    override fun onBackPressed() {
        // Hand the currently shown index back to the caller
        val bundle = Bundle()
        DebugLog.d("BundleExtension", "simpleName: Index")
        // Sends the position last set by onPageChanged, or the starting index if no page change
        // happened.
        bundle.putParcelable("Index", Index(currentIndex))
        setResult(RESULT_OK, Intent().putExtras(bundle))
        finishAfterTransition()
        // Applies the same fade pair used when opening, so closing does not fall back to the
        // default transition.
        overridePendingTransition(
            R.anim.fullscreen_fade_in,
            R.anim.fullscreen_fade_out
        )
    }

    @Composable
    fun ComposeLayout(media: List<Media>, currentIndex: Index) {
        AppTheme {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colors.colorTextNormal()),
                contentAlignment = Alignment.Center
            ) {
                // Taps on images are ignored. Play opens YoutubeActivity with the tapped item's
                // value, and each page change updates currentIndex.
                MediaGallery(
                    Modifier.fillMaxWidth(),
                    mediaGalleryState = MediaGalleryState(media, currentIndex),
                    onImage = { },
                    onPlay = {
                        val intent = YoutubeActivity.newIntent(this@MediaGalleryActivity, it.value)
                        startActivity(intent)
                    },
                    onPageChanged = {
                        this@MediaGalleryActivity.currentIndex = it
                    }
                )

            }
        }

    }

    companion object {
        fun open(
            context: Context,
            media: List<Media>,
            currentIndex: Index
        ): Pair<Intent, ActivityOptionsCompat> {
            val intent = Intent(context, MediaGalleryActivity::class.java)
                .addExtras {
                    // check throws IllegalStateException if the extras already hold an "Index"
                    // entry.
                    check(!containsKey("Index")) { "Bundle already contains key: Index" }
                    DebugLog.d("BundleExtension", "simpleName: Index")
                    putParcelable("Index", currentIndex)
                    DebugLog.d("BundleExtension", "simpleName: ArrayList<Media>")
                    putParcelableArrayList(
                        "ArrayList<Media>",
                        media as? ArrayList<Media> ?: ArrayList(media)
                    )
                }

            val animation = ActivityOptionsCompat
                .makeCustomAnimation(
                    context,
                    R.anim.fullscreen_fade_in,
                    R.anim.fullscreen_fade_out
                )
            // The caller launches the Intent itself, for example for a result, so it can receive
            // the returned Index.
            return intent to animation
        }

        fun start(context: Context, media: Array<Media>, currentIndex: Index = Index(0)) {
            val (intent, animation) = open(context, media.toList(), currentIndex)

            // FLAG_ACTIVITY_NEW_TASK allows launching from a Context that is not an Activity. With
            // plain startActivity, no result comes back to this caller.
            context.startActivity(
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                animation.toBundle()
            )
        }
    }
}
