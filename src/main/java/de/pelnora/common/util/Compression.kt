package de.pelnora.common.util

import com.jiechic.library.android.snappy.Snappy
import java.io.IOException

/**
 * Utility class for snappy compression and decompression
 */
abstract class Compression private constructor() {

    /**
     * Use decompress for data from compress(String) and decompressBytes for data from
     * compress(ByteArray); invalid input raises IOException.
     */
    companion object {
        /**
         * Compresses [string] and returns the resulting ByteArray
         *
         * @param string String to compress
         * @return compressed bytes of [string]
         */
        @Throws(IOException::class)
        fun compress(string: String): ByteArray = Snappy.compress(string)

        /**
         * Compresses [bytes] and returns result
         *
         * @param bytes ByteArray to compress
         * @return compressed bytes of [bytes]
         */
        @Throws(IOException::class)
        fun compress(bytes: ByteArray): ByteArray = Snappy.compress(bytes)

        /**
         * Decompresses [compressed] to string
         *
         * @param compressed snappy compressed data
         * @return decompressed original String
         */
        @Throws(IOException::class)
        fun decompress(compressed: ByteArray): String = Snappy.uncompressString(compressed)

        /**
         * Decompresses [compressed] to bytes
         *
         * @param compressed snappy compressed data
         * @return decompressed original ByteArray
         */
        fun decompressBytes(compressed: ByteArray): ByteArray = Snappy.uncompress(compressed)
    }
}
