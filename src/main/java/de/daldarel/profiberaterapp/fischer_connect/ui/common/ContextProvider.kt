/*
 * Returns a function that always yields the captured context.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.content.Context

internal fun ContextProvider(context: Context): () -> Context {
    return { context }
}
