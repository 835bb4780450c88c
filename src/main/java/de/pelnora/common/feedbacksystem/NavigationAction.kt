/*
 * Defines the closed set of navigation requests as a sealed hierarchy, so code handling them can
 * branch exhaustively with when. Parameterless actions are singletons; the others carry a target
 * screen, a fragment or a result value.
 */
package de.pelnora.common.feedbacksystem

import android.os.Parcelable

import androidx.fragment.app.Fragment

import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.FragmentNavigationController.NavigationAnimationAction
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.Equatable

sealed class NavigationAction: Equatable {
  /**
   * Each parameterless object delegates Equatable to a ClassEquatable built from its own class,
   * while the data classes below get generated equals.
   */
  object GoBack: NavigationAction(), Equatable by ClassEquatable(GoBack::class)
  object GoToRoot: NavigationAction(), Equatable by ClassEquatable(GoToRoot::class)
  object Dismiss: NavigationAction(), Equatable by ClassEquatable(Dismiss::class)
  /**
   * Push and DismissAndPush share this, so callers can read the screen and optional animation from
   * either without matching both.
   */
  interface HasScreenAndAnimationAction {
    val screen: NavigationScreen
    val animationAction: NavigationAnimationAction?
  }
  data class Push(override val screen: NavigationScreen, override val animationAction: NavigationAnimationAction? = null): NavigationAction(), HasScreenAndAnimationAction
  data class DismissAndPush(override val screen: NavigationScreen, override val animationAction: NavigationAnimationAction? = null): NavigationAction(), HasScreenAndAnimationAction
  data class Dialog(val screen: NavigationScreen): NavigationAction()
  data class PushNative(
    val fragment: Fragment,
    val animationAction: NavigationAnimationAction? = null,
    val screenOrientation: ViewModelFragment.ScreenOrientation? = null,
  ): NavigationAction()
  data class InvalidAccessToken(val loginFragment: Fragment): NavigationAction()
  data class UpdateRequired(val fragment: Fragment): NavigationAction()
  data class FinishActivityWithResult<R: Parcelable>(val result: R): NavigationAction()
}
