/*
 * Fetches a URL with a plain GET through the given OkHttpClient and returns the response body as
 * bytes in a Bolts Task.
 */
package de.daldarel.profiberaterapp.util

import bolts.Task
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.enqueueTask
import de.pelnora.common.util.extensions.unwrapResponse
import java.net.URL
import okhttp3.OkHttpClient
import okhttp3.Request

class DefaultDownloadService(private val okHttpClient: OkHttpClient) : DownloadService {

	override fun download(url: URL): Task<ByteArray> {
		val request = Request.Builder().url(url).build()
		return okHttpClient.newCall(request)
			.enqueueTask()
			.unwrapResponse()
			.onSuccessResult { it.bytes() }
	}
}
