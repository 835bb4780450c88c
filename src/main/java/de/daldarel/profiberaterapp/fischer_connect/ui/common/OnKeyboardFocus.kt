package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import kotlinx.coroutines.launch

/**
 * A [Modifier] that makes sure this element is shown on screen when the keyboard is opened.
 * This element will be moved into view after the keyboard was opened and the focus moved to it.
 * The focus is cleared when the keyboard is closed.
 */
fun Modifier.onKeyboardFocus(): Modifier = composed {
    // Keep track of the keyboard state
    val state = rememberKeyboardState()
    // Required to scroll an element into view
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // Focus manager to update the focus
    val focusManager = LocalFocusManager.current
    // Scope to launch the suspending bringIntoView call in
    val coroutineScope = rememberCoroutineScope()
    // Keep track of the focus state of this element
    var focused by remember { mutableStateOf(false) }

    // Keyed only on the keyboard state, so a focus change alone does not rerun this.
    LaunchedEffect(state.value) {
        // Only bring the element into view when it was focused
        if (focused) {
            when (state.value) {
                // The scroll runs in the composition scope, so a restart of this effect does not
                // cancel it.
                Keyboard.Opened -> {
                    // When the keyboard is up, scroll this item into view
                    coroutineScope.launch {
                        bringIntoViewRequester.bringIntoView()
                    }
                }
                Keyboard.Closed -> {
                    // Clear the focus when the keyboard is closed
                    focusManager.clearFocus()
                }
            }
        }
    }

    // Add a modifier to enable the scrolling functionality
    bringIntoViewRequester(bringIntoViewRequester)
        // Callback when the focus changes
        .onFocusChanged {
            // Keep the focus state to only react when this element is focused
            focused = it.isFocused
        }
}

// Keep track whether the keyboard is opened or not
@Composable
fun rememberKeyboardState(): MutableState<Keyboard> {
    // Reports Closed until the first layout pass has measured the window.
    val keyboardState = remember { mutableStateOf<Keyboard>(Keyboard.Closed) }
    val view = LocalView.current
    // Keyed on the view so the listener is removed and added again for a new view.
    DisposableEffect(view) {
        // Calculate whether the keyboard is opened or closed depending on whether it changes the viewport
        val onGlobalListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Always get the screen size to know whether the keyboard is open or not
            val rect = Rect().let {
                view.getWindowVisibleDisplayFrame(it)
                it
            }
            val rootViewHeight = view.rootView.height
            val keypadHeight = rootViewHeight - rect.bottom
            // The keyboard counts as open when more than 15% of the root height is hidden at the
            // bottom. With a 2000 px root and a visible bottom of 1400, 600 > 300 gives Opened; a
            // smaller bottom inset stays Closed.
            val isKeyboardOpened = keypadHeight > (rootViewHeight * 0.15)

            // This listener runs on every layout pass, but writing an equal value does not notify
            // readers, so only real open/close changes restart the effect.
            keyboardState.value = if (isKeyboardOpened) Keyboard.Opened else Keyboard.Closed
        }

        // Register the listener
        view.viewTreeObserver.addOnGlobalLayoutListener(onGlobalListener)

        // Remove the listener when the effect is disposed
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalListener)
        }
    }

    // Return the keyboard state
    return keyboardState
}
