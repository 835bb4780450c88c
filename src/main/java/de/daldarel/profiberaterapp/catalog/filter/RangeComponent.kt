/*
 * Shows a numeric range filter as a two-thumb slider next to editable minimum and maximum fields,
 * a dash and a unit label. Each view registers an onUpdate handler that redraws it from the
 * current FacetFilter: the facet's Range bounds set the slider limits, and the filter's selected
 * Bounds set the thumbs and field texts. User changes go out only through listener, as a (min,
 * max) pair, when a slider drag ends or a field loses focus. The setter of data clears listener
 * while it assigns new data.
 */
package de.daldarel.profiberaterapp.catalog.filter

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.R
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatEditText
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.hideKeyboard
import de.pelnora.common.util.extensions.multiSlider
import de.pelnora.common.util.extensions.setTextIfNecessary
import io.apptik.widget.MultiSlider
import org.jetbrains.anko.dip
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

internal class RangeComponent<T>
    : ReusableComponent<T, FacetFilter>(), CanClearFocus where T: Context {

    override var data: FacetFilter?
        get() = super.data
        set(value) {
            // Suppress listener callbacks while the views are updated from the new data
            val l = listener
            listener = null
            super.data = value
            listener = l
        }

    /**
     * Receives the new selected minimum and maximum; it is called when a drag ends and when either
     * field loses focus with a parsable number.
     */
    var listener: ((Int, Int) -> Unit)? = null

    private lateinit var slider: MultiSlider
    internal lateinit var minValue: EditText
    private lateinit var rangeLabel: TextView
    internal lateinit var maxValue: EditText
    private lateinit var unitLabel: TextView

    /**
     * Yields null when the filter's value is not a Bounds, for example when no range has been
     * selected yet.
     */
    private fun selectedBounds(filter: FacetFilter?): Facet.Range.Bounds? {
        return filter?.value as? Facet.Range.Bounds
    }

    /**
     * Yields null when the facet is not a Range, which the views treat as a disabled control.
     */
    private fun absoluteBounds(filter: FacetFilter?): Facet.Range.Bounds? {
        return (filter?.facet as? Facet.Range)?.bounds
    }

    /**
     * Clearing focus runs each field's focus-loss handler, so a value still being typed is
     * reported before the fields lose focus.
     */
    override fun clearFocus() {
        minValue.clearFocus()
        maxValue.clearFocus()
    }

    /**
     * Lays the views out in one row: the slider takes the leftover width through weight 1, and
     * each field is a fixed 55dp wide.
     */
    override fun ReusableComponent.ComponentContext<T, FacetFilter>.render(): View = linearLayout {
        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
        leftPadding = dip(39)
        rightPadding = dip(45)

        gravity = Gravity.CENTER_VERTICAL
        slider = multiSlider(R.style.CommonTheme_RedDialog_MultiSlider) {
            setNumberOfThumbs(2)
            verticalPadding = dip(8)
            // Dragging only mirrors the thumb value into the matching field, with thumb 0 feeding
            // the minimum field; the listener is not called here.
            setOnThumbValueChangeListener { _, _, index, value ->
                if (index == 0) {
                    minValue.setTextIfNecessary("$value")
                } else {
                    maxValue.setTextIfNecessary("$value")
                }
            }
            setOnTrackingChangeListener(object : MultiSlider.OnTrackingChangeListener {
                override fun onStartTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, value: Int) {
                }

                // Both thumbs are read when the drag ends, so a single callback carries the final
                // pair rather than every intermediate value.
                override fun onStopTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, value: Int) {
                    val newMinValue = multiSlider.getThumb(0).value
                    val newMaxValue = multiSlider.getThumb(1).value
                    listener?.invoke(newMinValue, newMaxValue)
                }
            })
            onUpdate { filter ->
                val absoluteBounds = absoluteBounds(filter)
                val absoluteMin = absoluteBounds?.minValue?.toInt()
                val absoluteMax = absoluteBounds?.maxValue?.toInt()
                if (absoluteMin != null && absoluteMax != null) {
                    isEnabled = true
                    alpha = 1f
                    val bounds = selectedBounds(filter)
                    // With no selection, the thumbs sit at the absolute ends of the range.
                    val selectedMin = bounds?.minValue?.toInt() ?: absoluteMin
                    val selectedMax = bounds?.maxValue?.toInt() ?: absoluteMax
                    // Update in an order that never puts min above max
                    if (absoluteMin <= max) {
                        min = absoluteMin
                        max = absoluteMax
                    } else {
                        max = absoluteMax
                        min = absoluteMin
                    }
                    // The same ordering is used for the thumbs, based on thumb 1's current value,
                    // so the thumbs never cross while they are being moved.
                    if (selectedMin <= getThumb(1).value) {
                        getThumb(0).setValue(selectedMin)
                        getThumb(1).setValue(selectedMax)
                    } else {
                        getThumb(1).setValue(selectedMax)
                        getThumb(0).setValue(selectedMin)
                    }
                }
                // When only the maximum is missing, neither block runs, and the slider keeps its
                // previous limits and enabled state.
                if (absoluteMin == null) {
                    min = 0
                    max = 100
                    isEnabled = false
                    alpha = 0.4f
                }
            }
        }.lparams(width = 0, weight = 1f) {
            marginEnd = dip(12)
        }

        minValue = appCompatEditText(de.daldarel.profiberaterapp.R.style.ProfiTheme_RedDialog_EditText) {
            gravity = Gravity.CENTER_HORIZONTAL
            // Only digits can be entered, so negative and decimal input is impossible; empty or
            // overflowing text makes toIntOrNull return null, and then nothing is reported.
            keyListener = DigitsKeyListener.getInstance("0123456789")
            inputType = InputType.TYPE_CLASS_NUMBER
            // Moving forward, right or down goes to the maximum field, which gets this id further
            // below.
            nextFocusForwardId = R.id.range_max_value
            nextFocusRightId = R.id.range_max_value
            nextFocusDownId = R.id.range_max_value
            setSelectAllOnFocus(true)
            setOnFocusChangeListener { _, focus ->
                if (!focus) {
                    // The typed minimum is paired with the selected maximum, or the absolute
                    // maximum when none is selected. For example, with bounds of 0..500 and no
                    // selection, typing 120 reports (120, 500).
                    val absoluteBounds = absoluteBounds(data)
                    val newValue = minValue.text.toString().toIntOrNull()
                    if (absoluteBounds != null && newValue != null) {
                        listener?.invoke(
                            newValue,
                            (selectedBounds(data)?.maxValue ?: absoluteBounds.maxValue).toInt()
                        )
                    }
                }
            }
            // The field is emptied when no minimum is selected, rather than showing the absolute
            // minimum.
            onUpdate { filter ->
                isEnabled = absoluteBounds(filter) != null
                val newValue = selectedBounds(filter)?.minValue?.toInt()
                setTextIfNecessary("${newValue ?: ""}")
            }
        }.lparams(width = dip(55))

        rangeLabel = appCompatTextView {
            text = "-"
            textColorResource = de.daldarel.profiberaterapp.R.color.colorTextWhite
        }.lparams(width = wrapContent, height = wrapContent)

        maxValue = appCompatEditText(de.daldarel.profiberaterapp.R.style.ProfiTheme_RedDialog_EditText) {
            id = R.id.range_max_value
            gravity = Gravity.CENTER_HORIZONTAL
            keyListener = DigitsKeyListener.getInstance("0123456789")
            inputType = InputType.TYPE_CLASS_NUMBER
            // The Done key clears focus, which fires the focus-loss handler that reports the
            // value, and then hides the keyboard through owner.
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        clearFocus()
                        owner.hideKeyboard()
                        true
                    }
                    else -> false
                }
            }
            setSelectAllOnFocus(true)
            setOnFocusChangeListener { _, focus ->
                if (!focus) {
                    // This mirrors the minimum field: the typed maximum is paired with the
                    // selected minimum or the absolute minimum.
                    val absoluteBounds = absoluteBounds(data)
                    val newValue = maxValue.text.toString().toIntOrNull()
                    if (absoluteBounds != null && newValue != null) {
                        listener?.invoke(
                            (selectedBounds(data)?.minValue ?: absoluteBounds.minValue).toInt(),
                            newValue
                        )
                    }
                }
            }
            onUpdate { filter ->
                isEnabled = absoluteBounds(filter) != null
                val newValue = selectedBounds(filter)?.maxValue?.toInt()
                setTextIfNecessary("${newValue ?: ""}")
            }
        }.lparams(width = dip(55))

        unitLabel = appCompatTextView {
            textColorResource = de.daldarel.profiberaterapp.R.color.colorTextWhite
            // The unit text comes straight from the facet and becomes null when there is no
            // filter.
            onUpdate { filter ->
                text = filter?.facet?.unit
            }
        }.lparams(width = wrapContent, height = wrapContent)
    }
}
