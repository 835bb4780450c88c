/*
 * Merges two LiveData sources: each update stores that source's latest value, and once both are
 * non-null the combined result is set, unless it equals the previously set result.
 */
package de.pelnora.common.util.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class CombinedLiveData<T, K, S>(source1: LiveData<T>,
                                source2: LiveData<K>,
                                private val combine: (data1: T?, data2: K?)->S
    ) : MediatorLiveData<S>() {
    private var data1: T? = null
    private var data2: K? = null
    private var lastValue:S? = null

    init {
        // Calls super.addSource because the overridden addSource throws, so no other sources can
        // be attached.
        super.addSource(source1) { data1 = it; setValueInternal(it, data2) }
        super.addSource(source2) { data2 = it; setValueInternal(data1, it) }
    }

    private fun setValueInternal(data1: T?, data2: K?) {
        // Until each source has emitted a non-null value, nothing is combined or set.
        if(data1 == null || data2 == null) return

        combine(data1, data2).also { data ->
            if(data != lastValue) {
                lastValue = data
                value = data
            }
        }
    }

    override fun <T : Any?> addSource(source: LiveData<T>, onChanged: Observer<in T>) {
        throw UnsupportedOperationException()
    }

    override fun <T> removeSource(toRemote: LiveData<T>) {
        throw UnsupportedOperationException()
    }
}
