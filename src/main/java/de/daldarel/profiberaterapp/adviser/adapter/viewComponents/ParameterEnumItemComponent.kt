/*
 * Builds the list row for one enum value of a step parameter with the Anko DSL, and binds that row
 * either as a plain selectable value or as a choice that takes a typed number. render() creates a
 * bordered frame with a centered title and an input row, and hands the title, edit text and unit
 * views to title, minValue and unit so the view holder can fill them. The onUpdate blocks set the
 * border, title color and input-row visibility from the component's data. Both bind methods
 * therefore set data after the texts, and report user actions through the listener they are given.
 */
package de.daldarel.profiberaterapp.adviser.adapter.viewComponents

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputType
import android.text.Layout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.util.VersionUtil
import de.pelnora.common.R as CommonR
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatEditText
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.colorStateList
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.hideKeyboard
import de.pelnora.common.util.extensions.showKeyboard
import de.pelnora.common.util.extensions.tintVectorDrawable

import kotlin.math.roundToInt

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.wrapContent

class ParameterEnumItemComponent : AbstractParameterEnumItemComponent() {

    override fun ReusableComponent.ComponentContext<ViewGroup, GroupOrStep.Step.Parameter.EnumValue>.render(): View =
            frameLayout {
                layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
                // The minimum height comes from the theme attribute listPreferredItemHeightSmall,
                // rounded to whole pixels.
                minimumHeight = context.dimensionValue(android.R.attr.listPreferredItemHeightSmall).roundToInt()
                onUpdate {
                    // handle background according to selected-state
                    val strokeSettings = this@ParameterEnumItemComponent.data?.let {
                        // Selected takes priority over non-selectable, so a value that is both
                        // gets the 2dp red stroke. Null data falls back to the same 1dp medium
                        // gray used for an ordinary selectable value.
                        when {
                            it.isSelected -> 2 to ContextCompat.getColor(ctx, R.color.colorFischerRed)
                            !it.isSelectable -> 1 to ContextCompat.getColor(ctx, R.color.colorLightGray)
                            else -> 1 to ContextCompat.getColor(ctx, CommonR.color.colorMediumGray)
                        }
                    } ?: (1 to ContextCompat.getColor(ctx, CommonR.color.colorMediumGray))
                    // Each update replaces the background with a new drawable that only has a
                    // stroke set.
                    background = GradientDrawable().apply {
                        setStroke(context.dip(strokeSettings.first), strokeSettings.second)
                    }
                }
                padding = dip(8)
                appCompatTextView {
                    textSize = 16f
                    // The hyphenationFrequency property only exists from API 23 (M), so older
                    // devices skip it.
                    if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.M)) {
                        hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
                    }
                    layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                        gravity = Gravity.CENTER
                    }
                    // The view holder later writes the item name or the parameter name into this
                    // view.
                    title = this
                    // update text color according to selectable-state
                    onUpdate {
                        // selectable item: use standard text-color (black)
                        // non-selectable item: use gray text-color
                        textColor = if (this@ParameterEnumItemComponent.data?.isSelectable == true) {
                            Color.BLACK
                        } else {
                            ContextCompat.getColor(ctx, R.color.colorLightGray)
                        }
                    }
                }
                // This row holds the edit text, the unit label, a spacer and the accept icon, all
                // vertically centered.
                linearLayout {
                    visibility = View.GONE
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    linearLayout {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        // when not selected, keep the position in the layout (View.INVISIBLE)
                        onUpdate { value ->
                            visibility = if (value?.isSelected == true) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                        }
                        appCompatEditText {
                            minimumWidth = dip(48)
                            gravity = Gravity.END
                            // A decimal number input type, so the edit text only gets a numeric
                            // keyboard.
                            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL // show only numeric keyboard with dot
                            backgroundColorResource = R.color.colorSoftGray
                            // In a state list the first matching entry wins. The focused state is
                            // listed first, so the hint turns transparent while typing. The
                            // negated attribute means not focused, which keeps the hint color the
                            // view already has.
                            setHintTextColor(colorStateList(
                                android.R.attr.state_focused to ResourcesCompat.getColor(resources, io.apptik.widget.mslider.R.color.transparent, null),
                                -android.R.attr.state_focused to currentHintTextColor
                            ))
                            // reduce standard padding
                            setPaddingRelative(dip(8), 0, dip(8), 0)
                            // use this view for our updates
                            minValue = this
                            // The Done action is what the editor-action listener in the second
                            // bind waits for.
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            // Losing focus, including the clearFocus call after Done, hides the
                            // soft keyboard.
                            setOnFocusChangeListener { view, hasFocus ->
                                if (!hasFocus) {
                                    view.hideKeyboard()
                                }
                            }
                        }.lparams {
                            leftMargin = dip(8)
                            rightMargin = dip(4)
                        }
                        appCompatTextView {
                            textSize = 18f
                            // use this view for our updates
                            unit = this
                        }.lparams {
                            rightMargin = dip(8)
                        }
                        // The weighted space takes up the leftover width and pushes the accept
                        // icon to the end of the row.
                        space().lparams { weight = 1f }
                        appCompatImageView {
                            setImageDrawable(ctx.tintVectorDrawable(R.drawable.ic_icon_accept, R.color.colorPrimary))
                        }.lparams(wrapContent, wrapContent)
                    }.lparams(height = wrapContent, width = 0, weight = 1f)
                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.CENTER_VERTICAL
                }
            }


    inner class ViewHolder(parent: ViewGroup) : ParameterEnumItemComponentViewHolder(parent) {
        /**
         * Binds a plain enum value and hides the unit and input views. data is a copy whose
         * isSelected comes from the selected argument rather than the stored flag, so the styling
         * follows the adapter's current selection. Clicking a non-selectable value does nothing.
         * Clicking the selected value sends null, which deselects it, and any other click sends
         * its id. Example: with selected true, the listener receives (parameter, null).
         */
        override fun bind(enumValue: GroupOrStep.Step.Parameter.EnumValue, parameter: GroupOrStep.Step.Parameter, selected: Boolean, selectionListener: (parameter: GroupOrStep.Step.Parameter, enumValueId: String?) -> Unit) {
            title.text = enumValue.name
            unit.visibility = View.GONE
            minValue.visibility = View.GONE
            data = enumValue.copy(isSelected = selected)
            itemView.setOnClickListener {
                if (enumValue.isSelectable) {
                    selectionListener(parameter, if (selected) null else enumValue.id)
                }
            }
        }

        /**
         * Binds a choice whose parameter takes a typed value. The title and unit come from the
         * parameter, and the hint shows its minimum display value.
         */
        override fun bind(choice: GroupOrStep.Step.Choice, parameter: GroupOrStep.Step.Parameter, choiceListener: (choice: GroupOrStep.Step.Choice, parameter: GroupOrStep.Step.Parameter?, value: String?) -> Unit, selected: Boolean, value: String?) {

            with(this) {
                // A null value leaves the text already in the edit text unchanged.
                value?.let { minValue.setText(it) }
                title.text = parameter.name
                unit.text = parameter.unit
                minValue.hint = parameter.minimumDisplayValue()
                // If data is still null, the copy stays null and the border falls back to medium
                // gray.
                data = data?.copy(isSelected = selected)
                if (selected) {
                    // if we already have a value, we don't show the keyboard...
                    if (minValue.text.toString().isBlank()) {
                        minValue.showKeyboard()
                    }
                } else {
                    // Deselecting clears the typed text, so the next selection finds the field
                    // blank and opens the keyboard again.
                    minValue.text?.clear()
                }
                itemView.setOnClickListener {
                    // Tapping the row toggles the choice: when selected it reports (choice, null,
                    // null), otherwise (choice, parameter, null).
                    choiceListener(choice, if (selected) null else parameter, null)
                }
                // Only the Done action reports the text, passed as the raw string, which may be
                // blank. Returning true marks the action as handled.
                minValue.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        choiceListener(choice, parameter, minValue.text.toString())
                        // Clearing focus fires the focus listener set in render(), which hides the
                        // keyboard.
                        minValue.clearFocus()
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }
}
