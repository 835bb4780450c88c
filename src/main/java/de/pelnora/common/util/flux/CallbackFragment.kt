/*
 * Forwards the Fragment lifecycle, menu, activity-result and back-press events to an optional
 * FragmentCallback, so behaviour can be plugged into a fragment without subclassing it further.
 * Setup-side hooks call super before the callback, and teardown-side hooks call the callback
 * before super, so the callback runs while the fragment is still set up. Each creation also logs a
 * view-item analytics event named after the concrete class.
 */
package de.pelnora.common.util.flux

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.firebase.analytics.FirebaseAnalytics

import de.pelnora.common.util.extensions.logEvent

open class CallbackFragment : Fragment(), HasFragmentCallback {
    /**
     * Must be set before onCreate for the callback to receive creation events; while it is null,
     * every hook falls back to the plain Fragment behaviour.
     */
    override var fragmentCallback: FragmentCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentCallback?.onCreate(savedInstanceState)
        trackEventOnCreate()
    }

    /**
     * The callback's view wins; super is used when no callback is set or the callback returns
     * null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            fragmentCallback?.onCreateView(inflater, container, savedInstanceState) ?: super.onCreateView(
                    inflater,
                    container,
                    savedInstanceState
            )

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        fragmentCallback?.onCreateOptionsMenu(menu, inflater)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        fragmentCallback?.onPrepareOptionsMenu(menu)
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * A null from a missing callback, or from the callback itself, hands the item to the default
     * Fragment handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) =
            fragmentCallback?.onOptionsItemSelected(item) ?: super.onOptionsItemSelected(item)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fragmentCallback?.onAttach(context)
    }

    override fun onStart() {
        super.onStart()
        fragmentCallback?.onStart()
    }

    override fun onResume() {
        super.onResume()
        fragmentCallback?.onResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fragmentCallback?.onConfigurationChanged(newConfig)
    }

    /**
     * The raw request and result codes are wrapped in the ActivityResult value types before being
     * passed on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragmentCallback?.onActivityResult(
                ActivityResult(
                        ActivityResult.RequestCode(requestCode),
                        ActivityResult.ResultCode(resultCode), data
                )
        )
    }

    override fun onPause() {
        fragmentCallback?.onPause()
        super.onPause()
    }

    override fun onStop() {
        fragmentCallback?.onStop()
        super.onStop()
    }

    override fun onDetach() {
        fragmentCallback?.onDetach()
        super.onDetach()
    }

    override fun onDestroyView() {
        fragmentCallback?.onDestroyView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        fragmentCallback?.onDestroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        fragmentCallback?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only the callback decides whether defaultOnBackPressed runs; with no callback set, nothing
     * happens.
     */
    fun onBackPressed(defaultOnBackPressed: () -> Unit) {
        fragmentCallback?.onBackPressed(defaultOnBackPressed)
    }

    /**
     * Nothing is logged while the fragment has no activity; canonicalName is null for anonymous or
     * local classes, hence the fallback text.
     */
    private fun trackEventOnCreate() {
        activity?.logEvent(
            FirebaseAnalytics.Event.VIEW_ITEM,
            FirebaseAnalytics.Param.ITEM_ID to (this::class.java.canonicalName ?: "canonicalName is null"),
            FirebaseAnalytics.Param.ITEM_NAME to (this::class.java.simpleName ?: "simpleName is null")
        )
    }
}
