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
import org.koin.core.module.addDefinition
import kotlin.reflect.KClass

/**
 * Registers the construction documentation screens and their view models into a Koin module.
 * Because the object implements Function1<Module, Unit>, it can be passed wherever a Module.() ->
 * Unit declaration is expected.
 */
object ConstructionDocumentationModules: Function1<Module, Unit> {
    /**
     * Each block builds one BeanDefinition by hand from these parts: root scope, primary type,
     * optional qualifier, factory function, Kind.Factory, secondary types and options. No two
     * blocks share a primary type and qualifier, so the blocks can be reordered freely.
     */
    override operator fun invoke(module: Module) {
        // The referenced function is the factory. Its result must fit the primary type passed to
        // BeanDefinition below.
        val cdSitesFragmentFunction = ::cdSitesFragmentLambda
        // makeOptions(false) leaves override off. A second definition with the same primary type
        // and qualifier is then rejected instead of replacing this one.
        val cdSitesFragmentOptions = module.makeOptions(false)
        var cdSitesFragmentDefinitions = Definitions
        // Definitions live in the root scope, so instances are not bound to an activity or
        // fragment scope.
        var cdSitesFragmentRootScope = module.rootScope
        // With no secondary types, the definition answers only to its primary type, not to
        // supertypes or interfaces.
        var cdSitesFragmentList = emptyList<KClass<*>>()
        // This is the only fragment keyed by its concrete class with no qualifier, so it resolves
        // as CdSitesFragment. Every other fragment here is registered as Fragment and is found
        // only through its screen qualifier.
        var cdSitesFragmentDefinition = BeanDefinition(cdSitesFragmentRootScope, CdSitesFragment::class, null, cdSitesFragmentFunction, Kind.Factory, cdSitesFragmentList, cdSitesFragmentOptions)
        module.definitions.addDefinition(cdSitesFragmentDefinition)

        // All view models share FeedbackSystemViewModel as primary type, so the qualifier from
        // typed is the only thing telling them apart. A lookup must pass the same qualifier;
        // asking for the concrete view model class finds nothing in this module.
        val cdSitesViewModelQualifier = typed(CdSitesViewModel::class)
        val cdSitesViewModelFunction = ::cdSitesViewModelLambda
        val cdSitesViewModelOptions = module.makeOptions(false)
        var cdSitesViewModelDefinitions = Definitions
        var cdSitesViewModelRootScope = module.rootScope
        var cdSitesViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        // Kind.Factory calls the function again on every resolution. Reuse of one instance comes
        // from the Android ViewModel store, not from Koin.
        var cdSitesViewModelDefinition = BeanDefinition(cdSitesViewModelRootScope, FeedbackSystemViewModel::class, cdSitesViewModelQualifier, cdSitesViewModelFunction, Kind.Factory, cdSitesViewModelList, cdSitesViewModelOptions)
        module.definitions.addDefinition(cdSitesViewModelDefinition)
        // Marks the definition as a view model for Koin's Android integration; without it this is
        // an ordinary factory. The flag is set on the same object already added above, so it still
        // takes effect.
        cdSitesViewModelDefinition.setIsViewModel()

        // From here on, fragments are keyed by a Screens class rather than by the fragment class.
        // Callers ask for Fragment plus the screen qualifier and never name the concrete fragment
        // type.
        val cdEditSiteFragmentQualifier = typed(Screens.CdEditSite::class)
        val cdEditSiteFragmentFunction = ::cdEditSiteFragmentLambda
        val cdEditSiteFragmentOptions = module.makeOptions(false)
        var cdEditSiteFragmentDefinitions = Definitions
        var cdEditSiteFragmentRootScope = module.rootScope
        var cdEditSiteFragmentList = emptyList<KClass<*>>()
        // Fragment is the primary type for every screen definition. Two screens given the same
        // Screens class would collide on one key.
        var cdEditSiteFragmentDefinition = BeanDefinition(cdEditSiteFragmentRootScope, Fragment::class, cdEditSiteFragmentQualifier, cdEditSiteFragmentFunction, Kind.Factory, cdEditSiteFragmentList, cdEditSiteFragmentOptions)
        module.definitions.addDefinition(cdEditSiteFragmentDefinition)

        // Each screen's view model is qualified by the view model class, not by the screen class.
        // Screen and view model are therefore looked up with different qualifiers.
        val cdEditSiteViewModelQualifier = typed(CdEditSiteViewModel::class)
        val cdEditSiteViewModelFunction = ::cdEditSiteViewModelLambda
        val cdEditSiteViewModelOptions = module.makeOptions(false)
        var cdEditSiteViewModelDefinitions = Definitions
        var cdEditSiteViewModelRootScope = module.rootScope
        var cdEditSiteViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        var cdEditSiteViewModelDefinition = BeanDefinition(cdEditSiteViewModelRootScope, FeedbackSystemViewModel::class, cdEditSiteViewModelQualifier, cdEditSiteViewModelFunction, Kind.Factory, cdEditSiteViewModelList, cdEditSiteViewModelOptions)
        module.definitions.addDefinition(cdEditSiteViewModelDefinition)
        cdEditSiteViewModelDefinition.setIsViewModel()

        // This fragment, registered for Screens.CdSite, pairs with the CdSiteViewModel definition
        // below.
        val cdSiteFragmentQualifier = typed(Screens.CdSite::class)
        val cdSiteFragmentFunction = ::cdSiteFragmentLambda
        val cdSiteFragmentOptions = module.makeOptions(false)
        var cdSiteFragmentDefinitions = Definitions
        var cdSiteFragmentRootScope = module.rootScope
        var cdSiteFragmentList = emptyList<KClass<*>>()
        var cdSiteFragmentDefinition = BeanDefinition(cdSiteFragmentRootScope, Fragment::class, cdSiteFragmentQualifier, cdSiteFragmentFunction, Kind.Factory, cdSiteFragmentList, cdSiteFragmentOptions)
        module.definitions.addDefinition(cdSiteFragmentDefinition)

        // Same Fragment-and-view-model pattern as above, with only the qualifier changed.
        val cdSiteViewModelQualifier = typed(CdSiteViewModel::class)
        val cdSiteViewModelFunction = ::cdSiteViewModelLambda
        val cdSiteViewModelOptions = module.makeOptions(false)
        var cdSiteViewModelDefinitions = Definitions
        var cdSiteViewModelRootScope = module.rootScope
        var cdSiteViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        var cdSiteViewModelDefinition = BeanDefinition(cdSiteViewModelRootScope, FeedbackSystemViewModel::class, cdSiteViewModelQualifier, cdSiteViewModelFunction, Kind.Factory, cdSiteViewModelList, cdSiteViewModelOptions)
        module.definitions.addDefinition(cdSiteViewModelDefinition)
        cdSiteViewModelDefinition.setIsViewModel()

        // This fragment, registered for Screens.CdArea, pairs with the CdAreaViewModel definition
        // below.
        val cdAreaFragmentQualifier = typed(Screens.CdArea::class)
        val cdAreaFragmentFunction = ::cdAreaFragmentLambda
        val cdAreaFragmentOptions = module.makeOptions(false)
        var cdAreaFragmentDefinitions = Definitions
        var cdAreaFragmentRootScope = module.rootScope
        var cdAreaFragmentList = emptyList<KClass<*>>()
        var cdAreaFragmentDefinition = BeanDefinition(cdAreaFragmentRootScope, Fragment::class, cdAreaFragmentQualifier, cdAreaFragmentFunction, Kind.Factory, cdAreaFragmentList, cdAreaFragmentOptions)
        module.definitions.addDefinition(cdAreaFragmentDefinition)

        val cdAreaViewModelQualifier = typed(CdAreaViewModel::class)
        val cdAreaViewModelFunction = ::cdAreaViewModelLambda
        val cdAreaViewModelOptions = module.makeOptions(false)
        var cdAreaViewModelDefinitions = Definitions
        var cdAreaViewModelRootScope = module.rootScope
        var cdAreaViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        var cdAreaViewModelDefinition = BeanDefinition(cdAreaViewModelRootScope, FeedbackSystemViewModel::class, cdAreaViewModelQualifier, cdAreaViewModelFunction, Kind.Factory, cdAreaViewModelList, cdAreaViewModelOptions)
        module.definitions.addDefinition(cdAreaViewModelDefinition)
        cdAreaViewModelDefinition.setIsViewModel()

        // Unlike the other screens, Screens.CdEditFirestop gets a fragment definition here with no
        // view model definition next to it.
        val cdEditFirestopFragmentQualifier = typed(Screens.CdEditFirestop::class)
        val cdEditFirestopFragmentFunction = ::cdEditFirestopFragmentLambda
        val cdEditFirestopFragmentOptions = module.makeOptions(false)
        var cdEditFirestopFragmentDefinitions = Definitions
        var cdEditFirestopFragmentRootScope = module.rootScope
        var cdEditFirestopFragmentList = emptyList<KClass<*>>()
        var cdEditFirestopFragmentDefinition = BeanDefinition(cdEditFirestopFragmentRootScope, Fragment::class, cdEditFirestopFragmentQualifier, cdEditFirestopFragmentFunction, Kind.Factory, cdEditFirestopFragmentList, cdEditFirestopFragmentOptions)
        module.definitions.addDefinition(cdEditFirestopFragmentDefinition)

        // This fragment, registered for Screens.CdEditFirestopDocument, pairs with
        // CdEditFirestopDocumentViewModel below.
        val cdEditFirestopDocumentFragmentQualifier = typed(Screens.CdEditFirestopDocument::class)
        val cdEditFirestopDocumentFragmentFunction = ::cdEditFirestopDocumentFragmentLambda
        val cdEditFirestopDocumentFragmentOptions = module.makeOptions(false)
        var cdEditFirestopDocumentFragmentDefinitions = Definitions
        var cdEditFirestopDocumentFragmentRootScope = module.rootScope
        var cdEditFirestopDocumentFragmentList = emptyList<KClass<*>>()
        var cdEditFirestopDocumentFragmentDefinition = BeanDefinition(cdEditFirestopDocumentFragmentRootScope, Fragment::class, cdEditFirestopDocumentFragmentQualifier, cdEditFirestopDocumentFragmentFunction, Kind.Factory, cdEditFirestopDocumentFragmentList, cdEditFirestopDocumentFragmentOptions)
        module.definitions.addDefinition(cdEditFirestopDocumentFragmentDefinition)

        val cdEditFirestopDocumentViewModelQualifier = typed(CdEditFirestopDocumentViewModel::class)
        val cdEditFirestopDocumentViewModelFunction = ::cdEditFirestopDocumentViewModelLambda
        val cdEditFirestopDocumentViewModelOptions = module.makeOptions(false)
        var cdEditFirestopDocumentViewModelDefinitions = Definitions
        var cdEditFirestopDocumentViewModelRootScope = module.rootScope
        var cdEditFirestopDocumentViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        var cdEditFirestopDocumentViewModelDefinition = BeanDefinition(cdEditFirestopDocumentViewModelRootScope, FeedbackSystemViewModel::class, cdEditFirestopDocumentViewModelQualifier, cdEditFirestopDocumentViewModelFunction, Kind.Factory, cdEditFirestopDocumentViewModelList, cdEditFirestopDocumentViewModelOptions)
        module.definitions.addDefinition(cdEditFirestopDocumentViewModelDefinition)
        cdEditFirestopDocumentViewModelDefinition.setIsViewModel()

        // This fragment, registered for Screens.CdRoom, pairs with the CdRoomViewModel definition
        // below.
        val cdRoomFragmentQualifier = typed(Screens.CdRoom::class)
        val cdRoomFragmentFunction = ::cdRoomFragmentLambda
        val cdRoomFragmentOptions = module.makeOptions(false)
        var cdRoomFragmentDefinitions = Definitions
        var cdRoomFragmentRootScope = module.rootScope
        var cdRoomFragmentList = emptyList<KClass<*>>()
        var cdRoomFragmentDefinition = BeanDefinition(cdRoomFragmentRootScope, Fragment::class, cdRoomFragmentQualifier, cdRoomFragmentFunction, Kind.Factory, cdRoomFragmentList, cdRoomFragmentOptions)
        module.definitions.addDefinition(cdRoomFragmentDefinition)

        val cdRoomViewModelQualifier = typed(CdRoomViewModel::class)
        val cdRoomViewModelFunction = ::cdRoomViewModelLambda
        val cdRoomViewModelOptions = module.makeOptions(false)
        var cdRoomViewModelDefinitions = Definitions
        var cdRoomViewModelRootScope = module.rootScope
        var cdRoomViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        var cdRoomViewModelDefinition = BeanDefinition(cdRoomViewModelRootScope, FeedbackSystemViewModel::class, cdRoomViewModelQualifier, cdRoomViewModelFunction, Kind.Factory, cdRoomViewModelList, cdRoomViewModelOptions)
        module.definitions.addDefinition(cdRoomViewModelDefinition)
        cdRoomViewModelDefinition.setIsViewModel()

        // This fragment, registered for Screens.SelectFirestopProduct, pairs with
        // SelectFirestopProductViewModel below.
        val selectFirestopProductFragmentQualifier = typed(Screens.SelectFirestopProduct::class)
        val selectFirestopProductFragmentFunction = ::selectFirestopProductFragmentLambda
        val selectFirestopProductFragmentOptions = module.makeOptions(false)
        var selectFirestopProductFragmentDefinitions = Definitions
        var selectFirestopProductFragmentRootScope = module.rootScope
        var selectFirestopProductFragmentList = emptyList<KClass<*>>()
        var selectFirestopProductFragmentDefinition = BeanDefinition(selectFirestopProductFragmentRootScope, Fragment::class, selectFirestopProductFragmentQualifier, selectFirestopProductFragmentFunction, Kind.Factory, selectFirestopProductFragmentList, selectFirestopProductFragmentOptions)
        module.definitions.addDefinition(selectFirestopProductFragmentDefinition)

        val selectFirestopProductViewModelQualifier = typed(SelectFirestopProductViewModel::class)
        val selectFirestopProductViewModelFunction = ::selectFirestopProductViewModelLambda
        val selectFirestopProductViewModelOptions = module.makeOptions(false)
        var selectFirestopProductViewModelDefinitions = Definitions
        var selectFirestopProductViewModelRootScope = module.rootScope
        var selectFirestopProductViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        var selectFirestopProductViewModelDefinition = BeanDefinition(selectFirestopProductViewModelRootScope, FeedbackSystemViewModel::class, selectFirestopProductViewModelQualifier, selectFirestopProductViewModelFunction, Kind.Factory, selectFirestopProductViewModelList, selectFirestopProductViewModelOptions)
        module.definitions.addDefinition(selectFirestopProductViewModelDefinition)
        selectFirestopProductViewModelDefinition.setIsViewModel()

        // This fragment, registered for Screens.EditAreaMap, pairs with EditAreaMapViewModel
        // below.
        val editAreaMapFragmentQualifier = typed(Screens.EditAreaMap::class)
        val editAreaMapFragmentFunction = ::editAreaMapFragmentLambda
        val editAreaMapFragmentOptions = module.makeOptions(false)
        var editAreaMapFragmentDefinitions = Definitions
        var editAreaMapFragmentRootScope = module.rootScope
        var editAreaMapFragmentList = emptyList<KClass<*>>()
        var editAreaMapFragmentDefinition = BeanDefinition(editAreaMapFragmentRootScope, Fragment::class, editAreaMapFragmentQualifier, editAreaMapFragmentFunction, Kind.Factory, editAreaMapFragmentList, editAreaMapFragmentOptions)
        module.definitions.addDefinition(editAreaMapFragmentDefinition)

        val editAreaMapViewModelQualifier = typed(EditAreaMapViewModel::class)
        val editAreaMapViewModelFunction = ::editAreaMapViewModelLambda
        val editAreaMapViewModelOptions = module.makeOptions(false)
        var editAreaMapViewModelDefinitions = Definitions
        var editAreaMapViewModelRootScope = module.rootScope
        var editAreaMapViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        var editAreaMapViewModelDefinition = BeanDefinition(editAreaMapViewModelRootScope, FeedbackSystemViewModel::class, editAreaMapViewModelQualifier, editAreaMapViewModelFunction, Kind.Factory, editAreaMapViewModelList, editAreaMapViewModelOptions)
        module.definitions.addDefinition(editAreaMapViewModelDefinition)
        editAreaMapViewModelDefinition.setIsViewModel()

        // This fragment, registered for Screens.TransferBuilding, pairs with
        // TransferBuildingViewModel below.
        val transferBuildingFragmentQualifier = typed(Screens.TransferBuilding::class)
        val transferBuildingFragmentFunction = ::transferBuildingFragmentLambda
        val transferBuildingFragmentOptions = module.makeOptions(false)
        var transferBuildingFragmentDefinitions = Definitions
        var transferBuildingFragmentRootScope = module.rootScope
        var transferBuildingFragmentList = emptyList<KClass<*>>()
        var transferBuildingFragmentDefinition = BeanDefinition(transferBuildingFragmentRootScope, Fragment::class, transferBuildingFragmentQualifier, transferBuildingFragmentFunction, Kind.Factory, transferBuildingFragmentList, transferBuildingFragmentOptions)
        module.definitions.addDefinition(transferBuildingFragmentDefinition)

        val transferBuildingViewModelQualifier = typed(TransferBuildingViewModel::class)
        val transferBuildingViewModelFunction = ::transferBuildingViewModelLambda
        val transferBuildingViewModelOptions = module.makeOptions(false)
        var transferBuildingViewModelDefinitions = Definitions
        var transferBuildingViewModelRootScope = module.rootScope
        var transferBuildingViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        var transferBuildingViewModelDefinition = BeanDefinition(transferBuildingViewModelRootScope, FeedbackSystemViewModel::class, transferBuildingViewModelQualifier, transferBuildingViewModelFunction, Kind.Factory, transferBuildingViewModelList, transferBuildingViewModelOptions)
        module.definitions.addDefinition(transferBuildingViewModelDefinition)
        transferBuildingViewModelDefinition.setIsViewModel()

        // This fragment, registered for Screens.ThirdPartyProducts, pairs with
        // ThirdPartyProductsViewModel below.
        val thirdPartyProductsFragmentQualifier = typed(Screens.ThirdPartyProducts::class)
        val thirdPartyProductsFragmentFunction = ::thirdPartyProductsFragmentLambda
        val thirdPartyProductsFragmentOptions = module.makeOptions(false)
        var thirdPartyProductsFragmentDefinitions = Definitions
        var thirdPartyProductsFragmentRootScope = module.rootScope
        var thirdPartyProductsFragmentList = emptyList<KClass<*>>()
        var thirdPartyProductsFragmentDefinition = BeanDefinition(thirdPartyProductsFragmentRootScope, Fragment::class, thirdPartyProductsFragmentQualifier, thirdPartyProductsFragmentFunction, Kind.Factory, thirdPartyProductsFragmentList, thirdPartyProductsFragmentOptions)
        module.definitions.addDefinition(thirdPartyProductsFragmentDefinition)

        val thirdPartyProductsViewModelQualifier = typed(ThirdPartyProductsViewModel::class)
        val thirdPartyProductsViewModelFunction = ::thirdPartyProductsViewModelLambda
        val thirdPartyProductsViewModelOptions = module.makeOptions(false)
        var thirdPartyProductsViewModelDefinitions = Definitions
        var thirdPartyProductsViewModelRootScope = module.rootScope
        var thirdPartyProductsViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        var thirdPartyProductsViewModelDefinition = BeanDefinition(thirdPartyProductsViewModelRootScope, FeedbackSystemViewModel::class, thirdPartyProductsViewModelQualifier, thirdPartyProductsViewModelFunction, Kind.Factory, thirdPartyProductsViewModelList, thirdPartyProductsViewModelOptions)
        module.definitions.addDefinition(thirdPartyProductsViewModelDefinition)
        thirdPartyProductsViewModelDefinition.setIsViewModel()

        // This fragment, registered for Screens.EditThirdPartyProduct, pairs with
        // EditThirdPartyProductViewModel below.
        val editThirdPartyProductFragmentQualifier = typed(Screens.EditThirdPartyProduct::class)
        val editThirdPartyProductFragmentFunction = ::editThirdPartyProductFragmentLambda
        val editThirdPartyProductFragmentOptions = module.makeOptions(false)
        var editThirdPartyProductFragmentDefinitions = Definitions
        var editThirdPartyProductFragmentRootScope = module.rootScope
        var editThirdPartyProductFragmentList = emptyList<KClass<*>>()
        var editThirdPartyProductFragmentDefinition = BeanDefinition(editThirdPartyProductFragmentRootScope, Fragment::class, editThirdPartyProductFragmentQualifier, editThirdPartyProductFragmentFunction, Kind.Factory, editThirdPartyProductFragmentList, editThirdPartyProductFragmentOptions)
        module.definitions.addDefinition(editThirdPartyProductFragmentDefinition)

        val editThirdPartyProductViewModelQualifier = typed(EditThirdPartyProductViewModel::class)
        val editThirdPartyProductViewModelFunction = ::editThirdPartyProductViewModelLambda
        val editThirdPartyProductViewModelOptions = module.makeOptions(false)
        var editThirdPartyProductViewModelDefinitions = Definitions
        var editThirdPartyProductViewModelRootScope = module.rootScope
        var editThirdPartyProductViewModelList = emptyList<KClass<FeedbackSystemViewModel>>()
        var editThirdPartyProductViewModelDefinition = BeanDefinition(editThirdPartyProductViewModelRootScope, FeedbackSystemViewModel::class, editThirdPartyProductViewModelQualifier, editThirdPartyProductViewModelFunction, Kind.Factory, editThirdPartyProductViewModelList, editThirdPartyProductViewModelOptions)
        module.definitions.addDefinition(editThirdPartyProductViewModelDefinition)
        // Like every view model above, it must be flagged after creation or it is treated as a
        // plain factory.
        editThirdPartyProductViewModelDefinition.setIsViewModel()


    }

}
