/*
 * Hosts the app's tabbed shell: a navigation drawer, an app bar, a fragment container and a bottom
 * navigation bar. These are built by a flux component whose render step creates the views and
 * whose execute step turns each Action into a State update. `MainActivity` creates the
 * `FragmentTabController` and the component in `onCreate`, then dispatches `OnCreate`; after the
 * first layout it dispatches `AddTabIndicatorViews`. Fragments report their title and screen
 * properties through `navigationStateChanged`, which dispatches actions whose state changes the
 * render step reflects. Push, pop and clear go to the current tab's navigation controller, so each
 * tab keeps its own stack.
 */
package de.daldarel.profiberaterapp.main

import android.animation.LayoutTransition
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.activity.addCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.updateLayoutParams
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import arrow.core.constant

import bolts.CancellationTokenSource

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import de.daldarel.nfc.ALL_TYPES_OF_NFC_CARDS
import de.daldarel.nfc.enableReaderMode
import com.squareup.moshi.Types
import de.daldarel.nfc.model.SensorDiscTemperatureCompensation
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.daldarel.nfc.nfcAdapter
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.AdviserFragment
import de.daldarel.profiberaterapp.app_version.AppVersionFragment
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.chat.ChatFragment
import de.daldarel.profiberaterapp.configuration.CortexCredentials
import de.daldarel.profiberaterapp.configuration.firebaseContact
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.configuration.supportedLocale
import de.daldarel.profiberaterapp.contact.ContactFragment
import de.daldarel.profiberaterapp.customer_rating.RatingStatus
import de.daldarel.profiberaterapp.dashboard.DashboardFragment
import de.daldarel.profiberaterapp.fischer_connect.data.domain.AnchorId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.GatewayId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PlanId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Version
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment.SensorAnchorFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.SensorGatewayFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.daldarel.profiberaterapp.legal.AcceptTermsOfUseDialogFragment
import de.daldarel.profiberaterapp.login.LoginFragment
import de.daldarel.profiberaterapp.login.removeLocallyAgreedContractAgreement
import de.daldarel.profiberaterapp.login.removeOnServerAgreedContractAgreement
import de.daldarel.profiberaterapp.more.FischerWebViewFragment
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment
import de.daldarel.profiberaterapp.more.WebViewSettings
import de.daldarel.profiberaterapp.more.retailersearch.RetailerSearchFragment
import de.daldarel.profiberaterapp.more.webViewSettingsOf
import de.daldarel.profiberaterapp.navigation_drawer.DataProtectionFragment
import de.daldarel.profiberaterapp.push.NotificationChannelType
import de.daldarel.profiberaterapp.push.SubscriptionManager
import de.daldarel.profiberaterapp.push.isNotificationChannelType
import de.daldarel.profiberaterapp.scanner.MultiScannerFragment
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel
import de.daldarel.profiberaterapp.scanner.services.PluginToParcelableTypeService
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserFragment
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel
import de.daldarel.profiberaterapp.util.Barcode
import de.daldarel.profiberaterapp.util.BarcodeFormats
import de.daldarel.profiberaterapp.util.ListAction
import de.daldarel.profiberaterapp.util.ListFragment
import de.daldarel.profiberaterapp.util.ListItem
import de.daldarel.profiberaterapp.util.ProfiActivity
import de.daldarel.profiberaterapp.util.VersionUtil
import de.daldarel.profiberaterapp.util.assemblyProtocolAttachmentsDirectory
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.daldarel.profiberaterapp.util.services.AppUpdateNeededFragment
import de.daldarel.profiberaterapp.util.exceptions.isAppUpdateNeeded
import de.daldarel.profiberaterapp.util.exceptions.isNewVersionInstalled
import de.daldarel.profiberaterapp.util.interfaces.HasExpandableSearchView
import de.daldarel.profiberaterapp.util.views.CustomSnackBarManager
import de.daldarel.profiberaterapp.util.views.CustomSnackbarView
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.feedbacksystem.android.enableViewModelFragmentNavigation
import de.pelnora.common.feedbacksystem.koin.typed
import de.pelnora.common.navigation.ChangeableScreenProperties
import de.pelnora.common.navigation.FragmentNavigationController
import de.pelnora.common.navigation.FragmentTabController
import de.pelnora.common.navigation.NavigationAction
import de.pelnora.common.navigation.NavigationController
import de.pelnora.common.navigation.NavigationItem
import de.pelnora.common.navigation.NavigationState
import de.pelnora.common.navigation.ScreenProperties
import de.pelnora.common.navigation.Titled
import de.pelnora.common.navigation.showDialog
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.AlertDialogProvider
import de.pelnora.common.util.ParcelableQualifier
import de.pelnora.common.util.connectivity.Connectivity
import de.pelnora.common.util.connectivity.ConnectivityArgs
import de.pelnora.common.util.connectivity.ConnectivityService
import de.pelnora.common.util.connectivity.ConnectivityState
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.assetAsString
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.waitForLayout
import de.pelnora.common.util.extensions.showDialog as showContextDialog
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatcher
import de.pelnora.common.util.flux.FluxFactory
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxStore
import de.pelnora.common.util.flux.RenderContext

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.appcompat.v7.toolbar
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.design.appBarLayout
import org.jetbrains.anko.design.bottomNavigationView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.design.navigationView
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.support.v4.drawerLayout
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent

/**
 * Acts as the navigation controller, title listener and screen-properties target for its
 * fragments. Every call that changes the bars goes through `dispatcher`, so it does nothing while
 * `dispatcher` is null.
 */
class MainActivity : ProfiActivity(),
    NavigationController, Titled.TitleChangedListener, ChangeableScreenProperties, ListFragment.ListActionListener,
    HasExpandableSearchView {

    /**
     * Built in `onCreate` by `create`; it owns the view tree and the state store, and is saved
     * with the instance state. Cleared in `onDestroy`.
     */
    private var component: FluxComponent? = null

    /**
     * The fragment last reported by the tab or navigation listener. `navigationStateChanged`
     * detaches this activity's listeners from it before it is replaced.
     */
    private var currentFragment: Fragment? = null

    // for showing the tab indicator of the selected tab
    private var currentItemView: BottomNavigationItemView? = null

    /**
     * Assigned only after `OnCreate` has been dispatched. It stays null when `onCreate` returns
     * early for a needed app update, which turns every `dispatcher?.dispatch` call into a no-op.
     */
    var dispatcher: FluxDispatcher<Action>? = null

    var navigation: BottomNavigationView? = null

    /**
     * Obtained at the start of `onCreate`, before the update check, so reader mode is switched in
     * `onResume` and `onPause` even on the update-needed path.
     */
    private var nfcAdapter: NfcAdapter? = null

    /**
     * One-shot: `onActivityResult` forwards to it and then clears it, so it must be set again
     * before each request.
     */
    var resolvableApiExceptionResultListener: ActivityResultListener? = null

    /**
     * Copied from the controller right after creation; it only serves to find the initial tab
     * index.
     */
    private var selectedTabId: Int = 0

    /**
     * Captured in `onCreate` before any fragment changes the window's soft input mode, so
     * `resetSoftInputMode` can restore it. It stays null on the early update-needed return.
     */
    private var softInputMode: Int? = null

    /**
     * Owns one navigation stack per tab. Null before `onCreate` builds it, after `onDestroy`, and
     * on the update-needed path, so every `push` and `pop` through it is skipped then.
     */
    private var tabController: FragmentTabController? = null

    private var uuidCancellation: CancellationTokenSource? = null

    private val fluxFactory: FluxFactory by inject()

    private val catalogService: CatalogService by inject()

    private val openIdManager: OpenIdManager by inject()

    /**
     * The shared Remote Config instance. It gets defaults and fetch settings in `onCreate`, and a
     * fetch on every `onStart`.
     */
    internal val firebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    private val alertDialogProvider: AlertDialogProvider by inject()

    private val connectivityService: ConnectivityService by inject()

    /**
     * Updates the rating counter once the terms of use have been accepted
     */
    private val sharedPreferenceChangeListener = object : SharedPreferences.OnSharedPreferenceChangeListener {
        override fun onSharedPreferenceChanged(
            sharedPreferences: SharedPreferences,
            key: String?
        ) {
            // A null key, or any other key, is ignored. On the first matching change the listener
            // unregisters itself, so each registration made by `showAcceptPolicies` updates the
            // rating counter at most once.
            if (AcceptTermsOfUseDialogFragment.TERMS_OF_USE.value == key) {
                val pref = PreferenceManager.getDefaultSharedPreferences(this@MainActivity)
                pref.unregisterOnSharedPreferenceChangeListener(this)
                RatingStatus.updateCounter(PreferenceManager.getDefaultSharedPreferences(this@MainActivity))
            }
        }
    }

    /**
     * The new intent replaces the stored one, so code that later reads `intent`, such as
     * `onPoliciesAccepted`, sees it. Chat, deep link and sensor handling then run on it in that
     * order.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        logIntents()
        if (intent != null) {
            setIntent(intent)
            proceedToChatFragmentIfIntentContainsChatChannelId(intent)
            openDeepLink(intent)
            intent.proceedSensorIfNecessary()
        }
    }

    /**
     * The theme and the view-model fragment navigation into `R.id.container` are set before
     * `super.onCreate`, which is where the fragment manager restores fragments from a saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.ProfiTheme)
        enableViewModelFragmentNavigation(R.id.container)
        super.onCreate(savedInstanceState)
        nfcAdapter = nfcAdapter()
        logIntents()

        // When an update is required, only `AppUpdateNeededFragment` is shown and `onCreate`
        // stops. No tab controller, component, dispatcher or Remote Config setup exists then, and
        // every later call guarded by `?.` on those fields does nothing.
        if (PreferenceManager.getDefaultSharedPreferences(this).isAppUpdateNeeded()) {
            assignFragmentToContainer { AppUpdateNeededFragment(null) }
            return
        }

        softInputMode = window?.attributes?.softInputMode

        // the bundled assets are the defaults until the remote configuration has been fetched
        firebaseRemoteConfig.setDefaultsAsync(buildMap<String, Any> {
            val configurations = resources.assetAsString("configurations")
            put("configurations", configurations)
            // The bundled asset is stored in preferences only when the key is absent, so a value
            // already stored there is never overwritten here.
            if (!PreferenceManager.getDefaultSharedPreferences(this@MainActivity).contains("configurations")) {
                PreferenceManager.getDefaultSharedPreferences(this@MainActivity).edit {
                    putString("configurations", configurations)
                }
            }
            val contacts = resources.assetAsString("contacts")
            put("contacts", contacts)
            if (!PreferenceManager.getDefaultSharedPreferences(this@MainActivity).contains("contacts")) {
                PreferenceManager.getDefaultSharedPreferences(this@MainActivity).edit {
                    putString("contacts", contacts)
                }
            }
        })

        // The `initialTabInfo` getter builds a new list from the current config on each read.
        // Copying it once gives the controller's factory and the index lookup below the same tabs.
        val initialTabInfo = initialTabInfo
        // The factory lambda pairs each tab id with a fresh fragment from `createFragment`. The
        // saved state is handed to the controller along with it.
        val controller = FragmentTabController(this, supportFragmentManager, R.id.container, savedInstanceState) {
            initialTabInfo.map { tabInfo -> tabInfo.id to createFragment(tabInfo.id) }
        }
        // Fires on a tab switch, so the new tab's visible fragment becomes `currentFragment`, and
        // its title and bar visibilities are applied.
        controller.tabListener = { fragment: Fragment, _: Int ->
            navigationStateChanged(fragment)
        }
        controller.navigationListener = object : FragmentNavigationController.NavigationListener {
            override fun onNavigateToFragment(fragment: Fragment?) {
                // A null fragment is ignored, so `currentFragment` and the bars keep their last
                // values.
                navigationStateChanged(fragment ?: return)
            }

            override fun onTransition(
                transaction: FragmentTransaction,
                action: FragmentNavigationController.NavigationAnimationAction
            ) {
                // Maps each navigation animation to fragment animators. Pushes slide in from the
                // right, with optional delays; `POP` and `RESET` slide in from the left and also
                // set the pop animators; `SLIDE` moves vertically; any other action keeps the
                // transaction's defaults.
                when (action) {
                    FragmentNavigationController.NavigationAnimationAction.PUSH_POP_CURRENT,
                    FragmentNavigationController.NavigationAnimationAction.PUSH -> {
                        transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.slide_out_to_left)
                    }
                    FragmentNavigationController.NavigationAnimationAction.PUSH_SHORT_DELAY -> {
                        transaction.setCustomAnimations(
                            R.animator.short_delay_slide_in_from_right,
                            R.animator.short_delay_slide_out_to_left
                        )
                    }
                    FragmentNavigationController.NavigationAnimationAction.PUSH_LONG_DELAY -> {
                        transaction.setCustomAnimations(
                            R.animator.long_delay_slide_in_from_right,
                            R.animator.long_delay_slide_out_to_left
                        )
                    }
                    FragmentNavigationController.NavigationAnimationAction.POP,
                    FragmentNavigationController.NavigationAnimationAction.RESET -> {
                        transaction.setCustomAnimations(
                            R.animator.slide_in_from_left,
                            R.animator.slide_out_to_right,
                            R.animator.slide_in_from_left,
                            R.animator.slide_out_to_right
                        )
                    }
                    FragmentNavigationController.NavigationAnimationAction.SLIDE -> {
                        transaction.setCustomAnimations(R.animator.slide_in_from_bottom, R.animator.slide_out_from_top)
                    }
                    else -> {}
                }
            }
        }
        tabController = controller
        selectedTabId = controller.selectedTabId
        // A back press that comes through the dispatcher (the system's back) takes the way of
        // onBackPressed, so the tab's navigation controller pops and not the fragment manager's
        // back stack behind it. The callback steps aside meanwhile, so that defaultBehavior's super
        // call reaches the dispatcher's own handling.
        onBackPressedDispatcher.addCallback(this) {
            isEnabled = false
            onBackPressed()
            isEnabled = true
        }
        // Returns -1 when `selectedTabId` is not among the tabs the current config shows.
        val selectedTabIndex = initialTabInfo.indexOfTab(selectedTabId)

        // A restored state wins. Otherwise it starts on the initial tab, with no title or
        // subtitle, all three bars visible, and the login flag read from `openIdManager`.
        val state = FluxComponent.State.fromSavedInstanceState(savedInstanceState) as State?
            ?: State(
                selectedTabIndex,
                null,
                null,
                true,
                true,
                true,
                isUserLoggedIn = openIdManager.isAuthorized
            )

        val dispatcher: FluxDispatcher<Action> = fluxFactory.dispatcher()
        // The render and execute arguments both hold this activity. The store starts from `state`,
        // and the dispatcher created just above is shared with the capacitor.
        component = create(
            fluxFactory.createCapacitor(
                this,
                RenderArgs(this, alertDialogProvider, openIdManager),
                ExecuteArgs(this, connectivityService),
                fluxFactory.store(state),
                dispatcher
            )
        )
        // The view is read before `OnCreate` is dispatched and before `setContentView`. Render is
        // what assigns the toolbar, the bottom navigation and the snackbar managers that the
        // execute handlers use.
        component?.view
        dispatcher.dispatch(Action.OnCreate)
        // Stored only now, so actions dispatched through the field before this point are lost.
        // `OnCreate` above uses the local dispatcher instead.
        this.dispatcher = dispatcher

        // These calls act on the toolbar that render installed as the support action bar.
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayShowCustomEnabled(true)

        setContentView(component?.view)

        // Runs once the tree has been laid out, when the bottom navigation's item views can be
        // walked and given their indicator views.
        component?.view?.waitForLayout {
            this.dispatcher?.dispatch(Action.AddTabIndicatorViews)
        }

        // The minimum fetch interval is one hour, that is 3600 seconds. Once it is set, the
        // defaults are replaced with a fuller map, a fetch follows if that succeeds, and the
        // policy check runs in either case.
        firebaseRemoteConfig.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(1))
                .build()
        ).addOnSuccessListener {
            // Unlike the first defaults, this map also covers `nexmart`, the sensor disc
            // compensation list and the Cortex credentials. Each of these is serialized to a
            // string, as Remote Config defaults expect.
            firebaseRemoteConfig.setDefaultsAsync(
                mapOf(
                    "configurations" to resources.assetAsString("configurations"),
                    "contacts" to resources.assetAsString("contacts"),
                    "nexmart" to KoinJavaComponent.inject<String>(
                        String::class.java,
                        ProfiApplication.NEXMART_FROM_ASSETS
                    ).value,
                    // As the JSON list that SensorDiscTemperatureCompensationProviderImpl reads.
                    "sensordisc_temperature_compensation" to moshi.adapter<List<SensorDiscTemperatureCompensation>>(
                        Types.newParameterizedType(List::class.java, SensorDiscTemperatureCompensation::class.java)
                    ).toJson(listOf(SensorDiscTemperatureCompensation.LEGACY)),
                    "cortex_credentials" to moshi.adapter(CortexCredentials::class.java).toJson(CortexCredentials.None)
                )
            ).addOnSuccessListener {
                // Fetches and activates the remote values only after the new defaults have been
                // stored.
                firebaseRemoteConfig.fetchAndActivate()
            }.addOnFailureListener {
                it.printStackTrace()
            }.addOnCompleteListener {
                // Runs whether setting the defaults succeeded or failed. The first lambda shows
                // the acceptance dialog with the two "updated" flags, and the second runs the
                // already-accepted path.
                openPoliciesDialogIfNecessary(
                    this@MainActivity,
                    { updatedTermsOfUse, updatedPrivacyPolice ->
                        showAcceptPolicies(updatedTermsOfUse, updatedPrivacyPolice)
                    },
                    { onPoliciesAccepted() }
                )
            }
        }

        // Handles a sensor notification that started the activity. `onNewIntent` handles the ones
        // that arrive while it is already running.
        intent.proceedSensorIfNecessary()

        // Both conditions must hold: the default locale equals `Locale.GERMANY` and the
        // preferences report a newly installed version. Only then is the update teaser pushed onto
        // the current tab.
        if (Locale.getDefault() == Locale.GERMANY &&
            PreferenceManager.getDefaultSharedPreferences(this).isNewVersionInstalled()
        ) {
            push(
                UpdateTeaserFragment.newInstance(
                    UpdateTeaserViewModel.State.Init(UpdateTeaserViewModel.State.Data(Version(124)))
                )
            )
        }
    }

    /**
     * Lets the drawer toggle sync its indicator with the drawer's state once the activity's state
     * has been restored.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        dispatcher?.dispatch(Action.OnPostCreate)
    }

    /**
     * The menu is handed to the component to adjust; super's result is still what is returned.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val onPrepareOptionsMenu = super.onPrepareOptionsMenu(menu)
        dispatcher?.dispatch(Action.UpdateOptionsMenu(menu))
        return onPrepareOptionsMenu
    }

    /**
     * Called on every start. The one-hour minimum interval set in `onCreate` applies once those
     * settings are in place.
     */
    override fun onStart() {
        super.onStart()
        firebaseRemoteConfig.fetchAndActivate()
    }

    /**
     * Reader mode accepts every NFC card type and suppresses the platform sounds. The current
     * fragment is reported again, but `navigationStateChanged` returns at once when it has not
     * changed.
     */
    override fun onResume() {
        super.onResume()
        nfcAdapter?.enableReaderMode(this, flags = ALL_TYPES_OF_NFC_CARDS or NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS)
        tabController?.currentFragment?.let { navigationStateChanged(it) }
    }

    override fun onPause() {
        super.onPause()
        // Paired with `onResume`, so reader mode is active only while the activity is in the
        // foreground.
        nfcAdapter?.disableReaderMode(this)
    }

    @Deprecated("Deprecated")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resolvableApiExceptionResultListener?.onActivityResult(requestCode, resultCode, data)
        resolvableApiExceptionResultListener = null
    }

    /**
     * The listener is registered even when `showDialog` skips the dialog because the state is
     * already saved.
     */
    private fun showAcceptPolicies(updatedTermsOfUse: Boolean = false, updatedPrivacyPolice: Boolean = false) {
        showDialog(AcceptTermsOfUseDialogFragment.newInstance(updatedTermsOfUse, updatedPrivacyPolice))
        PreferenceManager.getDefaultSharedPreferences(this)
            .registerOnSharedPreferenceChangeListener(sharedPreferenceChangeListener)
    }

    /**
     * The rating dialog appears only on the initial app start. Chat and deep-link handling wait
     * until the policies are accepted and use the activity's current intent.
     */
    private fun onPoliciesAccepted() {
        if ((application as ProfiApplication).isInitialAppStart()) {
            RatingStatus.showRatingDialog(PreferenceManager.getDefaultSharedPreferences(this), this)
        }
        proceedToChatFragmentIfIntentContainsChatChannelId(intent)
        openDeepLink(intent)
    }

    /**
     * The gateway channel is checked first; the anchor is opened only when the intent is not for
     * the gateway channel.
     */
    private fun Intent?.proceedSensorIfNecessary() {
        if (this?.isNotificationChannelType(NotificationChannelType.IotChannel.SensorGatewayChannel) == true) {
            openSensorGateway()
        } else if (this?.isNotificationChannelType(NotificationChannelType.IotChannel.SensorAnchorChannel) == true) {
            openSensorAnchor()
        }
    }

    /**
     * `siteId`, `areaId` and `gatewayId` must all be present in the extras, otherwise nothing is
     * pushed. The name is always set to "Unknown", and the other fields are left null.
     */
    private fun Intent?.openSensorGateway() {
        this?.extras?.let { extras ->
            val siteId = extras.getString("siteId")
            val areaId = extras.getString("areaId")
            val gatewayId = extras.getString("gatewayId")
            val load = if (siteId != null && areaId != null && gatewayId != null) {
                SensorGatewayViewModel.State.Load(
                    SensorGatewayViewModel.State.Data(
                        SiteId(siteId),
                        AreaId(areaId),
                        Name("Unknown"),
                        GatewayId(gatewayId),
                        null,
                        propertiesCopy = null
                    )
                )
            } else {
                null
            }
            load?.let { SensorGatewayFragment.newInstance(it) }?.let { push(it) }
        }
    }

    /**
     * Requires `siteId`, `areaId`, `gatewayId` and `anchorId`; `planId` is optional and becomes
     * null when absent. If any required extra is missing, nothing is pushed.
     */
    private fun Intent?.openSensorAnchor() {
        this?.extras?.let { extras ->
            val siteId = extras.getString("siteId")
            val areaId = extras.getString("areaId")
            val gatewayId = extras.getString("gatewayId")
            val anchorId = extras.getString("anchorId")
            val load = if (siteId != null && areaId != null && gatewayId != null && anchorId != null) {
                SensorAnchorViewModel.State.Load(
                    SensorAnchorViewModel.State.Data(
                        SiteId(siteId),
                        AreaId(areaId),
                        GatewayId(gatewayId),
                        extras.getString("planId")?.let { PlanId(it) },
                        AnchorId(anchorId)
                    )
                )
            } else {
                null
            }
            load?.let { SensorAnchorFragment.newInstance(it) }?.let { push(it) }
        }
    }

    private fun proceedToChatFragmentIfIntentContainsChatChannelId(intent: Intent): Boolean {
        // Switches to the contact tab only if the intent is for the chat channel and the contact
        // config enables chat. It returns whether it switched.
        if (intent.isNotificationChannelType(NotificationChannelType.ChatChannel) && firebaseContact().chat) {
            changeTab(R.id.navigation_contact)
            return true
        }
        return false
    }

    /**
     * Runs as a background task. The tab change is posted to the UI thread, since `changeTab`
     * touches the dispatcher and the views. Only finding a number matters: with one, the catalog
     * tab is selected.
     */
    private fun openDeepLink(intent: Intent): bolts.Task<Unit> = TaskExtensions.newTask {
        val productNumber = intent.dataString
            ?.let { FISCHER_PRODUCT_NUMBER_WITH_LEADING_SLASH_REGEX.find(it) }
            ?.groupValues
            ?.getOrNull(1)
        if (productNumber != null) {
            runOnUiThread { changeTab(R.id.navigation_catalog) }
        }
    }

    /**
     * The index is looked up in a freshly built tab list, so it follows the tabs the current
     * config shows.
     */
    fun changeTab(tabId: Int) {
        dispatcher?.dispatch(
            Action.Navigation(NavigationAction.SelectTab(tabId, initialTabInfo.indexOfTab(tabId)))
        )
    }

    fun changeHamburgerMenuVisibility(isVisible: Boolean) {
        changeUiComponentVisibilities(showHamburgerMenu = isVisible)
    }

    private fun changeTopBarVisibility(isVisible: Boolean) {
        changeUiComponentVisibilities(showTopBar = isVisible)
    }

    fun changeBottomBarVisibility(isVisible: Boolean) {
        changeUiComponentVisibilities(showBottomBar = isVisible)
    }

    /**
     * A null argument leaves that part of the UI as it is; the execute step keeps the stored value
     * for every null field.
     */
    private fun changeUiComponentVisibilities(
        showTopBar: Boolean? = null,
        showBottomBar: Boolean? = null,
        showHamburgerMenu: Boolean? = null
    ) {
        dispatcher?.dispatch(Action.SetUiComponentsVisibilities(showTopBar, showBottomBar, showHamburgerMenu))
    }

    override fun changeUiComponentVisibilities(screenProperties: ScreenProperties) {
        changeUiComponentVisibilities(
            screenProperties.showTopBar,
            screenProperties.showBottomBar,
            screenProperties.showHamburgerMenu
        )
    }

    /**
     * Acts only when the current fragment is a `ChatFragment` whose view contains a view with id
     * `R.id.snackbar`.
     */
    fun hideChatFragmentsAdviserRequestSnackbar() {
        val snackbar = (currentFragment as? ChatFragment)
            ?.component
            ?.view
            ?.findViewById<Snackbar.SnackbarLayout>(R.id.snackbar)
        snackbar?.visibility = View.GONE
    }

    /**
     * The bottom bar is hidden while the search view is expanded and shown again when it
     * collapses.
     */
    override fun setSearchViewExpandState(isExpanded: Boolean) {
        dispatcher?.dispatch(Action.SetIsSearchViewExpanded(isExpanded))
        changeBottomBarVisibility(!isExpanded)
    }

    private fun navigationStateChanged(fragment: Fragment) {
        // Repeated reports of the same fragment, such as the one from `onResume`, leave everything
        // unchanged.
        if (currentFragment == fragment) return

        (currentFragment as? Titled)?.let {
            if (it.titleChangedListener == this) {
                it.titleChangedListener = null
            }
        }
        (currentFragment as? NavigationItem)?.let { item ->
            if (item.showAppTopBar.observer == ::changeTopBarVisibility) {
                item.showAppTopBar.observer = null
            }
            if (item.showBottomNavBar.observer == ::changeBottomBarVisibility) {
                item.showBottomNavBar.observer = null
            }
        }

        currentFragment = fragment
        val titled = fragment as? Titled
        titled?.titleChangedListener = this

        // A `ViewModelFragment` does not get its title pushed here; for every other fragment the
        // title and subtitle are sent, both null when the fragment is not `Titled`.
        if (fragment !is ViewModelFragment<*, *, *>) {
            dispatcher?.dispatch(
                Action.Navigation(NavigationAction.UpdateTitle(titled?.title(this), titled?.subTitle(this)))
            )
        }

        // A fragment without screen properties forces the top bar visible and leaves the bottom
        // bar and the hamburger menu as they are.
        if (fragment is ScreenProperties) {
            changeUiComponentVisibilities(fragment)
        } else {
            changeUiComponentVisibilities(showTopBar = true)
        }
    }

    override fun onDestroy() {
        // All references that hold fragments or the view tree are dropped before super finishes
        // the destruction.
        uuidCancellation?.cancel()
        tabController = null
        currentFragment = null
        component = null
        super.onDestroy()
    }

    /**
     * Called by the current `Titled` fragment whenever its title changes, because
     * `navigationStateChanged` registered this activity as its listener.
     */
    override fun onTitleChanged(title: Titled) {
        dispatcher?.dispatch(
            Action.Navigation(NavigationAction.UpdateTitle(title.title(this), title.subTitle(this)))
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The search action is reported to the component, and the item still goes on to super's
        // handling.
        if (item.itemId == R.id.action_search) {
            dispatcher?.dispatch(Action.SearchSelected)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When the current tab's stack can pop, it pops and reapplies the bar visibilities: from
     * `currentFragment` if it has screen properties, otherwise with all three bars shown. Only an
     * empty stack falls through to the system's back handling.
     */
    fun defaultBehavior() {
        if (tabController?.currentNavigationController?.canPop == true) {
            tabController?.currentNavigationController?.pop()
            val currentFragment = currentFragment
            if (currentFragment is ScreenProperties) {
                changeUiComponentVisibilities(currentFragment)
            } else {
                changeUiComponentVisibilities(true, true, true)
            }
            return
        }
        super.onBackPressed()
    }

    @Deprecated("Deprecated")
    override fun onBackPressed() {
        val currentFragment = currentFragment
        val fluxFragment = currentFragment as? FluxFragment<*>
        if (fluxFragment != null) {
            fluxFragment.onBackPressed { defaultBehavior() }
        } else if ((currentFragment as? ViewModelFragment<*, *, *>)?.onBackPressed() != false) {
            defaultBehavior()
        }
    }

    /**
     * The new fragment's screen properties are applied before the push, so the bars change with
     * the transition rather than after the listener fires.
     */
    override fun push(
        fragment: Fragment,
        action: FragmentNavigationController.NavigationAnimationAction,
        screenOrientation: ViewModelFragment.ScreenOrientation?
    ) {
        (fragment as? ScreenProperties)?.let {
            changeUiComponentVisibilities(it.showTopBar, it.showBottomBar, it.showHamburgerMenu)
        }
        tabController?.currentNavigationController?.push(fragment, action, screenOrientation)
    }

    /**
     * Empties the current tab's stack first, so the pushed fragment becomes the only one on it.
     */
    fun pushRemoveOthers(fragment: Fragment) {
        tabController?.currentNavigationController?.removeFragments()
        push(fragment)
    }

    /**
     * Shows the hamburger menu and the bottom bar again before the current stack is cleared.
     */
    override fun clearStack() {
        changeHamburgerMenuVisibility(true)
        changeBottomBarVisibility(true)
        tabController?.currentNavigationController?.clearStack()
    }

    override fun pop() {
        tabController?.currentNavigationController?.pop()
    }

    override fun showDialog(dialog: DialogFragment) {
        // After the state has been saved, committing a fragment transaction would throw, so the
        // dialog is dropped instead.
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.showDialog(dialog)
        }
    }

    override fun showDialog(
        title: Int,
        message: Int,
        onNegativeButton: (() -> Unit)?,
        onPositiveButton: () -> Unit
    ) {
        // The positive button is always labelled `R.string.dialog_delete`, whatever title and
        // message are passed.
        showContextDialog(
            AlertDialogBuilder(
                titleId = title,
                messageId = message,
                positiveLabelId = R.string.dialog_delete,
                onPositiveButton = onPositiveButton,
                onNegativeButton = onNegativeButton
            )
        )
    }

    /**
     * The component's state and the tab controller's state are written after super, into the same
     * bundle that `onCreate` reads them back from.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        component?.onSaveInstanceState(this, outState)
        tabController?.onSaveInstanceState(outState)
    }

    override fun onListAction(listItem: ListItem) {
        // Most entries push onto the current stack directly, without the screen properties that
        // `push` applies. After the `when`, the hamburger menu and bottom bar are hidden. `LOGOUT`
        // and `APP_VERSION` return before that, so they leave the bars unchanged.
        when (listItem.action) {
            ListAction.DATA_PROTECTION -> {
                tabController?.currentNavigationController?.push(
                    DataProtectionFragment.newInstance(
                        getString(R.string.more_privacy),
                        FischerWebViewFragment.Data.Url(firebaseFischerConfig().dataProtection)
                    )
                )
            }
            ListAction.COMPANY_DETAILS -> {
                tabController?.currentNavigationController?.push(
                    FischerWebViewFragment.newInstance(
                        getString(R.string.more_company_details),
                        FischerWebViewFragment.Data.Url(firebaseFischerConfig().companyDetails),
                        webViewSettingsOf(WebViewSettings.JavaScriptEnabled(true))
                    )
                )
            }
            ListAction.SETTINGS -> {
                tabController?.currentNavigationController?.push(
                    NotificationSettingsFragment.newInstance(firebaseContact())
                )
            }
            ListAction.SCANNER -> {
                val qualifier = ParcelableQualifier(typed(PluginToParcelableTypeService::class))
                // The scanner starts by checking the Cortex license and accepts only Data Matrix,
                // EAN-13 and QR codes.
                val state: MultiScannerViewModel.State = MultiScannerViewModel.State.CheckCortexLicense(
                    MultiScannerViewModel.State.Data(
                        BarcodeFormats(
                            listOf(
                                Barcode.BarcodeFormat.FORMAT_DATA_MATRIX,
                                Barcode.BarcodeFormat.FORMAT_EAN_13,
                                Barcode.BarcodeFormat.FORMAT_QR_CODE
                            )
                        ),
                        1,
                        false,
                        true,
                        null,
                        fischerConfig = firebaseFischerConfig()
                    )
                )
                tabController?.currentNavigationController?.push(MultiScannerFragment.newInstance(state, qualifier))
            }
            ListAction.INFO -> {
                tabController?.currentNavigationController?.push(ListFragment.newInstance(listItem))
            }
            ListAction.LICENSES -> {
                tabController?.currentNavigationController?.push(
                    FischerWebViewFragment.newInstance(
                        getString(R.string.more_info_licenses),
                        FischerWebViewFragment.Data.Content(resources.assetAsString("licenses.html"))
                    )
                )
            }
            ListAction.TERMS_OF_USE -> {
                val termsOfUse = firebaseFischerConfig().termsOfUse
                // A terms-of-use URL from the config takes precedence. Without one, the bundled
                // HTML for `supportedLocale` is used, with the `en_GB` file passed to
                // `assetAsString` as the second path.
                val data: FischerWebViewFragment.Data = if (termsOfUse != null) {
                    FischerWebViewFragment.Data.Url(termsOfUse)
                } else {
                    FischerWebViewFragment.Data.Content(
                        resources.assetAsString(
                            "terms_of_use/$supportedLocale/terms_of_use.html",
                            "terms_of_use/en_GB/terms_of_use.html"
                        )
                    )
                }
                tabController?.currentNavigationController?.push(
                    FischerWebViewFragment.newInstance(getString(R.string.more_info_terms_of_use), data)
                )
            }
            ListAction.LOGIN -> {
                tabController?.currentNavigationController?.push(LoginFragment.newInstance())
            }
            ListAction.LOGOUT -> {
                logout()
                return
            }
            ListAction.APP_VERSION -> {
                push(AppVersionFragment)
                return
            }
            else -> {}
        }
        changeHamburgerMenuVisibility(false)
        changeBottomBarVisibility(false)
    }

    /**
     * Adds a clickable row with an icon and a title, then a 1dp divider. `visible` hides only the
     * row, so the divider stays. A null `iconKey` passes 0, which leaves the image empty. A click
     * runs `onListAction` and closes the drawer.
     */
    fun LinearLayout.showBottomTitle(listItem: ListItem, drawerLayout: DrawerLayout, visible: Boolean = true) {
        verticalLayout {
            linearLayout {
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                horizontalPadding = dip(16)
                verticalPadding = dip(8)
                visibility = if (visible) View.VISIBLE else View.GONE
                backgroundResource = context.resourceIdAttribute(android.R.attr.selectableItemBackground)
                setOnClickListener {
                    (context as MainActivity).onListAction(listItem)
                    drawerLayout.closeDrawers()
                }
                appCompatImageView {
                    setImageResource(listItem.iconKey ?: 0)
                }.lparams(width = wrapContent, height = dip(40)) {
                    marginEnd = dip(8)
                    gravity = Gravity.CENTER_VERTICAL
                }
                appCompatTextView {
                    text = listItem.title(context)
                }.lparams(width = matchParent, height = wrapContent, weight = 1f) {
                    gravity = Gravity.CENTER_VERTICAL
                }
            }
            view {
                backgroundColorResource = R.color.colorSoftGray
            }.lparams(width = matchParent, height = dip(1)) {
                leftMargin = dip(16)
            }
        }
    }

    fun resetSoftInputMode() {
        // Does nothing if no mode was captured in `onCreate`.
        softInputMode?.let { window.setSoftInputMode(it) }
    }

    fun logout() {
        // Runs on the IO dispatcher, tied to the activity's lifecycle. Each step runs in order: a
        // failed unsubscribe is printed and the remaining steps still run.
        lifecycleScope.launch(Dispatchers.IO) {
            openIdManager.logout()
            try {
                SubscriptionManager.unsubscribeFromNotificationChannels(
                    this@MainActivity,
                    NotificationChannelType.ChannelSetting.SET_BY_DEFAULT
                ) { true }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Both agreement flags are removed in a single preference edit.
            PreferenceManager.getDefaultSharedPreferences(this@MainActivity).edit {
                removeLocallyAgreedContractAgreement()
                removeOnServerAgreedContractAgreement()
            }

            // From API 22 on, cookies are removed and flushed through `CookieManager` alone. Older
            // versions clear them inside a `CookieSyncManager` sync.
            if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.LOLLIPOP_MR1)) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookies(null)
                cookieManager.flush()
            } else {
                val cookieSyncManager = CookieSyncManager.createInstance(this@MainActivity)
                cookieSyncManager.startSync()
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookie()
                cookieManager.removeSessionCookie()
                cookieSyncManager.stopSync()
                cookieSyncManager.sync()
            }

            // Deletes the assembly protocol attachments directory together with all its contents.
            File(this@MainActivity.assemblyProtocolAttachmentsDirectory()).deleteRecursively()
        }
    }

    private fun logIntents() {}

    /**
     * Every action is handled in the execute step of `create`. Some only transform the State;
     * others also touch the views, the tab controller or the snackbar managers.
     */
    sealed class Action : FluxComponent.Action {
        object AddTabIndicatorViews : Action()

        class Navigation(
            val action: NavigationAction
        ) : Action()

        object OnCreate : Action()
        object OnPostCreate : Action()
        object SearchSelected : Action()
        data class SetAppBarBackground(val color: Int) : Action()
        class SetBottomBarVisible(val visible: Boolean) : Action()
        class SetHamburgerMenuVisible(val visible: Boolean) : Action()
        class SetIsSearchViewExpanded(val isExpanded: Boolean) : Action()
        class SetTopBarVisible(val visible: Boolean) : Action()

        /**
         * A null field means "keep the current value", which allows a caller to change one bar
         * without touching the others.
         */
        class SetUiComponentsVisibilities(
            val showTopBar: Boolean? = null,
            val showBottomBar: Boolean? = null,
            val showHamburgerMenu: Boolean? = null
        ) : Action()

        /**
         * The duration is passed on unchanged to the bottom snackbar manager; by default it is 0.
         */
        class ShowBottomSnackbarMessage(
            val customSnackbarView: CustomSnackbarView,
            val duration: Int = 0
        ) : Action()

        class ShowTopSnackbarMessage(
            val customSnackbarView: CustomSnackbarView,
            val duration: Int = 0,
            val onClickListener: (() -> Unit)? = null
        ) : Action()

        class UpdateOptionsMenu(val menu: Menu?) : Action()
    }

    companion object {
        internal const val TAG = "MainActivity"

        /**
         * Takes the digits right after the last slash, which may be followed by other characters
         * that are not a slash. For example, "/products/12345" gives "12345" and "/p/12345-a"
         * gives "12345". "/12/abc" gives no match, because a slash follows the digits.
         */
        private val FISCHER_PRODUCT_NUMBER_WITH_LEADING_SLASH_REGEX = Regex("/([0-9]+)(?=[^/]*$)")

        /**
         * Builds a new list from the current config on each read. Home, catalog and contact are
         * always present; the adviser and retailer tabs appear only when their flags are on, so
         * there are three to five tabs. With the adviser off, contact moves to index 2.
         */
        val initialTabInfo: List<TabInfo>
            get() {
                return listOfNotNull(
                    TabInfo(R.id.navigation_home, R.string.title_home, R.drawable.tab_home),
                    TabInfo(R.id.navigation_catalog, R.string.title_catalog, R.drawable.tab_products),
                    TabInfo(R.id.navigation_adviser, R.string.title_adviser, R.drawable.tab_adviser)
                        .takeIf { firebaseFischerConfig().hasProductAdviser },
                    TabInfo(R.id.navigation_contact, R.string.title_contact, R.drawable.tab_contact),
                    TabInfo(R.id.navigation_retailer, R.string.retailer, R.drawable.tab_retailer)
                        .takeIf { firebaseFischerConfig().hasDealerFinder }
                )
            }

        /**
         * A linear search by id that returns -1 when no tab has that id.
         */
        private fun List<TabInfo>.indexOfTab(id: Int): Int {
            for (index in indices) {
                if (this[index].id == id) return index
            }
            return -1
        }

        /**
         * Ids without a mapping also get a catalog fragment.
         */
        fun createFragment(id: Int): Fragment {
            return when (id) {
                R.id.navigation_home -> DashboardFragment()
                R.id.navigation_catalog -> CatalogRootFragment.newInstance()
                R.id.navigation_adviser -> AdviserFragment()
                R.id.navigation_contact -> ContactFragment()
                R.id.navigation_retailer -> RetailerSearchFragment()
                else -> CatalogRootFragment.newInstance()
            }
        }

        /**
         * The local variables declared below are captured by both the render and the execute
         * lambdas. This is how views built in render reach the action handlers. Each call to
         * `create` gets its own set.
         */
        fun create(capacitor: FluxCapacitor<RenderArgs, ExecuteArgs, State, Action>): FluxComponent {
            var mainToolbar: Toolbar? = null
            var navigation: BottomNavigationView? = null
            // Set around programmatic selection, so the menu click listener does not turn that
            // selection into a second `SelectTab`.
            var switchingTabProgrammatically = false
            var actionBarDrawerToggle: ActionBarDrawerToggle? = null
            var navigationDrawer: DrawerLayout? = null
            var topSnackbarManager: CustomSnackBarManager? = null
            var bottomSnackbarManager: CustomSnackBarManager? = null

            // The first state set is `state_checked`, which maps to the primary colour. The empty
            // set matches every other state, which maps to medium gray.
            fun AnkoContext<*>.iconTintColors(): ColorStateList = ColorStateList(
                arrayOf(IntArray(1, constant(android.R.attr.state_checked)), intArrayOf()),
                IntArray(2) {
                    if (it == 0) {
                        ContextCompat.getColor(ctx, R.color.colorPrimary)
                    } else {
                        ContextCompat.getColor(ctx, de.pelnora.common.R.color.colorMediumGray)
                    }
                }
            )

            // Same two-state layout as the icon tint: checked items use the normal text colour,
            // all others the lighter one.
            fun AnkoContext<*>.textTintColors(): ColorStateList = ColorStateList(
                arrayOf(IntArray(1, constant(android.R.attr.state_checked)), intArrayOf()),
                IntArray(2) {
                    if (it == 0) {
                        ContextCompat.getColor(ctx, R.color.colorTextNormal)
                    } else {
                        ContextCompat.getColor(ctx, de.pelnora.common.R.color.colorTextLighter)
                    }
                }
            )

            // The bar goes into [parent], the layout it stands in, not into the render context's root.
            fun RenderContext<RenderArgs, State, Action>.toolbarUI(activity: MainActivity, parent: ViewManager): AppBarLayout =
                parent.appBarLayout {
                    // shows the view depending on whether the current navigation stack can be popped
                    fun View.updateVisibility(visibilityForCanPop: (Boolean) -> Int) {
                        val canPop =
                            this@toolbarUI.args.activity.tabController?.currentNavigationController?.canPop == true
                        visibility = visibilityForCanPop(canPop)
                    }

                    // `appBarBackgroundColor` is a colour resource id, transparent by default,
                    // applied to both the bar layout and the toolbar.
                    onStateChanged(this) { backgroundColorResource = it.appBarBackgroundColor }

                    frameLayout {
                        mainToolbar = toolbar {
                            onStateChanged(this) { backgroundColorResource = it.appBarBackgroundColor }

                            linearLayout {
                                layoutTransition = LayoutTransition()
                                backgroundColorResource = android.R.color.transparent

                                // Hiding the top bar also hides the support action bar and
                                // collapses the app bar's height to 0. Showing it restores the
                                // theme's `actionBarSize`.
                                onStateValueChanged(this, { it.showTopBar }) { isVisible ->
                                    if (isVisible) {
                                        visibility = View.VISIBLE
                                        this@toolbarUI.args.activity.supportActionBar?.show()
                                        this@appBarLayout.layoutParams.height =
                                            context.dimensionValue(android.R.attr.actionBarSize).roundToInt()
                                    } else {
                                        visibility = View.GONE
                                        this@toolbarUI.args.activity.supportActionBar?.hide()
                                        this@appBarLayout.layoutParams.height = 0
                                    }
                                }

                                // Visible only when the current stack can pop. It is white while
                                // the search view is expanded, and it moves 16dp to the left when
                                // the hamburger menu is shown. A click goes through
                                // `onBackPressed`, like the system's back.
                                imageButton(de.pelnora.common.R.drawable.ic_arrow_back) {
                                    backgroundResource = context.resourceIdAttribute(
                                        androidx.appcompat.R.attr.selectableItemBackgroundBorderless
                                    )
                                    leftPadding = dip(13)
                                    rightPadding = dip(8)
                                    verticalPadding = dip(10.5F)
                                    visibility = View.GONE
                                    setOnClickListener {
                                        activity.onBackPressed()
                                    }
                                    onStateChanged(this) {
                                        updateVisibility { canPop -> if (canPop) View.VISIBLE else View.GONE }
                                        setColorFilter(
                                            ContextCompat.getColor(
                                                context,
                                                if (it.isSearchViewExpanded) R.color.white else R.color.colorTextNormal
                                            )
                                        )
                                        updateLayoutParams<LinearLayout.LayoutParams> {
                                            marginStart = if (it.showHamburgerMenu) dip(-16) else 0
                                        }
                                    }
                                }.lparams {
                                    gravity = Gravity.CENTER_VERTICAL
                                    marginEnd = dip(-16)
                                }

                                verticalLayout {
                                    gravity = Gravity.CENTER_VERTICAL
                                    // The title block and the logo below are mutually exclusive:
                                    // the titles show when `currentTitle` is set, and the logo
                                    // shows when it is null. The pop state is read but ignored
                                    // here.
                                    onStateChanged(this) { state ->
                                        updateVisibility {
                                            if (state.currentTitle != null) View.VISIBLE else View.GONE
                                        }
                                    }

                                    appCompatTextView {
                                        topPadding = dip(4)
                                        bottomPadding = dip(2)
                                        setStyle(FischerTextStyle.H5().copy(color = R.color.colorTextNormal))
                                        setSingleLine(true)
                                        includeFontPadding = false
                                        setLineSpacing(0F, 0F)
                                        gravity = Gravity.CENTER_HORIZONTAL
                                        ellipsize = TextUtils.TruncateAt.END
                                        onStateValueChanged(this, { it.currentTitle }) { text = it }
                                    }.lparams(width = matchParent, height = wrapContent)

                                    appCompatTextView {
                                        verticalPadding = dip(2)
                                        setStyle(FischerTextStyle.SubTitle2().copy(color = R.color.colorTextNormal))
                                        setSingleLine(true)
                                        includeFontPadding = false
                                        setLineSpacing(0F, 0F)
                                        gravity = Gravity.CENTER_HORIZONTAL
                                        ellipsize = TextUtils.TruncateAt.END
                                        // A null subtitle hides its line, so a lone title keeps
                                        // the whole block to itself.
                                        onStateValueChanged(this, { it.currentSubTitle }) {
                                            text = it
                                            visibility = if (it == null) View.GONE else View.VISIBLE
                                        }
                                    }.lparams(width = matchParent, height = wrapContent)
                                }.lparams(width = matchParent, height = matchParent) {
                                    marginStart = dip(16)
                                }

                                linearLayout {
                                    imageView(R.drawable.ic_fischer_logo) {
                                        scaleType = ImageView.ScaleType.FIT_CENTER
                                        adjustViewBounds = true
                                        onStateChanged(this) { state ->
                                            updateVisibility {
                                                if (state.currentTitle != null) View.GONE else View.VISIBLE
                                            }
                                        }
                                    }.lparams(width = matchParent, height = matchParent) {
                                        verticalMargin = dip(15)
                                        gravity = Gravity.CENTER
                                    }
                                }.lparams(width = matchParent, height = matchParent)
                            }.lparams(width = matchParent, height = matchParent) {
                                marginEnd = dip(8)
                            }
                        }
                    }.lparams(
                        width = matchParent,
                        height = context.dimensionValue(android.R.attr.actionBarSize).roundToInt()
                    ) {
                        // With no scroll flags, the toolbar never scrolls out of view.
                        scrollFlags = 0
                    }
                }

            // Reselecting the current tab clears its stack, shows the hamburger menu and returns
            // the title of the tab's top fragment. Otherwise it selects the item without
            // triggering the listener, moves the indicator, switches the controller's tab and
            // returns the new fragment's title.
            fun updateTabSelection(activity: MainActivity, tabId: Int): String? {
                if (navigation?.selectedItemId == tabId) {
                    activity.tabController?.currentNavigationController?.clearStack()
                    activity.changeHamburgerMenuVisibility(true)
                    val topFragment = activity.tabController?.currentNavigationController?.topFragment
                    return (topFragment as? Titled)?.title(activity)
                }
                // the menu click listener must ignore selections made here
                switchingTabProgrammatically = true
                navigation?.selectedItemId = tabId
                switchingTabProgrammatically = false
                navigation?.menu?.findItem(tabId)?.let { item ->
                    activity.currentItemView?.findViewById<View>(R.id.tab_indicator)?.visibility = View.GONE
                    val itemView = navigation?.findViewById<BottomNavigationItemView>(tabId)
                    activity.currentItemView = itemView
                    itemView?.findViewById<View>(R.id.tab_indicator)?.visibility = View.VISIBLE
                    item.isChecked = true
                }
                return (activity.tabController?.switchTab(tabId) as? Titled)?.title(activity)
            }

            // Does nothing for the item that is already selected. Because render calls it on every
            // state change, this keeps re-renders from clearing the current stack.
            fun updateTabSelectionByIndex(activity: MainActivity, index: Int) {
                val item = navigation?.menu?.getItem(index) ?: return
                if (navigation?.selectedItemId == item.itemId) return
                updateTabSelection(activity, item.itemId)
            }

            // Runs on every state change. It realigns the selection with `state.selectedTab` and
            // sets each tab's icon and click listener again.
            fun RenderContext<RenderArgs, State, Action>.initBottomNavigation(
                view: BottomNavigationView,
                state: State,
            ) {
                updateTabSelectionByIndex(args.activity, state.selectedTab)

                val menu = view.menu
                initialTabInfo.forEach { tabInfo ->
                    menu.findItem(tabInfo.id)?.let { menuItem ->
                        // The index is the item's position in the menu as built, which is what
                        // state.selectedTab and getItem(index) refer to.
                        val index = (0 until menu.size()).indexOfFirst { menu.getItem(it).itemId == tabInfo.id }
                        menuItem.icon = VectorDrawableCompat.create(view.resources, tabInfo.icon, null)
                        menuItem.setOnMenuItemClickListener {
                            if (switchingTabProgrammatically) {
                                return@setOnMenuItemClickListener true
                            }
                            // A user click becomes a `SelectTab` action; `updateTabSelection` then
                            // performs the actual switch.
                            dispatch(Action.Navigation(NavigationAction.SelectTab(tabInfo.id, index)))
                            true
                        }
                    }
                }

                (view.getChildAt(0) as? BottomNavigationMenuView)?.disableShiftMode()

                view.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            }

            // The indicator is a 4dp bar in the primary colour at the bottom of the item. Only the
            // checked item shows it, and that item is recorded as `currentItemView` so that a tab
            // switch can hide it later.
            fun ExecutionContext<ExecuteArgs, State, Action>.addIndicatorView(
                menuItem: MenuItem,
                bottomNavigationItemView: BottomNavigationItemView
            ) {
                val indicatorView = View(args.activity)
                indicatorView.id = R.id.tab_indicator
                indicatorView.background = ColorDrawable(ContextCompat.getColor(args.activity, R.color.colorPrimary))
                indicatorView.layoutParams = FrameLayout.LayoutParams(
                    matchParent,
                    args.activity.dip(4),
                    Gravity.BOTTOM
                )
                if (menuItem.isChecked) {
                    args.activity.currentItemView = bottomNavigationItemView
                    indicatorView.visibility = View.VISIBLE
                } else {
                    indicatorView.visibility = View.GONE
                }
                bottomNavigationItemView.addView(indicatorView)
            }

            // All items share order 0 and so keep their insertion order, which makes a menu index
            // equal the index in `initialTabInfo`.
            fun createMenuItems(menu: Menu) {
                for (tabInfo in initialTabInfo) {
                    menu.add(0, tabInfo.id, 0, tabInfo.title)
                }
            }

            fun syncState() {
                actionBarDrawerToggle?.syncState()
            }

            // A white snackbar content view, 72dp high, with a 4dp coloured strip on the left,
            // then the icon and the message at 15sp.
            fun createCustomSnackbarView(
                context: Context,
                @ColorRes backgroundColorRes: Int,
                icon: Drawable?,
                message: String
            ): CustomSnackbarView {
                return CustomSnackbarView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(matchParent, dip(72))
                    backgroundColorResource = R.color.white

                    linearLayout {
                        gravity = Gravity.CENTER_VERTICAL
                        view {
                            backgroundColorResource = backgroundColorRes
                        }.lparams(width = dip(4), height = wrapContent)

                        appCompatImageView {
                            setImageDrawable(icon)
                            leftPadding = dip(16)
                        }.lparams(width = wrapContent, height = wrapContent)

                        appCompatTextView {
                            text = message
                            textSize = 15F
                            leftPadding = dip(16)
                        }
                    }
                }
            }

            // The stored login flag is compared with the new value, and the store is updated only
            // when they differ. A success snackbar appears only on a change to logged in; logging
            // out shows nothing.
            fun ExecutionContext<ExecuteArgs, State, Action>.registerLoginObserver() {
                args.activity.openIdManager.onAuthorizedChanged(args.activity) { isAuthorized: Boolean ->
                    store.read { it.isUserLoggedIn }.onSuccessResult { wasLoggedIn ->
                        if (wasLoggedIn == isAuthorized) return@onSuccessResult
                        store.update { it.copy(isUserLoggedIn = isAuthorized) }
                        if (isAuthorized) {
                            val activity = args.activity
                            val snackbarView = createCustomSnackbarView(
                                activity,
                                R.color.colorPrimary,
                                ContextCompat.getDrawable(activity, R.drawable.ic_check),
                                activity.getString(R.string.login_successful)
                            )
                            topSnackbarManager?.showSnackBar(snackbarView, 0) {}
                        }
                    }
                }
            }

            // `Gravity.TOP` picks the top manager with a slide animation; any other gravity picks
            // the bottom manager with a fade. The dismiss button, if present, runs the listener
            // and then dismisses the snackbar.
            fun showSnackbarMessage(
                snackbarView: CustomSnackbarView,
                duration: Int,
                gravity: Int = Gravity.TOP,
                onClickListener: (() -> Unit)? = null
            ) {
                val snackbarManager = if (gravity == Gravity.TOP) topSnackbarManager else bottomSnackbarManager
                snackbarManager?.showSnackBar(snackbarView, duration) {
                    (view.layoutParams as CoordinatorLayout.LayoutParams).gravity = gravity
                    setAnimationMode(
                        if (gravity == Gravity.TOP) {
                            BaseTransientBottomBar.ANIMATION_MODE_SLIDE
                        } else {
                            BaseTransientBottomBar.ANIMATION_MODE_FADE
                        }
                    )
                    view.findViewById<View>(de.pelnora.common.R.id.snackbar_container_dismiss)
                        ?.setOnClickListener {
                            onClickListener?.invoke()
                            dismiss()
                        }
                }
            }

            // Render builds the drawer layout. Its content column holds the app bar, the
            // coordinator with the fragment container, and the bottom navigation; the drawer panel
            // sits at the start edge.
            return capacitor.createComponent(
                render = {
                    val activity = args.activity
                    drawerLayout {
                        navigationDrawer = this
                        verticalLayout {
                            toolbarUI(activity, this)
                            coordinatorLayout {
                                frameLayout {
                                    // The id must match the container passed to
                                    // `enableViewModelFragmentNavigation` and to the tab
                                    // controller in `onCreate`.
                                    id = R.id.container
                                }.lparams(width = matchParent, height = matchParent)
                                topSnackbarManager = TopCoordinatorSnackBarManager(this)
                                bottomSnackbarManager = CoordinatorSnackBarManager(this)
                            }.lparams(width = matchParent, height = 0, weight = 1f)
                            navigation = bottomNavigationView {
                                itemIconTintList = iconTintColors()
                                itemTextColor = textTintColors()
                                createMenuItems(menu)
                                // The bottom bar's visibility follows `showBottomBar`, and every
                                // state change also re-runs the tab setup.
                                onStateChanged(this) { state ->
                                    visibility = if (state.showBottomBar) View.VISIBLE else View.GONE
                                    initBottomNavigation(this, state)
                                }
                            }.lparams(width = matchParent, height = wrapContent)
                        }
                        // The drawer: the account entries, then privacy, company details and info.
                        navigationView {
                            // Removes `NavigationView`'s own child views, so the panel shows only
                            // the column built below.
                            removeAllViews()
                            verticalLayout {
                                bottomPadding = dip(32)
                                appCompatImageView {
                                    imageResource = R.drawable.ic_fischer_logo
                                }.lparams(width = matchParent, height = wrapContent)
                                verticalLayout {
                                    // These rows are rebuilt on every state change. The login row
                                    // follows `isUserLoggedIn` and is shown only when the config
                                    // has login. `navigationDrawer` is already assigned at the top
                                    // of render.
                                    onStateChanged(this) { state ->
                                        removeAllViews()
                                        with(activity) {
                                            showBottomTitle(ListItem(R.string.more_settings, action = ListAction.SETTINGS), navigationDrawer!!)
                                            showBottomTitle(
                                                ListItem(
                                                    if (state.isUserLoggedIn) R.string.login_logout else R.string.login_login,
                                                    action = if (state.isUserLoggedIn) ListAction.LOGOUT else ListAction.LOGIN,
                                                    iconKey = if (state.isUserLoggedIn) R.drawable.ic_log_out else R.drawable.ic_user
                                                ),
                                                navigationDrawer!!,
                                                firebaseFischerConfig().hasLogin()
                                            )
                                        }
                                    }
                                }
                                verticalLayout {
                                    gravity = Gravity.BOTTOM
                                    with(activity) {
                                        val config = firebaseFischerConfig()
                                        // The privacy and company rows are hidden when the config
                                        // has no URL for them.
                                        showBottomTitle(ListItem(R.string.more_privacy, null, ListAction.DATA_PROTECTION, emptyList()), navigationDrawer!!, config.dataProtection != null)
                                        showBottomTitle(ListItem(R.string.more_company_details, null, ListAction.COMPANY_DETAILS, emptyList()), navigationDrawer!!, config.companyDetails != null)
                                        showBottomTitle(
                                            ListItem(
                                                R.string.more_info,
                                                null,
                                                ListAction.INFO,
                                                listOf(
                                                    ListItem(R.string.more_info_licenses, null, ListAction.LICENSES, emptyList()),
                                                    ListItem(R.string.more_info_terms_of_use, null, ListAction.TERMS_OF_USE, emptyList()),
                                                    ListItem(R.string.app_version_title, null, ListAction.APP_VERSION, emptyList())
                                                )
                                            ),
                                            navigationDrawer!!
                                        )
                                    }
                                }.lparams(width = matchParent, height = matchParent)
                            }
                        }.lparams(width = wrapContent, height = matchParent) {
                            gravity = Gravity.START
                        }
                        // The toolbar built in render becomes the support action bar, so the
                        // action bar calls in onCreate act on it. It comes before the toggle, whose
                        // navigation click would otherwise go to the action bar's wrapper.
                        activity.setSupportActionBar(mainToolbar)
                        actionBarDrawerToggle = ActionBarDrawerToggle(
                            activity,
                            navigationDrawer,
                            mainToolbar,
                            R.string.title_more,
                            R.string.close
                        )
                        // The drawer indicator follows `showHamburgerMenu`; when it is disabled,
                        // the toggle stops drawing the hamburger icon.
                        onStateChanged(this) { state ->
                            actionBarDrawerToggle?.isDrawerIndicatorEnabled = state.showHamburgerMenu
                        }
                    }
                },
                execute = { action ->
                    val activity = args.activity
                    when (action) {
                        is Action.OnCreate -> {
                            // The login observer is registered once, when the activity dispatches
                            // `OnCreate`.
                            registerLoginObserver()
                        }
                        is Action.OnPostCreate -> syncState()
                        is Action.AddTabIndicatorViews -> {
                            val bottomNavigation = navigation
                            val menuView = bottomNavigation?.getChildAt(0) as? BottomNavigationMenuView
                            if (bottomNavigation != null && menuView != null) {
                                // The menu view's child at index i is taken to belong to menu item
                                // i, which `createMenuItems` ensures by its insertion order.
                                for (index in 0 until menuView.childCount) {
                                    val itemView = menuView.getChildAt(index) as? BottomNavigationItemView ?: continue
                                    addIndicatorView(bottomNavigation.menu.getItem(index), itemView)
                                }
                            }
                        }
                        is Action.Navigation -> {
                            when (val navigationAction = action.action) {
                                is NavigationAction.SelectTab -> {
                                    // The selected index and the new title come from the action
                                    // and from the switch, and the subtitle is cleared, since the
                                    // new screen has not reported one yet.
                                    val title = updateTabSelection(activity, navigationAction.tab)
                                    store.update {
                                        it.copy(
                                            selectedTab = navigationAction.index,
                                            currentTitle = title,
                                            currentSubTitle = null
                                        )
                                    }
                                }
                                is NavigationAction.UpdateTitle -> {
                                    store.update {
                                        it.copy(
                                            currentTitle = navigationAction.title,
                                            currentSubTitle = navigationAction.subTitle
                                        )
                                    }
                                }
                                else -> {}
                            }
                        }
                        is Action.SetTopBarVisible -> store.update { it.copy(showTopBar = action.visible) }
                        is Action.SetBottomBarVisible -> store.update { it.copy(showBottomBar = action.visible) }
                        is Action.SetHamburgerMenuVisible -> store.update { it.copy(showHamburgerMenu = action.visible) }
                        is Action.SetUiComponentsVisibilities -> {
                            // Each null field in the action keeps the stored value.
                            store.update {
                                it.copy(
                                    showTopBar = action.showTopBar ?: it.showTopBar,
                                    showBottomBar = action.showBottomBar ?: it.showBottomBar,
                                    showHamburgerMenu = action.showHamburgerMenu ?: it.showHamburgerMenu
                                )
                            }
                        }
                        is Action.SetIsSearchViewExpanded -> {
                            store.update { it.copy(isSearchViewExpanded = action.isExpanded) }
                        }
                        is Action.SetAppBarBackground -> store.update { it.copy(appBarBackgroundColor = action.color) }
                        is Action.ShowTopSnackbarMessage -> {
                            showSnackbarMessage(
                                action.customSnackbarView,
                                action.duration,
                                Gravity.TOP,
                                action.onClickListener
                            )
                        }
                        is Action.ShowBottomSnackbarMessage -> {
                            showSnackbarMessage(action.customSnackbarView, action.duration, Gravity.BOTTOM)
                        }
                        else -> {}
                    }
                    TaskExtensions.unit
                }
            )
        }

        /**
         * One bottom-navigation tab: the menu item id, the label and the icon as resource ids. The
         * id also selects the root fragment in `createFragment`.
         */
        data class TabInfo(
            @IdRes val id: Int,
            @StringRes val title: Int,
            @DrawableRes val icon: Int
        )
    }

    /**
     * Its lifecycle is the activity's, so work bound to it ends with the activity.
     */
    class ExecuteArgs(
        val activity: MainActivity,
        override val connectivityService: ConnectivityService,
    ) : ConnectivityArgs, LifecycleOwner {
        override val lifecycle: Lifecycle
            get() = activity.lifecycle
    }

    class RenderArgs(
        val activity: MainActivity,
        val alertDialogProvider: AlertDialogProvider,
        val openIdManager: OpenIdManager
    )

    /**
     * Parcelable, so the whole UI state survives in the saved instance state and is read back in
     * `onCreate`. `selectedTab` is an index into the tab list, not a tab id.
     */
    @Parcelize
    data class State(
        override val selectedTab: Int,
        override val currentTitle: String?,
        override val currentSubTitle: String?,
        val showTopBar: Boolean,
        val showBottomBar: Boolean,
        val showHamburgerMenu: Boolean,
        override val connectivity: Connectivity = Connectivity.None,
        val isSearchViewExpanded: Boolean = false,
        val isUserLoggedIn: Boolean = false,
        val appBarBackgroundColor: Int = android.R.color.transparent,
    ) : NavigationState, ConnectivityState<State> {

        /**
         * Lets the connectivity handling replace only the connectivity field and keep the rest of
         * the state.
         */
        override fun copyState(connectivity: Connectivity) = copy(connectivity = connectivity)
    }
}

/**
 * Shorthand for `transform`; every reducer in the execute step passes through it.
 */
private fun <S> FluxStore<S>.update(block: (S) -> S) = transform(block)
