package de.daldarel.profiberaterapp.catalog.product.viewmodel

/**
 * Every exception becomes a RequestError, carried as connectionError.
 */
internal object RequestErrorFactory : (Exception) -> Event.Error.RequestError {
    override fun invoke(exception: Exception): Event.Error.RequestError {
        return Event.Error.RequestError(
            connectionError = exception
        )
    }
}
