/*
 * Starts the app's Koin dependency graph at process start and supplies the network setup that
 * graph uses. onCreate enables the Maps SDK and, when tracking is on, Firebase Analytics, then
 * starts Koin with appModule and the other modules. Only after that does it pull the image loader
 * and cached OkHttp client from Koin and pick a supported locale. appModule maps each type or
 * qualifier to a Scope helper near the end of the file, and most of these pass a definition object
 * through define. Retrofit clients come from retrofitWithBaseUrl or retrofitWithUrl, whose
 * interceptors add default headers and fill path placeholders.
 */
package de.daldarel.profiberaterapp

import android.app.Application
import android.content.ContentResolver
import android.content.SharedPreferences
import android.content.res.Configuration
import android.preference.PreferenceManager
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import coil.Coil
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.MapsInitializer.Renderer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.moshi.Moshi
import com.squareup.picasso.Picasso
import de.daldarel.graphql.ApolloRepository
import de.daldarel.nfc.model.SensorDiscTemperatureCompensationProvider
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.RetrofitAdviserService
import de.daldarel.profiberaterapp.app_version.AppVersionViewModel
import de.daldarel.profiberaterapp.catalog.CategoryFilterViewModel
import de.daldarel.profiberaterapp.catalog.SearchResultComponentViewModel
import de.daldarel.profiberaterapp.catalog.model.Product
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.ProductDao
import de.daldarel.profiberaterapp.catalog.product.database.ProductDatabase
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.FactFinderService
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import de.daldarel.profiberaterapp.catalog.services.RetailerAvailabilityService
import de.daldarel.profiberaterapp.catalog.services.RetrofitCatalogService
import de.daldarel.profiberaterapp.catalog.services.RetrofitFactFinderService
import de.daldarel.profiberaterapp.catalog.services.RetrofitRetailConnectService
import de.daldarel.profiberaterapp.catalog.services.RetrofitRetailerAvailabilityService
import de.daldarel.profiberaterapp.chat.database.ChatDatabase
import de.daldarel.profiberaterapp.chat.database.ChatItemDao
import de.daldarel.profiberaterapp.chat.services.ChatService
import de.daldarel.profiberaterapp.chat.services.RetrofitChatService
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.configuration.FirebaseNexmartConfig
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfigurations
import de.daldarel.profiberaterapp.configuration.firebaseNexmartConfig
import de.daldarel.profiberaterapp.customer_rating.service.CustomerSatisfactionRetrofitService
import de.daldarel.profiberaterapp.customer_rating.service.CustomerSatisfactionService
import de.daldarel.profiberaterapp.dashboard.removeTiles
import de.daldarel.profiberaterapp.favorites.database.FavoritesDao
import de.daldarel.profiberaterapp.favorites.database.FavoritesDatabase
import de.daldarel.profiberaterapp.fischer_connect.common.ByteArrayCache
import de.daldarel.profiberaterapp.fischer_connect.data.model.FcScreen
import de.daldarel.profiberaterapp.fischer_connect.data.service.HttpClientSingleton
import de.daldarel.profiberaterapp.fischer_connect.data.service.MortarFixRepository
import de.daldarel.profiberaterapp.fischer_connect.data.service.MortarFixService
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartRepository
import de.daldarel.profiberaterapp.fischer_connect.data.service.ShoppingCartService
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.BrowseCatalogSelectedArticlesFragmentViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ChartViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.GatewayCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcToolViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscCreationProcessViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscPositionMapMarkerViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorPositionMapMarkerViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.ShoppingCartViewModel
import de.daldarel.profiberaterapp.home.data.FischerStoriesService
import de.daldarel.profiberaterapp.home.data.RetrofitFischerStoriesService
import de.daldarel.profiberaterapp.koin_modules.constructionDocumentationModules
import de.daldarel.profiberaterapp.koin_modules.constructionMonitoringModules
import de.daldarel.profiberaterapp.koin_modules.repositories
import de.daldarel.profiberaterapp.koin_modules.services
import de.daldarel.profiberaterapp.koin_modules.sitesFragmentRedirector
import de.daldarel.profiberaterapp.legal.removePrivacyPolicy
import de.daldarel.profiberaterapp.legal.removeTermsOfUse
import de.daldarel.profiberaterapp.main.ActivityDialog
import de.daldarel.profiberaterapp.more.retailersearch.services.RetailerSearchService
import de.daldarel.profiberaterapp.more.retailersearch.services.RetrofitLocationService
import de.daldarel.profiberaterapp.onboarding.OnboardingViewModel
import de.daldarel.profiberaterapp.printer.PrinterService
import de.daldarel.profiberaterapp.push.SubscriptionManager
import de.daldarel.profiberaterapp.scanner.ComposeScannerViewModel
import de.daldarel.profiberaterapp.scanner.MultiScannerViewModel
import de.daldarel.profiberaterapp.scanner.ScannerActivity
import de.daldarel.profiberaterapp.scanner.ScannerFragment
import de.daldarel.profiberaterapp.scanner.SensorDiscAndSensorGatewayScannerResultViewModel
import de.daldarel.profiberaterapp.scanner.services.BarcodeToProductVariantService
import de.daldarel.profiberaterapp.scanner.services.DefaultBarcodeService
import de.daldarel.profiberaterapp.scanner.services.PluginToParcelableTypeService
import de.daldarel.profiberaterapp.scanner.services.ScannerResultService
import de.daldarel.profiberaterapp.scanner.services.barcodeServices
import de.daldarel.profiberaterapp.services.AnalyticsRetrofitService
import de.daldarel.profiberaterapp.services.AnalyticsService
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.shopping_cart.database.clearAsync
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.update_teaser.UpdateTeaserViewModel
import de.daldarel.profiberaterapp.util.DownloadService
import de.daldarel.profiberaterapp.util.locale
import de.daldarel.profiberaterapp.util.putPreviouslyDeniedLocationPermission
import de.daldarel.profiberaterapp.util.services.AppUpdateNeededViewModel
import de.pelnora.common.analytics.AnalyticsApplication
import de.pelnora.common.analytics.isTrackingEnabled
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlowOf
import de.pelnora.common.util.extensions.getParcelable
import de.daldarel.profiberaterapp.fischer_connect.ui.RemainingProvisioningTimeFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.RemainingProvisioningTimeViewModel
import de.pelnora.common.feedbacksystem.koin.typed
import de.pelnora.common.util.AlertDialogProvider
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.KoinLogger
import de.pelnora.common.util.LocaleString
import de.pelnora.common.util.setLocale
import de.pelnora.common.util.toLocale
import de.pelnora.common.util.updateLocale
import de.pelnora.common.util.connectivity.ConnectivityService
import de.pelnora.common.util.flux.FluxFactory
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationService
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import java.net.HttpURLConnection
import java.net.URL
import okhttp3.Cache
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import android.net.Uri
import android.os.Bundle
import coil.request.ImageResult
import okhttp3.Headers
import okhttp3.Response
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.reflect.KClass
import okhttp3.Cookie
import okhttp3.HttpUrl
import de.daldarel.profiberaterapp.fischer_connect.common.DefaultByteArrayCache

/**
 * Contains all relevant urls
 */
private val PROFIBERATER_BASE_URL = "https://api.vendor.example/profiapp/v1/".onBackendServer()
/**
 * Top-level properties in a file initialize in declaration order, so this host is read from the
 * base URL above after onBackendServer has already redirected it; host() throws if that URL has no
 * host part.
 */
val PROFIBERATER_BASE_URL_HOST = PROFIBERATER_BASE_URL.host()
private val API_BASE_URL = "https://api.vendor.example/catalog/v1/".onBackendServer()
/**
 * Same derivation for the catalog base URL: the host of the possibly redirected URL, computed once
 * when the file's properties are first initialized.
 */
val API_BASE_URL_HOST =
    API_BASE_URL.host()

/**
 * withoutPort cuts at the first colon; a host string without a colon comes back unchanged, so in
 * that case both values equal the plain host.
 */
val PROFIBERATER_BASE_URL_WITHOUT_PORT = PROFIBERATER_BASE_URL.host().withoutPort()
val API_BASE_URL_WITHOUT_PORT = API_BASE_URL.host().withoutPort()

/**
 * Adds additional parameters for image loading: Version and web service headers.
 */
suspend fun coil.intercept.Interceptor.Chain.addVersionAndHeaders(language: () -> Language): ImageResult {
    // Only Uri data is rewritten; request data of any other type, such as a string or a file, goes
    // to proceed unchanged.
    val data = request.data
    return if (data is Uri) {
        // content URIs are served by a local content provider and are passed on without the
        // version parameter or the language header.
        if (data.scheme == "content") {
            proceed(request)
        } else {
            // appendQueryParameter adds v even if the URI already has one, and the Accept-Language
            // header joins the request's existing headers; language is invoked on every request,
            // so each image request sends the language current at that moment.
            val url = data.buildUpon()
                .appendQueryParameter("v", "Android-124").build()
            proceed(request.newBuilder(request.context).data(url).headers(
                Headers.Builder().addAll(request.headers).add("Accept-Language: ${language().value}")
                    .build()
            ).build())
        }
    } else {
        proceed(request)
    }
}

/**
 * Adds additional parameters for image loading: Version.
 */
fun okhttp3.Interceptor.Chain.addVersionAndHeaders(): Response {
    // Counterpart for plain OkHttp calls: the same v query parameter is appended to every URL, but
    // no language header is added.
    val request = request()
    val url = request.url.newBuilder().addQueryParameter("v", "Android-124").build()
    return proceed(request.newBuilder().url(url).build())
}

/**
 * Plain concatenation with the already redirected base URL, which ends in a slash, so the receiver
 * should be a relative path without a leading slash; an empty receiver, as in onCreate, gives the
 * base URL itself.
 */
fun String.withProfiberaterBaseUrl() = PROFIBERATER_BASE_URL + this
fun String.withoutPort() = this.substringBefore(":")
/**
 * The non-null assertion throws a NullPointerException when Uri.parse finds no host, for example
 * for a string that has no scheme.
 */
fun String.host() = Uri.parse(this).host!!

/**
 * The backends' server: the system property "backend.server" (e.g. http://localhost:8080/), when
 * set, takes the place of this base URL's scheme and host; its path stays. Unset, the URL is kept.
 */
fun String.onBackendServer(): String = System.getProperty("backend.server")
    ?.let { it.trimEnd('/') + "/" + substringAfter("://").substringAfter("/") } ?: this

/**
 * The sign-in's connections (AppAuth's discovery and token requests): AppAuth's own, https only; with the
 * "backend.server" setting, plain ones, as a server on this machine may answer over http.
 */
val signInConnectionBuilder: ConnectionBuilder = if (System.getProperty("backend.server") == null) DefaultConnectionBuilder.INSTANCE
    else ConnectionBuilder { URL(it.toString()).openConnection() as HttpURLConnection }

/**
 * Besides running startup, the application object is the AnalyticsApplication that switches
 * Firebase collection and is the Maps SDK's initialization callback. The Scope helpers receive it
 * for its Context, and also because the Retrofit builders are its member extensions.
 */
open class ProfiApplication : Application(), AnalyticsApplication, OnMapsSdkInitializedCallback {

    private var isInitialAppStart = true
    /**
     * apply on the Boolean returns the value read before the assignment inside it, so the first
     * call returns true and every later call returns false for the life of the process.
     */
    fun isInitialAppStart() = isInitialAppStart.apply { isInitialAppStart = false }

    /**
     * Stays null unless the tracking preference was on when onCreate ran.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null

    var currentActivity: AppCompatActivity? = null
    /**
     * Resolves a string resource through the current activity when one is set, otherwise through
     * the application's own resources.
     */
    val getString: (Int) -> String = { resId ->
        currentActivity?.getString(resId) ?: resources.getString(resId)
    }


    /**
     * Builds a Retrofit client. Default headers are filled in first, then the caller's
     * interceptors run in array order; cookies are kept only if a jar is given, connect and read
     * time out after 120 seconds, and responses go to the given disk cache, or to none when it is
     * null. As a member extension on Module it also needs a ProfiApplication receiver, which is
     * why the Scope helpers call it inside with(application).
     */
    internal fun Module.retrofitWithBaseUrl(
        baseUrl: String,
        cookieJar: CookieJar? = null,
        headers: Map<String, String>,
        interceptors: Array<Interceptor>,
        cache: Cache? = null,
    ): Retrofit {
        // OkHttp runs application interceptors in the order they are added, so the caller's
        // interceptors below already see the default headers and can still replace them.
        val okHttpClient = OkHttpClient.Builder().addInterceptor { chain: Interceptor.Chain ->
            setDefaultHeaderValues(
                chain, headers
            )
        }.addInterceptor(HttpLoggingInterceptor().apply {
            // With level NONE this logger forwards every request without writing anything.
            level = HttpLoggingInterceptor.Level.NONE
        }).addInterceptor { chain -> chain.proceed(chain.request()) }.apply {
            interceptors.forEach {
                addInterceptor(it)
            }
            // Without a cookie jar the client keeps OkHttp's default of storing no cookies.
            cookieJar?.let {
                cookieJar(it)
            }
            readTimeout(
                120.toLong(), TimeUnit.SECONDS
            )
            connectTimeout(
                120.toLong(), TimeUnit.SECONDS
            )
            // Passing null leaves the client without a response cache.
            cache(cache)
        }.build()
        // Retrofit asks converter factories in the order they were added, so the scalars converter
        // takes String and primitive bodies and Moshi handles every other type; the Moshi instance
        // is resolved from Koin when this builder runs.
        return Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(get())).build()
    }



    /**
     * Declares the main graph. single entries are created on first lookup and then reused, factory
     * entries are rebuilt on every lookup, and viewModel entries go through Koin's ViewModel
     * support. Qualifiers from the companion keep the several Retrofit, String and OkHttpClient
     * beans apart, and typed(...) keys let many Fragment and FeedbackSystemViewModel definitions
     * share one declared type. The base URLs arrive as parameters, already passed through
     * onBackendServer by onCreate.
     */
    private fun appModule(
        apiBaseUrl: String,
        factFinderBaseUrl: String,
        brand: String,
        profiberaterBaseUrl: String,
        chatProxyBaseUrl: String,
        commerceBaseUrl: String,
        webBaseUrl: String,
        graphQlBaseUrl: String,
    ) = module {
        // Inside these lambdas this is the Koin scope, so the application has to be passed as
        // this@ProfiApplication.
        single<ContentResolver> { contentResolver(this@ProfiApplication) }
        single<File> { cacheFile(this@ProfiApplication) }
        single<FirebaseAnalytics> { firebaseAnalyticsBean(this@ProfiApplication) }
        // This qualified client and the unqualified one at the okHttpClient entry are two separate
        // beans; onCreate hands this qualified one to HttpClientSingleton.
        single<OkHttpClient>(OKHTTP_CACHED) { cachedOkHttpClient(this@ProfiApplication) }
        single<ImageLoader> { imageLoader(this@ProfiApplication) }
        single<SharedPreferences> { sharedPreferences(this@ProfiApplication) }
        single<Picasso> { picasso(this@ProfiApplication) }
        // Two Retrofit beans over different base URLs, the catalog URL here and the search URL
        // below, told apart only by their qualifier.
        single<Retrofit>(API) {
            apiRetrofit(this@ProfiApplication, this@module, apiBaseUrl)
        }
        single<Retrofit>(FACT_FINDER) {
            factFinderRetrofit(this@ProfiApplication, this@module, factFinderBaseUrl)
        }
        single<RetrofitCatalogService> { retrofitCatalogService() }
        single<RetrofitFactFinderService> { retrofitFactFinderService() }
        // Unqualified client, distinct from the OKHTTP_CACHED bean above.
        single<OkHttpClient> { okHttpClient() }
        single<FluxFactory> { fluxFactory() }
        single<FactFinderService> { factFinderService() }
        single<CatalogService> { catalogService() }
        single<DownloadService> { downloadService() }
        // retrofitWithUrl reads this value to fill the {brand} path segment.
        single<String>(API_BRAND) { brandString(brand) }
        single<FirebaseFischerConfig.FirebaseFischerConfigurationsString> {
            firebaseFischerConfigurationsString(this@ProfiApplication)
        }

        // These three are factories, so each lookup calls the provider again instead of reusing a
        // first result.
        factory<Locale> { defaultLocale() }
        factory<String>(SUPPORTED_LOCAL) { supportedLocale() }
        factory<Language> { language() }
        // Read once from the app's assets; the helper substitutes an empty JSON array when the
        // file is missing.
        single<String>(NEXMART_FROM_ASSETS) { nexmartFromAssets(this@ProfiApplication) }
        factory<FirebaseNexmartConfig> { firebaseNexmartConfig() }
        // A single built from one instance of the config factory, so the credentials are computed
        // once even though the config itself is rebuilt on each lookup.
        single<FactFinderCredentials> { factFinderCredentials() }
        // Disk cache handed to the PROFIBERATER_CACHED Retrofit; sharedCache sizes it from the
        // heap limit.
        single<Cache>(PROFIBERATER_SHARED_CACHE) { sharedCache(this@ProfiApplication) }
        // Both PROFIBERATER beans use the same base URL, Accept header and interceptors; the
        // cached one adds the shared disk cache.
        single<Retrofit>(PROFIBERATER) {
            profiberaterRetrofit(this@ProfiApplication, this@module, profiberaterBaseUrl)
        }
        single<Retrofit>(PROFIBERATER_CACHED) {
            profiberaterCachedRetrofit(this@ProfiApplication, this@module, profiberaterBaseUrl)
        }
        single<ByteArrayCache> { byteArrayCache(this@ProfiApplication) }
        // One in-memory cookie store for the process; shoppingCartService passes it to its
        // Retrofit client.
        single<CookieJar> { cookieJar() }
        // Built from the web base URL with the shared cookie jar and no default headers.
        single<ShoppingCartService> {
            shoppingCartService(this@ProfiApplication, this@module, webBaseUrl)
        }
        single<MortarFixService> { mortarFixService() }
        single<ShoppingCartRepository> { shoppingCartRepository() }
        single<MortarFixRepository> { mortarFixRepository() }
        single<RetrofitFischerStoriesService> { retrofitFischerStoriesService() }
        single<FischerStoriesService> { fischerStoriesService() }
        single<RetrofitAdviserService> { retrofitAdviserService() }
        single<AdviserService> { adviserService() }
        // LOCATION reuses the catalog base URL under its own qualifier, built by a separate
        // factory.
        single<Retrofit>(LOCATION) { locationRetrofit(this@ProfiApplication,this@module, apiBaseUrl) }
        single<RetrofitLocationService> { retrofitLocationService() }
        single<RetailerSearchService> { retailerSearchService() }
        // The chat service is built directly from the chat base URL instead of from one of the
        // qualified Retrofit beans.
        single<RetrofitChatService> { retrofitChatService(this@ProfiApplication,this@module, chatProxyBaseUrl) }
        single<ChatService> { chatService() }
        single<ChatDatabase> { chatDatabase(this@ProfiApplication) }
        single<ChatItemDao> { chatItemDao() }
        single<CustomerSatisfactionRetrofitService> { customerSatisfactionRetrofitService() }
        single<CustomerSatisfactionService> { customerSatisfactionService() }
        single<ConnectivityService> { connectivityService() }
        factory<AlertDialogProvider> { alertDialogProvider(this@ProfiApplication) }
        single<Moshi> { moshi() }
        single<RetrofitRetailerAvailabilityService> { retrofitRetailerAvailabilityService() }
        single<RetailerAvailabilityService> { retailerAvailabilityService() }
        // The databases here are singles, so one instance of each serves the whole process.
        single<ProductDatabase> { productDatabase(this@ProfiApplication) }
        single<ProductDao> { productDao() }
        single<AnalyticsRetrofitService> { analyticsRetrofitService() }
        single<AnalyticsService> { analyticsService() }
        single<OpenIdManager> { openIdManager(this@ProfiApplication) }
        single<AuthorizationService> { authorizationService(this@ProfiApplication) }
        single<ShoppingCartDatabase> { shoppingCartDatabase(this@ProfiApplication) }
        single<FavoritesDatabase> { favoritesDatabase(this@ProfiApplication) }
        single<FavoritesDao> { favoritesDao() }
        single<Retrofit>(COMMERCE) {
            commerceRetrofit(this@ProfiApplication, this@module, commerceBaseUrl)
        }
        single<RetrofitRetailConnectService> { retrofitRetailConnectService() }
        // Base site id and RetailConnectService are factories and are rebuilt on each lookup.
        factory<String>(BASE_SITE_ID) { baseSiteId() }
        factory<RetailConnectService> { retailConnectService() }
        single<AuthorizationResponse> { authorizationResponse() }
        single<FactFinderAuthorizationResponse> { factFinderAuthorizationResponse() }
        single<PrinterService> { printerService(this@ProfiApplication) }
        single<SensorDiscTemperatureCompensationProvider> { sensorDiscTemperatureCompensationProvider() }
        single<ActivityDialog> { activityDialog(this@ProfiApplication) }
        // Each viewModel entry is keyed by typed(...) of a class, so callers ask for
        // FeedbackSystemViewModel with that key to get the model of one screen.
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(AppUpdateNeededViewModel::class)) {
            appUpdateNeededViewModel()
        }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(ComposeScannerViewModel::class)) {
            composeScannerViewModel(this@ProfiApplication)
        }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(MultiScannerViewModel::class)) {
            multiScannerViewModel(this@ProfiApplication)
        }
        // Fragment factories are keyed by FcScreen subclasses, so a screen is created by looking
        // up the FcScreen type it belongs to.
        factory<Fragment>(typed(FcScreen.SensorGatewayScannerResult::class)) {
            sensorGatewayScannerResultFragment()
        }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(SensorDiscAndSensorGatewayScannerResultViewModel::class)) {
            sensorDiscAndSensorGatewayScannerResultViewModel()
        }
        // Three ScannerResultService singles with the same declared type, distinguished only by
        // their typed key.
        single<ScannerResultService>(typed(PluginToParcelableTypeService::class)) {
            pluginToParcelableTypeScannerResultService()
        }
        single<ScannerResultService>(typed(DefaultBarcodeService::class)) {
            defaultBarcodeScannerResultService()
        }
        single<ScannerResultService>(typed(BarcodeToProductVariantService::class)) {
            barcodeToProductVariantScannerResultService()
        }
        factory<Fragment>(typed(FcScreen.Area::class)) { areaFragment() }
        // Most entries from here on come in pairs: a Fragment factory for an FcScreen and a
        // viewModel for that screen's model, each under its own typed key.
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(AreaViewModel::class)) { areaViewModel(this@ProfiApplication) }
        factory<Fragment>(typed(FcScreen.BrowsePreselectedCatalog::class)) { browsePreselectedCatalogFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(BrowseCatalogSelectedArticlesFragmentViewModel::class)) { browseCatalogSelectedArticlesViewModel() }
        factory<Fragment>(typed(FcScreen.IoTBoxCreationProcess::class)) { ioTBoxCreationProcessFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(GatewayCreationProcessViewModel::class)) { gatewayCreationProcessViewModel(this@ProfiApplication) }
        factory<Fragment>(typed(FcScreen.ProductVariant::class)) { productVariantFragment() }
        factory<Fragment>(typed(FcScreen.IoTBox::class)) { ioTBoxFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(SensorGatewayViewModel::class)) { sensorGatewayViewModel() }
        factory<Fragment>(typed(FcScreen.Anchor::class)) { anchorFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(SensorAnchorViewModel::class)) { sensorAnchorViewModel(this@ProfiApplication) }
        factory<Fragment>(typed(FcScreen.Chart::class)) { chartFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(ChartViewModel::class)) { chartViewModel(this@ProfiApplication) }
        // Declared with a ProductVariant-typed result service and keyed by the product scanner's
        // service class.
        single<ScannerFragment.ScannerResultService<ProductVariant>>(typed(ScannerActivity.ScannerType.SpecialScanner.ProductScanner.BarcodeToProductService::class)) {
            barcodeToProductScannerResultService()
        }
        factory<Fragment>(typed(FcScreen.SensorPositionMapMarker::class)) { sensorPositionMapMarkerFragment() }
        // A gateway still being provisioned: the screen only shows so and closes; it sends no requests.
        factory<Fragment>(typed(FcScreen.ProvisioningInProcess::class)) { params ->
            RemainingProvisioningTimeFragment.newInstance(params.get<RemainingProvisioningTimeViewModel.State>())
        }
        // The state arrives wrapped in a Bundle parameter and is read with getParcelable, whereas
        // the fragment entry above receives the State object itself.
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(RemainingProvisioningTimeViewModel::class)) { params ->
            FeedbackSystemViewModel<RemainingProvisioningTimeViewModel.State, RemainingProvisioningTimeViewModel.Event, RemainingProvisioningTimeViewModel.Request>(
                params.get<Bundle>().getParcelable<RemainingProvisioningTimeViewModel.State>()
            ) { infallibleFlowOf() }
        }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(SensorPositionMapMarkerViewModel::class)) { sensorPositionMapMarkerViewModel() }
        factory<Fragment>(typed(FcScreen.SensorDiscPositionMapMarker::class)) { sensorDiscPositionMapMarkerFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(SensorDiscPositionMapMarkerViewModel::class)) { sensorDiscPositionMapMarkerViewModel() }
        factory<Fragment>(typed(FcScreen.SensorDisc::class)) { sensorDiscFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(SensorDiscViewModel::class)) { sensorDiscViewModel(this@ProfiApplication) }
        factory<Fragment>(typed(FcScreen.SensorDiscMeasurementItem::class)) { sensorDiscMeasurementItemFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(SensorDiscMeasurementItemViewModel::class)) { sensorDiscMeasurementItemViewModel() }
        factory<Fragment>(typed(FcScreen.SensorDiscCreationProcess::class)) { sensorDiscCreationProcessFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(SensorDiscCreationProcessViewModel::class)) { sensorDiscCreationProcessViewModel() }
        factory<Fragment>(typed(FcScreen.NfcTool::class)) { nfcToolFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(NfcToolViewModel::class)) { nfcToolViewModel(this@ProfiApplication) }
        factory<Fragment>(typed(FcScreen.ShoppingCart::class)) { shoppingCartFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(ShoppingCartViewModel::class)) { shoppingCartViewModel(this@ProfiApplication) }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(MortarFixViewModel::class)) { mortarFixViewModel() }
        factory<Fragment>(typed(FcScreen.UpdateTeaser::class)) { updateTeaserFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(UpdateTeaserViewModel::class)) { updateTeaserViewModel(this@ProfiApplication) }
        factory<Fragment>(typed(FcScreen.Onboarding::class)) { onboardingFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(OnboardingViewModel::class)) { onboardingViewModel() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(AppVersionViewModel::class)) { appVersionViewModel() }
        // The only entry that uses the GraphQL base URL.
        single<ApolloRepository> { apolloRepository(graphQlBaseUrl) }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(SearchResultComponentViewModel::class)) { searchResultComponentViewModel() }
        // Registered as DialogFragment rather than Fragment, so it is found only under that type.
        factory<DialogFragment>(typed(FcScreen.CategoryFilterDialog::class)) { categoryFilterDialog() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(CategoryFilterViewModel::class)) { categoryFilterViewModel() }
        factory<Fragment>(typed(FcScreen.NgProductFamily::class)) { ngProductFamilyFragment() }
        viewModel<FeedbackSystemViewModel<*, *, *>>(typed(NgProductFamilyViewModel::class)) {
            ngProductFamilyViewModel(this@ProfiApplication)
        }
    }

    /**
     * Second Retrofit builder. Besides default headers, it rewrites path segments that are exactly
     * {brand} or {locale} and registers one converter factory, Moshi from Koin unless another is
     * passed. It times out after two minutes and takes neither caller interceptors nor a cookie
     * jar.
     */
    internal fun Module.retrofitWithUrl(
        baseUrl: String,
        headers: Map<String, String>,
        factory: Converter.Factory =
            MoshiConverterFactory.create(get()),
        cache: Cache? = null
    ): Retrofit {
        // Both values are resolved once while the client is built, so every later request uses the
        // locale that was current then, even though SUPPORTED_LOCAL is a factory.
        val defaultPaths = hashMapOf<String, String>().apply {
            put("{brand}", get<String>(API_BRAND))
            put("{locale}", get<String>(SUPPORTED_LOCAL))
        }
        // Default headers are applied before the path rewrite, and both run before the logger.
        val okHttpClient = OkHttpClient.Builder().addInterceptor { chain -> setDefaultHeaderValues(chain, headers) }.addInterceptor {
            chain -> setDefaultPathValues(chain, defaultPaths)
        }.addInterceptor(HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }).addInterceptor { chain -> chain.proceed(chain.request()) }.apply {
            // Two minutes, the same 120 seconds that retrofitWithBaseUrl uses.
            readTimeout(2.toLong(), TimeUnit.MINUTES)
            connectTimeout(2.toLong(), TimeUnit.MINUTES)
            cache(cache)
        }.build()
        // Only the given factory is registered, so unlike retrofitWithBaseUrl there is no scalars
        // converter for String bodies.
        return Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient).addConverterFactory(
            factory
        ).build()
    }

    /**
     * Adds each default header only when the request carries no header of that name yet, so a
     * header set on the call wins. With Accept set to application/json here, a call that sends
     * Accept as text/plain keeps text/plain.
     */
    private fun setDefaultHeaderValues(chain: Interceptor.Chain, headers: Map<String, String>): okhttp3.Response {
        // With no defaults the request goes on untouched, without building a copy.
        if (headers.isEmpty()) return chain.proceed(chain.request())
        val request = chain.request().newBuilder().apply {
            headers.forEach {
                if (chain.request().header(it.key) == null)
                    addHeader(it.key, it.value)
            }
        }
        return chain.proceed(request.build())
    }

    /**
     * Replaces whole path segments that equal a key of defaultPaths, by position; segments that
     * merely contain a placeholder are left alone. With brand FIWE, the segments catalog, v1,
     * {brand} become catalog, v1, FIWE.
     */
    private fun setDefaultPathValues(chain: Interceptor.Chain, defaultPaths: Map<String, String>): okhttp3.Response {
        val urlBuilder = chain.request().url.newBuilder()
        // pathSegments are decoded, so a placeholder whose braces were percent-encoded in the URL
        // still equals its key; setPathSegment encodes the new value.
        val pathSegments = chain.request().url.pathSegments
        pathSegments.forEachIndexed { index, s ->
            defaultPaths[s]?.let {
                urlBuilder.setPathSegment(index, it)
            }
        }
        val url = urlBuilder.build()
        val requestBuilder = chain.request().newBuilder().url(url)
        return chain.proceed(requestBuilder.build())
    }

    /**
     * Hands AnalyticsApplication the instance created in onCreate, or null.
     */
    override fun firebaseAnalytics(): FirebaseAnalytics? = firebaseAnalytics

    override fun setFirebaseTrackingEnabled(enabled: Boolean) {
        // When onCreate created no instance, this call does nothing.
        firebaseAnalytics?.setAnalyticsCollectionEnabled(enabled)
    }

    /**
     * Only logs which of the two renderers the Maps SDK chose.
     */
    override fun onMapsSdkInitialized(renderer: Renderer) {
        when (renderer) {
            Renderer.LATEST -> Log.d("MapsDemo", "The latest version of the renderer is used.")
            Renderer.LEGACY -> Log.d("MapsDemo", "The legacy version of the renderer is used.")
        }
    }

    /**
     * Koin must be running before get<ImageLoader>() and get<OkHttpClient>(OKHTTP_CACHED) below,
     * so startKoin comes before both; the locale is chosen last, from the configured locales.
     */
    override fun onCreate() {
        // Called before super.onCreate, ahead of any UI being created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        super.onCreate()

        // Initialize the Maps SDK
        MapsInitializer.initialize(applicationContext, MapsInitializer.Renderer.LATEST, this)

        // Clears the stored location-permission-denied flag on every process start.
        PreferenceManager.getDefaultSharedPreferences(this)
            .putPreviouslyDeniedLocationPermission(false)

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if (prefs.isTrackingEnabled()) firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // The non-null assertion makes startup fail if the font resource cannot be loaded.
        Product.Attribute.iconFont =
            ResourcesCompat.getFont(this, R.font.fischer)!!

        val profiberaterBaseUrl = "".withProfiberaterBaseUrl()
        // All modules are registered in one startKoin call; appModule receives every base URL
        // after onBackendServer, so with backend.server set each URL points at that server while
        // keeping its own path.
        startKoin {
            androidContext(this@ProfiApplication)
            modules(
                appModule(
                    apiBaseUrl = "https://api.maker.example/catalog/v1/".onBackendServer(),
                    factFinderBaseUrl = "https://api.maker.example/search/v1/".onBackendServer(),
                    brand = "FIWE",
                    profiberaterBaseUrl = profiberaterBaseUrl,
                    chatProxyBaseUrl = "https://services.maker-group.example/chat/rest/v1/".onBackendServer(),
                    commerceBaseUrl = "https://api.maker.example/commerce/v1/".onBackendServer(),
                    webBaseUrl = "https://www.maker-web.example/webapi/".onBackendServer(),
                    graphQlBaseUrl = "https://api.maker.example/graphql-rebrush/".onBackendServer()
                )
            )
            modules(services, repositories)
            modules(constructionMonitoringModules)
            modules(constructionDocumentationModules)
            modules(barcodeServices)
            modules(this@ProfiApplication.sitesFragmentRedirector())
            // Each of these wraps a fresh module and lets the matching helper at the end of this
            // file fill it.
            modules(module { profiModuleOne(this@ProfiApplication) })
            modules(module { profiModuleTwo(this@ProfiApplication) })
            modules(module { profiModuleThree(this@ProfiApplication) })
            logger(KoinLogger(Level.ERROR))
        }

        // Coil calls this factory when it first needs an image loader, which then comes from the
        // ImageLoader single.
        ImageLoaderFactory {
            get<ImageLoader>()
        }.also {
            Coil.setImageLoader(it)
        }

        // The static HttpClientSingleton receives the same cached client that Koin serves under
        // OKHTTP_CACHED.
        HttpClientSingleton.okHttpClient(get<OkHttpClient>(OKHTTP_CACHED))
        val currentLocale = prefs.locale
        // A stored locale counts only when one configured locale matches both its language and its
        // country. For example, a stored de-AT with only de-DE and en-GB configured matches
        // nothing, so the locale falls back to en with country ZZ.
        val supportedLocales =
            firebaseFischerConfigurations().map { LocaleString(it.locale).toLocale() }
        val supportedLocale = supportedLocales.firstOrNull {
            it.language == currentLocale.language && it.country == currentLocale.country
        }
        setLocale(supportedLocale ?: Locale("en", "ZZ"))
    }

    /**
     * Reapplies the locale after any configuration change and rebuilds notification channels in a
     * coroutine on the IO dispatcher, so this callback does not wait for that work.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // update locale
        updateLocale()
        // Update notification channels
        CoroutineScope(Dispatchers.IO).launch {
            SubscriptionManager.manageNotificationChannels(applicationContext)
        }
    }

    private fun createOkHttpClient(): OkHttpClient = OkHttpClient.Builder().addInterceptor(
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    ).apply {
        readTimeout(
            2.toLong(), TimeUnit.MINUTES
        )
        connectTimeout(
            2.toLong(), TimeUnit.MINUTES
        )
    }.build()

    /**
     * Client with a disk cache in the coil folder of the cache directory. The default size is a
     * sixteenth of the heap limit, capped at 8 MiB: a 64 MiB limit gives 4 MiB, and a 256 MiB
     * limit gives 16 MiB, cut to 8 MiB. The vararg follows a defaulted parameter, so callers that
     * keep the default size must pass interceptors by name.
     */
    internal fun createCachingOkHttpClient(
        maxCacheSize: Long = (Runtime.getRuntime().maxMemory() / 16L).coerceAtMost(8 * 1024L * 1024L),
        vararg interceptors: Interceptor
    ) = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        })
        .apply {
            // Caller interceptors run after the logger, in the given order.
            interceptors.forEach {
                addInterceptor(it)
            }

            readTimeout(
                2.toLong(), TimeUnit.MINUTES
            )
            connectTimeout(
                2.toLong(), TimeUnit.MINUTES
            )
            // OkHttp keeps at most maxSize bytes in this directory and evicts entries beyond that.
            cache(
                Cache(
                    directory = File(applicationContext.cacheDir, "coil"),
                    maxSize = maxCacheSize
                )
            )
        }.build()

    private fun isAnalyticsEnabled() = true

    /**
     * Reacts to a switch from previous to locale. The notification channel update runs in a
     * Main-dispatcher coroutine that this method does not wait for. The stored tiles, terms of use
     * and privacy policy are removed from the default preferences, and the shopping cart is
     * cleared asynchronously.
     */
    fun onLocaleChanged(previous: Locale, locale: Locale) {
        CoroutineScope(Dispatchers.Main).launch {
            SubscriptionManager.manageNotificationChannelsOnLocaleChange(
                this@ProfiApplication,
                previous
            )
            DebugLog.i(TAG, "Managing notification channels completed.")
        }
        PreferenceManager.getDefaultSharedPreferences(this).removeTiles()
        PreferenceManager.getDefaultSharedPreferences(this).removeTermsOfUse()
        PreferenceManager.getDefaultSharedPreferences(this).removePrivacyPolicy()
        // inject is lazy; reading value performs the lookup here, so Koin must already be started.
        inject<ShoppingCartDatabase>().value.shoppingCartDao().clearAsync()
    }


    /**
     * Koin qualifiers for beans that share a type, together with the cache size factor and the log
     * tag.
     */
    companion object {
        val API = named("api")
        val FACT_FINDER = named("fact-finder")
        val API_BRAND = named("apiBrand")
        val SUPPORTED_LOCAL = named("supportedLocale")
        /**
         * Share of the heap limit used as the size of the shared disk cache: 0.5 of a 512 MiB
         * limit is 256 MiB.
         */
        const val MAX_CACHING_FACTOR = .5
        val TAG = ProfiApplication::class.java.simpleName
        val PROFIBERATER = named("profiberaterBaseUrl")
        val PROFIBERATER_CACHED = named("profiberaterCached")
        val WEB_API = named("webApi")
        val LOCATION = named("location")
        val COMMERCE = named("commerceBaseUrl")
        val BASE_SITE_ID = named("baseSiteId")
        val OKHTTP_CACHED = named("OkHttp_Cached")
        val NEXMART_FROM_ASSETS = named("nexmart")
        val PROFIBERATER_SHARED_CACHE = named("profiberaterCache")
    }

}

/**
 * The parameters of the definition being resolved: Koin keeps them in the resolving scope, so a
 * lookup by type reaches them through it.
 */
private class ScopeParameters(private val scope: Scope) : DefinitionParameters() {
    /**
     * Nothing is stored here: each lookup by type is answered by the scope, and a type it cannot
     * resolve yields null.
     */
    override fun <T> getOrNull(clazz: KClass<*>): T? = scope.getOrNull(clazz)
}

/**
 * Calls a definition object with the scope and with a parameter view over that same scope, so
 * definitions written as functions of both can run inside a plain Koin lambda.
 */
private fun <T> Scope.define(definition: (Scope, DefinitionParameters) -> T): T = definition(this, ScopeParameters(this))

/**
 * Each helper below backs one appModule entry; most hand a definition object, built with the
 * application where it needs one, to define.
 */
private fun Scope.contentResolver(application: ProfiApplication) = define(ContentResolverDefinition(application))
private fun Scope.cacheFile(application: ProfiApplication) = define(FilesDirProvider(application))
/**
 * Created directly through FirebaseAnalytics.getInstance on first lookup, not through define.
 */
private fun Scope.firebaseAnalyticsBean(application: ProfiApplication) = FirebaseAnalytics.getInstance(application)
private fun Scope.cachedOkHttpClient(application: ProfiApplication) = define(OkHttpClientDefinition(application))
private fun Scope.imageLoader(application: ProfiApplication) = define(ImageLoaderDefinition(application))
private fun Scope.sharedPreferences(application: ProfiApplication) = define(SharedPreferencesFactory(application))
private fun Scope.picasso(application: ProfiApplication) = define(PicassoFactory(application))
private fun Scope.apiRetrofit(application: ProfiApplication, module: Module, apiBaseUrl: String) =
    define(RetrofitDefinition(application, module, apiBaseUrl))
private fun Scope.factFinderRetrofit(application: ProfiApplication, module: Module, factFinderBaseUrl: String) =
    define(RetrofitFactory(application, module, factFinderBaseUrl))
private fun Scope.retrofitCatalogService() = define(RetrofitCatalogServiceDefinition)
private fun Scope.retrofitFactFinderService() = define(FactFinderServiceDefinition)
private fun Scope.okHttpClient() = define(HttpClientFactory)
private fun Scope.fluxFactory() = define(FluxFactoryCreator)
private fun Scope.factFinderService() = define(FactFinderServiceFactory)
private fun Scope.catalogService() = define(CatalogServiceFactory)
private fun Scope.downloadService() = define(DownloadServiceFactory)
private fun Scope.brandString(brand: String) = define(BrandProvider(brand))
private fun Scope.firebaseFischerConfigurationsString(application: ProfiApplication) =
    define(FirebaseConfigurationsProvider(application))
private fun Scope.defaultLocale() = define(DefaultLocaleProvider)
private fun Scope.supportedLocale() = define(LocaleTagProvider)
private fun Scope.language() = define(LanguageProvider)
/**
 * Backs a single, so the assets are read once per process.
 */
private fun Scope.nexmartFromAssets(application: ProfiApplication) = try {
    FirebaseNexmartConfig.nexmartConfigurationsFromAssets(application)
} catch (e: FileNotFoundException) {
    // Without the bundled account file there is no Nexmart account.
    "[]"
}
private fun Scope.factFinderCredentials() = FactFinderCredentials(get<FirebaseNexmartConfig>().credentials())
/**
 * Disk cache in its own folder under the cache directory, sized at half the heap limit, e.g. 256
 * MiB on a 512 MiB limit; the size is fixed when the single is first created.
 */
private fun Scope.sharedCache(application: ProfiApplication) = Cache(
    File(application.cacheDir, "profiberater"),
    (Runtime.getRuntime().maxMemory() * ProfiApplication.MAX_CACHING_FACTOR).toLong()
)
/**
 * with(application) supplies the receiver that the member extension retrofitWithBaseUrl needs.
 * HeaderInterceptor runs before the authorization interceptor, which resolves
 * AuthorizationResponse from Koin on each request and lets it produce the response.
 */
private fun Scope.profiberaterRetrofit(application: ProfiApplication, module: Module, profiberaterBaseUrl: String) =
    with(application) {
        module.retrofitWithBaseUrl(
            profiberaterBaseUrl,
            headers = mapOf("Accept" to "application/json"),
            interceptors = arrayOf(HeaderInterceptor(), Interceptor { get<AuthorizationResponse>().response(it) })
        )
    }
/**
 * Same setup as profiberaterRetrofit, plus the disk cache from the PROFIBERATER_SHARED_CACHE
 * single.
 */
private fun Scope.profiberaterCachedRetrofit(application: ProfiApplication, module: Module, profiberaterBaseUrl: String) =
    with(application) {
        module.retrofitWithBaseUrl(
            profiberaterBaseUrl,
            headers = mapOf("Accept" to "application/json"),
            interceptors = arrayOf(HeaderInterceptor(), Interceptor { get<AuthorizationResponse>().response(it) }),
            cache = get(ProfiApplication.PROFIBERATER_SHARED_CACHE)
        )
    }
private fun Scope.byteArrayCache(application: ProfiApplication) = DefaultByteArrayCache(application)
/**
 * Cookie store kept only in memory for the life of the process; both methods lock on the jar, so
 * saving and loading never interleave.
 */
private fun Scope.cookieJar() = object : CookieJar {
    private val cookies = mutableListOf<Cookie>()
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = synchronized(this) {
        // A new cookie replaces any stored one with the same name and domain, whatever its path: a
        // stored cookie named session for one domain is dropped when a response sets session for
        // that domain again.
        this.cookies.removeAll { old -> cookies.any { it.name == old.name && it.domain == old.domain } }
        this.cookies.addAll(cookies)
        Unit
    }
    override fun loadForRequest(url: HttpUrl) = synchronized(this) {
        // Expired cookies are dropped on every load before matching, so none past its expiry is
        // sent.
        cookies.removeAll { it.expiresAt < System.currentTimeMillis() }
        cookies.filter { it.matches(url) }
    }
}
/**
 * The positional get() fills the cookieJar parameter with the shared CookieJar; the client has no
 * default headers, extra interceptors or cache.
 */
private fun Scope.shoppingCartService(application: ProfiApplication, module: Module, webBaseUrl: String) =
    with(application) {
        module.retrofitWithBaseUrl(webBaseUrl, get(), headers = emptyMap(), interceptors = emptyArray())
            .create(ShoppingCartService::class.java)
    }
/**
 * Reuses the PROFIBERATER Retrofit, so these calls carry its Accept header and authorization
 * interceptor.
 */
private fun Scope.mortarFixService() = get<Retrofit>(ProfiApplication.PROFIBERATER).create(MortarFixService::class.java)
private fun Scope.shoppingCartRepository() = define(ShoppingCartRepositoryDefinition)
private fun Scope.mortarFixRepository() = define(MortarFixRepositoryDefinition)
private fun Scope.retrofitFischerStoriesService() = define(RetrofitFischerStoriesServiceDefinition)
private fun Scope.fischerStoriesService() = define(FischerStoriesServiceDefinition)
private fun Scope.retrofitAdviserService() = define(RetrofitAdviserServiceDefinition)
private fun Scope.adviserService() = define(AdviserServiceDefinition)
/**
 * Same catalog base URL as the API bean, built by its own factory for the LOCATION qualifier.
 */
private fun Scope.locationRetrofit(application: ProfiApplication, module: Module, apiBaseUrl: String) =
    define(RetrofitWithAuthFactory(application, module, apiBaseUrl))
private fun Scope.retrofitLocationService() = define(RetrofitLocationServiceDefinition)
private fun Scope.retailerSearchService() = define(RetailerSearchServiceDefinition)
private fun Scope.retrofitChatService(application: ProfiApplication, module: Module, chatProxyBaseUrl: String) =
    define(RetrofitChatServiceDefinition(application, module, chatProxyBaseUrl))
private fun Scope.chatService() = define(ChatServiceDefinition)
private fun Scope.chatDatabase(application: ProfiApplication) = define(ChatDatabaseDefinition(application))
private fun Scope.chatItemDao() = define(ChatItemDaoDefinition)
private fun Scope.customerSatisfactionRetrofitService() = define(CustomerSatisfactionRetrofitServiceDefinition)
private fun Scope.customerSatisfactionService() = define(CustomerSatisfactionServiceDefinition)
private fun Scope.connectivityService() = define(ConnectivityServiceDefinition)
private fun Scope.alertDialogProvider(application: ProfiApplication) = define(AlertDialogProviderDefinition(application))
private fun Scope.moshi() = define(MoshiDefinition)
private fun Scope.retrofitRetailerAvailabilityService() = define(RetrofitRetailerAvailabilityServiceDefinition)
private fun Scope.retailerAvailabilityService() = define(RetailerAvailabilityServiceDefinition)
private fun Scope.productDatabase(application: ProfiApplication) = define(ProductDatabaseFactory(application))
private fun Scope.productDao() = define(ProductDaoFactory)
private fun Scope.analyticsRetrofitService() = define(AnalyticsRetrofitServiceFactory)
private fun Scope.analyticsService() = define(AnalyticsServiceFactory)
private fun Scope.openIdManager(application: ProfiApplication) = define(OpenIdManagerFactory(application))
private fun Scope.authorizationService(application: ProfiApplication) = define(AuthorizationServiceFactory(application))
private fun Scope.shoppingCartDatabase(application: ProfiApplication) = define(ShoppingCartDatabaseFactory(application))
private fun Scope.favoritesDatabase(application: ProfiApplication) = define(FavoritesDatabaseFactory(application))
private fun Scope.favoritesDao() = define(FavoritesDaoFactory)
private fun Scope.commerceRetrofit(application: ProfiApplication, module: Module, commerceBaseUrl: String) =
    define(CommerceRetrofitFactory(application, module, commerceBaseUrl))
private fun Scope.retrofitRetailConnectService() = define(RetrofitRetailConnectServiceFactory)
private fun Scope.baseSiteId() = define(ApiBrandCountryFactory)
private fun Scope.retailConnectService() = define(RetailConnectServiceFactory)
private fun Scope.authorizationResponse() = define(AuthorizationResponseFactory)
private fun Scope.factFinderAuthorizationResponse() = define(FactFinderAuthorizationResponseFactory)
private fun Scope.printerService(application: ProfiApplication) = define(PrinterServiceFactory(application))
private fun Scope.sensorDiscTemperatureCompensationProvider() = define(SensorDiscTemperatureCompensationProviderFactory)
private fun Scope.activityDialog(application: ProfiApplication) = define(ActivityDialogFactory(application))
private fun Scope.appUpdateNeededViewModel() = define(AppUpdateNeededViewModelFactory)
private fun Scope.composeScannerViewModel(application: ProfiApplication) = define(ComposeScannerViewModelFactory(application))
private fun Scope.multiScannerViewModel(application: ProfiApplication) = define(MultiScannerViewModelDefinition(application))
private fun Scope.sensorGatewayScannerResultFragment() = define(SensorDiscScannerResultFragmentDefinition)
private fun Scope.sensorDiscAndSensorGatewayScannerResultViewModel() =
    define(SensorDiscAndSensorGatewayScannerResultViewModelDefinition)
private fun Scope.pluginToParcelableTypeScannerResultService() = define(PluginToParcelableTypeServiceFactory)
private fun Scope.defaultBarcodeScannerResultService() = define(DefaultBarcodeServiceFactory)
private fun Scope.barcodeToProductVariantScannerResultService() = define(BarcodeToProductVariantServiceFactory)
private fun Scope.areaFragment() = define(AreaFragmentFactory)
private fun Scope.areaViewModel(application: ProfiApplication) = define(AreaViewModelFactory(application))
private fun Scope.browsePreselectedCatalogFragment() = define(BrowseSelectedArticlesFragmentFactory)
private fun Scope.browseCatalogSelectedArticlesViewModel() = define(BrowseSelectedArticlesViewModelFactory)
private fun Scope.ioTBoxCreationProcessFragment() = define(GatewayCreationFragmentFactory)
private fun Scope.gatewayCreationProcessViewModel(application: ProfiApplication) =
    define(GatewayCreationViewModelFactory(application))
private fun Scope.productVariantFragment() = define(ProductVariantFragmentFactory)
private fun Scope.ioTBoxFragment() = define(SensorGatewayFragmentFactory)
private fun Scope.sensorGatewayViewModel() = define(SensorGatewayViewModelFactory)
private fun Scope.anchorFragment() = define(SensorAnchorFragmentFactory)
private fun Scope.sensorAnchorViewModel(application: ProfiApplication) = define(SensorAnchorViewModelFactory(application))
private fun Scope.chartFragment() = define(ChartFragmentFactory)
private fun Scope.chartViewModel(application: ProfiApplication) = define(ChartViewModelFactory(application))
private fun Scope.barcodeToProductScannerResultService() = define(BarcodeToProductServiceDefinition)
private fun Scope.sensorPositionMapMarkerFragment() = define(SensorPositionMapMarkerFragmentDefinition)
private fun Scope.sensorPositionMapMarkerViewModel() = define(SensorPositionMapMarkerViewModelDefinition)
private fun Scope.sensorDiscPositionMapMarkerFragment() = define(SensorDiscPositionMapMarkerFragmentDefinition)
private fun Scope.sensorDiscPositionMapMarkerViewModel() = define(SensorDiscPositionMapMarkerViewModelDefinition)
private fun Scope.sensorDiscFragment() = define(SensorDiscFragmentDefinition)
private fun Scope.sensorDiscViewModel(application: ProfiApplication) = define(SensorDiscViewModelDefinition(application))
private fun Scope.sensorDiscMeasurementItemFragment() = define(SensorDiscMeasurementItemFragmentDefinition)
private fun Scope.sensorDiscMeasurementItemViewModel() = define(SensorDiscMeasurementItemViewModelDefinition)
private fun Scope.sensorDiscCreationProcessFragment() = define(SensorDiscCreationProcessFragmentFactory)
private fun Scope.sensorDiscCreationProcessViewModel() = define(SensorDiscCreationProcessViewModelDefinition)
private fun Scope.nfcToolFragment() = define(NfcToolFragmentFactory)
private fun Scope.nfcToolViewModel(application: ProfiApplication) = define(NfcToolViewModelDefinition(application))
private fun Scope.shoppingCartFragment() = define(ShoppingCartFragmentFactory)
private fun Scope.shoppingCartViewModel(application: ProfiApplication) = define(ShoppingCartViewModelDefinition(application))
private fun Scope.mortarFixViewModel() = define(MortarFixViewModelDefinition)
private fun Scope.updateTeaserFragment() = define(UpdateTeaserFragmentFactory)
private fun Scope.updateTeaserViewModel(application: ProfiApplication) = define(UpdateTeaserViewModelDefinition(application))
private fun Scope.onboardingFragment() = define(OnboardingFragmentFactory)
private fun Scope.onboardingViewModel() = define(OnboardingViewModelDefinition)
private fun Scope.appVersionViewModel() = define(AppVersionViewModelDefinition)
private fun Scope.apolloRepository(graphQlBaseUrl: String) = define(ApolloRepositoryDefinition(graphQlBaseUrl))
private fun Scope.searchResultComponentViewModel() = define(SearchResultComponentViewModelDefinition)
private fun Scope.categoryFilterDialog() = define(CategoryFilterFragmentDefinition)
private fun Scope.categoryFilterViewModel() = define(CategoryFilterViewModelDefinition)
private fun Scope.ngProductFamilyFragment() = define(NgProductFamilyFragmentFactory)
private fun Scope.ngProductFamilyViewModel(application: ProfiApplication) = define(NgProductFamilyViewModelCreator(application))

/**
 * Each of these invokes an object built from the application, with this module as the argument.
 */
private fun Module.profiModuleOne(application: ProfiApplication) = CacheDirModule(application)(this)
private fun Module.profiModuleTwo(application: ProfiApplication) = ExternalScannerModule(application)(this)
private fun Module.profiModuleThree(application: ProfiApplication) = UserWsDtoModule(application)(this)
