/*
 * Declares the POST to satisfaction/rating that sends a Rating as the request body.
 */
package de.daldarel.profiberaterapp.customer_rating.service

import de.daldarel.profiberaterapp.customer_rating.Rating
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface CustomerSatisfactionRetrofitService {

    @POST("satisfaction/rating")
    fun customerSatisfaction(@Body rating: Rating): Call<Unit>
}
