/*
 * Same conversion as NumberParameterIntMapperFirst; null in gives null out.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import java.math.BigDecimal

private object NumberParameterIntMapperSecond : (BigDecimal?) -> Int? {
    override fun invoke(decimal: BigDecimal?): Int? = decimal?.toInt()
}
