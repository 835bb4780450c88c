/*
 * Tracks four view states of a StateListDrawable and turns each flip into a callback.
 * onStateChange scans the new state set and compares each flag with its stored previous value. It
 * calls the matching hook only when the value differs, then records the new value. Afterwards
 * StateListDrawable still picks its drawable as usual. Subclasses override the hooks, which are
 * marked CallSuper.
 */
package de.pelnora.common.util.extensions

import android.graphics.drawable.StateListDrawable
import androidx.annotation.CallSuper

open class StateChangedListener(
    private var previousActiveState : Boolean = false,
    private var previousFocusedState : Boolean = false,
    private var previousPressedState : Boolean = false,
    private var previousSelectState : Boolean = false
) : StateListDrawable() {
    protected override fun onStateChange(stateSet: IntArray): Boolean {
        var active = false
        var focused = false
        var pressed = false
        var selected = false

        // A state missing from the set counts as false. For example, a set holding only
        // state_pressed after an unpressed start gives pressed = true, so only
        // onPressedStateChanged(true) fires.
        stateSet.forEach {
            if(it == android.R.attr.state_active) {
                active = true
            }

            if(it == android.R.attr.state_focused){
                focused = true
            }

            if(it == android.R.attr.state_pressed) {
                pressed = true
            }

            if(it == android.R.attr.state_selected) {
                selected = true
            }
        }

        // Hooks fire in a fixed order: active, focused, pressed, selected.
        if(active != previousActiveState) {
            onActiveStateChanged(active)
            previousActiveState = active
        }

        if(focused != previousFocusedState) {
            onFocusStateChanged(focused)
            previousFocusedState = focused
        }

        if(pressed != previousPressedState) {
            onPressedStateChanged(pressed)
            previousPressedState = pressed
        }

        if(selected != previousSelectState) {
            onSelectStateChanged(selected)
            previousSelectState = selected
        }

        return super.onStateChange(stateSet)
    }

    @CallSuper
    open fun onActiveStateChanged(isActive : Boolean){}
    @CallSuper
    open fun onFocusStateChanged(isFocused : Boolean){}
    @CallSuper
    open fun onPressedStateChanged(isPressed : Boolean){}
    @CallSuper
    open fun onSelectStateChanged(isSelected : Boolean){}
}
