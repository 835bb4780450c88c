/*
 * Downloads a template from a URL the caller supplies and returns the response body unparsed.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.services

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface BrotherPrinterService {
    @GET
    suspend fun getBrotherTemplate(@Url url: String): Response<ResponseBody>
}
