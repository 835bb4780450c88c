package de.daldarel.profiberaterapp.catalog.product.viewmodel

import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel.Event

/**
 * Every exception becomes a RequestError, carried as its exception.
 */
internal object RequestErrorFactory : (Exception) -> Event.Error.RequestError {
    override fun invoke(exception: Exception): Event.Error.RequestError {
        return Event.Error.RequestError(
            exception = exception
        )
    }
}
