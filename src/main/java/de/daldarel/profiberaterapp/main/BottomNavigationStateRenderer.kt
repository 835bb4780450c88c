/*
 * Renders main activity state onto the bottom navigation view each time it is invoked. The first
 * call runs initBottomNavigation, guarded by a shared boolean reference, and passes along the
 * shared navigation reference and the programmatic tab-switch flag. Every call, including the
 * first, then sets visibility from the state's bottom bar flag.
 */
package de.daldarel.profiberaterapp.main

import android.view.View

import com.google.android.material.bottomnavigation.BottomNavigationView

import de.pelnora.common.util.flux.RenderContext

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.design._BottomNavigationView

/**
 * This transformer updates bottom navigation widget with the current state.
 */
class BottomNavigationStateRenderer constructor(private val initialized: Ref.BooleanRef, private val renderContext: RenderContext<MainActivity.RenderArgs, MainActivity.State, MainActivity.Action>, private val navigation: Ref.ObjectRef<BottomNavigationView?>, private val switchingTabProgrammatically: Ref.BooleanRef) : (_BottomNavigationView, MainActivity.State) -> Unit {
    override fun invoke(bottomNavigation: _BottomNavigationView, state: MainActivity.State) {
        // The flag is set before initializing, so later renders that share this reference skip the
        // setup.
        if (!initialized.element) {
            initialized.element = true
            initBottomNavigation(
                    renderContext,
                    navigation,
                    switchingTabProgrammatically,
                    bottomNavigation,
                    state)
        }
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        bottomNavigation.visibility = if (state.showBottomBar) View.VISIBLE else View.GONE
    }
}
