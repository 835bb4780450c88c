package de.daldarel.profiberaterapp.util

import com.squareup.picasso.Callback

/**
 * Custom callback which is used to ignore error for loading photos.
 *
 * @param callback optional real callback to call if the image was loaded without any problem
 * @param onError callback which is called when the image could not be loaded
 */
internal class PicassoErrorCallback(private val callback: Callback? = null, private val onError: () -> Unit) : Callback {
  var errorCallbackCounter = 0

  override fun onSuccess() {
    callback?.onSuccess()
  }

  /**
   * The counter is never reset, not even by onSuccess, so from the fourth error on nothing is
   * passed on.
   */
  override fun onError(e: Exception?) {
    // only the first three errors are passed on
    if (errorCallbackCounter++ < 3) {
      callback?.onError(e)
      onError()
    }
  }
}
