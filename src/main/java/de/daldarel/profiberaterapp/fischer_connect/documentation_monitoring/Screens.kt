/*
 * Defines the navigation destinations for the documentation and monitoring screens as a sealed set
 * of NavigationScreen values. Every destination except CmSites holds one view-model state or data
 * object. When the screen is created, it packs that object into a Bundle through bundleOf and
 * wraps the Bundle in Koin DefinitionParameters. Each screen passes bundleOf exactly one argument,
 * so every screen's Bundle holds one entry, keyed by the argument's declared type name.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring

import android.os.Bundle
import android.os.Parcelable

import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditAreaMapViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.ThirdPartyProductsViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.TransferBuildingViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.pelnora.common.feedbacksystem.NavigationScreen
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.Equatable

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

/**
 * Because the interface is sealed, all destinations are declared here, so a when over Screens can
 * be exhaustive without an else branch.
 */
sealed interface Screens : Equatable, NavigationScreen {

    /**
     * A singleton destination with no state, so it gives Koin no parameters.
     */
    object CmSites : Screens, Equatable by ClassEquatable(CmSites::class) {
        override val parameters: DefinitionParameters? = null
    }

    /**
     * Delegates Equatable to a ClassEquatable built from its own class, as CmSites and
     * EditThirdPartyProduct do; the destinations from CdArea on declare no such delegation.
     */
    data class ThirdPartyProducts(
        val data: ThirdPartyProductsViewModel.State.Data
    ) : Screens, Equatable by ClassEquatable(ThirdPartyProducts::class) {
        /**
         * The parameters are built once, when the screen object is constructed. Here P is inferred
         * as ThirdPartyProductsViewModel.State.Data, so the Bundle key is "Data".
         */
        override val parameters: DefinitionParameters = parametersOf(bundleOf(data))
    }

    data class EditThirdPartyProduct(
        val data: EditThirdPartyProductViewModel.State.Data
    ) : Screens, Equatable by ClassEquatable(EditThirdPartyProduct::class) {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(data))
    }

    data class CdArea(
        val state: CdAreaViewModel.State
    ) : Screens {
        /**
         * With a State argument the key becomes "State", so a consumer must look up "State" for
         * these screens but "Data" for the Data-carrying ones.
         */
        override val parameters: DefinitionParameters = parametersOf(bundleOf(state))
    }

    data class CdRoom(
        val data: CdRoomViewModel.State.Data
    ) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(data))
    }

    data class SelectFirestopProduct(
        val data: SelectFirestopProductViewModel.State.Data
    ) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(data))
    }

    data class CdEditFirestop(
        val state: CdEditFirestopDocumentViewModel.State
    ) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(state))
    }

    data class CdEditFirestopDocument(
        val data: CdEditFirestopDocumentViewModel.State.Data
    ) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(data))
    }

    data class CmAreas(val data: CmAreasViewModel.State.Data) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(data))
    }

    data class CdSite(val data: CdSiteViewModel.State.Data) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(data))
    }

    data class CdEditSite(val state: CdEditSiteViewModel.State) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(state))
    }

    data class CmEditSite(val state: CmEditSiteViewModel.State) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(state))
    }

    data class EditAssemblyProtocol(val state: CmEditAssemblyProtocolViewModel.State) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(state))
    }

    data class TransferBuilding(val data: TransferBuildingViewModel.State.Data) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(data))
    }

    data class EditAreaMap(val data: EditAreaMapViewModel.State.Data) : Screens {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(data))
    }
}

// Stores each parcelable under the simple name of its declared type, or of its runtime class if only Parcelable is known.
private inline fun <reified P : Parcelable> bundleOf(vararg parcelables: P): Bundle {
    // A new Bundle is created on each call, so no two screens share one.
    val bundle = Bundle()
    for (parcelable in parcelables) {
        // The runtime class picks the key only when the static type is Parcelable itself, and that
        // case is logged as a warning. Otherwise, for example, any CdRoomViewModel.State.Data is
        // stored under "Data".
        val simpleName = if (P::class.java.simpleName == "Parcelable") {
            DebugLog.w(
                "BundleExtension",
                "Changed simpleName: ${parcelable.javaClass.simpleName} (${P::class.java.simpleName})"
            )
            parcelable.javaClass.simpleName
        } else {
            P::class.java.simpleName
        }
        // Two arguments that resolve to the same name fail with IllegalStateException rather than
        // one silently overwriting the other. Because keys come from P, two values of one declared
        // type always trigger this.
        check(!bundle.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        // A reader must call getParcelable with the same simple name to get the value back.
        bundle.putParcelable(simpleName, parcelable)
    }
    return bundle
}
