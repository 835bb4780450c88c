/*
 * Registers the Koin definitions for the construction-monitoring screens. Each screen pairs a
 * Fragment factory with a FeedbackSystemViewModel, whose effects function is wired to repositories
 * looked up from the container. All fragments except the sites list are bound as plain Fragment
 * under a typed(...) qualifier taken from Screens, and each one reads its argument from a Bundle
 * parameter. The edit-site, areas and assembly-protocol view models take their initial state from
 * parameters supplied at resolution time. The sites view model always starts in State.Load().
 */
package de.daldarel.profiberaterapp.koin_modules

import android.os.Bundle
import de.pelnora.common.util.get

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.Screens
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.repositories.CmcdSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAreasRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmAssemblyProtocolRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmNotificationRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository.CmSitesRepository
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmAreasFragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmEditAssemblyProtocolFragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmEditSiteFragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmSitesFragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmAreasViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditSiteViewModel
import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmSitesViewModel
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.koin.typed

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val constructionMonitoringModules = module {

   // This factory has no qualifier and is bound as CmSitesFragment, so it is resolved by its own
   // type, unlike the other fragments. It builds a new instance on every resolution.
   factory { CmSitesFragment.newInstance() }
   // The repositories are looked up inside the effects lambda. Each call of that lambda resolves
   // them again, rather than once when the view model is built.
   viewModel<FeedbackSystemViewModel<CmSitesViewModel.State, CmSitesViewModel.Event, CmSitesViewModel.Request>>(typed(CmSitesViewModel::class)) {
      FeedbackSystemViewModel(CmSitesViewModel.State.Load()) { request ->
         CmSitesViewModel.effects(
            request,
            firebaseFischerConfig(),
            get<CmSitesRepository>(),
            get<CmcdSitesRepository>()
         )
      }
   }

   // The caller must pass a Bundle as a parameter. The fragment receives whatever that Bundle's
   // imported get extension returns.
   factory<Fragment>(typed(Screens.CmEditSite::class)) { params ->
      CmEditSiteFragment.newInstance(params.get<Bundle>().get())
   }

   // The initial state is read from the same kind of Bundle parameter. Resolving this view model
   // without one fails at parameter lookup.
   viewModel<FeedbackSystemViewModel<CmEditSiteViewModel.State, CmEditSiteViewModel.Event, CmEditSiteViewModel.Request>>(typed(CmEditSiteViewModel::class)) { params ->
      FeedbackSystemViewModel(
         params.get<Bundle>().get<CmEditSiteViewModel.State>()
      ) {
         // The fragment-result callback goes through the application's current activity. The safe
         // calls make it do nothing when there is no activity or fragment manager. The cast throws
         // if the application is not a ProfiApplication.
         CmEditSiteViewModel.effects(
            it,
            get<CmSitesRepository>(),
            get<CmcdSitesRepository>(),
            get<CmNotificationRepository>(),
            { key, bundle ->
               (androidApplication() as ProfiApplication).currentActivity?.supportFragmentManager?.setFragmentResult(
                  key,
                  bundle
               )
            },
            { androidApplication() }
         )
      }
   }

   factory<Fragment>(typed(Screens.CmAreas::class)) { params ->
      CmAreasFragment.newInstance(params.get<Bundle>().get())
   }
   // This view model takes a CmAreasViewModel.State.Data parameter directly. By contrast, the
   // areas fragment factory above takes a Bundle, so callers must supply the matching parameter
   // type for each.
   viewModel<FeedbackSystemViewModel<CmAreasViewModel.State, CmAreasViewModel.Event, CmAreasViewModel.Request>>(typed(CmAreasViewModel::class)) { params ->
      FeedbackSystemViewModel(
         initialState = CmAreasViewModel.State.Load(params.get<CmAreasViewModel.State.Data>())
      ) { request ->
         CmAreasViewModel.effects(
            request,
            firebaseFischerConfig(),
            get<CmSitesRepository>(),
            get<CmAreasRepository>(),
            get<CmcdAreasRepository>()
         )
      }
   }

   factory<Fragment>(typed(Screens.EditAssemblyProtocol::class)) { params ->
      CmEditAssemblyProtocolFragment.newInstance(params.get<Bundle>().get())
   }

   // The content resolver and context are passed as lambdas. They are only read when the effects
   // code invokes them.
   viewModel<FeedbackSystemViewModel<CmEditAssemblyProtocolViewModel.State, CmEditAssemblyProtocolViewModel.Event, CmEditAssemblyProtocolViewModel.Request>>(typed(CmEditAssemblyProtocolViewModel::class)) { params ->
      FeedbackSystemViewModel(
         initialState = params.get<Bundle>().get<CmEditAssemblyProtocolViewModel.State>()
      ) { request ->
         CmEditAssemblyProtocolViewModel.effects(
            request,
            get<CmAssemblyProtocolRepository>(),
            { androidApplication().contentResolver },
            { androidContext() }
         )
      }
   }

}
