package de.pelnora.common.util

import bolts.Task

/**
 * setItems is asynchronous; its Task reports whether the replacement succeeded.
 */
interface AdapterBase<T> {
    /**
     * Replaces the data set with [items]
     *
     * @return success of operation
     */
    fun setItems(items: List<T>): Task<Boolean>

    fun getItem(position: Int): T?
    fun indexOf(o: T): Int
    fun lastIndexOf(o: T): Int
}
