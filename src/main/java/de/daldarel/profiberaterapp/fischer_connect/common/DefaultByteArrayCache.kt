/*
 * Implements ByteArrayCache by forwarding write, read, delete and clear to extension and top-level
 * cache functions, each given the held Context.
 */
package de.daldarel.profiberaterapp.fischer_connect.common

import android.content.Context

class DefaultByteArrayCache(
    val context: Context
) : ByteArrayCache {
    override fun write(bytes: ByteArray): ByteArrayCache.Key? = bytes.writeCache(context)
    override fun read(key: ByteArrayCache.Key): ByteArray? = key.readCache(context)
    override fun delete(key: ByteArrayCache.Key): Boolean = key.deleteCache(context)
    override fun clear(): Boolean = clearCache(context)
}
