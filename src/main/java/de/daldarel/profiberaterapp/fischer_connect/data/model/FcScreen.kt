/*
 * Describes each navigation target here as a sealed set of screen classes. Each one holds the
 * starting data for its screen and exposes it as Koin DefinitionParameters through its parameters
 * override. Most screens hand their state object straight to parametersOf. A few first wrap it
 * with the private bundleOf helper, so their receiver gets a single Bundle holding the parcelable
 * state. ProductVariant is the only screen that passes two parameters, filling in default screen
 * properties when none are given.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.model

import android.os.Bundle
import android.os.Parcelable

import de.daldarel.profiberaterapp.catalog.CategoryFilterViewModel
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationProtocol
import de.daldarel.profiberaterapp.fischer_connect.ui.RemainingProvisioningTimeViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcToolViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscPositionMapMarkerViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorPositionMapMarkerViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ShoppingCartViewModel
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel
import de.pelnora.common.feedbacksystem.NavigationScreen
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.ClassEquatable
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.Equatable

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

/**
 * Puts each parcelable into a bundle, keyed by the simple name of its declared type
 * (or of its runtime class when only the generic Parcelable type is known).
 */
private inline fun <reified P : Parcelable> bundleOf(vararg parcelables: P): Bundle {
    val bundle = Bundle()
    for (parcelable in parcelables) {
        // Because P is reified, it is the static type at the call site, not the runtime class. For
        // example, bundleOf(state) with state typed SensorDiscViewModel.State gives
        // P::class.java.simpleName = "State", the nested class's own name without its outer class.
        // Every ViewModel.State caller in this file therefore stores its entry under the key
        // "State". Only when the caller's type is plain Parcelable is the runtime class name used
        // as the key, with a warning logged.
        val simpleName = if (P::class.java.simpleName == "Parcelable") {
            DebugLog.w(
                "BundleExtension",
                "Changed simpleName: ${parcelable.javaClass.simpleName} (${P::class.java.simpleName})"
            )
            parcelable.javaClass.simpleName
        } else {
            P::class.java.simpleName
        }
        // Every element of one call shares the same P, so a second element gets the same key
        // unless P is Parcelable and the runtime classes differ. In that case check throws
        // IllegalStateException instead of overwriting the first entry.
        check(!bundle.containsKey(simpleName)) { "Bundle already contains key: $simpleName" }
        DebugLog.d("BundleExtension", "simpleName: $simpleName")
        bundle.putParcelable(simpleName, parcelable)
    }
    // With no arguments the loop never runs and an empty Bundle is returned.
    return bundle
}

/**
 * Being sealed, every screen is one of the subclasses below, so a when over FcScreen can be
 * exhaustive. Most subclasses delegate Equatable to a ClassEquatable built from a class reference.
 */
sealed class FcScreen : NavigationScreen, Equatable {

    data class Area(
        val state: AreaViewModel.State
    ) : FcScreen(), Equatable by ClassEquatable(Area::class) {
        /**
         * The state object itself is the single injection parameter, with no Bundle around it.
         */
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    data class SensorDisc(
        val state: SensorDiscViewModel.State
    ) : FcScreen(), Equatable by ClassEquatable(SensorDisc::class) {
        /**
         * Wrapped by bundleOf, so the receiver gets one Bundle whose only entry is keyed "State",
         * not the State object.
         */
        override val parameters: DefinitionParameters = parametersOf(bundleOf(state))
    }

    data class Anchor(
        val state: SensorAnchorViewModel.State
    ) : FcScreen(), Equatable by ClassEquatable(Anchor::class) {
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    data class IoTBox(
        val state: SensorGatewayViewModel.State
    ) : FcScreen(), Equatable by ClassEquatable(IoTBox::class) {
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    /**
     * The property type admits only the LoadMetricValues case of ChartViewModel.State, so no other
     * chart state can be put on this screen.
     */
    data class Chart(val state: ChartViewModel.State.LoadMetricValues) : FcScreen(), Equatable by ClassEquatable(Chart::class) {
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    data class NfcTool(val state: NfcToolViewModel.State) : FcScreen(), Equatable by ClassEquatable(NfcToolViewModel::class) {
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    data class Onboarding(
        val state: OnboardingViewModel.State
    ) : FcScreen(), Equatable by ClassEquatable(OnboardingViewModel::class) {
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    data class BrowsePreselectedCatalog(val data: List<CdProtocolNavigationProtocol>) : FcScreen(),
        Equatable by ClassEquatable(BrowsePreselectedCatalog::class) {
        /**
         * The whole list goes in as one parameter as it is; an empty list is not rejected here.
         */
        override val parameters: DefinitionParameters = parametersOf(data)
    }

    data class ShoppingCart(val state: ShoppingCartViewModel.State) : FcScreen(), Equatable by ClassEquatable(ShoppingCart::class) {
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    /**
     * Only the Init case of NgProductFamilyViewModel.State can be carried by this screen.
     */
    data class NgProductFamily(val state: NgProductFamilyViewModel.State.Init) : FcScreen(), Equatable by ClassEquatable(NgProductFamily::class) {
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    data class ProductVariant(
        val productVariant: de.daldarel.profiberaterapp.catalog.model.ProductVariant,
        val screenProperties: ScreenProperties? = null
    ) : FcScreen(),
        Equatable by ClassEquatable(ProductVariant::class) {
        /**
         * Two parameters in fixed order: the variant first, then the screen properties. Because
         * screenProperties defaults to null and null is replaced here, a caller that omits it
         * still passes ProductVariantFragment's default properties as the second parameter.
         */
        override val parameters: DefinitionParameters = parametersOf(
            productVariant, screenProperties ?: ProductVariantFragment.productVariantFragmentDefaultScreenProperties
        )
    }

    data class CategoryFilterDialog(val state: CategoryFilterViewModel.State) : FcScreen(),
        Equatable by ClassEquatable(CategoryFilterDialog::class) {
        /**
         * Like SensorDisc, the receiver gets a Bundle keyed "State" rather than the state object.
         */
        override val parameters: DefinitionParameters = parametersOf(bundleOf(state))
    }

    data class SensorDiscCreationProcess(val state: SensorDiscCreationProcessViewModel.State) : FcScreen(),
        Equatable by ClassEquatable(SensorDiscCreationProcess::class) {
        override val parameters: DefinitionParameters = parametersOf(bundleOf(state))
    }

    data class SensorGatewayScannerResult(val state: SensorDiscAndSensorGatewayScannerResultViewModel.State) : FcScreen() {
        /**
         * The state reaches the receiver inside a Bundle under the key "State", as bundleOf
         * derives it from the nested class name.
         */
        override val parameters: DefinitionParameters = parametersOf(bundleOf(state))
    }

    data class SensorDiscPositionMapMarker(
        val state: SensorDiscPositionMapMarkerViewModel.State
    ) : FcScreen(), Equatable by ClassEquatable(SensorDiscPositionMapMarker::class) {
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    data class SensorPositionMapMarker(
        val state: SensorPositionMapMarkerViewModel.State
    ) : FcScreen(), Equatable by ClassEquatable(SensorPositionMapMarker::class) {
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    data class ProvisioningInProcess(
        val state: RemainingProvisioningTimeViewModel.State
    ) : FcScreen(), Equatable by ClassEquatable(ProvisioningInProcess::class) {
        /**
         * The remaining provisioning time state is passed as it is, as the single parameter.
         */
        override val parameters: DefinitionParameters = parametersOf(state)
    }

    data class SensorDiscMeasurementItem(
        val state: SensorDiscMeasurementItemViewModel.State
    ) : FcScreen(), Equatable by ClassEquatable(SensorDiscMeasurementItem::class) {
        override val parameters: DefinitionParameters = parametersOf(state)
    }


    data class IoTBoxCreationProcess(val state: GatewayCreationProcessViewModel.State) : FcScreen(),
        Equatable by ClassEquatable(IoTBoxCreationProcess::class) {
        /**
         * Bundle-wrapped like the other creation process screen, so both receivers read their
         * state from the "State" entry.
         */
        override val parameters: DefinitionParameters = parametersOf(bundleOf(state))
    }

    data class UpdateTeaser(val state: UpdateTeaserViewModel.State) : FcScreen(), Equatable by ClassEquatable(UpdateTeaser::class) {
        /**
         * The teaser state is passed directly as the only parameter.
         */
        override val parameters: DefinitionParameters = parametersOf(state)
    }
}
