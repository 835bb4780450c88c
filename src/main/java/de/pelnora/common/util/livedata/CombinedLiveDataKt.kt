/*
 * Extension and helper for building a CombinedLiveData; pairCombiner yields a combine function
 * that pairs both values.
 */
@file:JvmName("CombinedLiveDataKt")

package de.pelnora.common.util.livedata

import androidx.lifecycle.LiveData

fun <T, K, S> LiveData<T>.combine(liveData: LiveData<K>, combine: (data1: T?, data2: K?)->S)
            = CombinedLiveData(this, liveData, combine)

fun <T, K> pairCombiner() = { data1: T?, data2: K? -> data1 to data2 }
