/*
 * Turns a value into JSON with the shared moshi instance and compresses the result with
 * Compression, so it can travel as a Parcelable byte array. create encodes and compresses.
 * uncompressed reverses both steps with the adapter looked up for T, so T should match the type
 * passed to create. A null parse result raises an Exception naming T.
 */
package de.daldarel.profiberaterapp.catalog.services

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.Compression

import kotlinx.parcelize.Parcelize

/** Holds an object as compressed JSON bytes. */
@Parcelize
@JsonClass(generateAdapter = true)
class CompressedJsonObject (
    val bytes: ByteArray
    ) : Parcelable {
    inline fun <reified T : Any?>uncompressed(): T {
        return moshi.adapter(T::class.java).fromJson(Compression.decompress(bytes))
            ?: throw Exception("Could not uncompress compressed object of type: ${T::class.java.simpleName}")
    }

    companion object {
        inline fun <reified T : Any>create(t: T): CompressedJsonObject {
            return CompressedJsonObject(Compression.compress(moshi.adapter(T::class.java).toJson(t)))
        }
    }
}
