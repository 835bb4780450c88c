// Stand-in for jiechic's Snappy for Android (com.jiechic.library.android.snappy): hands on to org.xerial.snappy.Snappy.
package com.jiechic.library.android.snappy;

import java.io.IOException;

public final class Snappy {

    private Snappy() {
    }

    public static byte[] compress(String string) throws IOException {
        return org.xerial.snappy.Snappy.compress(string);
    }

    public static byte[] compress(byte[] bytes) throws IOException {
        return org.xerial.snappy.Snappy.compress(bytes);
    }

    public static byte[] uncompress(byte[] compressed) throws IOException {
        return org.xerial.snappy.Snappy.uncompress(compressed);
    }

    public static String uncompressString(byte[] compressed) throws IOException {
        return org.xerial.snappy.Snappy.uncompressString(compressed);
    }
}
