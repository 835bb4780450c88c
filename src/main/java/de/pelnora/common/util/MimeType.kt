/*
 * Defines a closed, parcelable set of MIME types (PDF, JPEG, PNG), each an object holding its
 * string value, which invoking the object returns.
 */
package de.pelnora.common.util

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

sealed class MimeType(val value: String) : Parcelable {
    operator fun invoke() = value

    sealed class Image(value: String) : MimeType(value) {
        @Parcelize
        object Jpeg : Image("image/jpeg")
        @Parcelize
        object Png : Image("image/png")
    }

    sealed class Application(value: String) : MimeType(value) {
        @Parcelize
        object Pdf : Application("application/pdf")
    }

    companion object {
        val mimeTypes = arrayOf(
            Application.Pdf,
            Image.Jpeg,
            Image.Png
        )

        /**
         * Exact, case-sensitive match against the three values; any other string, such as
         * "image/JPEG", gives null.
         */
        fun parse(name: String) =
            mimeTypes.firstOrNull { it.value == name }
    }
}
