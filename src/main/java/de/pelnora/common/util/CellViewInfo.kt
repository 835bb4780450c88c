/*
 * Pairs a component and reuse style with a mapper from item T to component data D.
 */
package de.pelnora.common.util

import android.content.Context

data class CellViewInfo<T, D>(
        val reuseStyle: ReuseStyle,
        val component: ReusableComponent<Context, D>,
        val getData: (T) -> D
)
