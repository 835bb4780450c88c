/*
 * An AnkoContext on a plain Context that its holder can also dismiss.
 */
package de.pelnora.common.util.extensions

import android.content.Context
import org.jetbrains.anko.AnkoContext

interface DialogRenderContext : AnkoContext<Context> {
    fun dismiss()
}
