/*
 * Wires fragment navigation into an AppCompatActivity. Once enabled, each ViewModelFragment
 * attached to the activity's supportFragmentManager has its navigation actions collected while
 * started and passed to handleNavigationAction. Each action becomes either a call on the activity
 * itself, when it implements NavigationController, or a FragmentManager transaction on the given
 * container view. whenResumedEither makes that choice after the activity reaches RESUMED.
 * Screen-based actions first resolve their fragment from the activity's Koin default scope, and
 * enableViewModelFragmentNavigation must run before fragments attach, since only later attachments
 * reach the listener.
 */
package de.pelnora.common.feedbacksystem.android

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import androidx.lifecycle.whenStarted
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.koin.typed
import de.pelnora.common.navigation.FragmentNavigationController
import de.pelnora.common.navigation.NavigationController
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.exhaustive
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getDefaultScope

/*
This relies on a specific arrangement:
- Navigation actions are only collected from ViewModelFragments attached directly to the activity's supportFragmentManager
- If the activity implements [NavigationController], it performs the navigation; otherwise fragments are placed into containerViewId
 */
fun AppCompatActivity.enableViewModelFragmentNavigation(containerViewId: Int) {
    // The listener fires for each fragment attached to this manager after registration; fragments
    // attached to child managers never reach it, so their actions are not collected.
    supportFragmentManager.addFragmentOnAttachListener { fragmentManager, fragment ->
        collectNavigationActionIfPossible(fragment, containerViewId)
    }
}

private fun AppCompatActivity.collectNavigationActionIfPossible(fragment: Fragment, containerViewId: Int) {
    // Other fragment types carry no navigationAction to collect.
    if (fragment !is ViewModelFragment<*, *, *>) return
    // Collection runs in the fragment's scope, so it ends when the fragment is destroyed, and
    // whenStarted suspends it while the fragment is below STARTED, so no action is handled while
    // it is stopped.
    fragment.lifecycleScope.launch {
        fragment.lifecycle.whenStarted {
            fragment.navigationAction.collect { navigationAction ->
                handleNavigationAction(navigationAction, containerViewId)
            }
        }
    }
}

/**
 * Maps one NavigationAction onto an activity operation. containerViewId and addToBackStack are
 * used only on the FragmentManager path; the NavigationController path ignores both.
 */
suspend fun AppCompatActivity.handleNavigationAction(
    action: NavigationAction,
    containerViewId: Int,
    addToBackStack: Boolean = true
) {
    // Calling exhaustive on the value of the when makes the compiler require a branch for every
    // NavigationAction subtype.
    when (action) {
        is NavigationAction.GoBack -> onBackPressed()
        is NavigationAction.DismissAndPush -> {
            (action as? NavigationAction.HasScreenAndAnimationAction)?.let { screenAction ->
                val fragment: Fragment = getDefaultScope().get(
                    typed(screenAction.screen::class),
                    screenAction.screen.parameters?.let { parameters -> { parameters } }
                )
                // With no animation on the action, the push falls back to PUSH_LONG_DELAY.
                whenResumedEither(
                    withNavigationController = { navigationController ->
                        navigationController.push(fragment, screenAction.animationAction ?: FragmentNavigationController.NavigationAnimationAction.PUSH_LONG_DELAY)
                    },
                    withFragmentManager = { fragmentManager ->
                        fragmentManager.commit(allowStateLoss = true) {
                            // replace removes whatever fragment sits in the container first; with
                            // addToBackStack true, Back brings the previous one back.
                            replace(containerViewId, fragment)
                            if (addToBackStack) addToBackStack(null)
                        }
                    }
                )
            }
        }
        is NavigationAction.Push -> {
            (action as? NavigationAction.HasScreenAndAnimationAction)?.let { screenAction ->
                val fragment: Fragment = getDefaultScope().get(
                    typed(screenAction.screen::class),
                    screenAction.screen.parameters?.let { parameters -> { parameters } }
                )
                whenResumedEither(
                    withNavigationController = { navigationController ->
                        navigationController.push(fragment, screenAction.animationAction ?: FragmentNavigationController.NavigationAnimationAction.PUSH_LONG_DELAY)
                    },
                    withFragmentManager = { fragmentManager ->
                        fragmentManager.commit(allowStateLoss = true) {
                            replace(containerViewId, fragment)
                            if (addToBackStack) addToBackStack(null)
                        }
                    }
                )
            }
        }
        is NavigationAction.PushNative -> {
            whenResumedEither(
                withNavigationController = { navigationController ->
                    navigationController.push(
                        action.fragment,
                        action.animationAction ?: FragmentNavigationController.NavigationAnimationAction.PUSH_LONG_DELAY,
                        action.screenOrientation
                    )
                },
                withFragmentManager = {
                    fragmentManager ->
                    fragmentManager.commit(allowStateLoss = true) {
                        replace(containerViewId, action.fragment)
                        if (addToBackStack) addToBackStack(null)
                    }
                }
            )
        }
        is NavigationAction.GoToRoot -> {
            // On the FragmentManager path, a null name with POP_BACK_STACK_INCLUSIVE pops every
            // back-stack entry, leaving only fragments committed without addToBackStack.
            whenResumedEither(
                withNavigationController = { navigationController ->
                    navigationController.clearStack()
                },
                withFragmentManager = {
                    fragmentManager: FragmentManager ->
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            )
        }

        is NavigationAction.InvalidAccessToken -> {
            whenResumedEither(
                withNavigationController = { navigationController ->
                    navigationController.push(action.loginFragment, FragmentNavigationController.NavigationAnimationAction.PUSH)
                },
                withFragmentManager = {
                    fragmentManager: FragmentManager ->
                    fragmentManager.commit(allowStateLoss = true) {
                        replace(containerViewId, action.loginFragment)
                        if (addToBackStack) addToBackStack(null)
                    }
                }
            )
        }

        is NavigationAction.Dismiss -> {
            // Dismiss performs no operation here.
            Unit
        }
        is NavigationAction.UpdateRequired -> {
            whenResumedEither(
                withNavigationController = { navigationController ->
                    navigationController.push(action.fragment, FragmentNavigationController.NavigationAnimationAction.PUSH)
                },
                withFragmentManager = { fragmentManager: FragmentManager ->
                    fragmentManager.commit(allowStateLoss = true) {
                        // add is used rather than replace and nothing goes on the back stack, so
                        // the current fragment stays underneath and the update fragment is tagged
                        // with its class simple name.
                        add(containerViewId, action.fragment, action.fragment::class.simpleName)
                    }
                }
            )
        }
        is NavigationAction.FinishActivityWithResult<*> -> {
            val intent = Intent()
            val result: Parcelable = action.result
            // The extra key is the concrete class name of the result
            DebugLog.w("BundleExtension", "Changed simpleName: " + result.javaClass.simpleName + " (Parcelable)")
            // For example, a result of class LoginResult is stored under the extra key
            // "LoginResult", so the receiving side must read it by that same simple name.
            val key = result.javaClass.simpleName
            Log.d("IntentExtension", "simpleName: $key")
            intent.putExtra(key, result)
            setResult(Activity.RESULT_OK, intent)
            // setResult comes before finish so the caller receives RESULT_OK together with this
            // intent.
            finish()
        }

        is NavigationAction.Dialog -> {
            // Dialogs resolve a DialogFragment the same way, but it is shown only when the
            // activity implements NavigationController.
            val fragment: DialogFragment = getDefaultScope().get(
                typed(action.screen::class),
                action.screen.parameters?.let { parameters -> { parameters } }
            )
            (this as? NavigationController)?.showDialog(fragment)
        }
    }.exhaustive()
}

/**
 * Suspends until the activity is at least RESUMED, then runs exactly one callback: the
 * NavigationController one if the activity implements that interface, otherwise the
 * FragmentManager one with supportFragmentManager.
 */
private suspend fun AppCompatActivity.whenResumedEither(
    withNavigationController: (NavigationController) -> Unit,
    withFragmentManager: (FragmentManager) -> Unit
) {
    // Captured because inside the whenResumed block this refers to the coroutine scope receiver,
    // not the activity.
    val activity = this
    whenResumed {
        when (activity) {
            is NavigationController -> withNavigationController(activity)
            else -> withFragmentManager(activity.supportFragmentManager)
        }
    }
}
