/*
 * Downloads a Brother printer template from the URL it is given and returns the response body as a
 * stream.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.data.repositories

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.services.BrotherPrinterService
import de.daldarel.profiberaterapp.util.asResponseWrapper
import de.daldarel.profiberaterapp.util.unwrapResponse

import java.io.InputStream

class BrotherPrinterRepository(
  private val brotherPrinterService: BrotherPrinterService
) {

  /**
   * The returned stream is read lazily from the response body, so the caller must consume and
   * close it.
   */
  suspend fun getBrotherTemplate(templateUrl: String): InputStream {
    val apiResult = brotherPrinterService.getBrotherTemplate(templateUrl)
        .asResponseWrapper()
        .unwrapResponse()

    return apiResult.byteStream()
  }
}
