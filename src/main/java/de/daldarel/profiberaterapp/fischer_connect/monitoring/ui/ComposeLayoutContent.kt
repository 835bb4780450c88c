/*
 * Renders the screen by calling `ComposeLayout` with `fragment` as receiver via `run`, passing
 * only `state` and `onEvent`.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.runtime.Composable

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel

internal class ComposeLayoutContent(
	private val fragment: CmEditSiteFragment,
	private val state: CmEditSiteViewModel.State,
	private val onEvent: (CmEditSiteViewModel.Event) -> Unit,
	private val dirty: Int,
) {
	@Composable
	operator fun invoke() {
		fragment.run {
			ComposeLayout(state = state, onEvent = onEvent)
		}
	}
}
