/*
 * Round-trips a string and a byte array through Compression and requires exact equality with the
 * input.
 */
package de.pelnora.common.util

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Catalogue responses and saved screen states are stored Snappy-compressed and read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CompressionTest {

    @Test
    fun stringsAndBytesSurviveARoundTrip() {
        // The umlauts test how the string path handles characters outside ASCII. Fifty joined
        // variants make the text long and repetitive.
        val json = """{"name":"Dübel ÄÖÜ","variants":[${(1..50).joinToString { "\"SX $it\"" }}]}"""
        // 2048 bytes cycling through the values 0 to 6.
        val bytes = ByteArray(2048) { (it % 7).toByte() }

        assertEquals(json, Compression.decompress(Compression.compress(json)))
        assertArrayEquals(bytes, Compression.decompressBytes(Compression.compress(bytes)))
    }
}
