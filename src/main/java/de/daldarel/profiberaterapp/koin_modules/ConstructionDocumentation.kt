/*
 * Gathers the construction documentation definitions into one Koin module. Fragments are
 * registered as factories and view models through viewModel, each backed by a factory object that
 * reads its own Bundle.
 */
package de.daldarel.profiberaterapp.koin_modules

import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdEditFirestopDocumentFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.CdRoomFragment
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdEditFirestopDocumentViewModel
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdRoomViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val constructionDocumentationModules: Module = module {
    // Only the sites fragment has no qualifier, so it is resolved by its type alone.
    factory(definition = CdSitesFragmentFactory)
    // A screen's fragment and view model get separate qualifiers named after their own classes, so
    // each is resolved on its own.
    factory(named<CdEditFirestopDocumentFragment>(), definition = CdEditFirestopDocumentFragmentFactory)
    viewModel(named<CdEditFirestopDocumentViewModel>(), definition = CdEditFirestopDocumentViewModelFactory)
    factory(named<CdRoomFragment>(), definition = CdRoomFragmentFactory)
    viewModel(named<CdRoomViewModel>(), definition = CdRoomViewModelFactory)
    // The screens reached through typed(Screens...) and their view models.
    ConstructionDocumentationModules(this)
}
