package de.daldarel.profiberaterapp.util.compose

import kotlin.jvm.JvmInline

/**
 * Gives route strings their own type while JvmInline keeps a plain String where unboxed.
 */
@JvmInline
value class Route(val value: String)
