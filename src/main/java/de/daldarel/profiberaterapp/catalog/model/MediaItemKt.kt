/*
 * Maps catalog media items to gallery Media one to one, in order: both image kinds become
 * Media.Image by url, and videos become Media.Youtube with a VideoId.
 */
@file:JvmName("MediaItemKt")

package de.daldarel.profiberaterapp.catalog.model

import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.VideoId

fun List<MediaItem>.toMedia(): List<Media> {
    return map {
        when (it) {
            is MediaItem.Image.Local -> Media.Image(it.url)
            is MediaItem.Image.Remote -> Media.Image(it.url)
            is MediaItem.YoutubeVideo -> Media.Youtube(it.thumbnailUrl, VideoId(it.videoId))
        }
    }
}
