package de.daldarel.profiberaterapp.main

import android.content.Intent

/**
 * Implemented by components that react to activity results; data may be null, so handle that case.
 */
interface ActivityResultListener {
    /**
     * Handles the result of an activity.
     *
     * @param requestCode the request code
     * @param resultCode the result code
     * @param data the data
     *
     * @return `true` if the result is handled, `false` otherwise.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}
