// Stand-in for the Cortex barcode decoder SDK's camera (com.codecorp): a licensed SDK, not rebuilt. Its licence always
// refuses, so the camera never delivers a result and has no preview to show.
package com.codecorp;

import android.view.View;

import com.codecorp.listeners.CDBarcodeResultListener;

public final class CDCamera {

    public static final CDCamera shared = new CDCamera();

    public enum CDPosition { back, front }

    public enum CDTorch { off, on }

    private CDBarcodeResultListener listener;

    private CDCamera() {
    }

    /** There is no licensed camera to switch. */
    public void setCamera(int position) {
    }

    public boolean isTorchSupported() {
        return false;
    }

    /** Never called while isTorchSupported is false. */
    public void setTorch(CDTorch torch) {
    }

    /** Keeps the listener; without a licence it is never called. */
    public void startCamera(CDBarcodeResultListener listener) {
        this.listener = listener;
    }

    public void stopCamera() {
        listener = null;
    }

    /** Throws IllegalStateException: there is no licensed camera to preview. */
    public View startPreview() {
        throw new IllegalStateException("Cortex decoder is not licensed");
    }

    public void stopPreview() {
    }
}
