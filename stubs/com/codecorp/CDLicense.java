// Stand-in for the Cortex barcode decoder SDK's licence (com.codecorp): a licensed SDK, not rebuilt; activation always
// refuses, whatever customer id and key are given.
package com.codecorp;

import com.codecorp.listeners.CDLicenseResultListener;

public final class CDLicense {

    public static final CDLicense shared = new CDLicense();

    private String customerId;

    private CDLicense() {
    }

    public void setCustomerID(String customerId) {
        this.customerId = customerId;
    }

    /** Reports Refused to the listener, once, before returning. */
    public void activateLicense(String licenseKey, CDLicenseResultListener listener) {
        listener.onActivationResult(CDLicenseResult.Refused);
    }
}
