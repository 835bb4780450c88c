/*
 * Static helpers that report fixed build information and compare the device SDK level with a given
 * version code, either returning the result or running a block when it matches.
 */
package de.daldarel.profiberaterapp.util

import android.os.Build
import androidx.compose.runtime.Composable

class VersionUtil {
    companion object {

        /**
         * Constant; it never reports a debug build.
         */
        fun isDebugBuildType(): Boolean {
            return false
        }

        /**
         * Returns fixed text made of two lines.
         */
        fun getVersionString(): String {
            return "Version 1.8.3 release\nproduction https://api.vendor.example/profiapp/v1/"
        }

        /**
         * The bound is inclusive: the block runs when the SDK level equals versionCode.
         */
        fun isAtLeastVersion(versionCode: Int, block: () -> Unit) {
            if (Build.VERSION.SDK_INT >= versionCode) {
                block()
            }
        }
        fun isAtLeastVersion(versionCode: Int): Boolean{
            return (Build.VERSION.SDK_INT >= versionCode)
        }

        /**
         * Strictly below, so this and isAtLeastVersion never both run for the same code.
         */
        fun isBelow(versionCode: Int, block: () -> Unit) {
            if (Build.VERSION.SDK_INT < versionCode) {
                block()
            }
        }
        fun isBelow(versionCode: Int): Boolean{
            return (Build.VERSION.SDK_INT < versionCode)
        }

        /**
         * Composable variant, so the block is emitted only on SDK levels at or above versionCode.
         */
        @Composable
        fun isAtLeastVersionComposable(versionCode: Int, block: @Composable () -> Unit){
            if (Build.VERSION.SDK_INT >= versionCode){
                block()
            }
        }

    }
}
