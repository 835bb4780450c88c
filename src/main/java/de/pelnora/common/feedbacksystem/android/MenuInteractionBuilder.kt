/*
 * Receives the configuration for one menu item: the event a click sends, and how the item redraws
 * from state.
 */
package de.pelnora.common.feedbacksystem.android

import android.view.MenuItem

import de.pelnora.common.feedbacksystem.FeedbackSystemState

interface MenuInteractionBuilder<State : FeedbackSystemState<State, Event, *>, Event> {

    fun triggers(event: Event)

    fun updatesWith(updater: MenuItem.(state: State) -> Unit)
}
