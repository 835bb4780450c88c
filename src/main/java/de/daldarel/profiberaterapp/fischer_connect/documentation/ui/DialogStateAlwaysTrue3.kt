/*
 * A no-argument Boolean function that returns true on every call.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

internal object DialogStateAlwaysTrue3 : () -> Boolean { override fun invoke() = true }
