/*
 * Singleton function wrapping an exception in CanRequestError.RequestError through its
 * constructor.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

object RequestErrorConstructor: ((Exception) -> CanRequestError.RequestError) by CanRequestError::RequestError
