package de.pelnora.common.feedbacksystem.android

import android.view.WindowManager

import androidx.fragment.app.FragmentActivity

interface ShouldResizePan {

    val currentActivity: () -> FragmentActivity

    /**
     * Returns null when the activity has no window; the soft input mode then stays unchanged.
     */
    fun resetSoftInputMode(): Unit? =
        currentActivity().window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED or
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )

}
