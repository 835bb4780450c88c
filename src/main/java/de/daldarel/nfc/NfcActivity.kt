/*
 * Runs an NFC scanning screen that returns a MeasurementResult to the activity that started it.
 * Once the activity is resumed it turns on reader mode, and each tag found starts a coroutine.
 * While the screen stays resumed, that coroutine reads the tag every 90 ms, turns each read into a
 * MeasurementResult and logs it to Firebase Analytics. It keeps polling until a result should stop
 * the scan, then puts that result in the result Intent and finishes. Callers launch it through
 * activityContract, which reads back the same "MeasurementResult" extra. The Compose bottom sheet
 * closes the activity with no result on a tap or on a drag past half the sheet's height.
 */
package de.daldarel.nfc

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.firebase.analytics.FirebaseAnalytics
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.nfc.model.NfcScanResultWrapper
import de.daldarel.nfc.model.toMeasurementResult
import de.daldarel.nfc.util.readContent
import de.pelnora.common.util.DebugLog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent

class NfcActivity : ComponentActivity() {

    /**
     * Stays null when nfcAdapter() finds no adapter; onPause then has nothing to turn off.
     */
    private var nfcAdapter: NfcAdapter? = null

    // Turns reader mode on; run on every resume because onPause turns it off.
    private var enableReader: (() -> Unit)? = null

    /**
     * FirebaseAnalytics is fetched from Koin on each call of this lambda, not once, and the lambda
     * is handed to logEvent for every read.
     */
    private val logEventWithFirebaseAnalytics: (String, Bundle) -> Unit = { name, params ->
        get<FirebaseAnalytics>().logEvent(name, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ContentLayout(onCollapseToFinishActivity = ::finish)
        }

        // Read once here; a null adapter skips the reader setup and takes the Toast-and-finish
        // branch below.
        nfcAdapter = nfcAdapter()

        nfcAdapter?.let { adapter ->
            enableReader = { adapter.enableReaderMode(this) { tag ->
                lifecycleScope.launch {
                    // The block runs each time the activity reaches RESUMED and is cancelled when
                    // it drops below. A pause therefore stops the polling loop, and a later resume
                    // restarts it from the first delay with the same tag.
                    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                        // A null tag ends this run of the block without reading anything.
                        tag ?: return@repeatOnLifecycle
                        // Waits 90 ms before the first read; the loop below waits 90 ms between
                        // reads.
                        delay(90L)
                        // Polls the same tag until keepReading returns false. The only way out of
                        // the loop is the return after finish, or cancellation by the lifecycle.
                        while (true) {
                            val readResult = tag.readContent()
                            // Payload of the first NDEF record, logged instead of the generic message
                            var payloadMessage: String? = null
                            // Maps each reader outcome to a MeasurementResult. TagLost, Timeout
                            // and Security failures have no extra data. Unknown keeps the
                            // exception message and whether the tag was still connected.
                            val measurementResult = when (readResult) {
                                is NfcScanResultWrapper.Error.SecurityError ->
                                    MeasurementResult.Failure(MeasurementResult.Failure.Error.Security, null)
                                is NfcScanResultWrapper.Error.TagLostError ->
                                    MeasurementResult.Failure(MeasurementResult.Failure.Error.TagLost, null)
                                is NfcScanResultWrapper.Error.TimeoutError ->
                                    MeasurementResult.Failure(MeasurementResult.Failure.Error.Timeout, null)
                                is NfcScanResultWrapper.Error.NdefMessageLengthError ->
                                    MeasurementResult.Failure(MeasurementResult.Failure.Error.NdefMessageLength)
                                is NfcScanResultWrapper.Error.UnknownError ->
                                    MeasurementResult.Failure(
                                        MeasurementResult.Failure.Error.Unknown(
                                            readResult.exception.message ?: "",
                                            readResult.isTagConnected
                                        ),
                                        null
                                    )
                                is NfcScanResultWrapper.Success -> {
                                    // Decodes the first record's payload with String(ByteArray),
                                    // which uses the platform default charset. It stays null when
                                    // the message has no records.
                                    payloadMessage = readResult.ndefMessage.records.firstOrNull()?.payload
                                        ?.let { payload -> String(payload) }
                                    readResult.toMeasurementResult()
                                }
                            }
                            // Every read is logged, including the reads that let the loop go on.
                            measurementResult.logEvent(logEventWithFirebaseAnalytics)
                            // DEBUG:
                            DebugLog.d("NfcActivity", payloadMessage ?: logMessage(measurementResult))
                            // DEBUG END
                            if (keepReading(measurementResult).not()) {
                                // Reached when keepReading returns false. That happens for a
                                // SensorDisc success, for a TagLost, Timeout or Security failure,
                                // and for an Unknown failure whose tag is no longer connected.
                                val resultIntent = Intent().apply {
                                    // The result is stored under the simple class name of MeasurementResult
                                    Log.d("IntentExtension", "simpleName: MeasurementResult")
                                    // The key must match the one parseResult reads in
                                    // activityContract.
                                    putExtra("MeasurementResult", measurementResult)
                                }
                                // setResult must come before finish so the caller receives this
                                // Intent with RESULT_OK.
                                setResult(RESULT_OK, resultIntent)
                                finish()
                                // Leaves the repeatOnLifecycle block, which ends the loop for this
                                // tag.
                                return@repeatOnLifecycle
                            }
                            delay(90L)
                        }
                    }
                }
            } }
        } ?: run {
            // With no adapter, enableReader stays null, so onResume does nothing before the
            // activity closes.
            Toast.makeText(this, "No NFC Reader found.", Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reader mode is turned on again on every resume, because onPause turns it off.
        enableReader?.invoke()
    }

    override fun onPause() {
        super.onPause()
        // Stops tag callbacks while the activity is not in the foreground.
        nfcAdapter?.disableReaderMode(this)
    }

    // Keeps track of whether the user should continue scanning or not.
    private fun keepReading(measurementResult: MeasurementResult): Boolean {
        // Stop scanning if the user got the data successfully or the data is not valid.
        return when (measurementResult) {
            is MeasurementResult.Success.SensorDisc -> false
            is MeasurementResult.Success.NdefMessageWrapper -> true
            is MeasurementResult.Failure -> when (val error = measurementResult.error) {
                is MeasurementResult.Failure.Error.TagLost -> false
                is MeasurementResult.Failure.Error.Timeout -> false
                is MeasurementResult.Failure.Error.Security -> false
                is MeasurementResult.Failure.Error.NdefMessageLength -> true
                is MeasurementResult.Failure.Error.Unknown -> error.isTagConnected
            }
        }
    }

    /**
     * Used only for the debug log, and only when no first-record payload was decoded, which covers
     * every Failure.
     */
    private fun logMessage(measurementResult: MeasurementResult): String {
        return when (measurementResult) {
            is MeasurementResult.Failure -> "${measurementResult.error.message} => Keep reading"
            is MeasurementResult.Success.NdefMessageWrapper -> "${measurementResult.firstRecordContent() ?: ""} => Keep reading"
            is MeasurementResult.Success.SensorDisc -> "Success"
        }
    }

    companion object {

        /**
         * For use with registerForActivityResult. It takes no input and yields the scanned
         * MeasurementResult, or null.
         */
        val activityContract: ActivityResultContract<Unit, MeasurementResult?> = object : ActivityResultContract<Unit, MeasurementResult?>() {

            override fun createIntent(context: Context, input: Unit) =
                Intent(context, NfcActivity::class.java)

            // The resultCode is not checked. When the activity closes without setResult (by a tap,
            // a drag or the missing-adapter branch), the Intent is null, so the result is null.
            override fun parseResult(resultCode: Int, intent: Intent?): MeasurementResult? =
                intent?.extras?.let { extras ->
                    DebugLog.d("BundleExtension", "simpleName: MeasurementResult")
                    // On API 33 and above the typed getParcelable overload is used; older versions
                    // fall back to the deprecated untyped one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        extras.getParcelable("MeasurementResult", MeasurementResult::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        extras.getParcelable<MeasurementResult>("MeasurementResult")
                    }
                }

        }

    }

}

/**
 * Draws a full-screen box holding the scan sheet at the bottom. The box can be dragged vertically
 * and closes the activity on a tap or on a long enough drag.
 */
@Composable
fun ContentLayout(onCollapseToFinishActivity: () -> Unit = {}) {
    // Scope for the snapTo and animateTo calls made from the drag callbacks.
    val scope = rememberCoroutineScope()
    // Vertical offset of the whole box in pixels; 0 is the resting position.
    val offsetY = remember { Animatable(0f) }
    // Starts at 250 px until the sheet reports its measured height through its
    // onGloballyPositioned callback.
    var nfcOverlayHeight by remember { mutableStateOf(250) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .offset { IntOffset(0, offsetY.value.roundToInt()) }
            .draggable(
                state = rememberDraggableState { delta ->
                    scope.launch {
                        // Adds each drag delta to the current offset and moves there without
                        // animation, so the box follows the finger.
                        val newOffset = offsetY.value + delta
                        offsetY.snapTo(newOffset) // Snap to new position

                        // Drags up or down count alike. With a 600 px sheet the threshold is 600 /
                        // 2 = 300 in integer division, so an offset of 301 px closes the activity.
                        val absOffsetY = abs(offsetY.value)
                        DebugLog.d("NfcActivity", "nfcOverlayHeight: $nfcOverlayHeight / offset: $absOffsetY")
                        if (absOffsetY > nfcOverlayHeight / 2) onCollapseToFinishActivity()
                    }
                },
                orientation = Orientation.Vertical,
                onDragStopped = {
                    launch {
                        // Snap back to original position with animation
                        offsetY.animateTo(targetValue = 0f, animationSpec = tween(durationMillis = 300))
                    }
                }
            )
            .clickable(indication = null, interactionSource = remember { MutableInteractionSource() }) {
                // A tap anywhere in this box closes the activity, with no ripple shown.
                onCollapseToFinishActivity()
            },
        contentAlignment = Alignment.BottomCenter
    ) {
        // Places the sheet at the bottom centre of the full-screen box, on a white background.
        Box(Modifier.background(Color.White), contentAlignment = Alignment.TopStart) {
            // The sheet's measured height is written to nfcOverlayHeight, which sets the
            // drag-to-close threshold.
            ScanNfcModalSheet(null, null, true) { nfcOverlayHeight = it }
        }
    }
}

/**
 * Builds the scan sheet: a title, an NFC icon, a status line and a payload line. It reports its
 * laid-out height in pixels through onGloballyPositioned.
 */
@Composable
fun ScanNfcModalSheet(currentNfcStatus: String? = null, currentNfcPayload: NfcPayload? = null, isVisible: Boolean = false, onGloballyPositioned: (Int) -> Unit = {}) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(MaterialTheme.colors.onPrimary)
            .padding(horizontal = 8.dp, vertical = 32.dp)
            .onGloballyPositioned { onGloballyPositioned(it.size.height) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title String is resolved from Koin by the named qualifier on every recomposition.
        Text(text = KoinJavaComponent.get<String>(String::class.java, named("external_scanner_scan_title")), textAlign = TextAlign.Center, style = MaterialTheme.typography.h4)
        Image(
            painter = painterResource(R.drawable.ic_nfc),
            contentDescription = null,
            modifier = Modifier
                .size(160.dp)
        )
        var progress by remember { mutableStateOf("...")}
        // Drawn fully transparent, so it shows nothing but still takes a line of height in the
        // column and in the reported sheet height.
        Text(modifier = Modifier.alpha(0f), text = currentNfcStatus ?: "-")
        // Shows the payload value, or "-" when there is no payload.
        Text(text = currentNfcPayload?.value ?: "-")
        if (isVisible) {
            // Keyed on progress, so each change restarts the effect. While isVisible is true this
            // cycles ".", "..", "..." every 333 ms; any other value moves to "...".
            LaunchedEffect(progress) {
                delay(333.milliseconds)
                progress = when (progress) {
                    "." -> ".."
                    ".." -> "..."
                    "..." -> "."
                    else -> "..."
                }
            }
        }
    }
}
