// Stand-in for the Cortex barcode decoder SDK's device feedback settings (com.codecorp): no licensed camera runs, so there is
// no beep or vibration to switch.
package com.codecorp;

public final class CDDevice {

    public static final CDDevice shared = new CDDevice();

    private CDDevice() {
    }

    public void setAudio(boolean audio) {
    }

    public void setVibration(boolean vibration) {
    }
}
