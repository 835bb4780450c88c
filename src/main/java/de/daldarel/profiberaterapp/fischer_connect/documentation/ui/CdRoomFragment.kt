package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.navigation.ScreenProperties
import org.koin.core.parameter.parametersOf

/**
 * Each start sends Refresh, and a result posted under
 * SelectFirestopProductFragment.firestopProductSelected becomes a FirestopProductSelected event
 * for the view model.
 */
class CdRoomFragment :
    ViewModelFragment<CdRoomViewModel.State, CdRoomViewModel.Event, CdRoomViewModel.Request>(
        viewModelClass = CdRoomViewModel::class,
        argumentFactory = { parametersOf(arguments) },
        defaultEvent = CdRoomViewModel.Event.Ui.OnBackPressed,
        onStartEvent = { _, _ -> CdRoomViewModel.Event.Ui.Refresh },
        onResultFragmentRequestKeys = {
            listOf(
                SelectFirestopProductFragment.firestopProductSelected,
            )
        },
        onResultFactory = { _, bundle ->
            CdRoomViewModel.Event.Data.FirestopProductSelected(bundle.parcelable<SelectableFirestopProduct>())
        },
    ),
    ScreenProperties by ScreenProperties.topBarOnly
{
    companion object {
        fun newInstance(
            data: CdRoomViewModel.State.Data,
        ): CdRoomFragment {
            return CdRoomFragment().apply {
                // The data goes into the fragment arguments, which argumentFactory hands to the
                // view model as Koin parameters.
                arguments = addArguments(
                    values = arrayOf(data)
                )
            }
        }
    }

    override val compose = compose {
        CdRoomScreen()
    }
}
