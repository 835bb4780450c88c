/*
 * Sets up a MaterialAutoCompleteTextView as a pick-only dropdown tied to a flux render context. On
 * every state change it builds a new DropdownAdapter from the state's item list. It also replaces
 * the click listener, so a pick writes the display text and dispatches an action. It then fills in
 * the default when the field is blank and hands the view to the caller's stateChanged hook.
 */
package de.daldarel.profiberaterapp.util

import com.google.android.material.textfield.MaterialAutoCompleteTextView
import de.daldarel.profiberaterapp.R
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext
import org.jetbrains.anko.setBackgroundColorResource

internal class DropdownItemSetup(
    private val renderContext: RenderContext,
    private val rawItems: (FluxComponent.State) -> Any?,
    private val defaultValue: (FluxComponent.State) -> Any?,
    private val stateChanged: (MaterialAutoCompleteTextView, FluxComponent.State) -> Unit,
    private val displayItem: (Any?) -> Any?,
    private val displayInPopUp: (Any?) -> Any?,
    private val itemSelectedAction: (Any?) -> Any?
) : (MaterialAutoCompleteTextView) -> Unit{

    override fun invoke(view: MaterialAutoCompleteTextView) {
        view.apply {
            // Together with inputType 0, turning off focus means the field can only be filled from
            // the popup and no keyboard appears.
            isFocusable = false
            setBackgroundColorResource(R.color.colorAssemblyEditTextBackground)
            inputType = 0 //prohibit typing, dropdown only
        }
        with(renderContext) {
            // This runs again for each new state, so the adapter and click listener are rebuilt
            // every time. rawItems must return a List or the cast throws.
            onStateChanged { state ->
                val autoCompleteAdapter =
                    DropdownAdapter(
                        displayItem,
                        displayInPopUp,
                        view.context,
                        R.layout.fischer_dropdown_item_1line,
                        rawItems(state) as List<*>
                    )
                view.setOnItemClickListener { parent, itemView, position, rowId ->
                    autoCompleteAdapter.getItem(position)?.let { item ->
                        view.setText(displayItem(item) as CharSequence?)
                        // itemSelectedAction must return a FluxComponent.Action, otherwise the
                        // cast throws and nothing is dispatched.
                        dispatch(itemSelectedAction(item) as FluxComponent.Action)
                    }
                }

                // The default is written only into a blank field, and only when displayItem gives
                // a non-null string, so a later state never overwrites an earlier pick.
                if (view.text.toString().isBlank()) {
                    val defVal = defaultValue(state)
                    if (defVal != null) {
                        val displayStr = displayItem(defVal) as String?
                        if (displayStr != null) {
                            view.setText(displayStr)
                        }
                    }
                }
                view.setAdapter(autoCompleteAdapter)
                stateChanged(view, state)
            }
        }
    }

}
