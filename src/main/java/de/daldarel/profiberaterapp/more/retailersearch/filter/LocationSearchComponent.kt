/*
 * Builds a reusable location picker row: an autocomplete field that offers place suggestions from
 * the retailer search service, plus a button that uses the device location. Picking a suggestion,
 * confirming with the keyboard's done action, or tapping the button resolves coordinates and
 * reports them to listener as a Value. Separately, the component's data drives the field text
 * through onUpdate, and updateMyCurrentLocation writes data directly. render must run before
 * clearFocus or updateMyCurrentLocation, because both use the lateinit field it assigns.
 */
package de.daldarel.profiberaterapp.more.retailersearch.filter

import android.location.Location
import android.text.InputType
import android.text.TextUtils
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.karumi.dexter.listener.PermissionDeniedResponse

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.filter.CanClearFocus
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.more.retailersearch.SuggestionAdapter
import de.daldarel.profiberaterapp.more.retailersearch.services.Coordinates
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchService
import de.daldarel.profiberaterapp.more.retailersearch.services.Suggestion
import de.daldarel.profiberaterapp.util.LocationUtils
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.hideKeyboard
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.themedDelayAutoCompleteTextView
import de.pelnora.common.util.extensions.tintVectorDrawable
import de.pelnora.common.util.extensions.appCompatImageView

import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

/**
 * The theme value is passed straight to the themed autocomplete field; retailerSearchService
 * serves both the suggestion adapter and the coordinate lookups.
 */
class LocationSearchComponent<T : Fragment>(
    private val retailerSearchService: RetailerSearchService,
    private val theme: Int = 0
) : ReusableComponent<T, LocationSearchComponent.Value>(), CanClearFocus {

    /**
     * Receives every chosen location; when null, choices are not reported, though
     * updateMyCurrentLocation still stores data.
     */
    var listener: ((Value) -> Unit)? = null
    /**
     * Called only when the location task fails with a PermissionDeniedException whose response is
     * not null.
     */
    var onPermissionDenied: ((PermissionDeniedResponse) -> Unit)? = null

    /**
     * Assigned inside render; reading it before render throws
     * UninitializedPropertyAccessException.
     */
    lateinit var autoCompleteTextView: AutoCompleteTextView
    lateinit var appCompatImageView: AppCompatImageView

    override fun ReusableComponent.ComponentContext<T, Value>.render(): LinearLayout {
        return linearLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

            autoCompleteTextView = themedDelayAutoCompleteTextView(theme) {
                // Same limit as the done handler's length check: with fewer than three characters
                // no suggestions appear, and done reports empty coordinates.
                threshold = 3
                setLines(1)
                ellipsize = TextUtils.TruncateAt.END
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                // Read once per render and captured by both the item click and done handlers.
                val apiKey = ctx.getString(R.string.google_api_key)
                setAdapter(SuggestionAdapter(ctx, retailerSearchService))

                setOnItemClickListener { parent, _, position, _ ->
                    val suggestion = parent.getItemAtPosition(position) as Suggestion
                    // Lookup is asynchronous; the listener call and keyboard hiding happen only in
                    // the success callback.
                    retailerSearchService.coordinates(suggestion.placeId, apiKey)
                        .onSuccessResult {
                            listener?.invoke(Value(it, suggestion))
                            hideKeyboard()
                        }
                }

                imeOptions = EditorInfo.IME_ACTION_DONE
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // For example, typing "Be" and pressing done reports
                        // Value(Coordinates.EMPTY, null) without any lookup.
                        if (autoCompleteTextView.text.length < 3) {
                            listener?.invoke(Value(Coordinates.EMPTY, null))
                            hideKeyboard()
                        } else if (adapter.isEmpty) {
                            Toast.makeText(
                                ctx,
                                ctx.getString(R.string.no_location_selected),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            (adapter as SuggestionAdapter).getItem(0)?.also { suggestion ->
                                retailerSearchService.coordinates(suggestion.placeId, apiKey)
                                    .onSuccessResult {
                                        // The field switches to the first suggestion's text only
                                        // once its coordinates have arrived.
                                        autoCompleteTextView.setText(suggestion.description)
                                        autoCompleteTextView.clearFocus()
                                        listener?.invoke(Value(it, suggestion))
                                        hideKeyboard()
                                    }
                                // Runs immediately, before the coordinate lookup returns.
                                autoCompleteTextView.dismissDropDown()
                            }
                        }
                        // Consumes the done action; any other action returns false so default
                        // handling continues.
                        return@setOnEditorActionListener true
                    }

                    return@setOnEditorActionListener false
                }

                // Text shown for new data: the suggestion's description if present, otherwise the
                // my-location label for non-empty coordinates, otherwise null. The false argument
                // stops the AutoCompleteTextView from filtering, so no suggestion query is
                // triggered.
                onUpdate(this) { value ->
                    value?.also {
                        setText(
                            it.suggestion?.description
                                ?: if (it.coordinates.isEmpty()) null else ctx.getString(R.string.more_filter_fragment_my_location),
                            false
                        )
                    }
                }

            }.lparams(matchParent, wrapContent, 1f)

            appCompatImageView = appCompatImageView {
                setBackgroundResource(ctx.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless))
                setImageDrawable(ctx.tintVectorDrawable(R.drawable.ic_my_location, android.R.color.white))
                setOnClickListener {
                    // Requires the component's context to be MainActivity; any other context
                    // throws ClassCastException here.
                    val activity = ctx as MainActivity
                    val utils = LocationUtils(activity)
                    utils.locationTask()
                        .onSuccessResult {
                            updateMyCurrentLocation(it)
                        }
                        .continueWith { task ->
                            val error = task.error
                            // Only permission denial is forwarded; other task errors get no
                            // handling here.
                            if (error is LocationUtils.PermissionDeniedException) {
                                error.response?.let { onPermissionDenied?.invoke(it) }
                            }
                        }
                }
            }.lparams {
                width = wrapContent
                height = wrapContent
                gravity = Gravity.CENTER_VERTICAL
            }
        }
    }

    private fun updateMyCurrentLocation(location: Location) {
        val myLocation = autoCompleteTextView.context.getString(R.string.more_filter_fragment_my_location)
        // The suggestion's description is the my-location label, the same text onUpdate would show
        // for these coordinates.
        data = Value(Coordinates(location.latitude, location.longitude), Suggestion(myLocation, "-1", ""))
        // The listener is called only after data has been replaced, so it sees the new value.
        data?.also { listener?.invoke(it) }
        autoCompleteTextView.setHint(R.string.more_filter_fragment_my_location)
    }

    override fun clearFocus() {
        autoCompleteTextView.clearFocus()
    }

    /**
     * suggestion is null when no place was chosen, as in the empty result for short input.
     */
    data class Value(val coordinates: Coordinates, val suggestion: Suggestion?)
}
