package de.daldarel.profiberaterapp.catalog

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf

class SearchResultComponentFragment :
    ViewModelFragment<SearchResultComponentViewModel.State, SearchResultComponentViewModel.Event, SearchResultComponentViewModel.Request>(
        SearchResultComponentViewModel::class,
        argBuilder = { parametersOf(it.arguments) },
        getRequestKeys = {
            listOf(CategoryFilterFragment.REQUEST_KEY)
        },
        resultReceiver = { _, result ->
            // The filter data is stored under the simple class name of its type
            val simpleName = CategoryFilterViewModel.State.Data::class.java.simpleName
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            val data = if (Build.VERSION.SDK_INT >= 33) {
                // API 33 added the typed getParcelable; older versions need the deprecated untyped
                // call. A missing entry throws instead of emitting an event.
                result.getParcelable(simpleName, CategoryFilterViewModel.State.Data::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.getParcelable<CategoryFilterViewModel.State.Data>(simpleName)
            } ?: throw ArgumentNullException(simpleName)
            SearchResultComponentViewModel.Event.Ui.PerformSearchWithFilter(
                data
            )
        },
    ) {

    companion object {
        /**
         * Builds the fragment with the state in its arguments. The view model receives the whole
         * arguments bundle through Koin parameters.
         */
        fun newInstance(
            state: SearchResultComponentViewModel.State
        ): SearchResultComponentFragment {
            val fragment = SearchResultComponentFragment()
            val arguments = fragment.arguments ?: Bundle()
            val parcelable: Parcelable = state
            // Arguments are keyed by the simple class name of the state type
            val simpleName = if (SearchResultComponentViewModel.State::class.java.simpleName == "Parcelable") {
                DebugLog.w(
                    "BundleExtension",
                    "Changed simpleName: ${parcelable.javaClass.simpleName} (${SearchResultComponentViewModel.State::class.java.simpleName})"
                )
                parcelable.javaClass.simpleName
            } else {
                SearchResultComponentViewModel.State::class.java.simpleName
            }
            // Fails with IllegalStateException rather than silently overwriting an existing entry
            // under the same key.
            check(!arguments.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            arguments.putParcelable(simpleName, parcelable)
            fragment.arguments = arguments
            return fragment
        }
    }

    override val compose: @Composable (
        SearchResultComponentViewModel.State,
        (SearchResultComponentViewModel.Event) -> Unit
    ) -> Unit = compose { state, eventReceiver ->
        SearchResultComponent(
            state = state,
            onReceiveEvent = eventReceiver,
        )
    }
}
