/*
 * Declares an asynchronous fetch of a URL's content as a byte array.
 */
package de.daldarel.profiberaterapp.util

import bolts.Task
import java.net.URL

interface DownloadService {

	fun download(url: URL): Task<ByteArray>
}
