// Stand-in for the Cortex barcode decoder SDK's licence results (com.codecorp); the stand-in licence only ever yields Refused.
package com.codecorp;

public enum CDLicenseResult {
    Good,
    Duplicate,
    Refused;

    public enum CDLicenseStatus { activated, notActivated }

    public CDLicenseStatus getStatus() {
        return this == Good || this == Duplicate ? CDLicenseStatus.activated : CDLicenseStatus.notActivated;
    }
}
