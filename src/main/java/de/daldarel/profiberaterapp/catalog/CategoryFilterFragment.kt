package de.daldarel.profiberaterapp.catalog

import android.os.Bundle
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.fragment.app.setFragmentResult
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.RequestErrorScreen
import de.pelnora.common.feedbacksystem.android.FragmentRequestKey
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import org.koin.core.parameter.parametersOf

class CategoryFilterFragment : ViewModelFragment<CategoryFilterViewModel.State, CategoryFilterViewModel.Event, CategoryFilterViewModel.Request>(
    CategoryFilterViewModel::class,
    viewModelParametersProvider = {
        parametersOf(arguments)
    },
    onStartEvent = { _, _ -> CategoryFilterViewModel.Event.Ui.Refresh },
    onScreenOrientationChangeEvent = { CategoryFilterViewModel.Event.Ui.ScreenOrientationChanged }
) {
    override val compose = compose { state, onEvent ->
        AppTheme {
            // Every state except a request error shows the same filter screen, so loading and
            // dismissing keep the current filters visible.
            when (state) {
                is CategoryFilterViewModel.State.LoadInitially,
                is CategoryFilterViewModel.State.Load,
                is CategoryFilterViewModel.State.Dismiss,
                is CategoryFilterViewModel.State.UpdateFacet,
                is CategoryFilterViewModel.State.Show -> Show(
                    state = state,
                    onUpdateFacet = { facet -> onEvent(CategoryFilterViewModel.Event.Ui.UpdateFacet(facet)) },
                    onDone = {
                        // Hand the selected filter data back to the caller, then close the dialog
                        setFragmentResult(REQUEST_KEY.value, parcelableBundleOf(state.data))
                        onEvent(CategoryFilterViewModel.Event.Ui.Dismiss)
                    },
                    onReset = { filter -> onEvent(CategoryFilterViewModel.Event.Ui.ResetFilter(filter)) },
                    onResetAll = { onEvent(CategoryFilterViewModel.Event.Ui.ResetAll) },
                    onCancel = { onEvent(CategoryFilterViewModel.Event.Ui.Dismiss) }
                )

                is CategoryFilterViewModel.State.ShowRequestError -> RequestErrorScreen(
                    Modifier.padding(Spacing.L),
                    state.requestError
                )
            }

        }
    }

    companion object {
        /**
         * The caller's result listener must use this same key; onDone posts the data under it, and
         * getResult reads it back. Cancel posts nothing, so no result means the user dismissed.
         */
        val REQUEST_KEY = FragmentRequestKey("CategoryFilterDialogViewModelStateData")
        fun newInstance(
            state: CategoryFilterViewModel.State
        ): CategoryFilterFragment {
            val fragment = CategoryFilterFragment()
            // The state is stored in the arguments because viewModelParametersProvider passes the
            // arguments to the view model, and arguments are kept when the fragment is recreated.
            fragment.arguments = fragment.arguments.putParcelableData(state)
            return fragment
        }

        /**
         * The result is nullable, so callers must handle a bundle without filter data.
         */
        fun getResult(bundle: Bundle): CategoryFilterViewModel.State.Data? {
            return bundle.getParcelableData<CategoryFilterViewModel.State.Data>()
        }
    }
}
