/*
 * Pairs a menu resource id with a block that configures each inflated item by its item id.
 */
package de.pelnora.common.feedbacksystem.android

import de.pelnora.common.feedbacksystem.FeedbackSystemState

class MenuBuilder<State : FeedbackSystemState<State, Event, *>, Event>(
    val menuResId: Int,
    val interactions: MenuInteractionBuilder<State, Event>.(Int) -> Unit
)
