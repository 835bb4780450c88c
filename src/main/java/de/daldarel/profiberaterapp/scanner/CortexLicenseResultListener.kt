/*
 * Bridges the license activation callback to a coroutine: the activation result is handed to the
 * stored continuation, which resumes the suspended caller with it.
 */
package de.daldarel.profiberaterapp.scanner

import com.codecorp.CDLicenseResult
import com.codecorp.listeners.CDLicenseResultListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CortexLicenseResultListener(
    private val continuation: Continuation<CDLicenseResult>,
) : CDLicenseResultListener {
    override fun onActivationResult(cdLicenseResult: CDLicenseResult) {
        continuation.resume(cdLicenseResult)
    }
}
