/*
 * Supplies place suggestions for a drop-down by querying RetailerSearchService with the typed
 * text, an API key string resource and the supported locale's language and country. Android calls
 * performFiltering on a worker thread. That method blocks on the service task and copies the
 * returned list into FilterResults, and publishResults then replaces the adapter's items. Every
 * row view is given the configured background colour.
 */
package de.daldarel.profiberaterapp.more.retailersearch

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import androidx.annotation.ColorRes
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.getSupportedLocale
import de.daldarel.profiberaterapp.more.retailersearch.services.PredictionRequest
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchService
import de.daldarel.profiberaterapp.more.retailersearch.services.Suggestion
import org.jetbrains.anko.setBackgroundColorResource

class SuggestionAdapter(context: Context
                        , retailerSearchService: RetailerSearchService
                        , @ColorRes val itemColorResource: Int = R.color.white
) : ArrayAdapter<Suggestion>(context, android.R.layout.simple_dropdown_item_1line), Filterable {

  private val key: String = context.getString(R.string.google_api_key)
  private val locale = getSupportedLocale()

  @SuppressLint("DefaultLocale")
  private val filter = object : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
      val filterResults = FilterResults()
      if (constraint != null) {
        // Null input or trimmed text that is blank sends no request, and the result keeps a count
        // of 0.
        constraint.toString().trim().let { searchText ->
          if (searchText.isNotBlank()) {
            retailerSearchService.suggestions(PredictionRequest(key, searchText, locale.language)
                .apply { components = locale.country })
                .apply { waitForCompletion() }
                .onSuccessTask { suggestions ->
                  suggestions.result?.let {
                    // If the result is missing or the task fails, values stay unset and count
                    // stays 0.
                    filterResults.values = it
                    filterResults.count = it.size
                  }
                  suggestions
                }
                .continueWith {
                  // Failures are only logged, and an empty result is returned.
                  if (it.isFaulted) {
                    Log.e( SuggestionAdapter::class.java.simpleName, it.error.message?: it.error.toString())
                  }
                }
          }
        }
      }
      return filterResults
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
      if (results != null) {
        // An empty result keeps the previous items and only invalidates the data set, without
        // calling clear.
        if (results.count > 0) {
          clear()
          // These values are the suggestion list stored in performFiltering.
          addAll(results.values as Collection<Suggestion>)
          notifyDataSetChanged()
        } else {
          notifyDataSetInvalidated()
        }
      }
    }
  }

  override fun getFilter(): Filter {
    return filter
  }

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    return super.getView(position, convertView, parent).apply {
      // The colour is applied on every call, including to a recycled convertView.
      setBackgroundColorResource(itemColorResource)
    }
  }
}
