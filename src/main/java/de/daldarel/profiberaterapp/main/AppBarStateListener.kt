/*
 * Applies the store state to the app bar. A transparent colour is replaced by primary while search
 * is expanded, or by white otherwise.
 */
package de.daldarel.profiberaterapp.main

import android.view.ViewOutlineProvider

import de.daldarel.profiberaterapp.R

import org.jetbrains.anko.design._AppBarLayout

internal object AppBarStateListener : Function2<_AppBarLayout, MainActivity.State, Unit> {
  override fun invoke(appBar: _AppBarLayout, state: MainActivity.State) {
    appBar.setBackgroundResource(when(state.appBarBackgroundColor) {
      io.apptik.widget.mslider.R.color.transparent -> if (state.isSearchViewExpanded) R.color.colorPrimary else R.color.white
      else -> state.appBarBackgroundColor
    })
    // The outline, and with it the shadow, is kept only when the stored colour is transparent.
    appBar.outlineProvider = if (state.appBarBackgroundColor != io.apptik.widget.mslider.R.color.transparent) null else ViewOutlineProvider.BACKGROUND
  }
}
