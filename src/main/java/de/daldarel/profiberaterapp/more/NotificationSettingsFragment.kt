/*
 * Notification settings screen built on the flux framework. onCreate reads a FirebaseContact from
 * the fragment arguments and initializes the component with render args that hold the contact and
 * the OpenID manager. The starting State is either the saved one or a new one built from
 * resources. newInstance writes the contact under the same key that onCreate reads. The component
 * renders with NotificationItemRenderer and executes with CreateComponentAction.
 */
package de.daldarel.profiberaterapp.more

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.FirebaseContact
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.inject

class NotificationSettingsFragment : FluxFragment<NotificationSettingsFragment.State>(), ScreenProperties {
    /**
     * inject gives a lazy Koin lookup, and reading value resolves the OpenIdManager as soon as the
     * fragment is constructed.
     */
    val openIdManager: OpenIdManager = inject<OpenIdManager>().value

    /**
     * A saved State is used when there is one. Otherwise the title comes from resources and
     * isAuthorized is read from the manager at that moment.
     */
    override fun initState(savedInstanceState: State?) = savedInstanceState ?: State(
        title = getString(R.string.more_settings),
        isAuthorized = openIdManager.isAuthorized
    )

    override val showTopBar = true
    override var showBottomBar = false
    override var showHamburgerMenu = false
    override fun onCreate(savedInstanceState: Bundle?) {
        // The contact is stored under its simple class name, see newInstance
        val contact = arguments?.let { arguments ->
            DebugLog.d("BundleExtension", "simpleName: FirebaseContact")
            // On API 33 and later the typed getParcelable overload is used; older versions use the
            // untyped one.
            val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arguments.getParcelable("FirebaseContact", FirebaseContact::class.java)
            } else {
                arguments.getParcelable<FirebaseContact>("FirebaseContact")
            }
            // Arguments without a contact are an error. A fragment with no arguments at all falls
            // back to FirebaseContact.NONE.
            parcelable ?: throw ArgumentNullException("FirebaseContact")
        } ?: FirebaseContact.NONE
        // The component is set up before super.onCreate runs. The contact and manager are passed
        // as render args and this fragment as execute args.
        FluxFragment.initializeComponent(
            this,
            savedInstanceState,
            RenderArgs(contact, openIdManager),
            ExecuteArgs(this),
            Companion::createComponent
        )
        super.onCreate(savedInstanceState)
    }


    companion object {
        fun newInstance(contact: FirebaseContact) : NotificationSettingsFragment {
            val fragment = NotificationSettingsFragment()
            // A freshly constructed fragment has no arguments, so a new Bundle is normally created
            // here.
            val arguments = fragment.arguments ?: Bundle()
            val key = "FirebaseContact"
            // Refuses to overwrite a contact entry that is already in the bundle.
            if (arguments.containsKey(key)) {
                throw IllegalStateException("Bundle already contains key: $key")
            }
            DebugLog.d("BundleExtension", "simpleName: $key")
            arguments.putParcelable(key, contact)
            fragment.arguments = arguments
            return fragment
        }

        fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<RenderArgs, out E, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?): FluxComponent {
            val instance = capacitor.createComponent(render = NotificationItemRenderer, execute = CreateComponentAction)
            // Soldering is optional; when it is given, the new component is soldered before being
            // returned.
            soldering?.solder(instance)
            return instance
        }
    }

    sealed class Action : FluxComponent.Action {
        object EnablePushAction : Action()
        object Logout: Action()
    }

    class RenderArgs(val contact: FirebaseContact, val openIdManager: OpenIdManager)
    class ExecuteArgs<F: Fragment>(override val fragment: F) : HasFragment<F> { }

    /**
     * State is Parcelable so it can be saved and passed back to initState as savedInstanceState.
     */
    @Parcelize
    data class State(override val title: String, val isAuthorized: Boolean) : FluxComponent.TitledState, Parcelable
}
