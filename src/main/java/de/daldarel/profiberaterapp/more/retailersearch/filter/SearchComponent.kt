/*
 * Builds a single-line search field inside a fragment component, sends its text to an optional
 * listener, and writes incoming component state back into the field. render creates the edit text
 * and stores it in appCompatEditText, which clearFocus later uses, so render must run first. Text
 * reaches the listener when focus is lost and from a timer task.
 */
package de.daldarel.profiberaterapp.more.retailersearch.filter

import android.text.InputType
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.filter.CanClearFocus
import de.daldarel.profiberaterapp.util.Mode
import de.daldarel.profiberaterapp.util.setColorFilter
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatEditText
import de.pelnora.common.util.extensions.setCompoundDrawablesWithDefaultIntrinsicBounds
import de.pelnora.common.util.extensions.setTextIfNecessary
import de.pelnora.common.util.extensions.timerTask
import de.pelnora.common.util.extensions.tintVectorDrawable
import org.jetbrains.anko.lines
import org.jetbrains.anko.textColorResource

class SearchComponent<T : Fragment> : ReusableComponent<T, String>(), CanClearFocus {

    /**
     * Callback for the field's text; while it is null, the ?.invoke calls skip it and nothing is
     * reported.
     */
    var listener: ((String) -> Unit)? = null

    private lateinit var appCompatEditText: AppCompatEditText

    override fun ReusableComponent.ComponentContext<T, String>.render(): AppCompatEditText = appCompatEditText(R.style.ProfiTheme_RedDialog_EditText) {
        textColorResource = R.color.colorTextWhite

        // mutate() gives this field its own drawable state, so the color filter does not tint
        // other views that share the same background.
        background?.mutate()?.setColorFilter(ContextCompat.getColor(this@render.ctx, R.color.colorTransparentWhite), Mode.SRC_IN)

        setCompoundDrawablesWithDefaultIntrinsicBounds(
                null,
                null,
                this@render.ctx.tintVectorDrawable(de.pelnora.common.R.drawable.ic_magnifier, R.color.colorWhiteTransparent),
                null
        )
        this.lines = 1
        this.ellipsize = TextUtils.TruncateAt.END
        this.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_CLASS_TEXT
        this.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Leaving the field reports its current text, separately from the timer task
                // below.
                listener?.invoke(text.toString())
            }
        }
        // Passes the current text to the listener through a 500 ms timer task
        timerTask(500) { listener?.invoke(text.toString()) }

        this@render.onUpdate(this) {
            this.setTextIfNecessary(it ?: "")
            // Puts the cursor after the new value, so "abc" gives selection 3; a null state shows
            // empty text with the cursor at 0.
            this.setSelection(it?.length ?: 0)
        }
    }.also { this@SearchComponent.appCompatEditText = it }

    /**
     * Relies on render having set appCompatEditText; calling this earlier throws because the
     * lateinit property is uninitialized.
     */
    override fun clearFocus() {
        appCompatEditText.clearFocus()
    }
}
