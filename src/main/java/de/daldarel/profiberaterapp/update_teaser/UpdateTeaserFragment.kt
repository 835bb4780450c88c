package de.daldarel.profiberaterapp.update_teaser

import android.os.Bundle
import android.os.Parcelable
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import org.koin.core.parameter.parametersOf

class UpdateTeaserFragment :
    ViewModelFragment<UpdateTeaserViewModel.State, UpdateTeaserViewModel.Event, UpdateTeaserViewModel.Request>(
        viewModelClass = UpdateTeaserViewModel::class,
        createViewModelParameters = { parametersOf(arguments) },
    ),
    ScreenProperties by ScreenProperties.none {

    // The screen content is lambda_1, keyed on the view model State.
    override val compose = compose(ComposableSingletonsUpdateTeaserFragment.lambda_1)

    companion object {

        // The state goes into the fragment arguments, which are passed to the view model via
        // parametersOf(arguments).
        fun newInstance(state: UpdateTeaserViewModel.State): UpdateTeaserFragment =
            UpdateTeaserFragment().apply {
                val bundle = arguments ?: Bundle()
                val parcelables: Array<Parcelable> = arrayOf(state)
                for (parcelable in parcelables) {
                    // Each parcelable is stored under its declared class name
                    val simpleName = if (UpdateTeaserViewModel.State::class.java.simpleName == "Parcelable") {
                        DebugLog.w(
                            "BundleExtension",
                            "Changed simpleName: " + parcelable.javaClass.simpleName + " (" +
                                UpdateTeaserViewModel.State::class.java.simpleName + ")"
                        )
                        parcelable.javaClass.simpleName
                    } else {
                        UpdateTeaserViewModel.State::class.java.simpleName
                    }
                    // Throws IllegalStateException if the key already exists; a new fragment has
                    // null arguments, so the bundle starts empty.
                    check(!bundle.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
                    DebugLog.d("BundleExtension", "simpleName: $simpleName")
                    bundle.putParcelable(simpleName, parcelable)
                }
                arguments = bundle
            }
    }
}
