// Stand-in for the Cortex barcode decoder SDK's decoder switch (com.codecorp): without a licence nothing is decoded.
package com.codecorp;

public final class CDDecoder {

    public static final CDDecoder shared = new CDDecoder();

    private boolean decoding;

    private CDDecoder() {
    }

    public boolean getDecoding() {
        return decoding;
    }

    public void setDecoding(boolean decoding) {
        this.decoding = decoding;
    }
}
