/*
 * Mirrors the android.util.Log API but forwards each call only when BuildConfig.DEBUG is true; in
 * other builds every method returns null and nothing is logged.
 */
package de.pelnora.common.util

import android.util.Log
import de.pelnora.common.BuildConfig

@Suppress("unused")
class DebugLog private constructor() {

	companion object {

		/**
		 * These hold the same values as the matching Log priority constants.
		 */
		const val VERBOSE: Int = Log.VERBOSE
		const val DEBUG: Int = Log.DEBUG
		const val INFO: Int = Log.INFO
		const val WARN: Int = Log.WARN
		const val ERROR: Int = Log.ERROR
		const val ASSERT: Int = Log.ASSERT

		/**
		 * In debug builds this returns Log's result and otherwise null; the caller still builds
		 * the message argument even when nothing is logged.
		 */
		fun v(tag: String?, msg: String): Int? = ifDebug { Log.v(tag, msg) }
		fun v(tag: String?, msg: String?, tr: Throwable?): Int? = ifDebug { Log.v(tag, msg, tr) }

		fun d(tag: String?, msg: String): Int? = ifDebug { Log.d(tag, msg) }
		fun d(tag: String?, msg: String?, tr: Throwable?): Int? = ifDebug { Log.d(tag, msg, tr) }

		fun i(tag: String?, msg: String): Int? = ifDebug { Log.i(tag, msg) }
		fun i(tag: String?, msg: String?, tr: Throwable?): Int? = ifDebug { Log.i(tag, msg, tr) }

		fun w(tag: String?, msg: String): Int? = ifDebug { Log.w(tag, msg) }
		fun w(tag: String?, msg: String?, tr: Throwable?): Int? = ifDebug { Log.w(tag, msg, tr) }
		fun w(tag: String?, tr: Throwable?): Int? = ifDebug { Log.w(tag, tr) }

		fun e(tag: String?, msg: String): Int? = ifDebug { Log.e(tag, msg) }
		fun e(tag: String?, msg: String?, tr: Throwable?): Int? = ifDebug { Log.e(tag, msg, tr) }

		fun wtf(tag: String?, msg: String?): Int? = ifDebug { Log.wtf(tag, msg) }
		fun wtf(tag: String?, tr: Throwable): Int? = ifDebug { Log.wtf(tag, tr) }
		fun wtf(tag: String?, msg: String?, tr: Throwable?): Int? = ifDebug { Log.wtf(tag, msg, tr) }

		/**
		 * Outside debug builds this gives null instead of a stack trace string, so callers must
		 * handle null.
		 */
		fun getStackTraceString(tr: Throwable?): String? = ifDebug { Log.getStackTraceString(tr) }

		// Runs the block only in debug builds; otherwise returns null.
		private fun <T> ifDebug(onDebug: () -> T): T? {
			return when {
				// The block is only invoked here, so the Log call itself is skipped outside debug
				// builds.
				BuildConfig.DEBUG -> onDebug()
				else -> null
			}
		}
	}
}
