// Stand-in for the Cortex barcode decoder SDK's decode callback (com.codecorp.listeners).
package com.codecorp.listeners;

import com.codecorp.CDResult;

import java.util.List;

public interface CDBarcodeResultListener {

    void onBarcodeResults(List<CDResult> results);
}
