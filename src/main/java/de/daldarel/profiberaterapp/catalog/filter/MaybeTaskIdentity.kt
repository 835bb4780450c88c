/*
 * Identity function that returns its argument unchanged, null included.
 */
package de.daldarel.profiberaterapp.catalog.filter

import kotlin.jvm.functions.Function1

object MaybeTaskIdentity : Function1<Any?, Any?> {
    override fun invoke(s: Any?) = s
}
