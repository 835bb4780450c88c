/*
 * Hosts one SurfaceView child stretched over the whole view and starts a CameraSource on its
 * surface. Both start() and surfaceCreated call startIfReady, so whichever of the two comes last
 * starts the camera. stop() halts the source but keeps it; release() frees it and drops it.
 */
package de.daldarel.profiberaterapp.scanner

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.google.android.gms.vision.CameraSource
import java.io.IOException

/**
 * Shows the picture of a [CameraSource] on a surface filling this view. The source is started
 * once both it and the surface are there.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    /**
     * The only child; onLayout gives it the full bounds.
     */
    private val surfaceView = SurfaceView(context)
    private var cameraSource: CameraSource? = null
    /**
     * Cleared once the source has started, so a surface created again later does not restart the
     * camera until start() is called again.
     */
    private var startRequested = false
    private var surfaceAvailable = false

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                try {
                    startIfReady()
                } catch (e: IOException) {
                    // The exception is thrown before startRequested is cleared, so the start stays
                    // pending and is retried on the next surfaceCreated or start().
                    Log.e("CameraSourcePreview", "Could not start camera source.", e)
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // The source is not stopped here; that is left to stop().
                surfaceAvailable = false
            }
        })
        addView(surfaceView)
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource?) {
        // A null source stops the one held before the reference is replaced.
        if (cameraSource == null) stop()
        this.cameraSource = cameraSource
        if (cameraSource != null) {
            startRequested = true
            startIfReady()
        }
    }

    fun stop() {
        cameraSource?.stop()
    }

    fun release() {
        cameraSource?.release()
        cameraSource = null
    }

    @SuppressLint("MissingPermission")
    @Throws(IOException::class)
    private fun startIfReady() {
        // Example: start() before the surface exists leaves the request pending, and
        // surfaceCreated then starts it.
        if (startRequested && surfaceAvailable) {
            cameraSource?.start(surfaceView.holder)
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Each child gets the whole area in local coordinates, right − left wide and bottom − top
        // high.
        for (i in 0 until childCount) getChildAt(i).layout(0, 0, right - left, bottom - top)
    }
}
