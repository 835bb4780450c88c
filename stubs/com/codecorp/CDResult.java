// Stand-in for the Cortex barcode decoder SDK's decode result (com.codecorp).
package com.codecorp;

public class CDResult {

    private final byte[] rawData;
    private final String barcodeData;
    private final CDSymbology.CDSymbologyType rawSymbology;

    public CDResult(byte[] rawData, String barcodeData, CDSymbology.CDSymbologyType rawSymbology) {
        this.rawData = rawData;
        this.barcodeData = barcodeData;
        this.rawSymbology = rawSymbology;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public String getBarcodeData() {
        return barcodeData;
    }

    public CDSymbology.CDSymbologyType getRawSymbology() {
        return rawSymbology;
    }
}
