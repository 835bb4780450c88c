/*
 * Converts a nullable BigDecimal to Int; null stays null, fractions truncate.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import java.math.BigDecimal

private object NumberParameterIntMapperFirst : (BigDecimal?) -> Int? {
    override fun invoke(decimal: BigDecimal?): Int? = decimal?.toInt()
}
