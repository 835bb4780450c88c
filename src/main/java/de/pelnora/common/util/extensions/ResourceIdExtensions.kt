/*
 * Resolves a string resource ID to its text through the given Context.
 */
package de.pelnora.common.util.extensions

import android.content.Context
import androidx.annotation.StringRes

inline fun @receiver:StringRes Int.resolveAsString(ctx: Context): String = ctx.getString(this)
