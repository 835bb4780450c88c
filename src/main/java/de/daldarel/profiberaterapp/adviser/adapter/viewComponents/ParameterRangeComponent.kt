/*
 * Builds and drives a list row for entering one numeric parameter value: a title, a decimal input
 * field with the parameter's unit and a hint link, and a shaded description box beneath. A view
 * holder binds a parameter and a stored value string, parses the string into optional bounds,
 * shows the lower bound in the field and records it as the last reported value. When the field
 * loses focus or the keyboard's Done action fires, the field text is compared with that recorded
 * value. The selection listener is called only if the text differs, so repeated events for the
 * same text report once.
 */
package de.daldarel.profiberaterapp.adviser.adapter.viewComponents

import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.adapter.ParameterViewHolder
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatEditText
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.colorStateList
import de.pelnora.common.util.extensions.hideKeyboard

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textSizeDimen
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

class ParameterRangeComponent(
        private val selectionListener: (GroupOrStep.Step.Parameter, String?) -> Unit)
    : AbstractStepComponent<Pair<GroupOrStep.Step.Parameter, Pair<Float?, Float?>?>>() {

    private lateinit var minValue: AppCompatEditText
    private lateinit var unit: AppCompatTextView
    private var frameLayout: FrameLayout? = null
    /**
     * Last value reported to the listener or set by bind; starts empty, so an empty field on a
     * fresh component reports nothing.
     */
    private var createdParameterValue = ""

    override fun ReusableComponent.ComponentContext<ViewGroup, Pair<GroupOrStep.Step.Parameter, Pair<Float?, Float?>?>>.render(): View {
        return frameLayout {
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            verticalLayout {
                linearLayout {
                    gravity = Gravity.CENTER_VERTICAL
                    title = appCompatTextView {
                        textSizeDimen = R.dimen.adviser_item_title
                        textColorResource = R.color.colorPrimary
                    }.lparams(width = this@render.ctx.resources.displayMetrics.widthPixels / 3, height = wrapContent)
                    minValue = appCompatEditText {
                        gravity = Gravity.END
                        backgroundColorResource = R.color.colorLightGray
                        // The hint turns transparent while the field has focus and keeps its
                        // normal colour otherwise, so the range hint vanishes once editing starts.
                        setHintTextColor(colorStateList(
                                Pair(android.R.attr.state_focused, ResourcesCompat.getColor(resources, io.apptik.widget.mslider.R.color.transparent, null)),
                                Pair(-android.R.attr.state_focused, currentHintTextColor))
                        )

                        val padding = dip(8)
                        setPadding(padding, padding, padding, padding)

                        // Only digits and the dot can be typed, so user input never contains the
                        // '-' that parseValue splits on.
                        keyListener = DigitsKeyListener.getInstance(".0123456789")
                        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        imeOptions = EditorInfo.IME_ACTION_DONE

                        // Leaving the field commits its text; data is read at event time, so the
                        // parameter currently bound is the one reported.
                        setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) {
                            this@render.ctx.hideKeyboard(view)
                            data?.first?.let { handleSelection(it) }
                        }}

                        onUpdate { data -> data?.run {
                            // A bound of -1 or below counts as unset. For example, minimum 0 with
                            // maximum -1 gives "min " plus the minimum's display text, and with
                            // both unset the hint falls back to "0.0".
                            minValue.hint = when {
                                first.minimum > -1f && first.maximum > -1f -> "${first.minimumDisplayValue()} - ${first.maximumDisplayValue()}"
                                first.minimum > -1f -> "min ${first.minimumDisplayValue()}"
                                first.maximum > -1f -> "max ${first.maximumDisplayValue()}"
                                else -> null
                            } ?: "0.0"
                            // Shows the stored lower bound as Float text, so a stored "2" appears
                            // as "2.0"; the field is cleared when there is no lower bound.
                            this@onUpdate.setText(second?.first?.toString() ?: "")

                            // Set again on each update, so Done reports the parameter in the
                            // latest data. If the field had focus, clearFocus fires the focus
                            // listener, which records the text first; the following call then sees
                            // no change and reports nothing more.
                            minValue.setOnEditorActionListener { _, actionId, _ ->
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    minValue.clearFocus()
                                    handleSelection(first)
                                    true
                                } else false
                            }
                        }}
                    }.lparams(width = wrapContent, height = wrapContent, weight = 1f) {
                        verticalMargin = dip(4)
                        horizontalMargin = dip(16)
                    }

                    // The unit follows the bound parameter and is blank when none is set.
                    unit = appCompatTextView { onUpdate { data -> unit.text = data?.first?.unit ?: "" }}
                    hintButton = appCompatTextView {
                        text = context.getString(R.string.hint)
                        textColorResource = R.color.colorTextNormal
                    }.lparams(width = wrapContent, height = wrapContent) { leftMargin = dip(8) }
                }

                descriptionAndHint = appCompatTextView {
                    textSizeDimen = R.dimen.adviser_item_text
                    backgroundResource = R.color.colorLightGray

                    val padding = dip(8)
                    setPadding(padding, padding, padding, padding)
                }.lparams(width = matchParent, height = wrapContent) { verticalMargin = dip(8) }
            }
        }.also { frameLayout = it }
    }

    /**
     * Returns the field text, or an empty string when the field is empty, so clearing a filled
     * field reports an empty string.
     */
    private fun createParameterValue(): String {
        val parameterValue = StringBuilder()
        val minText = minValue.text
        if (minText?.isNotEmpty() == true) {
            parameterValue.append(minValue.text.toString())
        }
        return parameterValue.toString()
    }

    @Suppress("SameParameterValue")
    private fun hasParameterValueChanged(parameterValue: String): Boolean {
        if (parameterValue == createdParameterValue) {
            return false
        }
        createdParameterValue = parameterValue
        return true
    }

    private fun handleSelection(groupOrStep: GroupOrStep.Step.Parameter) {
        if (hasParameterValueChanged(createParameterValue())) {
            selectionListener(groupOrStep, createdParameterValue)
        }
    }

    /**
     * Inner, so bind can reset the enclosing component's recorded value whenever a row is rebound.
     */
    inner class ViewHolder(parent: ViewGroup)
        : ParameterViewHolder<Pair<GroupOrStep.Step.Parameter, Pair<Float?, Float?>?>, ParameterRangeComponent>(this@ParameterRangeComponent, parent) {

        override fun bind(groupOrStep: GroupOrStep.Step.Parameter, parameterValue: String?) {
            super.bindStep(groupOrStep, component)

            // Only the lower bound of the parsed pair is displayed; the upper bound is kept in the
            // data but not shown.
            component.data = Pair(groupOrStep, parseValue(parameterValue))
            // Records the text the field shows for the bound value as the last reported one, so
            // handleSelection fires only when the field text differs from it.
            createdParameterValue = parseValue(parameterValue)?.first?.toString() ?: ""
        }

        // Splits a "min-max" value into its optional lower and upper bound
        private fun parseValue(parameterValue: String?): Pair<Float?, Float?>? =
                parameterValue?.run {
                    // Examples: "2-5" splits into ("2","5"), "-5" into ("","5") and "2-" into
                    // ("2",""); more than one '-' gives null.
                    val values = parameterValue.split('-')
                    when (values.size) {
                        1 -> if (parameterValue.startsWith("-")) Pair(null, values.first()) else Pair(values.first(), null)
                        // Empty parts fail toFloatOrNull, so "-5" becomes (null, 5.0) and "2-"
                        // becomes (2.0, null), while the one-part "3.5" becomes (3.5, null).
                        2 -> Pair(values[0], values[1])
                        else -> null
                    }
                }?.run { Pair(first?.toFloatOrNull(), second?.toFloatOrNull()) }
    }
}
