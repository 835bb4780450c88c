/*
 * Two singleton choices, Reusable and Static, passed to SimpleAdapter cell declarations.
 */
package de.pelnora.common.util

sealed class ReuseStyle {

    object Reusable : ReuseStyle()

    object Static : ReuseStyle()

}
