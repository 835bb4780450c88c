/*
 * Models catalog media as a sealed hierarchy of remote images, local images and YouTube videos,
 * each with a hand-written Parcel form and Moshi JSON decoding. Each class writes its fields in
 * constructor order, and its CREATOR companion reads them back the same way and holds its Int type
 * code. JSON decoding runs in two levels: ADAPTER picks Image or YoutubeVideo, and Image.ADAPTER
 * picks Remote or Local.
 */
package de.daldarel.profiberaterapp.catalog.model

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory

sealed class MediaItem : Parcelable {
    abstract val type: Int

    sealed class Image : MediaItem() {
        abstract val url: String
        abstract val scaleTreatment: ScaleTreatment

        /**
         * Compares url and scaleTreatment
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The class check keeps a Remote from ever equalling a Local with the same fields.
            if (javaClass != other?.javaClass) return false

            other as Image

            if (url != other.url) return false
            if (scaleTreatment != other.scaleTreatment) return false

            return true
        }

        /**
         * hashcode only from url
         */
        override fun hashCode(): Int {
            // Equal images always share a url, so hashing the url alone keeps the hashCode
            // contract; images that differ only in scaleTreatment share a hash.
            return url.hashCode()
        }

        @JsonClass(generateAdapter = true)
        open class Remote(override val url: String, override val scaleTreatment: ScaleTreatment) : Image() {

            /**
             * Reads the companion constant, giving 0x01 here, 0x02 for YoutubeVideo and 0x03 for
             * Local.
             */
            override val type: Int
                get() = CREATOR.type

            override fun describeContents(): Int = 0

            /**
             * ScaleTreatment is stored by name; createFromParcel reads url and then that name in
             * this same order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(url)
                parcel.writeString(scaleTreatment.name)
            }

            companion object CREATOR : Parcelable.Creator<Remote> {
                const val type = 0x01
                override fun createFromParcel(parcel: Parcel): Remote {
                    // Throws if a null string is read back or if the name is not a ScaleTreatment
                    // constant.
                    return Remote(parcel.readString()!!, ScaleTreatment.valueOf(parcel.readString()!!))
                }

                override fun newArray(size: Int): Array<Remote?> = arrayOfNulls(size)
            }
        }

        /**
         * Like [Remote] but is a image from local storage
         */
        @JsonClass(generateAdapter = true)
        open class Local(override val url: String, override val scaleTreatment: ScaleTreatment) : Image() {

            override val type: Int
                get() = CREATOR.type

            override fun describeContents(): Int = 0

            /**
             * Same parcel layout as Remote; only the class and its type code differ.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(url)
                parcel.writeString(scaleTreatment.name)
            }

            companion object CREATOR : Parcelable.Creator<Local> {
                const val type = 0x03
                override fun createFromParcel(parcel: Parcel): Local {
                    return Local(parcel.readString()!!, ScaleTreatment.valueOf(parcel.readString()!!))
                }

                override fun newArray(size: Int): Array<Local?> = arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * Picks the subclass from the JSON string field "type", so "Local" yields Local; this
             * label is separate from the Int type property.
             */
            val ADAPTER = PolymorphicJsonAdapterFactory.of(Image::class.java, "type")
                .withSubtype(Remote::class.java, "Remote")
                .withSubtype(Local::class.java, "Local")
        }
    }

    @JsonClass(generateAdapter = true)
    class YoutubeVideo(val thumbnailUrl: String, val videoId: String) : MediaItem() {

        override val type: Int
            get() = CREATOR.type

        /**
         * Compares videoId and thumbnailUrl
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as YoutubeVideo

            if (thumbnailUrl != other.thumbnailUrl) return false
            if (videoId != other.videoId) return false

            return true
        }

        /**
         * hashcode from thumbnailUrl and videoId
         */
        override fun hashCode(): Int {
            var result = thumbnailUrl.hashCode()
            result = 31 * result + videoId.hashCode()
            return result
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(thumbnailUrl)
            parcel.writeString(videoId)
        }

        companion object CREATOR : Parcelable.Creator<YoutubeVideo> {
            const val type = 0x02
            override fun createFromParcel(parcel: Parcel): YoutubeVideo = YoutubeVideo(
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<YoutubeVideo?> = arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * Image is sealed, so this only routes to Image; Image.ADAPTER then picks the concrete
         * class.
         */
        val ADAPTER = PolymorphicJsonAdapterFactory.of(MediaItem::class.java, "type")
            .withSubtype(Image::class.java, "Image")
            .withSubtype(YoutubeVideo::class.java, "YoutubeVideo")

        fun sortMediaBy_ProductImage_Videos_FutherImages(images: List<Image>, videos: List<YoutubeVideo>): List<MediaItem> {
            val result = mutableListOf<MediaItem>()

            result.addAll(images)
            // Videos go after the first image, or first when there are no images: images [A, B]
            // and videos [V] give [A, V, B].
            result.addAll(if (result.isNotEmpty()) 1 else 0, videos)

            return result
        }
    }
}
