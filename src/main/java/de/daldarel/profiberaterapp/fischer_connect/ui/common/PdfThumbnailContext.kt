/*
 * Wraps a Context so it can be passed as a function that returns it.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.content.Context

internal class PdfThumbnailContext(
    private val context: Context
) : () -> Context {
    override fun invoke(): Context = context
}
