package de.pelnora.common.navigation

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.FragmentNavigationController.NavigationAnimationAction.POP
import de.pelnora.common.navigation.FragmentNavigationController.NavigationAnimationAction.PUSH
import de.pelnora.common.navigation.FragmentNavigationController.NavigationAnimationAction.PUSH_POP_CURRENT
import de.pelnora.common.navigation.FragmentNavigationController.NavigationAnimationAction.RESET
import de.pelnora.common.util.DebugLog
import java.util.Stack

/**
 * ## FragmentNavigationController
 *
 * Responsible for showing/navigating to the next [Fragment]. Maintains a stack of
 * all fragments, that can be popped to navigate back to previous screens.
 *
 * Stack maintains two invarients:
 *
 *      1. Whenever a fragment is pushed, it adds it to the fragment transaction backstack with
 *         the given tag.
 *      2. When the fragment is popped, it removes that fragment from the stack and replaces the
 *         view with the next say `Fragment` in the stack.
 *
 * In addition, this class provides utilities for saving/restoring the stack,
 * hooks for navigating between fragments, transactions, removing fragments between top
 * and bottom of stack and detaching current fragment.
 *
 * The [NavigationListener] interface can be used to provide a hook into the transaction of
 * navigation between fragments.
 *
 * ```kotlin
 * fragmentNavigationController.navigationListener = object:NavigationListener {
 *      override fun onTransition(transaction: FragmentTransaction, action:
 *      FragmentNavigationController.NavigationAnimationAction) {
 *          //override default animation:
 *
 *          when(action) {
 *              FragmentNavigationController.NavigationAnimationAction.PUSH_POP_CURRENT -> request_animate(R.anim.slide_up, R.anim.slide_down)
 *              FragmentNavigationController.NavigationAnimationAction.POP -> request_animate(R.anim.fade_in, R.anim.fade_out)
 *              FragmentNavigationController.NavigationAnimationAction.RESET -> request_animate(R.anim.slide_up, R.anim.fade_out, R.anim.fade_in, R.anim.slide_down)
 *              FragmentNavigationController.NavigationAnimationAction.PUSH_SHORT_DELAY -> request_animate(R.anim.delay_short, R.anim.delay_short)
 *              FragmentNavigationController.NavigationAnimationAction.PUSH_LONG_DELAY -> request_animate(R.anim.delay_long, R.anim.delay_long)
 *              FragmentNavigationController.NavigationAnimationAction.SLIDE -> request_animate(R.anim.slide_in, R.anim.slide_back);
 *              else -> request_animate(R.anim.slide_in, R.anim.slide_back);
 *          }
 *      }
 *
 *      override fun onNavigateToFragment(fragment:Fragment?) {
 *          //e.g
 *          sharedViewModel.setData(fragment)
 *      }
 * }
 * ```
 */
class FragmentNavigationController(
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
) {
    /**
     * Creates a stack that maintains backstack on the given container,
     * inside the given FragmentManager.
     *
     * */
    constructor(
        context: Context,
        fragmentManager: FragmentManager,
        containerId: Int,
        rootFragment: Fragment
    ) : this(context, fragmentManager, containerId) {
        // The root fragment sits at the bottom of the stack, so it is the one left after
        // removeFragments or clearStack.
        stack = Stack<Fragment>().apply { push(rootFragment) }
    }

    /**
     * Creates back stack and restores that previous backstate after a configution change
     * occurs.
     *
     * */
    constructor(
        context: Context,
        fragmentManager: FragmentManager,
        containerId: Int,
        savedInstanceState: Bundle
    ) : this(context, fragmentManager, containerId) {
        // If the bundle has no "fragment_tags" entry, stack stays uninitialized and any later
        // member that reads it throws.
        savedInstanceState.getStringArrayList("fragment_tags")?.let {
            // Tags with neither a live fragment nor saved data are dropped, so the restored stack
            // can be shorter than the saved one, or empty.
            val fragments = it.mapNotNull { tag ->
                findOrRestoreFragment(fragmentManager, tag, savedInstanceState)
            }

            // Tags were saved bottom to top, so the last tag becomes the top: ["a", "b", "c"]
            // gives peek() == "c".
            stack = fragments.toStack()
        }
    }

    enum class NavigationAnimationAction {
        PUSH,
        PUSH_POP_CURRENT,
        POP,
        RESET,
        PUSH_SHORT_DELAY,
        PUSH_LONG_DELAY,
        SLIDE,
    }

    /**
     * Notifies an interested interested object when a
     * fragment transaction occurs.
     *
     * */
    interface NavigationListener {
        fun onTransition(transaction: FragmentTransaction, action: NavigationAnimationAction)
        fun onNavigateToFragment(fragment: Fragment?)
    }

    private lateinit var stack: Stack<Fragment>
    var navigationListener: NavigationListener? = null

    /**
     * Saves the stack so it can be restored after a configuration change.
     * */
    fun onSaveInstanceState(bundle: Bundle) {
        val fragmentTags = arrayListOf<String>()
        // The list is put into the bundle before it is filled, so the saved tags rely on the
        // bundle holding this same list instance.
        bundle.putStringArrayList("fragment_tags", fragmentTags)
        stack.toList().forEach {
            val tag = it.getOrGenerateTag()

            // A fragment the FragmentManager still knows by tag is found again on restore, so only
            // the others need their state and class name stored here.
            if (fragmentManager.findFragmentByTag(tag) == null) {
                val tabBundle = Bundle()

                // This state is later handed back as the new instance's arguments, not as its
                // saved instance state.
                tabBundle.putBundle("data", Bundle().apply { it.onSaveInstanceState(this) })
                tabBundle.putString("className", it.javaClass.name)

                bundle.putBundle(tag, tabBundle)
            }

            fragmentTags.add(tag)
        }
    }

    /**
     * Pushes the given fragment into the transaction backstack,
     * and replaces the fragment in the [FragmentManager].
     *
     * Finds the given [Fragment]'s tag, if no tag provided, generates one.
     *
     *
     * @param fragment The fragment that's set as the top in the stack.
     * @param navigationAction The desired behavior & animation to execute between fragments.
     * @param screenOrientation Desired screen orientation, or null to keep the current one.
     * */
    fun push(fragment: Fragment, navigationAction: NavigationAnimationAction = PUSH,
             screenOrientation: ViewModelFragment.ScreenOrientation? = null) {
        // The listener runs before any remove, detach or add, so custom animations it sets on the
        // transaction apply to those operations.
        val transaction = fragmentManager.beginTransaction().also { notifyOnTransaction(it, navigationAction) }
        when (navigationAction) {
            // PUSH_POP_CURRENT removes the current top and drops it from the stack; other actions
            // only detach it, so pop() can attach it again.
            PUSH_POP_CURRENT -> removeCurrentFragment(transaction)
            else -> detachCurrentFragment(transaction)
        }

        val tag = fragment.getOrGenerateTag()
        transaction.apply {
            add(containerId, fragment, tag)
            // Using the tag as the back stack name lets removeFragments and
            // removeFragmentsBetweenTopAndBottom pop by tag.
            addToBackStack(tag)
        }.commit()

        try {
            // Runs the commit at once; a failure is only printed, and the fragment is still pushed
            // and reported.
            fragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        stack.push(fragment)

        navigationListener?.onNavigateToFragment(fragment)

        if (screenOrientation != null) {
            // Only applied if the fragment is attached to an activity after the transaction ran.
            fragment.activity?.requestedOrientation = when(screenOrientation) {
                is ViewModelFragment.ScreenOrientation.Landscape -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                is ViewModelFragment.ScreenOrientation.Portrait -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        }
    }

    /**
     * Removes all fragments, excluding the top and bottom, from the
     * backstack in the [FragmentManager].
     * */
    fun removeFragmentsBetweenTopAndBottom() {
        if (stack.size > 2) {
            while (stack.size > 2) {
                // Always takes the entry just below the top: [A, B, C, D] drops C, then B, leaving
                // [A, D].
                val fragment = stack.removeAt(stack.size - 2)

                fragmentManager.beginTransaction().remove(fragment).commitNow()
            }
        }
    }

    /**
     * Pops all fragments except for the bottom object.
     *
     * */
    fun removeFragments() {
        while (stack.size > 1) {
            // The entry leaves the stack even when the FragmentManager pop fails; a failure is
            // only logged.
            val fragment = stack.removeAt(stack.size - 1)
            val successfullyPopped = fragmentManager.popBackStackImmediate(
                fragment.getOrGenerateTag(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            if (!successfullyPopped) {
                DebugLog.d(
                    "FragmentNavigationController",
                    "Fragment not successfully popped: ${fragment.getOrGenerateTag()}"
                )
            }
        }
    }

    /**
     * Removes the previous fragment from the backstack. This method
     * may leave the app in unstable state, because pressing back may
     * restore a non existing fragment.
     * */
    fun removePreviousFragment() {
        // Needs at least two entries, or the index is negative and the call throws.
        val transaction = fragmentManager.beginTransaction()
        // Allows the commit even after state has been saved.
        transaction.remove(stack[stack.size - 2]).commitAllowingStateLoss()
        stack.removeAt(stack.size - 2)
    }

    /**
     * Clears the stack to it's original state, replaces it's
     * top fragment.
     * */
    fun clearStack() {
        if (stack.size > 1) {
            var transaction = fragmentManager.beginTransaction()
            // The listener runs before the removals so its animations apply to them.
            notifyOnTransaction(transaction, RESET)

            while (stack.size > 1) {
                fragmentManager.findFragmentByTag(stack.peek().tag)?.let {
                    stack.pop()
                    transaction = transaction.remove(it)
                }
            }

            // After the loop only the bottom fragment is left; it is attached again and reported.
            val currentFragment = reattachPreviousFragment(transaction)?.also {
                transaction.commit()
            } ?: run {
                if (stack.isNotEmpty()) {
                    val previous = stack.peek()
                    transaction.add(containerId, previous, previous.tag).commit()
                    previous
                } else {
                    null
                }
            }

            currentFragment?.let { navigationListener?.onNavigateToFragment(it) }
        }
    }

    /**
     * Notifies the [NavigationListener] that a new transaction should takes place,
     * with a given navigation action and transaction.
     *
     * */
    private fun notifyOnTransaction(
        transaction: FragmentTransaction,
        action: NavigationAnimationAction
    ) {
        navigationListener?.onTransition(transaction, action)
    }

    /**
     * Pops the current fragment out of the stack, and
     * replaces the screen with attached previous fragment.
     * */
    fun pop() {
        stack.peek()?.let { currentFragment ->
            val transaction = fragmentManager.beginTransaction()
            // The listener runs before the remove and attach so its animations apply to them.
            notifyOnTransaction(transaction, POP)
            transaction.remove(currentFragment)

            // With one entry left, this empties the stack, nothing is attached and no listener
            // call follows.
            if (stack.isNotEmpty()) stack.pop()

            val current: Fragment? =
                reattachPreviousFragment(transaction) ?: run {
                    if (stack.isNotEmpty()) {
                        val previous = stack.peek()
                        transaction.add(containerId, previous, previous.tag)
                        previous
                    } else {
                        null
                    }
                }

            transaction.commit()

            try {
                fragmentManager.executePendingTransactions()
                // The listener hears of the new top only if the pending transactions ran without
                // throwing.
                current?.let { navigationListener?.onNavigateToFragment(it) }
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }
    }

    val canPop: Boolean
        get() = stack.size > 1

    /**
     * Called after the old top was taken off, so this attaches the fragment that push had
     * detached.
     */
    private fun reattachPreviousFragment(transaction: FragmentTransaction): Fragment? {
        return topFragment?.also {
            transaction.attach(it)
        }
    }

    private fun detachCurrentFragment(transaction: FragmentTransaction) {
        topFragment?.also {
            transaction.detach(it)
        }
    }

    private fun removeCurrentFragment(transaction: FragmentTransaction) {
        stack.peek()?.let {
            transaction.remove(it)

            if (stack.isNotEmpty()) stack.pop()
        }
    }

    val topFragment: Fragment?
        get() = if (stack.isEmpty()) null else stack.peek()

    private fun findOrRestoreFragment(
        fragmentManager: FragmentManager,
        tag: String,
        tabBundle: Bundle,
    ): Fragment? {
        val fragment = fragmentManager.findFragmentByTag(tag)
        return fragment ?: run {
            // A tag with no stored bundle yields null and is skipped by the caller.
            val data = tabBundle.getBundle(tag) ?: return null
            restoreFragmentFromBundle(data)
        }
    }

    private fun restoreFragmentFromBundle(bundle: Bundle): Fragment {
        val className = bundle.getString("className")
            ?: throw IllegalStateException("className must not be null.")

        val data = bundle.getBundle("data") ?: throw IllegalStateException("data must not be null.")

        val classInstance = FragmentFactory.loadFragmentClass(context.classLoader, className)

        // The fragment class needs a public no-argument constructor, otherwise this throws.
        return classInstance.getConstructor().newInstance().apply { arguments = data }
    }
}
