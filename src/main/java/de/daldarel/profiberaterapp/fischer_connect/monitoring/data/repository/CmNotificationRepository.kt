/*
 * Registers and deregisters this device for CM push notifications by sending its Firebase
 * Messaging token as a plain-text body to CmNotificationService. subscribe first waits, then gets
 * an OpenID access token and sends it as a bearer Authorization header. unsubscribe sends only the
 * device token and returns the raw Retrofit Response to the caller.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.repository

import android.util.Log

import com.google.firebase.messaging.FirebaseMessaging

import de.daldarel.profiberaterapp.Language
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.service.CmNotificationService
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.util.CMCDContext

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay
import kotlinx.coroutines.tasks.await

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Response

class CmNotificationRepository internal constructor(
    private val notificationService: CmNotificationService,
    language: () -> Language,
    private val openIdManager: OpenIdManager
) {
    private val acceptLanguage = language().value
    private val delayInSeconds: Long = 10L

    suspend fun subscribe() {
        // Suspends for delayInSeconds, 10 s or 10000 ms, before any token is requested; if the
        // coroutine is cancelled during this wait, the service is never called.
        delay(TimeUnit.SECONDS.toMillis(delayInSeconds))

        // A null access token throws before Firebase or the service is contacted.
        val accessToken: String = openIdManager.requestAccessToken()
            ?: throw Exception("Failed to get access token")
        Log.d("CmNotificatRepository", "Access token received")
        // await suspends until the Firebase token task finishes and throws if that task fails.
        val deviceToken = FirebaseMessaging.getInstance().token.await()
        notificationService.subscribe(
            firebaseToken = deviceToken.toRequestBody("text/plain".toMediaType()),
            cmcdContext = CMCDContext.CM,
            acceptLanguage = acceptLanguage,
            authorization = "Bearer $accessToken"
        )
    }

    /**
     * Runs with no delay and no Authorization header; the caller reads the outcome from the
     * returned Response.
     */
    suspend fun unsubscribe(): Response<Unit> {
        val deviceToken = FirebaseMessaging.getInstance().token.await()
        return notificationService.unsubscribe(
            firebaseToken = deviceToken.toRequestBody("text/plain".toMediaType()),
            cmcdContext = CMCDContext.CM,
            acceptLanguage = acceptLanguage
        )
    }
}
