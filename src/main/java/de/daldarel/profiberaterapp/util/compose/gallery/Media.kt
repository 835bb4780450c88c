/*
 * Models gallery items as a Parcelable interface with two data classes: an image by URL and a
 * YouTube video with a thumbnail and VideoId. Each class writes its fields and reads them back in
 * the same order through its own CREATOR.
 */
package de.daldarel.profiberaterapp.util.compose.gallery

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

/**
 * Anzeigbares Medium der Galerie: ein Bild oder ein Youtube-Video.
 */
interface Media : Parcelable {

    companion object {
        /**
         * Liefert das erste Bild (Produktbild), danach alle Videos und danach die weiteren Bilder.
         */
        fun sortMediaByProductImageFollowedByVideosFollowedByFurtherImages(
            images: List<Image>,
            videos: List<Youtube>
        ): List<Media> {
            val list = mutableListOf<Media>()
            list.addAll(images)
            // The videos go in at index 1 when images exist, so they follow the first image. For
            // example, images [A,B] and videos [V] give [A,V,B], and no images give only the
            // videos.
            list.addAll(if (list.isNotEmpty()) 1 else 0, videos)
            return list
        }
    }

    /**
     * Statische Bild-Anzeige
     */
    data class Image(val url: String) : Media {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
        }

        companion object CREATOR : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel) = Image(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Image>(size)
        }
    }

    /**
     * Youtube-Video mit Vorschaubild
     */
    data class Youtube(val thumbnailUrl: String, val videoId: VideoId) : Media {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(thumbnailUrl)
            // VideoId writes after the thumbnail in the same parcel, matching createFromParcel,
            // which reads the thumbnail and then passes the parcel to VideoId's creator.
            videoId.writeToParcel(out, flags)
        }

        companion object CREATOR : Parcelable.Creator<Youtube> {
            override fun createFromParcel(parcel: Parcel) = Youtube(
                parcel.readString()!!,
                parcelableCreator<VideoId>().createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<Youtube>(size)
        }
    }
}
