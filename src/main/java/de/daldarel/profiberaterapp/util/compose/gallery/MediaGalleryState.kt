package de.daldarel.profiberaterapp.util.compose.gallery

/**
 * That state that indicates which media items are available and which one should be shown
 * initially.
 *
 * @param media The media items that should be shown.
 * @param currentIndex The index of the media item that should be shown initially.
 */
data class MediaGalleryState(
    val media: List<Media>,
    val currentIndex: Index
)
