/*
 * Marks a fragment whose window uses adjust-resize while shown; resetSoftInputMode reapplies the
 * soft input mode the activity declares.
 */
package de.pelnora.common.feedbacksystem.android

import androidx.fragment.app.FragmentActivity

interface ShouldResizePan {

    val currentActivity: () -> FragmentActivity

    /**
     * Returns null instead of Unit when the activity has no window.
     */
    fun resetSoftInputMode(): Unit? =
        currentActivity().let { activity ->
            activity.window?.setSoftInputMode(
                activity.packageManager.getActivityInfo(activity.componentName, 0).softInputMode
            )
        }

}
