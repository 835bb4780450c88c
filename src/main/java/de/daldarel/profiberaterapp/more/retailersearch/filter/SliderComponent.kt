/*
 * Renders one filter row with a single-thumb slider, a numeric edit field and a unit label, each
 * set up from the same FacetFilter through its own onUpdate block. The facet's range bounds set
 * the slider limits, and the filter's value sets the thumb and the text. If either is missing, all
 * three views are dimmed and disabled. The listener is called when the thumb is released, or when
 * the edit field loses focus, after the typed number is clamped into the facet's bounds. Dragging
 * only copies the thumb value into the text.
 */
package de.daldarel.profiberaterapp.more.retailersearch.filter

import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.catalog.filter.CanClearFocus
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
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

open class SliderComponent<T : Fragment> : ReusableComponent<T, FacetFilter>(), CanClearFocus {

    /**
     * Receives the chosen integer. It is nullable so the data setter can detach it while new data
     * is applied.
     */
    var listener: ((Int) -> Unit)? = null

    protected lateinit var slider : MultiSlider
    protected lateinit var sliderValue : AppCompatEditText
    protected lateinit var unitLabel : AppCompatTextView

    override var data: FacetFilter?
        get() = super.data
        set(value) {
            // Suppress listener callbacks while the new data is applied
            val listener = this.listener
            this.listener = null
            super.data = value
            this.listener = listener
        }

    override fun ReusableComponent.ComponentContext<T, FacetFilter>.render(): LinearLayout = linearLayout {
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

        slider = multiSlider(R.style.CommonTheme_RedDialog_MultiSlider) {
            setNumberOfThumbs(1)
            verticalPadding = dip(8)
            setOnThumbValueChangeListener { multiSlider, thumb, thumbIndex, value ->
                sliderValue.setTextIfNecessary(value.toString())
            }
            setOnTrackingChangeListener(object : MultiSlider.OnTrackingChangeListener {
                override fun onStopTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, index: Int) {
                    // Reports thumb 0 only when tracking stops, so positions passed during a drag
                    // never reach the listener.
                    listener?.invoke(multiSlider.getThumb(0).value)
                }
                override fun onStartTrackingTouch(multiSlider: MultiSlider, thumb: MultiSlider.Thumb, index: Int) {}
            })
            this@render.onUpdate(this) { filter ->
                val absoluteBounds = absoluteBounds(filter)
                // Float bounds are truncated, so 9.7 becomes 9.
                val absoluteMin = absoluteBounds?.minValue?.toInt()
                val absoluteMax = absoluteBounds?.maxValue?.toInt()

                if (absoluteMin != null && absoluteMax != null) {
                    isEnabled = true
                    alpha = 1f

                    val selectedBounds = selectedBounds(filter)

                    // Update in an order that keeps min from exceeding max in between
                    if (absoluteMin <= max) {
                        min = absoluteMin
                        max = absoluteMax
                    } else {
                        // Example: with the slider at 0..100 and new bounds 150..300, max is
                        // raised to 300 first, so setting min to 150 never passes max.
                        max = absoluteMax
                        min = absoluteMin
                    }
                    // Without a selected value, the thumb rests at the absolute minimum.
                    getThumb(0).value = selectedBounds?.minValue?.toInt() ?: absoluteMin
                }

                // This runs after the branch above, so a filter with bounds but a null value is
                // first set up and then reset to 0..100 and disabled.
                if (absoluteBounds == null || filter?.value == null) {
                    min = 0
                    max = 100
                    isEnabled = false
                    alpha = 0.4f
                }
            }
        }.apply {
            layoutParams = LinearLayout.LayoutParams(0, wrapContent, 1.0f).apply {
                marginEnd = context.dip(12)
            }
        }

        sliderValue = appCompatEditText(de.daldarel.profiberaterapp.R.style.ProfiTheme_RedDialog_EditText) {
            gravity = Gravity.CENTER_HORIZONTAL
            // Only digits are accepted, so toIntOrNull below fails only on empty text or a number
            // too large for Int.
            keyListener = DigitsKeyListener.getInstance("0123456789")

            inputType = InputType.TYPE_CLASS_NUMBER
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_DONE -> {
                        // Clearing focus fires the focus listener below, which commits the typed
                        // value. Returning true consumes the Done action.
                        clearFocus()
                        this@render.owner.hideKeyboard(v)
                        true
                    }
                    else -> false
                }
            }


            setSelectAllOnFocus(true)

            setOnFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    // Reads the component's current data, not a filter passed by onUpdate.
                    val absoluteBounds = absoluteBounds(data)
                    val newSelectedEdit = sliderValue.text.toString().toIntOrNull()
                    if (absoluteBounds != null && newSelectedEdit != null) {
                        // Example: with bounds 10..50, typing 80 sends 50 and typing 5 sends 10.
                        listener?.invoke(checkBounds(absoluteBounds, newSelectedEdit.toFloat()).toInt())
                    }
                }
            }

            this@render.onUpdate(this) { filter ->
                isEnabled = absoluteBounds(filter) != null && filter?.value != null
                alpha = if (isEnabled) 1f else 0.4f

                // The text is cleared when the filter has no selected bounds.
                setTextIfNecessary(selectedBounds(filter)?.minValue?.toInt()?.toString() ?: "")
            }


        }.lparams {
            width = dip(55)
            height = wrapContent
        }

        unitLabel = appCompatTextView {
            textColorResource = de.daldarel.profiberaterapp.R.color.colorTextWhite
            this@render.onUpdate(this) { filter ->
                val absoluteBounds = absoluteBounds(filter)

                isEnabled = absoluteBounds != null && filter?.value != null
                alpha = if (isEnabled) 1f else 0.4f

                // A null unit leaves the label empty.
                text = filter?.facet?.unit
            }
        }.lparams(wrapContent, wrapContent)
    }

    /**
     * Returns null when the value is not a Bounds instance.
     */
    private fun selectedBounds(filter: FacetFilter?): Facet.Range.Bounds? = (filter?.value as? Facet.Range.Bounds)

    /**
     * Returns null unless the facet is a Facet.Range.
     */
    private fun absoluteBounds(filter: FacetFilter?): Facet.Range.Bounds? = (filter?.facet as? Facet.Range)?.bounds

    /**
     * Clamps into the inclusive range and returns in-range values unchanged.
     */
    private fun checkBounds(absoluteBounds: Facet.Range.Bounds, value: Float) : Float {
        return when {
            value < absoluteBounds.minValue -> absoluteBounds.minValue
            value > absoluteBounds.maxValue -> absoluteBounds.maxValue
            else -> value
        }
    }

    /**
     * Removing focus from the edit field runs its focus listener, so any typed value is submitted.
     */
    override fun clearFocus() {
        sliderValue.clearFocus()
    }
}
