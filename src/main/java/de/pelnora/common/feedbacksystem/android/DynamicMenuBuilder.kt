package de.pelnora.common.feedbacksystem.android

import de.pelnora.common.feedbacksystem.FeedbackSystemState

/**
 * Creates a "MenuBuilder" that allows to create a dynamic menu based on the current state.
 * @param State The State-Type.
 * @param Event The Event-Type.
 * @param interactions A lambda to be executed to recreate the menu based on the current state and create new menu items with interactions to be executed when clicked.
 */
class DynamicMenuBuilder<State : FeedbackSystemState<State, Event, *>, Event>(val interactions: MenuInteractionBuilder<State, Event>.(menuEntry: Int) -> Unit)
