/*
 * Retrofit endpoints for the cart: GET returns the current session, and POST logs in with the
 * wrapped cart user.
 */
package de.daldarel.profiberaterapp.fischer_connect.data.service

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ShoppingCartService {
    @GET("shop/userapi/session")
    suspend fun session(): Response<SessionModel>

    @POST("shop/userapi/Login")
    suspend fun login(@Body user: CartUserWrapper): Response<Any>?
}
