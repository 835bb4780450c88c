/*
 * Registers Koin factory definitions for the construction documentation screens, each screen
 * fragment paired with its view model. All fragments except CdSitesFragment are bound as Fragment
 * under a qualifier built by typed from a Screens class. View models are bound as
 * FeedbackSystemViewModel<*, *, *> under a qualifier built from their own class. Callers therefore
 * pick the concrete screen or view model by qualifier, not by type. Every binding is a factory, so
 * each lookup runs the referenced invoke function again and returns a new instance. The object has
 * to be applied to a Module before that module is loaded into Koin, or none of these keys can be
 * resolved.
 */
package de.daldarel.profiberaterapp.koin_modules

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdSitesFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdAreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditAreaMapViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.EditThirdPartyProductViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.SelectFirestopProductViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.ThirdPartyProductsViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.TransferBuildingViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.koin.typed
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definitions
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.scope.ScopeDefinition
import kotlin.reflect.KClass

/**
 * Implementing Function1<Module, Unit> lets this object be called like a function on a Module. It
 * can also be passed wherever a (Module) -> Unit value is expected, including Koin's Module.() ->
 * Unit declaration block.
 */
object ConstructionDocumentationModules: Function1<Module, Unit> {
    /**
     * Each block below adds one independent binding, so the blocks can be reordered freely. Every
     * type and qualifier pair must stay unique within the module, because Koin rejects a duplicate
     * pair unless that binding sets override.
     */
    override operator fun invoke(module: Module) {
        // The function reference is used directly as the Koin definition. Its invoke therefore has
        // to take a Scope and DefinitionParameters and return CdSitesFragment.
        val cdSitesFragmentFunction = CdSitesFragmentFactory::invoke
        val cdSitesFragmentOptions = module.makeOptions(false)
        var cdSitesFragmentDefinitions = Definitions
        var cdSitesFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdSitesFragmentList = emptyList<KClass<*>>()
        // Unlike every other fragment here, the sites list is bound under its own class with no
        // qualifier, so get<CdSitesFragment>() resolves it directly. override = true lets it
        // replace another unqualified CdSitesFragment binding instead of causing a
        // duplicate-definition error.
        var cdSitesFragmentDefinition = module.factory<CdSitesFragment>(null, override = true, definition = cdSitesFragmentFunction)

        // The lookup key is the FeedbackSystemViewModel<*, *, *> supertype plus this qualifier. A
        // caller must ask for that supertype with a qualifier built the same way; asking for
        // CdSitesViewModel by its own type finds nothing registered here.
        val cdSitesViewModelQualifier = typed(CdSitesViewModel::class)
        val cdSitesViewModelFunction = CdSitesViewModelDefinition::invoke
        val cdSitesViewModelOptions = module.makeOptions(false)
        var cdSitesViewModelDefinitions = Definitions
        var cdSitesViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdSitesViewModelList = emptyList<KClass<*>>()
        // Every view model in this object shares this one star-projected type, and only the
        // qualifier tells them apart. A caller gets the supertype back and needs a cast to reach
        // members of the concrete view model.
        var cdSitesViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(cdSitesViewModelQualifier, definition = cdSitesViewModelFunction)
        // Marks the returned definition as a view model for Koin's androidx view-model resolution.
        // The flag is set on the definition object that factory returned, so the call has to
        // follow the factory call.
        cdSitesViewModelDefinition.setIsViewModel()

        // The edit-site fragment is found by asking for Fragment with a qualifier built from
        // Screens.CdEditSite, for example get<Fragment>(typed(Screens.CdEditSite::class)).
        val cdEditSiteFragmentQualifier = typed(Screens.CdEditSite::class)
        val cdEditSiteFragmentFunction = CdEditSiteFragmentFactory::invoke
        val cdEditSiteFragmentOptions = module.makeOptions(false)
        var cdEditSiteFragmentDefinitions = Definitions
        var cdEditSiteFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdEditSiteFragmentList = emptyList<KClass<*>>()
        // As a factory, two lookups of this screen yield two separate fragment instances; no
        // fragment is shared between lookups.
        var cdEditSiteFragmentDefinition = module.factory<Fragment>(cdEditSiteFragmentQualifier, definition = cdEditSiteFragmentFunction)

        val cdEditSiteViewModelQualifier = typed(CdEditSiteViewModel::class)
        // This view model is built by a Factory object, while CdSitesViewModel above uses a
        // Definition object. Both only need an invoke matching Koin's definition signature.
        val cdEditSiteViewModelFunction = CdEditSiteViewModelFactory::invoke
        val cdEditSiteViewModelOptions = module.makeOptions(false)
        var cdEditSiteViewModelDefinitions = Definitions
        var cdEditSiteViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdEditSiteViewModelList = emptyList<KClass<*>>()
        var cdEditSiteViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(cdEditSiteViewModelQualifier, definition = cdEditSiteViewModelFunction)
        cdEditSiteViewModelDefinition.setIsViewModel()

        // Site and area screens follow the same pairing: a Fragment keyed by the Screens class and
        // a FeedbackSystemViewModel keyed by the view model class.
        val cdSiteFragmentQualifier = typed(Screens.CdSite::class)
        val cdSiteFragmentFunction = CdSiteFragmentFactory::invoke
        val cdSiteFragmentOptions = module.makeOptions(false)
        var cdSiteFragmentDefinitions = Definitions
        var cdSiteFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdSiteFragmentList = emptyList<KClass<*>>()
        var cdSiteFragmentDefinition = module.factory<Fragment>(cdSiteFragmentQualifier, definition = cdSiteFragmentFunction)

        // Because the type is shared, the CdSiteViewModel qualifier alone separates this binding
        // from the edit-site and area view models.
        val cdSiteViewModelQualifier = typed(CdSiteViewModel::class)
        val cdSiteViewModelFunction = CdSiteViewModelFactory::invoke
        val cdSiteViewModelOptions = module.makeOptions(false)
        var cdSiteViewModelDefinitions = Definitions
        var cdSiteViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdSiteViewModelList = emptyList<KClass<*>>()
        var cdSiteViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(cdSiteViewModelQualifier, definition = cdSiteViewModelFunction)
        cdSiteViewModelDefinition.setIsViewModel()

        // Screens.CdArea is a distinct class from Screens.CdSite, so the two screens get distinct
        // keys even though both resolve to Fragment.
        val cdAreaFragmentQualifier = typed(Screens.CdArea::class)
        val cdAreaFragmentFunction = CdAreaFragmentFactory::invoke
        val cdAreaFragmentOptions = module.makeOptions(false)
        var cdAreaFragmentDefinitions = Definitions
        var cdAreaFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdAreaFragmentList = emptyList<KClass<*>>()
        var cdAreaFragmentDefinition = module.factory<Fragment>(cdAreaFragmentQualifier, definition = cdAreaFragmentFunction)

        // Same shape as the site view model; only the qualifier differs.
        val cdAreaViewModelQualifier = typed(CdAreaViewModel::class)
        val cdAreaViewModelFunction = CdAreaViewModelFactory::invoke
        val cdAreaViewModelOptions = module.makeOptions(false)
        var cdAreaViewModelDefinitions = Definitions
        var cdAreaViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdAreaViewModelList = emptyList<KClass<*>>()
        var cdAreaViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(cdAreaViewModelQualifier, definition = cdAreaViewModelFunction)
        cdAreaViewModelDefinition.setIsViewModel()

        // CdEditFirestop and CdEditFirestopDocument below are separate Screens classes and
        // therefore separate keys, although both bindings produce a Fragment.
        val cdEditFirestopFragmentQualifier = typed(Screens.CdEditFirestop::class)
        val cdEditFirestopFragmentFunction = CdEditFirestopFragmentFactory::invoke
        val cdEditFirestopFragmentOptions = module.makeOptions(false)
        var cdEditFirestopFragmentDefinitions = Definitions
        var cdEditFirestopFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdEditFirestopFragmentList = emptyList<KClass<*>>()
        var cdEditFirestopFragmentDefinition = module.factory<Fragment>(cdEditFirestopFragmentQualifier, definition = cdEditFirestopFragmentFunction)

        // The document editor fragment is resolved with
        // get<Fragment>(typed(Screens.CdEditFirestopDocument::class)).
        val cdEditFirestopDocumentFragmentQualifier = typed(Screens.CdEditFirestopDocument::class)
        val cdEditFirestopDocumentFragmentFunction = CdEditFirestopDocumentFragmentFactory::invoke
        val cdEditFirestopDocumentFragmentOptions = module.makeOptions(false)
        var cdEditFirestopDocumentFragmentDefinitions = Definitions
        var cdEditFirestopDocumentFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdEditFirestopDocumentFragmentList = emptyList<KClass<*>>()
        var cdEditFirestopDocumentFragmentDefinition = module.factory<Fragment>(cdEditFirestopDocumentFragmentQualifier, definition = cdEditFirestopDocumentFragmentFunction)

        val cdEditFirestopDocumentViewModelQualifier = typed(CdEditFirestopDocumentViewModel::class)
        val cdEditFirestopDocumentViewModelFunction = CdEditFirestopDocumentViewModelFactory::invoke
        val cdEditFirestopDocumentViewModelOptions = module.makeOptions(false)
        var cdEditFirestopDocumentViewModelDefinitions = Definitions
        var cdEditFirestopDocumentViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdEditFirestopDocumentViewModelList = emptyList<KClass<*>>()
        // override = true lets this binding replace an existing FeedbackSystemViewModel definition
        // with the same qualifier instead of Koin rejecting the duplicate. It is one of only two
        // view model bindings here that set it.
        var cdEditFirestopDocumentViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(cdEditFirestopDocumentViewModelQualifier, override = true, definition = cdEditFirestopDocumentViewModelFunction)
        cdEditFirestopDocumentViewModelDefinition.setIsViewModel()

        val cdRoomFragmentQualifier = typed(Screens.CdRoom::class)
        val cdRoomFragmentFunction = CdRoomFragmentFactory::invoke
        val cdRoomFragmentOptions = module.makeOptions(false)
        var cdRoomFragmentDefinitions = Definitions
        var cdRoomFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdRoomFragmentList = emptyList<KClass<*>>()
        var cdRoomFragmentDefinition = module.factory<Fragment>(cdRoomFragmentQualifier, definition = cdRoomFragmentFunction)

        val cdRoomViewModelQualifier = typed(CdRoomViewModel::class)
        val cdRoomViewModelFunction = CdRoomViewModelFactory::invoke
        val cdRoomViewModelOptions = module.makeOptions(false)
        var cdRoomViewModelDefinitions = Definitions
        var cdRoomViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var cdRoomViewModelList = emptyList<KClass<*>>()
        // The room view model is the other view model with override = true. The remaining view
        // model bindings would fail if another definition already used their type and qualifier.
        var cdRoomViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(cdRoomViewModelQualifier, override = true, definition = cdRoomViewModelFunction)
        cdRoomViewModelDefinition.setIsViewModel()

        // The product picker fragment is keyed by Screens.SelectFirestopProduct and paired with
        // SelectFirestopProductViewModel in the next block.
        val selectFirestopProductFragmentQualifier = typed(Screens.SelectFirestopProduct::class)
        val selectFirestopProductFragmentFunction = SelectFirestopProductFragmentFactory::invoke
        val selectFirestopProductFragmentOptions = module.makeOptions(false)
        var selectFirestopProductFragmentDefinitions = Definitions
        var selectFirestopProductFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var selectFirestopProductFragmentList = emptyList<KClass<*>>()
        var selectFirestopProductFragmentDefinition = module.factory<Fragment>(selectFirestopProductFragmentQualifier, definition = selectFirestopProductFragmentFunction)

        // Like the others, this view model factory is keyed by its own class and flagged as a view
        // model right after registration.
        val selectFirestopProductViewModelQualifier = typed(SelectFirestopProductViewModel::class)
        val selectFirestopProductViewModelFunction = SelectFirestopProductViewModelFactory::invoke
        val selectFirestopProductViewModelOptions = module.makeOptions(false)
        var selectFirestopProductViewModelDefinitions = Definitions
        var selectFirestopProductViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var selectFirestopProductViewModelList = emptyList<KClass<*>>()
        var selectFirestopProductViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(selectFirestopProductViewModelQualifier, definition = selectFirestopProductViewModelFunction)
        selectFirestopProductViewModelDefinition.setIsViewModel()

        // The area map editor is keyed by Screens.EditAreaMap; its view model follows immediately.
        val editAreaMapFragmentQualifier = typed(Screens.EditAreaMap::class)
        val editAreaMapFragmentFunction = EditAreaMapFragmentFactory::invoke
        val editAreaMapFragmentOptions = module.makeOptions(false)
        var editAreaMapFragmentDefinitions = Definitions
        var editAreaMapFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var editAreaMapFragmentList = emptyList<KClass<*>>()
        var editAreaMapFragmentDefinition = module.factory<Fragment>(editAreaMapFragmentQualifier, definition = editAreaMapFragmentFunction)

        // A new EditAreaMapViewModel definition result is produced on each lookup, as with every
        // factory in this object.
        val editAreaMapViewModelQualifier = typed(EditAreaMapViewModel::class)
        val editAreaMapViewModelFunction = EditAreaMapViewModelFactory::invoke
        val editAreaMapViewModelOptions = module.makeOptions(false)
        var editAreaMapViewModelDefinitions = Definitions
        var editAreaMapViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var editAreaMapViewModelList = emptyList<KClass<*>>()
        var editAreaMapViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(editAreaMapViewModelQualifier, definition = editAreaMapViewModelFunction)
        editAreaMapViewModelDefinition.setIsViewModel()

        // The building transfer screen is keyed by Screens.TransferBuilding.
        val transferBuildingFragmentQualifier = typed(Screens.TransferBuilding::class)
        val transferBuildingFragmentFunction = TransferBuildingFragmentFactory::invoke
        val transferBuildingFragmentOptions = module.makeOptions(false)
        var transferBuildingFragmentDefinitions = Definitions
        var transferBuildingFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var transferBuildingFragmentList = emptyList<KClass<*>>()
        var transferBuildingFragmentDefinition = module.factory<Fragment>(transferBuildingFragmentQualifier, definition = transferBuildingFragmentFunction)

        val transferBuildingViewModelQualifier = typed(TransferBuildingViewModel::class)
        // This view model comes from a Definition object rather than a Factory object; Koin treats
        // both the same as long as invoke matches its definition signature.
        val transferBuildingViewModelFunction = TransferBuildingViewModelDefinition::invoke
        val transferBuildingViewModelOptions = module.makeOptions(false)
        var transferBuildingViewModelDefinitions = Definitions
        var transferBuildingViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var transferBuildingViewModelList = emptyList<KClass<*>>()
        var transferBuildingViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(transferBuildingViewModelQualifier, definition = transferBuildingViewModelFunction)
        transferBuildingViewModelDefinition.setIsViewModel()

        val thirdPartyProductsFragmentQualifier = typed(Screens.ThirdPartyProducts::class)
        // The third-party product list fragment is supplied by a Definition object, unlike most
        // fragments here, which use Factory objects.
        val thirdPartyProductsFragmentFunction = ThirdPartyProductsFragmentDefinition::invoke
        val thirdPartyProductsFragmentOptions = module.makeOptions(false)
        var thirdPartyProductsFragmentDefinitions = Definitions
        var thirdPartyProductsFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var thirdPartyProductsFragmentList = emptyList<KClass<*>>()
        var thirdPartyProductsFragmentDefinition = module.factory<Fragment>(thirdPartyProductsFragmentQualifier, definition = thirdPartyProductsFragmentFunction)

        // Keyed by ThirdPartyProductsViewModel and flagged as a view model, like every view model
        // in this object.
        val thirdPartyProductsViewModelQualifier = typed(ThirdPartyProductsViewModel::class)
        val thirdPartyProductsViewModelFunction = ThirdPartyProductsViewModelDefinition::invoke
        val thirdPartyProductsViewModelOptions = module.makeOptions(false)
        var thirdPartyProductsViewModelDefinitions = Definitions
        var thirdPartyProductsViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var thirdPartyProductsViewModelList = emptyList<KClass<*>>()
        var thirdPartyProductsViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(thirdPartyProductsViewModelQualifier, definition = thirdPartyProductsViewModelFunction)
        thirdPartyProductsViewModelDefinition.setIsViewModel()

        // The single-product editor fragment is keyed by Screens.EditThirdPartyProduct, separate
        // from the list screen above.
        val editThirdPartyProductFragmentQualifier = typed(Screens.EditThirdPartyProduct::class)
        val editThirdPartyProductFragmentFunction = EditThirdPartyProductFragmentDefinition::invoke
        val editThirdPartyProductFragmentOptions = module.makeOptions(false)
        var editThirdPartyProductFragmentDefinitions = Definitions
        var editThirdPartyProductFragmentRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var editThirdPartyProductFragmentList = emptyList<KClass<*>>()
        var editThirdPartyProductFragmentDefinition = module.factory<Fragment>(editThirdPartyProductFragmentQualifier, definition = editThirdPartyProductFragmentFunction)

        val editThirdPartyProductViewModelQualifier = typed(EditThirdPartyProductViewModel::class)
        // The last pair pairs this fragment with EditThirdPartyProductViewModel, built by a
        // Factory object.
        val editThirdPartyProductViewModelFunction = EditThirdPartyProductViewModelFactory::invoke
        val editThirdPartyProductViewModelOptions = module.makeOptions(false)
        var editThirdPartyProductViewModelDefinitions = Definitions
        var editThirdPartyProductViewModelRootScope = ScopeDefinition.ROOT_SCOPE_QUALIFIER
        var editThirdPartyProductViewModelList = emptyList<KClass<*>>()
        // Registered without override, so a second definition with this type and qualifier would
        // be rejected.
        var editThirdPartyProductViewModelDefinition = module.factory<FeedbackSystemViewModel<*, *, *>>(editThirdPartyProductViewModelQualifier, definition = editThirdPartyProductViewModelFunction)
        editThirdPartyProductViewModelDefinition.setIsViewModel()


    }

}
