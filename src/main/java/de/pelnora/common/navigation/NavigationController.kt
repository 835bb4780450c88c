package de.pelnora.common.navigation

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import de.pelnora.common.feedbacksystem.android.ViewModelFragment

/**
 * The host Activity implements this, and Fragment.navigationController yields null otherwise. push
 * defaults to the PUSH animation with a null screenOrientation. The resource-based showDialog
 * requires only the positive callback; the negative one defaults to null.
 */
interface NavigationController {

    /**
     * @param fragment new fragment to push
     * @param action navigation animation for transition
     */
    fun push(
        fragment: Fragment,
        action: FragmentNavigationController.NavigationAnimationAction = FragmentNavigationController.NavigationAnimationAction.PUSH,
        screenOrientation: ViewModelFragment.ScreenOrientation? = null
    )

    /**
     * navigate to before fragment
     */
    fun pop()

    /**
     * remove all stacked fragments
     */
    fun clearStack()

    /**
     * @param dialog new dialogFragment to show
     */
    fun showDialog(dialog: DialogFragment)

    /**
     * show dialog
     * @param title Dialog title
     * @param message Dialog contents
     * @param onNegativeButton optional Callback to be invoked when pushing negative button
     * @param onPositiveButton Callback to be invoked when pushing positive button
     */
    fun showDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        onNegativeButton: (() -> Unit)? = null,
        onPositiveButton: () -> Unit
    )
}
