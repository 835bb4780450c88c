/*
 * Gives fragments two onboarding helpers. The first adds a help menu item with an optional tinted
 * icon. The second, meant for a fragment's resume, checks a per-component flag in the default
 * shared preferences. When the flag is not yet set, it sets it and pushes an OnboardingFragment
 * built from the given page factory. Because the flag is written before the push, a later resume
 * with the same component skips the push.
 */
package de.daldarel.profiberaterapp.onboarding

import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import com.google.accompanist.pager.PagerState
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PagerScreenPage
import de.pelnora.common.navigation.FragmentNavigationController
import de.pelnora.common.navigation.navigationController

/**
 * interface, die nötige funktionen so bereit stellt, dass es einfach wird das Fragment zu erweitern
 */
interface HasOnBoardingPages<State, Event> {
    fun Fragment.addOnboardingMenuEntry(menu: Menu?, @ColorRes iconColor: Int? = null, isVisible: Boolean = true): MenuItem?
    {
        // Returns null when there is no menu, so callers must handle a missing item.
        val addItem =
            menu?.add(0, R.id.menu_id_help, 0, "Onboarding") ?: return null

        addItem.isVisible = isVisible
        addItem.setIcon(R.drawable.ic_help_circle)

        // The tint is applied only when the fragment has a context and a color resource was given;
        // otherwise the drawable keeps its own colors.
        context?.let { context ->
            iconColor?.let {
                color -> MenuItemCompat.setIconTintList(
                addItem,
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        color
                    )
                )
            ) }
        }

        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)


        return addItem
    }

    fun Fragment.onResume(state: State, onEvent: (event: Event) -> Unit, component: OnboardingComponent, pages: (
            scope: PagerState, onClose: () -> Unit) -> List<PagerScreenPage<OnboardingViewModel.State, OnboardingViewModel.Event>>) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val isOnboardingShown = sharedPreferences.onboardingShown(component)

        if (!isOnboardingShown) {
            var sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
            sharedPreferences.setOnboardingShown(component)
            val navigator = navigationController

            if (navigator != null) {
                // The page factory is wrapped unchanged in Data inside an Initial state, so no
                // pages are built here; the lambda needs a pager state and a close callback when
                // it is invoked.
                navigator.push(
                    OnboardingFragment.newInstance(OnboardingViewModel.State.Initial(
                        OnboardingViewModel.State.Data(pages)
                    )),
                    FragmentNavigationController.NavigationAnimationAction.SLIDE
                )
            }
        }
    }

}
