// Stand-in for the Cortex barcode decoder SDK's licence callback (com.codecorp.listeners).
package com.codecorp.listeners;

import com.codecorp.CDLicenseResult;

public interface CDLicenseResultListener {

    void onActivationResult(CDLicenseResult cdLicenseResult);
}
