/*
 * Shows a full-screen camera preview, runs a barcode detector limited to the formats passed in the
 * fragment arguments, and hands the first detected code back to the host activity as its result.
 * newInstance stores the formats and an optional qualifier name in the arguments, and onCreate
 * uses that name to look up the result service through Koin. onViewCreated builds the detector and
 * camera source, onResume starts the preview and onPause stops it. When a code is detected,
 * further detections are ignored while the code is handled. With a service, the code is turned
 * into a parcelable result in a coroutine; without one, the code is wrapped in the app's own
 * Barcode type.
 */
package de.daldarel.profiberaterapp.scanner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import de.daldarel.profiberaterapp.util.toBarcode
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.logEvent
import de.pelnora.common.util.extensions.put
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.lparams
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.wrapContent
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import java.io.IOException

class ScannerFragment<P : Parcelable>() : androidx.fragment.app.Fragment() {
    /**
     * Set by newInstance when a qualifier is given, otherwise looked up in onCreate from the
     * stored qualifier name. When it stays null, detections are returned as the app's Barcode
     * type.
     */
    var scannerResultService: ScannerResultService<P>? = null

    companion object {
        private const val QUALIFIER_KEY = "scanner_result_qualifier"

        fun <P : Parcelable> newInstance(
            barcodeFormats: BarcodeFormats,
            qualifier: Qualifier? = null
        ): ScannerFragment<P> {
            val fragment = ScannerFragment<P>()
            // The formats are stored under their class's simple name
            val arguments = fragment.arguments ?: Bundle()
            val key = BarcodeFormats::class.java.simpleName
            // Stops the formats entry from being overwritten if the bundle already holds one under
            // the same key.
            if (arguments.containsKey(key)) {
                throw IllegalStateException("Bundle already contains key: $key")
            }
            DebugLog.d("BundleExtension", "simpleName: $key")
            arguments.putParcelable(key, barcodeFormats)
            // Only the qualifier's string value is saved, so onCreate can rebuild it with named()
            // when the system recreates the fragment and the directly assigned service is gone.
            qualifier?.let { arguments.putString(QUALIFIER_KEY, it.value) }
            fragment.arguments = arguments
            if (qualifier != null) {
                fragment.scannerResultService = fragment
                    .inject<ScannerResultService<P>>(qualifier)
                    .value
            }
            return fragment
        }
    }

    interface ScannerResultService<P: Parcelable> {
        /**
         * A null first value means the code gave no match and scanning resumes. The class is
         * passed to Intent.put when the result is built.
         */
        suspend fun onResult(barcode: Barcode, context: Context): Pair<P?, Class<P>>
    }

    private var mCameraSource: CameraSource? = null

    internal var cameraSourcePreview: CameraSourcePreview? = null
    internal var progress: ProgressBar? = null

    // State Vars
    internal var ignoreDetections = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skips the lookup when newInstance has already set the service on this same instance.
        if (scannerResultService == null) {
            arguments?.getString(QUALIFIER_KEY)?.let {
                scannerResultService = inject<ScannerResultService<P>>(named(it)).value
            }
        }

        logEvent("open_scanner")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return with (AnkoContext.create(requireContext(), this)) {
            frameLayout {
                ankoView({ CameraSourcePreview(it, null) }, theme = 0) {
                    cameraSourcePreview = this
                }.lparams(matchParent, matchParent)
                // Hidden at first and shown only while the result service is working on a code.
                progress = progressBar {
                    isIndeterminate = true
                    visibility = View.GONE
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    gravity = Gravity.CENTER
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createCameraSource()
    }

    private fun createCameraSource() {
        // API 33 and later use the typed getParcelable, while older versions use the deprecated
        // overload. The result is null when there are no arguments or no entry.
        val formats = arguments?.let {
            val key = BarcodeFormats::class.java.simpleName
            DebugLog.d("BundleExtension", "simpleName: $key")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(key, BarcodeFormats::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<BarcodeFormats>(key)
            }
        }
        val context = requireContext().applicationContext
        // A barcode detector restricted to the requested formats (0 if none were given).
        val barcodeDetector = BarcodeDetector.Builder(context)
            .setBarcodeFormats(formats?.barcodeFormats ?: 0)
            .build()

        val barcodeFactory = object : Detector.Processor<Barcode> {
            // UI changes here are posted with callOnUiThread rather than done directly.
            override fun receiveDetections(detections: Detector.Detections<Barcode>) {
                val barcodes = detections.detectedItems
                if (barcodes.size() != 0) {
                    if (!ignoreDetections) {
                        ignoreDetections = true

                        // Only the first item is used, so if two codes are in the frame the other
                        // one is dropped.
                        val barcode = detections.detectedItems.valueAt(0)

                        logEvent("barcode_detected", "item_id" to barcode.displayValue)
                        TaskExtensions.callOnUiThread {
                            // Stops the preview so that no new frames arrive while the code is
                            // being resolved.
                            cameraSourcePreview?.stop()

                            scannerResultService?.let {
                                progress?.visibility = View.VISIBLE

                                // The block waits until the fragment is resumed, which also keeps
                                // requireActivity from being called while the fragment is
                                // detached.
                                lifecycleScope.launchWhenResumed {
                                    val (result, resultClass) = it.onResult(barcode, requireActivity())
                                    if (result != null) {
                                        onResult(result, resultClass)
                                    } else {
                                        // No result: resume scanning and accept detections again after a short delay
                                        TaskExtensions.callOnUiThread {
                                            progress?.visibility = View.GONE
                                            startCameraSource()
                                            // The delay keeps a code that is still in view from
                                            // firing again right after the restart; for 2500 ms,
                                            // frames are shown but not acted on.
                                            cameraSourcePreview?.postDelayed({ ignoreDetections = false }, 2500L)
                                        }
                                    }
                                }
                            } ?: run {
                                // Without a service, the raw code is converted and returned at
                                // once, with no progress shown.
                                onResult(barcode.toBarcode())
                            }
                        }
                    }
                }
            }

            override fun release() {
                // No barcodes, do nothing
            }
        }

        barcodeDetector.setProcessor(barcodeFactory)

        // The camera source is only created once the detector's native libraries are available.
        if (barcodeDetector.isOperational) {
            val metrics = resources.displayMetrics

            val width = metrics.widthPixels
            val height = metrics.heightPixels

            // The requested preview size is the screen size in pixels, for example 1080x2340. The
            // back camera is used with autofocus and 30 fps requested.
            val builder = CameraSource.Builder(requireActivity(), barcodeDetector)
                .setRequestedPreviewSize(width, height)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(30.0f)
                .setAutoFocusEnabled(true)

            mCameraSource = builder.build()
        }
    }

    /**
     * Puts the result into the intent under a key taken from clazz, sets RESULT_OK and closes the
     * host activity. Nothing happens if the fragment has no activity.
     */
    internal fun onResult(person: P, clazz: Class<P>) {
        activity?.run {
            val intent = Intent()
            intent.put(person, clazz)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * The caller must read the extra back using the same simple class name as the key.
     */
    internal fun onResult(item: de.daldarel.profiberaterapp.util.Barcode) {
        activity?.run {
            val intent = Intent().apply {
                // The barcode is stored under its class's simple name
                val key = de.daldarel.profiberaterapp.util.Barcode::class.java.simpleName
                Log.d("IntentExtension", "simpleName: $key")
                putExtra(key, item)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // mCameraSource is built in onViewCreated, which runs before onResume, so the preview
        // restarts on every resume.
        startCameraSource()
    }

    override fun onPause() {
        super.onPause()

        cameraSourcePreview?.stop()
    }

    override fun onDestroyView() {
        // Releases the preview's camera resources, and clearing the view references stops them
        // being held after the view is gone.
        cameraSourcePreview?.release()
        cameraSourcePreview = null
        progress = null

        super.onDestroyView()
    }

    override fun onDestroy() {
        mCameraSource = null

        super.onDestroy()
    }

    internal fun startCameraSource() {
        // check that the device has play services available.
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.requireActivity())
        if (code != ConnectionResult.SUCCESS) {
            // If Play services are missing, the dialog is shown when getErrorDialog returns one.
            // The start below is still attempted.
            val dlg = GoogleApiAvailability.getInstance().getErrorDialog(this, code, 7890)
            dlg?.show()
        }

        try {
            cameraSourcePreview?.start(mCameraSource)
        } catch (e: IOException) {
            Log.e(javaClass.simpleName, "Unable to start camera source.", e)
            // Releases the camera source when the preview cannot start, so the camera is not left
            // held.
            mCameraSource?.release()
        }
    }
}
