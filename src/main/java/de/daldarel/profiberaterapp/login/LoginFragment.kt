/*
 * Runs a login screen as a flux fragment that wraps a child LoginComponent and records whether the
 * OpenID session is authorized. newInstance puts an optional redirect target into the arguments
 * bundle, and initState reads it back to build the first State, unless saved state is restored
 * instead. onCreate wires the component before calling super. createComponent turns fragment
 * lifecycle events into Action values: creation registers an auth observer and starts the child,
 * and back presses go to the child.
 */
package de.daldarel.profiberaterapp.login

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import bolts.CancellationTokenSource
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import de.daldarel.profiberaterapp.koin_modules.Redirector
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.pelnora.common.exceptions.ArgumentsNullException
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.fluxComponent
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler
import net.openid.appauth.AuthState
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

class LoginFragment : FluxFragment<LoginFragment.State>(), ScreenProperties {

	override val showTopBar: Boolean = true
	override var showBottomBar: Boolean = false
		private set
	override var showHamburgerMenu: Boolean = false
		private set

	/**
	 * inject returns a Lazy, and reading value resolves it at once, so Koin must already be
	 * started when the fragment is constructed.
	 */
	private val openIdManager: OpenIdManager = inject<OpenIdManager>().value
	private val retailConnectService: RetailConnectService = inject<RetailConnectService>().value
	private val catalogService: CatalogService = inject<CatalogService>().value

	/**
	 * Saved state comes first, then arguments. If both are null this throws, so the fragment has
	 * to be built through newInstance, which always sets a bundle, even an empty one.
	 */
	override fun initState(savedInstanceState: LoginFragment.State?): LoginFragment.State =
		savedInstanceState
			?: arguments?.run {
				// This key must match the one newInstance writes. With an empty bundle the lookup
				// gives null, and the state falls back to GoBack.
				val key = RedirectOnLogin::class.java.simpleName
				DebugLog.d("BundleExtension", "simpleName: $key")
				// On API 33 and newer the typed getParcelable is used; older versions need the
				// untyped, deprecated overload.
				val redirectOnLogin: RedirectOnLogin? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					getParcelable(key, RedirectOnLogin::class.java)
				} else {
					@Suppress("DEPRECATION")
					getParcelable(key)
				}
				// Only the child state gets the string-resource title. The fragment's own title
				// stays "myfischer" until the auth observer copies the child title up.
				State(
					loginComponentState = LoginComponent.State(
						title = getString(R.string.login_title_login),
						redirectOnLogin = redirectOnLogin ?: RedirectOnLogin.GoBack(),
					)
				)
			}
			?: throw ArgumentsNullException

	/**
	 * The component is initialized with these args before super.onCreate runs, and this order is
	 * kept here.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		FluxFragment.initializeComponent(
			this,
			savedInstanceState,
			renderArgs = RenderArgs(),
			executeArgs = ExecuteArgs(
				fragment = this,
				openIdManager = openIdManager,
				retailConnectService = retailConnectService,
				catalogService = catalogService
			)
		) { capacitor, fluxFragmentSolderingContext ->
			createComponent(capacitor, fluxFragmentSolderingContext)
		}
		super.onCreate(savedInstanceState)
	}

	/**
	 * CancellationTokenSource is not Parcelable, so the cancellation field is parceled through
	 * NullParceler.
	 */
	@Parcelize
	@TypeParceler<CancellationTokenSource?, NullParceler>()
	data class State(
		override val title: String = "myfischer",
		override val processState: ProcessState = ProcessState.Idle,
		override val cancellation: CancellationTokenSource? = null,
		val loginComponentState: LoginComponent.State,
		val isAuthorized: Boolean = false,
	) : FluxComponent.TitledState, Parcelable, CancellationState<State> {

		// Only processState and cancellation change; title, child state and isAuthorized are
		// carried over by copy.
		override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?): State =
			copy(processState = processState, cancellation = cancellation)
	}

	sealed class Action : FluxComponent.Action {

		object OnCreate : Action()

		object OnBackPressed : Action()
	}

	class RenderArgs

	/**
	 * One object serves as execute args for both this component and LoginComponent, supplying the
	 * fragment and the three injected services.
	 */
	class ExecuteArgs<F : Fragment>(
		override val fragment: F,
		override val openIdManager: OpenIdManager,
		override val retailConnectService: RetailConnectService,
		override val catalogService: CatalogService,
	) : HasFragment<F>, LoginComponent.ExecuteArgs<F>

	/**
	 * Each variant supplies a Koin qualifier through block; redirectTo looks up the Redirector
	 * bound under that qualifier and runs it.
	 */
	sealed interface RedirectOnLogin : Parcelable, KoinComponent {

		val block: () -> Qualifier

		fun redirectTo(qualifier: Qualifier) {
			// Koin's get throws if no Redirector is defined for the qualifier.
			get<Redirector>(qualifier).execute()
		}

		/**
		 * The default block qualifies by the Unit type, so GoBack resolves whichever Redirector is
		 * registered under TypeQualifier(Unit::class).
		 */
		@Parcelize
		data class GoBack(
			override val block: () -> Qualifier = { TypeQualifier(Unit::class) },
		) : RedirectOnLogin {

			companion object {

				/**
				 * The simple name "GoBack" serves as the Moshi type label registered in the
				 * adapter below.
				 */
				val Type: String = GoBack::class.java.simpleName
			}
		}

		@Parcelize
		data class MyFischerBuildings(
			override val block: () -> Qualifier,
		) : RedirectOnLogin {

			companion object {

				val Type: String = MyFischerBuildings::class.java.simpleName
			}
		}

		@Parcelize
		data class MultiScanner(
			override val block: () -> Qualifier,
		) : RedirectOnLogin {

			companion object {

				val Type: String = MultiScanner::class.java.simpleName
			}
		}

		companion object {

			/**
			 * Moshi picks the subtype from the JSON "type" field: {"type":"MultiScanner", ...}
			 * decodes to MultiScanner.
			 */
			val adapter: PolymorphicJsonAdapterFactory<RedirectOnLogin> =
				PolymorphicJsonAdapterFactory.of(RedirectOnLogin::class.java, "type")
					.withSubtype(MultiScanner::class.java, MultiScanner.Type)
					.withSubtype(MyFischerBuildings::class.java, MyFischerBuildings.Type)
					.withSubtype(GoBack::class.java, GoBack.Type)
		}
	}

	companion object {

		/**
		 * With a null redirect the bundle stays empty, and initState then defaults to GoBack.
		 */
		fun newInstance(
			redirectOnLogin: RedirectOnLogin? = null,
		): LoginFragment =
			LoginFragment().also { fragment ->
				val bundle = Bundle()
				if (redirectOnLogin != null) {
					// A declared type of plain Parcelable is not a usable key, so the runtime class name is taken instead
					val key = if (RedirectOnLogin::class.java.simpleName == "Parcelable") {
						DebugLog.w(
							"BundleExtension",
							"Changed simpleName: ${redirectOnLogin.javaClass.simpleName} (${RedirectOnLogin::class.java.simpleName})"
						)
						redirectOnLogin.javaClass.simpleName
					} else {
						RedirectOnLogin::class.java.simpleName
					}
					// The bundle is created just above, so this only guards against a second write
					// of the same key.
					check(!bundle.containsKey(key)) { "Bundle already contains key: $key" }
					DebugLog.d("BundleExtension", "simpleName: $key")
					bundle.putParcelable(key, redirectOnLogin)
				}
				fragment.arguments = bundle
			}

		fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
			capacitor: FluxCapacitor<RenderArgs, out E, State, Action>,
			fluxFragmentSolderingContext: FluxFragmentSolderingContext<State, Action>?,
		): FluxComponent {
			// The child's state is read from parent.loginComponentState, and each child change is
			// written back with copy, keeping both in one State.
			val loginComponent = capacitor.createChildComponent(
				{ cap -> LoginComponent.createComponent(cap) },
				{ parent -> parent.loginComponentState },
				{ parent, child -> parent.copy(loginComponentState = child) }
			)

			val component = capacitor.createComponent(
				render = {
					navigationItemFrameLayout {
						fluxComponent(loginComponent)
					}
				},
				execute = { action ->
					when (action) {
						// The observer is registered synchronously, and an already finished unit
						// task is returned.
						Action.OnCreate -> {
							registerAuthObserver(this, loginComponent)
							Unit.toUnitTask()
						}
						// The child's dispatch task becomes the result of this action.
						Action.OnBackPressed -> loginComponent.dispatch(LoginComponent.Action.OnBackPressed)
					}
				}
			)
			// Only OnCreate and OnBackPressed become actions; every other fragment event maps to
			// null and is not dispatched. Without a soldering context no lifecycle events reach
			// the component.
			fluxFragmentSolderingContext?.solder(component, { val fragmentAction = this
				when (fragmentAction) {
					is FragmentAction.OnCreate -> Action.OnCreate
					is FragmentAction.OnBackPressed -> Action.OnBackPressed
					is FragmentAction.OnStart,
					is FragmentAction.OnResume,
					is FragmentAction.OnPause,
					is FragmentAction.OnStop,
					is FragmentAction.OnDestroyView,
					is FragmentAction.OnDestroy,
					is FragmentAction.OnActivityResult,
					is FragmentAction.OnConfigurationChanged -> null
				}
			})
			return component
		}

		private fun <E : ExecuteArgs<F>, F : Fragment> registerAuthObserver(
			context: ExecutionContext<out E, State, Action>,
			loginComponent: FluxChildComponent<LoginComponent.Action>
		) {
			// The observer is tied to the fragment. isAuthorized is true only for a non-null,
			// authorized AuthState; a null state gives false. Each change also copies the child
			// title up.
			context.args.openIdManager.onAuthStateChanged(context.args.fragment) { authState: AuthState? ->
				context.store.transform { oldState ->
					oldState.copy(
						title = oldState.loginComponentState.title,
						isAuthorized = authState?.isAuthorized == true
					)
				}
			}
			// The child is started only after the observer is in place.
			loginComponent.dispatch(LoginComponent.Action.OnCreate)
		}
	}
}
