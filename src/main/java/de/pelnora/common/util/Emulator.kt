package de.pelnora.common.util

import android.os.Build

/**
 * @return _true_ if the application runs in an emulator, _false_ otherwise.
 */
val isEmulator: Boolean
	get() = Build.FINGERPRINT.startsWith("generic") ||
			Build.FINGERPRINT.startsWith("unknown") ||
			Build.MODEL.contains("google_sdk") ||
			Build.MODEL.contains("Emulator") ||
			Build.MODEL.contains("Android SDK built for x86") ||
			Build.MANUFACTURER.contains("Genymotion") ||
			Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") ||
			"google_sdk" == Build.PRODUCT
