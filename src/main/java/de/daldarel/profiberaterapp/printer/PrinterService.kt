/*
 * Finds a Bluetooth printer whose name starts with a given prefix, uploads a label template to it,
 * and prints that template with text filled in; it also offers a Compose screen that shows a
 * PrinterException. Discovery is wrapped in a cancellable coroutine. An already bonded device is
 * returned at once; otherwise a broadcast receiver drives discovery, bonding and completion.
 * Upload and print both go through doCommunication, which opens a fresh Printer for one block and
 * ends communication in a finally. One PrinterInfo is shared and mutated by every call, so the
 * local name, MAC address and work path set by one call stay in place for the next.
 */
package de.daldarel.profiberaterapp.printer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.IconSize
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.lighterGray
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.brother.ptouch.sdk.Printer
import com.brother.ptouch.sdk.PrinterInfo
import com.brother.ptouch.sdk.PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR
import com.brother.ptouch.sdk.PrinterInfo.ErrorCode.ERROR_NONE
import com.brother.ptouch.sdk.PrinterInfo.ErrorCode.ERROR_TEMPLATE_NOT_EXIST
import com.brother.ptouch.sdk.PrinterStatus
import com.brother.ptouch.sdk.TemplateInfo
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shows, in a centred column, an alert icon, a fixed title, the error code's enum name and, when
 * present, the exception's message.
 */
@Composable
fun ShowPrinterErrorScreen(printerException: PrinterException) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(Spacing.L),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                painterResource(R.drawable.ic_alert_circle),
                contentDescription = null,
                modifier = Modifier.size(IconSize.M),
                tint = MaterialTheme.colors.lighterGray(false)
            )
            Text(
                stringResource(R.string.fc_request_error_title),
                modifier = Modifier.padding(top = Spacing.L),
                style = MaterialTheme.typography.h2
            )
            Text(
                text = printerException.errorCode.name,
                modifier = Modifier.padding(top = Spacing.L),
                style = MaterialTheme.typography.h3
            )
            // The message line is left out when the exception was built without one, as
            // doCommunication does when starting communication fails.
            if (printerException.message != null) {
                Text(
                    text = printerException.message,
                    modifier = Modifier.padding(top = Spacing.L),
                    style = MaterialTheme.typography.h3
                )
            }
        }
}

/**
 * Receiver registration and the BluetoothManager come in as functions, so this class holds no
 * Context itself; the manager is fetched anew on each use.
 */
class PrinterService(
    val registerReceiver: (BroadcastReceiver, IntentFilter) -> Unit,
    val unregisterReceiver: (BroadcastReceiver) -> Unit,
    private val bluetoothManager: () -> BluetoothManager,
) {
    object PrinterModel {
        const val name = "RJ-4230B"
    }

    /**
     * A single mutable configuration shared by discovery, upload and print; each Printer made in
     * doCommunication is handed this same object.
     */
    internal val printerInfo =
        PrinterInfo().apply {
            printerModel = PrinterInfo.Model.RJ_4230B
            port = PrinterInfo.Port.BLUETOOTH
        }

    /**
     * Suspends until a matching device is bonded. It fails with PrinterException when bonding
     * cannot start or ends unbonded, and is cancelled with one when discovery ends without a
     * match.
     */
    @SuppressLint("MissingPermission")
    suspend fun findBluetoothBrotherPrinter(namePrefix: String = PrinterModel.name): BluetoothDevice =
        suspendCancellableCoroutine {
            val bluetoothManager = bluetoothManager()
            // singleOrNull yields null both for zero matches and for two or more, so several
            // bonded matching devices lead to a fresh discovery rather than a pick.
            bluetoothManager.adapter.bondedDevices.singleOrNull {
                it.isBrotherPrinter(namePrefix, printerInfo.port)
            }?.also { device ->
                it.resume(device)
                // The bonded device's name is stored as the local name, as on the bonding path
                // below.
                printerInfo.setLocalName(device.name)
            } ?: run {
                // Handles three broadcasts. A found match starts bonding, the bond state result
                // finishes the coroutine, and the end of discovery cancels it if nothing matched.
                val receiver = object : BroadcastReceiver() {
                    // Set as soon as a match is seen, so the discovery-finished broadcast that
                    // follows cancelDiscovery does not cancel a bond still in progress.
                    var deviceFound = false
                    override fun onReceive(
                        context: Context,
                        intent: Intent,
                    ) {
                        when (intent.action) {
                            BluetoothDevice.ACTION_FOUND -> {
                                // The typed getParcelableExtra overload exists only from API 33,
                                // so older releases use the deprecated untyped one.
                                val device: BluetoothDevice? =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        intent.getParcelableExtra(
                                            BluetoothDevice.EXTRA_DEVICE,
                                            BluetoothDevice::class.java,
                                        )
                                    } else {
                                        @Suppress("DEPRECATION")
                                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                                    }

                                if (device != null && device.isBrotherPrinter(namePrefix, printerInfo.port)) {
                                    deviceFound = true
                                    // Discovery is stopped once a match is in hand; further found
                                    // broadcasts are not needed.
                                    bluetoothManager.adapter.cancelDiscovery()
                                    // If createBond returns false, bonding did not start: the
                                    // receiver is removed and the caller gets
                                    // ERROR_CONNECT_SOCKET_FAILED. If it returns true, the outcome
                                    // arrives later as a bond state broadcast.
                                    val outcome = device.createBond()
                                    if (!outcome) {
                                        unregisterReceiver(this)
                                        it.resumeWithException(
                                            PrinterException(
                                                "Unable to bond to device with address: ${device.address}",
                                                PrinterInfo.ErrorCode.ERROR_CONNECT_SOCKET_FAILED,
                                            ),
                                        )
                                    }
                                }
                            }

                            // Only a run that never saw a match is cancelled; the cancellation
                            // triggers the invokeOnCancellation handler, which unregisters the
                            // receiver.
                            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                                if (!deviceFound) {
                                    it.cancel(
                                        PrinterException(
                                            "Device discovery timeout",
                                            PrinterInfo.ErrorCode.ERROR_CANCEL,
                                        ),
                                    )
                                }
                            }

                            // Bond changes for any device arrive here. Only names starting with
                            // the prefix are considered, without the class check applied to found
                            // devices.
                            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                                val device: BluetoothDevice? =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        intent.getParcelableExtra(
                                            BluetoothDevice.EXTRA_DEVICE,
                                            BluetoothDevice::class.java,
                                        )
                                    } else {
                                        @Suppress("DEPRECATION")
                                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                                    }

                                if (device?.name?.startsWith(namePrefix) == true) {
                                    val bondState =
                                        intent.getIntExtra(
                                            BluetoothDevice.EXTRA_BOND_STATE,
                                            BluetoothDevice.BOND_NONE,
                                        )
                                    // BOND_BONDED ends the search with the device. Intermediate
                                    // states such as bonding are ignored, and the receiver stays
                                    // registered.
                                    if (bondState == BluetoothDevice.BOND_BONDED) {
                                        unregisterReceiver(this)
                                        printerInfo.setLocalName(device.name)
                                        it.resume(device)
                                    }
                                    // A missing bond state extra defaults to BOND_NONE and so
                                    // counts as a failed bond.
                                    if (bondState == BluetoothDevice.BOND_NONE) {
                                        unregisterReceiver(this)
                                        it.resumeWithException(
                                            PrinterException(
                                                "Unable to bond to device with address: ${device.address}",
                                                PrinterInfo.ErrorCode.ERROR_CONNECT_SOCKET_FAILED,
                                            ),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // The receiver is registered before startDiscovery, so no early found broadcast is
                // missed.
                registerReceiver(
                    receiver,
                    IntentFilter().apply {
                        addAction(BluetoothDevice.ACTION_FOUND)
                        addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                        addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
                    },
                )

                bluetoothManager.adapter.startDiscovery()

                // On any cancellation, whether by the caller or by the discovery-finished branch,
                // discovery is stopped and the receiver removed.
                it.invokeOnCancellation {
                    bluetoothManager.adapter.cancelDiscovery()
                    unregisterReceiver(receiver)
                }
            }
        }

    /**
     * True when the name starts with the prefix and, for the Bluetooth port, the device also
     * passes isPrinter. A null name gives false, because elvis binds tighter than && here.
     */
    @SuppressLint("MissingPermission")
    fun BluetoothDevice.isBrotherPrinter(
        namePrefix: String = PrinterModel.name,
        port: PrinterInfo.Port,
    ) = name?.startsWith(namePrefix) ?: false && if (port == PrinterInfo.Port.BLUETOOTH) isPrinter() else true

    /**
     * Passes only when every bit of the mask is set in the class value; other bits are ignored.
     */
    @SuppressLint("MissingPermission")
    private fun BluetoothDevice.isPrinter(): Boolean {
        val deviceClass = bluetoothClass
        // Rendering service bit, imaging major class and printer minor bit
        return (deviceClass.hashCode() and 0x40680) == 0x40680
    }

    /**
     * Removes the templates listed on the printer, transfers the given file, and returns the key
     * of the first template listed afterwards.
     */
    @SuppressLint("UnsafeOptInUsageError")
    suspend fun upload(
        macAddress: String,
        templateFilePath: String,
    ): Int {
        // The template file's directory becomes the work path.
        printerInfo.workPath = File(templateFilePath).parent
        printerInfo.macAddress = macAddress
        return doCommunication(printerInfo) { printer ->
            val templateInfo = mutableListOf<TemplateInfo>()
            // ERROR_TEMPLATE_NOT_EXIST is accepted here rather than thrown; any other non-success
            // code aborts the upload.
            printer.getTemplateList(templateInfo).onError(ERROR_TEMPLATE_NOT_EXIST) {
                throw PrinterException(
                    "Error retrieving template list. (errorCode: $it)",
                    it,
                )
            }

            // Removal runs before the transfer, so the later firstOrNull reads a list without the
            // keys removed here.
            if (templateInfo.isNotEmpty()) {
                printer.removeTemplate(templateInfo.map { it.key }).onError(ERROR_TEMPLATE_NOT_EXIST) {
                    throw PrinterException("Error removing templates. (errorCode: $it)", it)
                }
            }

            printer.transfer(templateFilePath).onError {
                throw PrinterException("Error transferring template. (errorCode: $it)", it)
            }

            // The list is emptied before it is filled again, so keys read before the transfer
            // cannot be returned.
            templateInfo.clear()
            printer.getTemplateList(templateInfo).onError {
                throw PrinterException("Error transferring template. (errorCode: $it)", it)
            }

            // An empty list after a successful transfer is reported as ERROR_WRONG_TEMPLATE_KEY.
            templateInfo.firstOrNull()?.key
                ?: throw PrinterException(
                    "Template was not transferred.",
                    PrinterInfo.ErrorCode.ERROR_WRONG_TEMPLATE_KEY,
                )
        }
    }

    /**
     * Prints the stored template templateKey, replacing each text object named by a map key with
     * its value passed through formatted. A failed start, replace or flush throws
     * PrinterException.
     */
    suspend fun printTemplate(
        macAddress: String,
        templateKey: Int,
        data: Map<String, String>,
    ) {
        printerInfo.macAddress = macAddress
        doCommunication(printerInfo) { printer ->
            if (printer.startPTTPrint(templateKey, null)) {
                for (d in data) {
                    // Replacements run in map iteration order; the first failure aborts with
                    // ERROR_WRONG_LABEL before anything is flushed.
                    if (!printer.replaceTextName(formatted(d.value), d.key)) {
                        throw PrinterException(
                            "Error executing replace text command. (errorCode: ${PrinterInfo.ErrorCode.ERROR_WRONG_LABEL})",
                            PrinterInfo.ErrorCode.ERROR_WRONG_LABEL,
                        )
                    }
                }

                // Any code other than ERROR_NONE from the flush throws.
                printer.flushPTTPrint()
                    .onError { throw PrinterException("Error flushing. (errorCode: $it)", it) }
            } else {
                throw PrinterException(
                    "Error starting template print. (errorCode: ${PrinterInfo.ErrorCode.ERROR_WRONG_TEMPLATE_KEY})",
                    PrinterInfo.ErrorCode.ERROR_WRONG_TEMPLATE_KEY,
                )
            }
        }
    }

    /**
     * Opens a new Printer on the given settings over the Bluetooth adapter, runs block and returns
     * its result. endCommunication runs in finally whether block succeeds, throws or is cancelled,
     * and also when the start fails.
     */
    @SuppressLint("UnsafeOptInUsageError", "MissingPermission")
    private suspend fun <T> doCommunication(
        printerInfo: PrinterInfo,
        block: suspend (Printer) -> T,
    ): T {
        val printer = Printer().apply { this.setPrinterInfo(printerInfo) }
        printer.setBluetooth(bluetoothManager().adapter)

        try {
            // On a failed start the code comes from Printer.getResult, or is
            // ERROR_COMMUNICATION_ERROR when there is none; no message is set.
            if (!printer.startCommunication()) {
                throw PrinterException(errorCode = Printer.getResult()?.errorCode ?: ERROR_COMMUNICATION_ERROR)
            }
            return block(printer)
        } finally {
            printer.endCommunication()
        }
    }

    /**
     * Runs block with the status's code unless that code is ERROR_NONE or one of acceptableErrors.
     * For example, with ERROR_TEMPLATE_NOT_EXIST acceptable, that code and ERROR_NONE pass, while
     * ERROR_CANCEL reaches block.
     */
    internal fun PrinterStatus.onError(
        vararg acceptableErrors: PrinterInfo.ErrorCode,
        block: (PrinterInfo.ErrorCode) -> Unit,
    ) {
        if (!acceptableErrors.contains(errorCode) && errorCode != ERROR_NONE) {
            block(errorCode)
        }
    }

    /**
     * Turns each ", " into "^CR", so "a, b, c" becomes "a^CRb^CRc"; a comma without a following
     * space is kept.
     */
    private fun formatted(value: String): String {
        return if (value.contains(", ")) {
            value.replace(", ", "^CR")
        } else {
            value
        }
    }
}
