package de.daldarel.profiberaterapp.fischer_connect.common

import android.content.Context

/**
 * Binds the cache functions to one context; the key from write is what read and delete take.
 */
class DefaultByteArrayCache(
    val context: Context
) : ByteArrayCache {
    override fun write(bytes: ByteArray): String = writeCache(bytes, context)
    override fun read(key: String): ByteArray? = readCache(key, context)
    override fun delete(key: String): Boolean = deleteCache(key, context)
    override fun clear(): Boolean = clearCache(this, context)
}
