package de.daldarel.profiberaterapp.fischer_connect.data.domain

/**
 * Marks an item that is identified by an id of type T.
 */
interface IdentifyingItem<T>
