/*
 * Shows the family's media as a gallery row in a lazy list. A new gallery state is built from
 * state.data.medias on each composition, always starting at index 0. Tapping an image passes the
 * whole media list and the tapped index to openMediaGallery. Playing a video passes its id to
 * startYouTube.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.State
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGallery
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryState
import de.daldarel.profiberaterapp.util.compose.gallery.VideoId

@Composable
internal fun LazyItemScope.PortraitMediaGalleryItem(
    state: State,
    startYouTube: (VideoId) -> Unit,
    openMediaGallery: (List<Media>, Index) -> Unit,
) {
        // onPlay is remembered with startYouTube as its key, so the gallery keeps getting the same
        // lambda until a different startYouTube is passed in.
        MediaGallery(
            // animateItemPlacement comes from the LazyItemScope receiver. The 600 ms
            // matches the other portrait items, so they move together.
            modifier = Modifier.animateItemPlacement(animationSpec = tween(durationMillis = 600)).fillMaxSize(),
            mediaGalleryState = MediaGalleryState(
                media = state.data.medias,
                currentIndex = Index(0),
            ),
            onImage = { index -> openMediaGallery(state.data.medias, index) },
            onPlay = remember(startYouTube) { { videoId: VideoId -> startYouTube(videoId) } },
        )
    }
