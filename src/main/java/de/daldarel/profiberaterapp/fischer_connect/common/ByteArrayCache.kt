/*
 * Stores byte arrays as files in a subdirectory of the app cache, each named by the epoch
 * milliseconds of its creation, and hands back that name as a parcelable Key. Writing creates a
 * fresh file via newKeyFile. Reading and deleting turn the key's value back into a file in the
 * same directory. Clearing removes the whole directory, which keyFile makes again on its next use.
 */
package de.daldarel.profiberaterapp.fischer_connect.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline
import java.io.File
import java.util.Date

interface ByteArrayCache {
    @JvmInline
    value class Key(val value: String) : Parcelable {
        companion object CREATOR : Parcelable.Creator<Key> {
            /**
             * Throws if the parcel holds a null string, which writeToParcel does not write because
             * value is non-null.
             */
            override fun createFromParcel(parcel: Parcel) = Key(parcel.readString()!!)
            override fun newArray(size: Int): Array<Key?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(value)
        }
    }
    fun write(bytes: ByteArray): Key?
    fun read(key: Key): ByteArray?
    fun delete(key: Key): Boolean
    fun clear(): Boolean
}

const val BYTE_ARRAY_CACHE_DIR = "ByteArrayCache"

private fun Context.byteArrayCacheDir(): File =
    File(cacheDir, BYTE_ARRAY_CACHE_DIR)

private fun Context.keyFile(timestamp: String = Date().time.toString()): File =
    with(byteArrayCacheDir()) { if (!exists()) mkdir(); File(this, timestamp) }

/**
 * Creates a new, empty file named by epoch milliseconds, moving to later values while a name is taken.
 */
private fun Context.newKeyFile(): File {
    var time = Date().time
    while (true) {
        val file = keyFile(time.toString())
        if (file.createNewFile()) return file
        time++
    }
}

fun ByteArray.writeCache(context: Context): ByteArrayCache.Key? =
    with(context.newKeyFile()) {
        deleteOnExit()
        // On any exception, the null receiver of gently becomes the result, so a failed write
        // gives null while the created file stays.
        null.gently { writeBytes(this@writeCache); ByteArrayCache.Key(name) }
    }

fun ByteArrayCache.Key.readCache(context: Context): ByteArray? =
    with(context.keyFile(value)) { if (exists()) readBytes() else null }

fun ByteArrayCache.Key.deleteCache(context: Context): Boolean =
    context.keyFile(value).delete()

/**
 * Ignores its receiver and deletes the directory with all keys.
 */
fun ByteArrayCache.clearCache(context: Context): Boolean =
    context.byteArrayCacheDir().deleteRecursively()

/**
 * Runs block and gives its result; if block throws, the receiver is the result instead.
 */
private inline fun <T> T.gently(block: () -> T): T = try {
    block()
} catch (e: Exception) {
    this
}
