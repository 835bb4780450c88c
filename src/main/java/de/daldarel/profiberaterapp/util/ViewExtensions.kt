/*
 * Builds reusable Android views with an Anko-style DSL: text-change shortcuts, a Picasso image
 * load that tries the offline cache first, Material inputs for text, numbers, dates and dropdowns,
 * buttons, and an input layout with its own error caption. The input builders link views to a flux
 * RenderContext. They register a callback with onStateChanged that copies values from each new
 * state into the view, and they turn user edits into actions passed to dispatch. The number-style
 * inputs detach their TextWatcher while writing state into the field, so syncing does not dispatch
 * the same value back.
 */
package de.daldarel.profiberaterapp.util

import android.app.DatePickerDialog
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.pelnora.common.R as common_R
import de.pelnora.common.util.extensions.appCompatButton
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.colorStateList
import de.pelnora.common.util.extensions.materialAutoCompleteTextView
import de.pelnora.common.util.extensions.materialTextInputLayout
import de.pelnora.common.util.extensions.selectableItemBackgroundResource
import de.pelnora.common.util.extensions.toSelectableItem
import de.pelnora.common.util.flux.FluxComponent.Action
import de.pelnora.common.util.flux.FluxComponent.State
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.PicassoImageView

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.hintResource
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.design.textInputEditText
import org.jetbrains.anko.design.textInputLayout
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view

/**
 * Wraps the platform TextWatcher so callers pass only the callbacks they need as named lambdas,
 * each forwarded with its original arguments. onEmpty and onNotEmpty are worked out from the text
 * after each change.
 */
fun TextView.addTextChangedListener(
    afterTextChanged: ((Editable?) -> Unit)? = null,
    beforeTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null,
    onTextChanged: ((CharSequence?, Int, Int, Int) -> Unit)? = null,
    onNotEmpty: (() -> Unit)? = null,
    onEmpty: (() -> Unit)? = null
) {
    addTextChangedListener(object : TextWatcher {
        // onNotEmpty only fires on the transition from empty to non-empty
        private var isEmpty = true

        // The caller's afterTextChanged runs before the empty checks. A null Editable triggers
        // neither onEmpty nor onNotEmpty.
        override fun afterTextChanged(s: Editable?) {
            afterTextChanged?.invoke(s)
            // onEmpty fires on every change that leaves the text empty, not only on the
            // transition. Two changes that both end empty call it twice.
            if (s != null && s.isEmpty()) {
                onEmpty?.invoke()
                isEmpty = true
            }
            // Typing "a" then "b" fires onNotEmpty once, at "a". After the text is cleared, the
            // flag is reset, so the next non-empty text fires it again.
            if (s != null && s.isNotEmpty() && isEmpty) {
                onNotEmpty?.invoke()
                isEmpty = false
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            beforeTextChanged?.invoke(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChanged?.invoke(s, start, before, count)
        }
    })
}

/**
 * The requestCreator lambda is applied to picasso for each load, so every attempt builds a fresh
 * RequestCreator. The first attempt uses NetworkPolicy.OFFLINE, so it reads only from Picasso's
 * caches.
 */
fun PicassoImageView.cachedImage(callback: Callback? = null, requestCreator: Picasso.() -> RequestCreator) {
    // Set before the first load starts. The lambda handed to PicassoErrorCallback builds a second
    // request without the offline policy and with image_error as its error drawable.
    this.callback = (PicassoErrorCallback(callback) {
        requestCreator(picasso).error(common_R.drawable.image_error).into(this as Target)
    })
    requestCreator(picasso).networkPolicy(NetworkPolicy.OFFLINE).into(this as Target)
}

/**
 * Shows the state's date in the default locale's date format. A click opens a DatePickerDialog
 * preset to that date, and picking a day dispatches dateSelectedAction. The default bounds,
 * Date(Long.MIN_VALUE) and Date(Long.MAX_VALUE), are the extreme values, so callers that pass
 * neither set no limits of their own.
 */
fun <RA : HasFragmentParent, S : State, A : Action> ViewManager.dateInput(
    renderContext: RenderContext<RA, S, A>,
    textHint: String,
    minDate: (S) -> Date = { Date(Long.MIN_VALUE) },
    maxDate: (S) -> Date = { Date(Long.MAX_VALUE) },
    dateSelectedAction: (Date) -> A,
    valueFromState: (S) -> Date,
    stateChanged: (EditText, S) -> Unit = { _, _ -> }
) = materialTextInputLayout(R.style.Profi_TextInputLayout_FilledBox_Padding) {
    dateLayoutStyle()
    textInputEditText {
        dateInputStyle(textHint)

        // Runs on each state change. It rewrites the text and replaces the click listener, so the
        // dialog always opens with the latest state's date and bounds.
        renderContext.onStateChanged(this) { state -> val editText = this
            val date = valueFromState(state)
            editText.setText(DateFormat.getDateInstance().format(date))
            editText.setOnClickListener {
                val calendar = Calendar.getInstance().apply { time = date }
                DatePickerDialog(
                    editText.context,
                    { _, year, month, dayOfMonth ->
                        val selected = Calendar.getInstance().apply { set(year, month, dayOfMonth) }.time
                        // The picked date keeps the current time of day, because set(year, month,
                        // dayOfMonth) leaves the hour, minute, second and millisecond from
                        // Calendar.getInstance() unchanged.
                        renderContext.dispatch(dateSelectedAction(selected))
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                ).apply {
                    // Bounds come from the state captured in this render, not from the state at
                    // the moment of the click.
                    datePicker.minDate = minDate(state).time
                    datePicker.maxDate = maxDate(state).time
                }.show()
            }
            // The caller's hook runs after the built-in sync, so it can override the text or the
            // listener.
            stateChanged(editText, state)
        }
    }
}


/**
 * Text is never written from state here. Edits go straight to the textChanged callback rather than
 * being dispatched, and a null Editable is passed on as an empty string.
 */
fun <S : State> ViewManager.textInput(
    renderContext: RenderContext<*, S, *>,
    textHint: String? = null,
    textChanged: (String) -> Unit,
    stateChanged: (TextInputLayout, S) -> Unit = { _, _ -> }
) = materialTextInputLayout(R.style.Profi_TextInputLayout_FilledBox_Padding) {
    defaultLayoutStyle()
    // Registered on the layout, so stateChanged receives the TextInputLayout, for example to set
    // an error.
    renderContext.onStateChanged(this) { state -> val layout = this; stateChanged(layout, state) }
    textInputEditText {
        if (textHint != null) defaultInputStyle(textHint) else defaultInputStyle()

        val textChangedListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit clears the layout's error, so a message set through stateChanged
                // disappears as soon as the user types.
                this@materialTextInputLayout.error = null
                textChanged(s?.toString() ?: "")
            }
        }
        addTextChangedListener(textChangedListener)
    }
}

/**
 * The state value is an Int written as its decimal string, while edits dispatch the raw string,
 * which may be empty or not a number.
 */
fun <S : State, A : Action> ViewManager.textInput(
    renderContext: RenderContext<*, S, A>,
    textHint: String,
    textChangedAction: (String) -> A,
    valueFromState: (S) -> Int,
    stateChanged: (EditText, S) -> Unit = { _, _ -> }
) = materialTextInputLayout(R.style.Profi_TextInputLayout_FilledBox_Padding) {
    defaultLayoutStyle()
    textInputEditText {
        numberInputStyle(textHint)
        val valueTextChangedListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                renderContext.dispatch(textChangedAction(s?.toString() ?: ""))
            }
        }
        renderContext.onStateChanged(this) { state -> val editText = this
            // detach while syncing from state so the update is not dispatched again
            editText.removeTextChangedListener(valueTextChangedListener)
            // setTextIfNecessary skips the write when the text already matches, leaving the user's
            // text and cursor untouched.
            setTextIfNecessary(valueFromState(state).toString())
            editText.addTextChangedListener(valueTextChangedListener)
            stateChanged(editText, state)
        }
    }
}

/**
 * Edits that do not parse as an Int dispatch defaultValue instead. Clearing the field, typing only
 * "-", or typing "99999999999" (too large for an Int) all dispatch textChangedAction(100) with the
 * default. If the state then holds 100, the next render writes "100" into the field.
 */
fun <S : State, A : Action> ViewManager.numberInput(
    renderContext: RenderContext<*, S, A>,
    textHint: String,
    defaultValue: Int = 100,
    textChangedAction: (Int) -> A,
    valueFromState: (S) -> Int,
    stateChanged: (EditText, S) -> Unit = { _, _ -> }
) = materialTextInputLayout(R.style.Profi_TextInputLayout_FilledBox_Padding) {
    val defaultValueString = defaultValue.toString()
    numberLayoutStyle()
    textInputEditText {
        numberInputStyle(textHint)
        val valueTextChangedListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                renderContext.dispatch(textChangedAction(s?.toString()?.toIntOrNull() ?: defaultValue))
            }
        }
        // Resolves to the enclosing TextInputLayout. Because the watcher stays attached, setting
        // the default text here also dispatches it, and the selection moves the cursor to the end.
        setEndIconOnClickListener {
            this@textInputEditText.setText(defaultValueString)
            this@textInputEditText.setSelection(defaultValueString.length)
        }
        renderContext.onStateChanged(this) { state -> val editText = this
            // detach while syncing from state so the update is not dispatched again
            val valueString = valueFromState(state).toString()
            editText.removeTextChangedListener(valueTextChangedListener)
            setTextIfNecessary(valueString)
            editText.addTextChangedListener(valueTextChangedListener)
            // The reset icon shows only when the value differs from the default. With default 100,
            // a state of 250 shows it and a state of 100 hides it.
            this@materialTextInputLayout.isEndIconVisible = valueString != defaultValueString
            stateChanged(editText, state)
        }
    }
}

/**
 * Edits the existing Editable in place with clear and append instead of setText. When text is
 * null, both edits are skipped.
 */
fun TextInputEditText.setTextIfNecessary(string: String) {
    if (text.toString() == string) {
        return
    }
    text?.clear()
    text?.append(string)
}

/**
 * The list rows use displayInPopUp, while the field shows displayItem. Selecting a row dispatches
 * itemSelectedAction with the matching item.
 */
fun <S : State, A : Action, T> ViewManager.dropdownItemView(
    renderContext: RenderContext<*, S, A>,
    hintText: String = "",
    rawItems: (S) -> List<T>,
    defaultValue: (S) -> T? = { null },
    displayItem: (T) -> String,
    displayInPopUp: (T) -> String = displayItem,
    itemSelectedAction: (T) -> A,
    stateChanged: (MaterialAutoCompleteTextView, S) -> Unit = { _, _ -> }
): View = materialTextInputLayout(com.google.android.material.R.style.Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu) {
    setDefaultHintTextColor(context.colorStateList(common_R.color.colorMediumGray))
    // Reapplies the hint on each state callback.
    renderContext.onStateChanged(renderContext) { _ ->
        this@materialTextInputLayout.hint = hintText
    }
    materialAutoCompleteTextView {
        renderContext.onStateChanged(this) { state -> val autoComplete = this
            // The adapter and the click listener in this render share this one list, so position
            // always indexes the same items the popup shows.
            val items = rawItems(state)
            autoComplete.setAdapter(
                ArrayAdapter(autoComplete.context, android.R.layout.simple_dropdown_item_1line, items.map(displayInPopUp))
            )
            autoComplete.setOnItemClickListener { _, _, position, _ ->
                renderContext.dispatch(itemSelectedAction(items[position]))
            }
            // Passing false sets the text without filtering the dropdown. When defaultValue
            // returns null, the field keeps whatever text it already had.
            defaultValue(state)?.let { autoComplete.setText(displayItem(it), false) }
            stateChanged(autoComplete, state)
        }
    }
}

/**
 * Filled button whose background colour follows the enabled state. content runs last, so the
 * caller can override any of these settings.
 */
fun ViewManager.defaultButton(content: AppCompatButton.() -> Unit) = appCompatButton {
    isAllCaps = false
    includeFontPadding = false
    setStyle(FischerTextStyle.H5().copy(color = R.color.colorTextWhite))
    horizontalPadding = this@appCompatButton.context.dip(16)
    verticalPadding = 0
    topPadding = this@appCompatButton.context.dip(2)
    // The first matching state wins: enabled views get colorPrimary, and all other views get
    // colorSecondary.
    val colorStates = ColorStateList(
            arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled)
            ),
            intArrayOf(
                    ContextCompat.getColor(context, R.color.colorPrimary),
                    ContextCompat.getColor(context, R.color.colorSecondary)
            )
    )
    backgroundTintList = colorStates
    // The drawable's init reads backgroundTintList, so the tint list must be assigned first.
    backgroundDrawable = object : GradientDrawable() {
        init {
            setColor(this@appCompatButton.backgroundTintList)
        }
    }
    toSelectableItem()
    content()
}


/**
 * The background has a 2 dp stroke in colorTextNormal and no fill colour set.
 */
fun ViewManager.defaultOutlineButton(content: AppCompatButton.() -> Unit) = appCompatButton {
    backgroundDrawable = GradientDrawable().apply {
        setStroke(
                context.dip(2), ContextCompat.getColor(context, R.color.colorTextNormal)
        )
    }
    isAllCaps = false
    includeFontPadding = false
    setStyle(FischerTextStyle.H5().copy(color = R.color.colorTextNormal))
    horizontalPadding = this@appCompatButton.context.dip(16)
    verticalPadding = 0
    topPadding = this@appCompatButton.context.dip(2)
    toSelectableItem()
    content()
}

/**
 * The layout carries the primary background, and the inner text view adds a selectable background
 * over it. hPadding is in dp: 32 by default.
 */
fun <A : Action> ViewManager.defaultButton(
        renderContext: RenderContext<*, *, A>,
        @StringRes title: Int,
        clickAction: A,
        hPadding: Int = 32,
        content: AppCompatTextView.() -> Unit = {}
) = verticalLayout {
    backgroundColorResource = R.color.colorPrimary

    appCompatTextView {
        textResource = title
        setStyle(FischerTextStyle.H5().copy(color = R.color.colorTextWhite))
        includeFontPadding = false
        horizontalPadding = dip(hPadding)
        verticalPadding = dip(8)
        isEnabled = true
        isAllCaps = false
        backgroundResource = context.selectableItemBackgroundResource()
        gravity = Gravity.CENTER
        content()
    }

    // with(renderContext) brings setOnClickAction into scope, and clickAction is registered after
    // the text view is built.
    with(renderContext) { setOnClickAction(clickAction) }
}

/**
 * Same as defaultButton, with 16 dp horizontal padding instead of 32.
 */
fun <A : Action> ViewManager.defaultDialogButton(
        renderContext: RenderContext<*, *, A>,
        @StringRes title: Int,
        clickAction: A,
        content: AppCompatTextView.() -> Unit = {}
) = defaultButton(
        renderContext = renderContext,
        title = title,
        clickAction = clickAction,
        hPadding = 16,
        content = content
)

fun <A : Action> ViewManager.defaultOutlineButton(
        renderContext: RenderContext<*, *, A>,
        @StringRes title: Int,
        clickAction: A,
        hPadding: Int = 32,
        content: AppCompatTextView.() -> Unit = {}
) = verticalLayout {

    // The border comes from the button_border drawable instead of a fill colour.
    background = AppCompatResources.getDrawable(context, R.drawable.button_border)

    appCompatTextView {
        textResource = title
        setStyle(FischerTextStyle.H5().copy(color = R.color.colorTextNormal))
        includeFontPadding = false
        horizontalPadding = dip(hPadding)
        verticalPadding = dip(8)
        isEnabled = true
        isAllCaps = false
        backgroundResource = context.selectableItemBackgroundResource()
        gravity = Gravity.CENTER
        content()
    }

    with(renderContext) { setOnClickAction(clickAction) }
}

/**
 * Same as defaultOutlineButton, with 16 dp horizontal padding.
 */
fun <A : Action> ViewManager.defaultOutlineDialogButton(
        renderContext: RenderContext<*, *, A>,
        @StringRes title: Int,
        clickAction: A,
        content: AppCompatTextView.() -> Unit = {}
) = defaultOutlineButton(
        renderContext = renderContext,
        title = title,
        clickAction = clickAction,
        hPadding = 16,
        content = content
)

/**
 * Stacks a frame, holding the input and a hidden 2 dp line, above a hidden caption. An error is
 * shown by writing text into the caption, for example from errorText. The caption's watcher then
 * shows the caption and the line together, and typing in the field clears the caption, which hides
 * both again.
 */
fun ViewManager.defaultInputLayout(
        initialText: String = "",
        @StringRes hintRes: Int,
        backgroundColorRes: Int = R.color.fischer_grey_2,
        inputLayout: TextInputLayout.() -> Unit = {},
        editText: TextInputEditText.() -> Unit = {},
        errorText: TextView.() -> Unit = {},
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        imeOptions: Int,
        onEditorAction: ((Int) -> Boolean)? = null
) = verticalLayout {
    // Declared before the views so the listeners can capture them. tMessage stays null until the
    // last line of the builder, and the listeners read both values only when they fire.
    var tMessage: AppCompatTextView? = null
    var errorLine: View? = null
    frameLayout {
        textInputLayout {
            setDefaultHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.greyDarkness)))
            // A null tint list leaves the end icon drawable in its own colours.
            setEndIconTintList(null)
            boxStrokeColor = ContextCompat.getColor(context, R.color.colorTextNormal)
            errorIconDrawable = null
            // The end icon clears the field's text.
            endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
            endIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_delete_text_x)
            inputLayout()

            textInputEditText {
                TextViewCompat.setTextAppearance(this, R.style.InputTextAppearance)
                hintResource = hintRes
                singleLine = true
                backgroundColorResource = backgroundColorRes
                this.inputType = inputType
                this.imeOptions = imeOptions
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        tMessage?.text = null
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                })

                // The listener is installed only when a callback is given. Its Boolean result
                // tells the platform whether the action was handled.
                onEditorAction?.let { onEditAction ->
                    setOnEditorActionListener { _, actionId, _ ->
                        onEditAction(actionId)
                    }
                }

                // Posted, so initialText is applied after this builder and the editText lambda
                // finish, replacing any text set there. The change also clears the error caption.
                post { setText(initialText) }
            }.apply {
                // Style is applied first, then the caller's editText lambda, which can override
                // it.
                setStyle(FischerTextStyle.H5().copy(color = R.color.colorTextNormal))
                this.editText()
            }
        }

        errorLine = view {
            visibility = View.GONE
            backgroundResource = R.color.colorPrimary
        }.lparams(matchParent, dip(2)) {
            topMargin = dip(62)
        }
    }

    val errorTextView = appCompatTextView {
        setStyle(FischerTextStyle.Caption().copy(color = R.color.colorPrimary))
        visibility = View.GONE
        // Uses the addTextChangedListener overload above, whose onEmpty and onNotEmpty callbacks
        // switch the caption and line visibility.
        addTextChangedListener(
                onNotEmpty = {
                    visibility = View.VISIBLE
                    errorLine?.visibility = View.VISIBLE
                },
                onEmpty = {
                    visibility = View.GONE
                    errorLine?.visibility = View.GONE
                }
        )
    }.lparams(matchParent, ViewGroup.LayoutParams.WRAP_CONTENT) {
        topMargin = dip(2)
    }
    // Runs after the watcher is attached, so any text set here shows the caption and line at once.
    errorTextView.errorText()

    tMessage = errorTextView
}
