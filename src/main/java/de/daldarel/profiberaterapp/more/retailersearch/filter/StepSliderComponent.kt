/*
 * Builds one filter row for a range facet: a single-thumb stepped slider, a read-only edit text
 * showing the selected value, and a unit label. Each view registers a block through onUpdate that
 * takes the current FacetFilter, and the row is dimmed to 0.4 alpha when the facet has no range
 * bounds or the filter has no value. The slider reports its thumb value through the inherited
 * listener when tracking stops, and the edit text reports a clamped value when it loses focus. The
 * helpers below pull selected and absolute bounds out of a filter and clamp a value into the
 * absolute range.
 */
package de.daldarel.profiberaterapp.more.retailersearch.filter

import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatEditText
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.hideKeyboard
import de.pelnora.common.util.extensions.multiSlider
import de.pelnora.common.util.extensions.setTextIfNecessary
import io.apptik.widget.MultiSlider
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * sliderStep is handed straight to the slider's setStep, so the thumb moves in increments of that
 * size.
 */
internal class StepSliderComponent<T : Fragment>(private val sliderStep: Int) : SliderComponent<T>() {

    override fun ReusableComponent.ComponentContext<T, FacetFilter>.render(): LinearLayout =
            linearLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                gravity = Gravity.CENTER_VERTICAL

                multiSlider(theme = de.pelnora.common.R.style.CommonTheme_RedDialog_MultiSlider) {
                    setNumberOfThumbs(1)
                    setStep(sliderStep)
                    verticalPadding = dip(8)

                    setOnTrackingChangeListener(object :  MultiSlider.OnTrackingChangeListener {
                        override fun onStartTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, value: Int) {
                        }

                        // Reports thumb 0's value, except that a reported value of exactly 125 is
                        // sent to the listener as 10000.
                        override fun onStopTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, value: Int) {
                            val thumbValue = multiSlider.getThumb(0).value
                            listener?.invoke(when (value) {
                                125 -> 10000
                                else -> thumbValue
                            })
                        }

                    })
                    onUpdate { filter ->
                        val bounds = absoluteBounds(filter)
                        // Float bounds are truncated by toInt, so a maxValue of 124.9 becomes 124.
                        val min = bounds?.minValue?.toInt()
                        val max = bounds?.maxValue?.toInt()

                        if (min != null && max != null) {
                            this.isEnabled = true
                            this.alpha = 1.0f

                            // Set min and max in an order that never leaves min above max

                            val selected = selectedBounds(filter)
                            // Example: the slider currently spans 0..100 and the new range is
                            // 150..300; 150 is above the current max of 100, so max goes to 300
                            // first and min to 150 second.
                            if (min <= this.max) {
                                this.min = min
                                this.max = max
                            } else {
                                this.max = max
                                this.min = min
                            }
                            // The thumb sits on the selected minimum, or on the absolute minimum
                            // when the filter has no selected bounds.
                            this.getThumb(0).value = selected?.minValue?.toInt() ?: min
                        }
                        // Runs after the block above, so with bounds present but a null filter
                        // value the row is first enabled and then reset here to 0..100 and
                        // disabled.
                        if (bounds == null || filter?.value == null) {
                            this.min = 0
                            this.max = 100
                            this.isEnabled = false
                            this.alpha = 0.4f
                        }
                    }
                }.lparams(width = 0, height = wrapContent, weight = 1f) {
                    marginEnd = dip(12)
                }.let { slider = it }
                appCompatEditText(
                        theme = R.style.ProfiTheme_RedDialog_EditText) {
                    gravity = Gravity.CENTER_HORIZONTAL
                    // With no key listener and focus turned off, the field is display-only; the
                    // editor action and focus listeners below act only if it receives focus.
                    keyListener = null
                    isClickable = false
                    isFocusable = false
                    isFocusableInTouchMode = false
                    isCursorVisible = false
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    // Clearing focus on Done also triggers the focus listener below, which reports
                    // the typed value, before the keyboard is hidden through owner.
                    setOnEditorActionListener { v, actionId, event ->
                        when (actionId) {
                            EditorInfo.IME_ACTION_DONE -> {
                                clearFocus()
                                owner.hideKeyboard(v)
                                true
                            }
                            else -> false
                        }
                    }
                    setSelectAllOnFocus(true)
                    onFocusChangeListener =
                            View.OnFocusChangeListener { v, hasFocus ->
                                if (!hasFocus) {
                                    // Reads the component's stored data rather than an update
                                    // argument; non-numeric text such as the infinity sign parses
                                    // to null and nothing is reported. With bounds 10..125, a
                                    // typed 200 is reported as 125.
                                    val bounds = absoluteBounds(data)
                                    val text = sliderValue.text.toString()
                                    val value = text.toIntOrNull()
                                    if (bounds != null && value != null) {
                                        listener?.invoke(checkBounds(bounds, value.toFloat()).toInt())
                                    }
                                }
                            }
                    onUpdate { filter ->
                        val bounds = absoluteBounds(filter)
                        this.isEnabled = bounds != null && filter?.value != null
                        this.alpha = when (this.isEnabled) {
                            true -> 1.0f
                            false -> 0.4f
                        }
                        val selected = selectedBounds(filter)
                        this.setTextIfNecessary(
                                when {
                                    selected != null -> when {
                                        // Display mapping: a selected minimum of 20 shows "10", 30
                                        // shows "30", and anything above 100 such as 125 shows the
                                        // infinity sign; no selection shows an empty field.
                                        selected.minValue.toInt() < 25 -> "10"
                                        selected.minValue.toInt() > 100 -> "\u221E"
                                        else -> selected.minValue.toInt().toString()
                                    }

                                    else -> ""
                                })
                    }
                }.lparams(width = dip(55), height = wrapContent).let { sliderValue = it }

                appCompatTextView {
                    setTextColorResource(R.color.colorTextWhite)
                    onUpdate { filter ->
                        val bounds = absoluteBounds(filter)
                        this.isEnabled = bounds != null && filter?.value != null
                        this.alpha = when (this.isEnabled) {
                            true -> 1.0f
                            false -> 0.4f
                        }
                        // Shows the facet's unit, or no text when the filter or its facet is null.
                        this.text = filter?.facet?.unit
                    }
                }.lparams(width = wrapContent, height = wrapContent).let { unitLabel = it }

            }

    /**
     * Gives the filter's value only when it is a Facet.Range.Bounds; a null filter, a null value
     * or any other value type yields null.
     */
    internal fun selectedBounds(filter: FacetFilter?): Facet.Range.Bounds? {
        val value = filter?.value
        return when (value) {
            is Facet.Range.Bounds -> value
            else -> null
        }
    }

    /**
     * Gives the facet's bounds only when the facet is a Facet.Range, otherwise null.
     */
    internal fun absoluteBounds(filter: FacetFilter?): Facet.Range.Bounds? {
        val facet = filter?.facet
        return when (facet) {
            is Facet.Range -> facet.bounds
            else -> null
        }
    }

    /**
     * Inclusive clamp: with bounds 10..125, 5 gives 10, 130 gives 125 and 50 stays 50. The minimum
     * check comes first, so it wins if minValue exceeds maxValue.
     */
    internal fun checkBounds(bounds: Facet.Range.Bounds, value: Float): Float =
            when {
                value < bounds.minValue -> bounds.minValue
                value > bounds.maxValue -> bounds.maxValue
                else -> value
            }

    /**
     * Delegates to the value field, so an active edit is reported through its focus-loss listener.
     */
    override fun clearFocus() = sliderValue.clearFocus()
}
