/*
 * Page supplier that always returns null instead of a page list.
 */
package de.daldarel.profiberaterapp.adviser.components

import arrow.core.Either

internal object GetPagesStub
    : () -> List<Either<AdviserGridComponent.State, AdviserGroupComponent.State>>? {

    override fun invoke() = null
}
