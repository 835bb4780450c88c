/*
 * Shows a web page with a switch row beneath it that lets the user turn pseudonymous usage
 * tracking on or off. The row stays hidden until the page finishes loading. Flipping the switch
 * fetches the Firebase installation ID in the background and sends it, the platform label and the
 * new state to the analytics service. After that call, the result is applied on the UI thread to
 * the shared preference and to the application's Firebase tracking flag.
 */
package de.daldarel.profiberaterapp.navigation_drawer

import android.os.Bundle
import android.os.Parcelable
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import bolts.CancellationTokenSource
import bolts.Task
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.installations.FirebaseInstallations
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.FischerWebViewFragment
import de.daldarel.profiberaterapp.more.webViewSettingsOf
import de.daldarel.profiberaterapp.services.AnalyticsService
import de.daldarel.profiberaterapp.services.DeactivatedTracking
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.daldarel.profiberaterapp.util.handleError
import de.daldarel.profiberaterapp.util.switchMaterial
import de.pelnora.common.analytics.AnalyticsApplication
import de.pelnora.common.analytics.enableTracking
import de.pelnora.common.analytics.isTrackingEnabled
import de.pelnora.common.tasks.continueWith
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.appCompatTextView
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.support.v4.UI
import org.koin.android.ext.android.inject

class DataProtectionFragment : FischerWebViewFragment() {

    companion object {

        /**
         * The settings bundle is a fresh one per call unless the caller passes one. The data
         * object is stored in it under its class's simple name, and the bundle itself becomes the
         * fragment's arguments, so a passed bundle is changed in place.
         */
        fun newInstance(title: String, data: FischerWebViewFragment.Data, webViewSettings: Bundle = webViewSettingsOf()): DataProtectionFragment {
            val fragment = DataProtectionFragment().apply {
                this.title = title
            }
            val parcelable: Parcelable = data
            // The bundle key is the data class name, falling back to the runtime class if it is only "Parcelable"
            val simpleName = if (FischerWebViewFragment.Data::class.java.simpleName == "Parcelable") {
                DebugLog.w("BundleExtension", "Changed simpleName: ${parcelable.javaClass.simpleName} (${FischerWebViewFragment.Data::class.java.simpleName})")
                parcelable.javaClass.simpleName
            } else {
                FischerWebViewFragment.Data::class.java.simpleName
            }
            // Reusing a bundle that already holds a data entry fails here instead of silently
            // overwriting the earlier entry.
            if (webViewSettings.containsKey(simpleName)) {
                throw IllegalStateException("Bundle already contains key: $simpleName")
            }
            DebugLog.d("BundleExtension", "simpleName: $simpleName")
            webViewSettings.putParcelable(simpleName, parcelable)
            return fragment.apply { arguments = webViewSettings }
        }

    }

    internal val analyticsService: AnalyticsService by inject()

    /**
     * Assigned only in onCreateView, so onPageFinished must not run before the view exists.
     */
    private lateinit var switchContainer: ViewGroup
    private var switchMaterial: SwitchMaterial? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The row is built only when the superclass returns a view, and is appended to its web
        // view container.
        return super.onCreateView(inflater, container, savedInstanceState)?.also {
            it.findViewById<LinearLayout>(de.pelnora.common.R.id.webview_container)
                    .addView(UI {
                        this@DataProtectionFragment.switchContainer = linearLayout {
                            // Hidden so the switch does not appear over an empty page before
                            // onPageFinished shows it.
                            visibility = View.GONE

                            horizontalPadding = dip(16)
                            bottomPadding = dip(48)

                            gravity = Gravity.CENTER_VERTICAL

                            appCompatTextView {
                                textResource = R.string.data_protection_transmit_pseudonymous_usage_data
                                textColorResource = de.pelnora.common.R.color.colorTextLighter
                                textSize = 13f
                            }.lparams(matchParent, wrapContent, 1f)
                            switchMaterial = switchMaterial {
                                // The initial state comes from the stored preference.
                                isChecked = PreferenceManager.getDefaultSharedPreferences(ctx).isTrackingEnabled()
                                // The listener is attached after isChecked is set, so restoring
                                // the initial state sends no request.
                                setOnCheckedChangeListener { _, isChecked ->
                                    deactivateTracking(isChecked)
                                }
                            }
                        }
                    }.view)
        }
    }

    override fun onPageFinished() {
        switchContainer.visibility = View.VISIBLE
    }

    /**
     * Here isChecked true means tracking is enabled. The activity is captured before the
     * background work so the callbacks keep a context even if the fragment detaches meanwhile.
     */
    private fun deactivateTracking(isChecked: Boolean) {
        val activity = requireActivity()
        Task.callInBackground {
            // The request is sent only from the success listener of the installation ID lookup.
            FirebaseInstallations.getInstance().id.addOnSuccessListener { id ->
                analyticsService.deactivateTracking(DeactivatedTracking(id, "Android", isChecked), CancellationTokenSource().token)
                        .continueWith(Task.UI_THREAD_EXECUTOR) {
                            // On the UI thread, the stored preference is set to match the switch.
                            val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                            preferences.enableTracking(isChecked)
                            (activity.applicationContext as? AnalyticsApplication)?.apply {
                                // This is applied only when the application implements
                                // AnalyticsApplication.
                                setFirebaseTrackingEnabled(isChecked)
                            }
                        }.continueWithHandlingUpdateNeeded(activity) {
                            // Errors from the chain are passed to handleError.
                            handleError(it)
                        }
            }
        }
    }

}
