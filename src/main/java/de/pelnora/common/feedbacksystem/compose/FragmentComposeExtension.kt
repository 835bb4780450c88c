/*
 * Hosts a Compose screen inside a classic View: compose places a ComposeView in a layout built
 * with Anko's UI, and ViewModelScreen re-renders the given block with each state the view model
 * emits.
 */
package de.pelnora.common.feedbacksystem.compose

import android.content.Context
import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView

import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.util.extensions.navigationItemFrameLayout

import org.jetbrains.anko.UI

/** Compose function to pass all data needed to render a screen (view). */
fun <STATE : FeedbackSystemState<STATE, EVENT, *>, EVENT> compose(
    context: Context?,
    viewModel: FeedbackSystemViewModel<STATE, EVENT, *>,
    composableBlock: @Composable (state: STATE, triggerEvent: (EVENT) -> Unit) -> Unit
): View? = context?.run {
    UI {
        navigationItemFrameLayout {
            addView(ComposeView(this@run).apply {
                setContent {
                    // The first frame uses previousState when the view model has one and
                    // initialState otherwise, until stateFlow delivers a value.
                    ViewModelScreen(
                        viewModel = viewModel,
                        initialState = viewModel.previousState ?: viewModel.initialState,
                        composableBlock = composableBlock
                    )
                }
            })
        }
    }.view
}

@Composable
fun <STATE : FeedbackSystemState<STATE, EVENT, *>, EVENT> ViewModelScreen(
    viewModel: FeedbackSystemViewModel<STATE, EVENT, *>,
    initialState: STATE,
    composableBlock: @Composable (state: STATE, triggerEvent: (EVENT) -> Unit) -> Unit
) {
    // Recomposes on every emission, and the block receives eventHappened as its event callback.
    val state by viewModel.stateFlow.collectAsState(initial = initialState)

    composableBlock(state, viewModel::eventHappened)
}
