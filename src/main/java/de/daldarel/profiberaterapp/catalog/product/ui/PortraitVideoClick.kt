package de.daldarel.profiberaterapp.catalog.product.ui

import de.daldarel.profiberaterapp.util.compose.gallery.VideoId

/**
 * Forwards the clicked video to the YouTube starter.
 */
class PortraitVideoClick(private val startYouTube: (VideoId) -> Unit) : (VideoId) -> Unit {

    /**
     * The video id is forwarded unchanged, with nothing filtered here.
     */
    override fun invoke(videoId: VideoId) = startYouTube(videoId)
}
