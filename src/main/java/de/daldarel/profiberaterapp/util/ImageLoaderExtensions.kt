/*
 * Writes an already downloaded image and its response metadata straight into Coil's disk cache,
 * and builds CoilHeaders from OkHttp headers. writeToCache opens an editor for the key, fills the
 * metadata file first and then the data file, and commits only after both are written. The
 * metadata holds the request time, the response time, a TLS flag (1 or 0) and the header count,
 * one per line, then one "name: value" line per header. toCoilHeaders gives null unless Server,
 * Date and ETag are all present.
 */
package de.daldarel.profiberaterapp.util

import coil.ImageLoader
import okhttp3.Headers
import okio.buffer

fun ImageLoader.writeToCache(
    bytes: ByteArray,
    diskCacheKey: String,
    sentRequestAtMillis: Long,
    headers: Headers,
    isTls: Boolean,
) {
    // Taken before any writing, this becomes the second metadata line, the response time.
    val responseMillis = System.currentTimeMillis()
    // Without a configured disk cache, nothing is written and no error is raised.
    diskCache?.let { cache ->
        val editor = cache.edit(diskCacheKey)
        // A null editor, when no edit can be opened for this key, skips the write silently.
        editor?.let {
            cache.fileSystem.sink(it.metadata).buffer().use { sink ->
                sink.writeDecimalLong(sentRequestAtMillis)
                    .writeByte('\n'.code)
                sink.writeDecimalLong(responseMillis)
                    .writeByte('\n'.code)
                sink.writeDecimalLong(if (isTls) 1L else 0L)
                    .writeByte('\n'.code)
                sink.writeDecimalLong(headers.size.toLong())
                    .writeByte('\n'.code)
                for ((name, value) in headers) {
                    (headers.last() == (name to value))
                    sink.writeUtf8(name)
                        .writeUtf8(": ")
                        .writeUtf8(value)
                        .writeByte('\n'.code)
                }
            }
            cache.fileSystem.sink(it.data).buffer().use { file ->
                file.write(bytes)
            }
            // Called last, so the entry is committed only after both metadata and data are
            // written.
            editor.commit()
        }
    }
}

/**
 * The nested lets check Server, Date and ETag in that order; any missing header yields null.
 */
internal inline fun Headers.toCoilHeaders(
    contentType: String,
    cacheControl: String = "must-revalidate, private",
): CoilHeaders? =
    this["Server"]?.let { server ->
        this["Date"]?.let { date ->
            this["ETag"]?.let { eTag ->
                CoilHeaders(
                    contentType = contentType,
                    server = server,
                    date = date,
                    cacheControl = cacheControl,
                    etag = eTag,
                )
            }
        }
    }
