/*
 * Shows a list of media items as a horizontally swipeable pager, where each page holds either a
 * remote image or a video thumbnail with a play icon on top. MediaGallery takes the items and the
 * starting page from MediaGalleryState and picks each page's content by its Media subtype. Taps go
 * back to the caller: an image tap reports the page position as an Index, and a video tap reports
 * the VideoId through VideoTeaser. Page changes are passed to the optional onPageChanged callback.
 */
package de.daldarel.profiberaterapp.util.compose.gallery

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.google.accompanist.pager.rememberPagerState
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.lighterGray02
import de.pelnora.common.R

/**
 * Horizontal scrolling gallery that supports displaying images and Youtube videos.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun MediaGallery(
    modifier: Modifier = Modifier,
    mediaGalleryState: MediaGalleryState,
    // TODO: What ratio will be available here?
    aspectRatio: Float = 16f / 9f,
    onImage: (Index) -> Unit,
    onPlay: (VideoId) -> Unit,
    onPageChanged: ((Int) -> Unit)? = null
) {
    // The page count comes from the media list, so each pager page maps one-to-one to the item at
    // the same position.
    val pageCount = mediaGalleryState.media.size
    Column(modifier = modifier) {
        // currentIndex is read only when the pager state is first remembered, so later changes to
        // it do not move the pager by themselves.
        val pagerState = rememberPagerState(initialPage = mediaGalleryState.currentIndex.value)
        // Keyed on the current page, so the effect runs again on every page change, and also once
        // at first composition with the initial page.
        LaunchedEffect(pagerState.currentPage) {
            onPageChanged?.invoke(pagerState.currentPage)
        }
        HorizontalPager(
            count = pageCount,
            Modifier
                .fillMaxWidth()
                .height(253.dp), // TODO: Required aspect ratio / rememberImagePainter ?
            state = pagerState
        ) { page ->
            when (val media = mediaGalleryState.media[page]) {
                is Media.Image -> {
                    // The click handler is on the image itself, so only the image's laid-out area
                    // responds; the Index wraps the page position, for example 2 for the third
                    // item.
                    AsyncImage(
                        model = media.url,
                        contentDescription = null,
                        modifier = Modifier.clickable { onImage(Index(page)) },
                        contentScale = ContentScale.Fit
                    )
                }
                is Media.Youtube -> VideoTeaser(video = media, onPlay = onPlay)
            }
        }
        // Indicator dots are shown only for two or more items, so a single item or an empty list
        // shows no dots.
        if (pageCount > 1) {
            HorizontalPagerIndicator(
                pagerState = pagerState,
                modifier = Modifier
                    .padding(top = Spacing.L)
                    .align(Alignment.CenterHorizontally),
                activeColor = MaterialTheme.colors.primary,
                inactiveColor = MaterialTheme.colors.lighterGray02(),
                spacing = Spacing.L
            )
        }
    }
}

/**
 * Displays a Youtube Video with a preview image and a "play" button.
 */
@Composable
fun VideoTeaser(
    modifier: Modifier = Modifier,
    video: Media.Youtube,
    contentScale: ContentScale = ContentScale.Fit,
    onPlay: (VideoId) -> Unit
) {
    // The whole box is clickable, so tapping the thumbnail or the play icon both report the same
    // video id.
    Box(
        modifier = modifier.clickable { onPlay(video.videoId) },
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = video.thumbnailUrl,
            contentDescription = null,
            contentScale = contentScale
        )
        // Drawn after the thumbnail so it sits on top, centred by the box's contentAlignment.
        Image(
            painter = painterResource(id = R.drawable.ic_youtube_play),
            contentDescription = null,
            modifier = Modifier.size(60.dp)
        )
    }
}
