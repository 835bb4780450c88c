/*
 * Decides whether a progress indicator is shown by tracking progress requests for each resumed
 * lifecycle owner. Every update runs through an executor that posts to the main thread. It changes
 * one owner's record, then checks all records and passes the result to the callback. Records are
 * created only while the owner is resumed and are dropped on pause, which also refreshes the
 * indicator.
 */
package de.pelnora.common.navigation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import de.pelnora.common.util.extensions.putIfAbsent
import de.pelnora.common.util.handler.MainHandler
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

class DefaultProgressManager(private val showProgressBlock: (Boolean) -> Unit) : ProgressManager {

    companion object {
        /**
         * Hands each state change to MainHandler.executeOnMain; a null command is ignored.
         */
        private val PROGRESS_EXECUTOR = Executor { command -> command?.let { MainHandler.executeOnMain { it.run() } } }
    }

    private val progressRecords = mutableMapOf<LifecycleOwner, ProgressRecord>()

    override fun showProgress(lifecycleOwner: LifecycleOwner, identifier: Any, show: Boolean) {
        checkShowProgress {
            getProgressRecord(lifecycleOwner)?.also { it.identifierProgressMap[identifier] = show }
        }
    }

    override fun startProgress(lifecycleOwner: LifecycleOwner) {
        checkShowProgress {
            getProgressRecord(lifecycleOwner)?.also { it.counter.incrementAndGet() }
        }
    }

    override fun stopProgress(lifecycleOwner: LifecycleOwner) {
        checkShowProgress {
            // Unlike start, this never creates a record, so a stop for an owner without one
            // changes nothing, and the counter may drop below zero.
            progressRecords[lifecycleOwner]?.also { it.counter.decrementAndGet() }
        }
    }

    private fun checkShowProgress(updateStateBlock: () -> Unit) {
        PROGRESS_EXECUTOR.execute {
            updateStateBlock()
            val showProgress = progressRecords.any { it.value.shouldShowProgress() }
            showProgressBlock(showProgress)
        }
    }

    private fun getProgressRecord(lifecycleOwner: LifecycleOwner): ProgressRecord? {
        // Calls from an owner that is not resumed are dropped, so only resumed owners ever hold
        // records that can keep progress visible.
        return if (lifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
            progressRecords.putIfAbsent(lifecycleOwner) { ProgressRecord(createAndRegisterLifecycleObserver(lifecycleOwner)) }
        } else null
    }

    private fun createAndRegisterLifecycleObserver(lifecycleOwner: LifecycleOwner): LifecycleObserver {
        return object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                progressRecords.remove(lifecycleOwner)
                lifecycleOwner.lifecycle.removeObserver(this)
                // Recomputes visibility now that this owner's requests are gone.
                checkShowProgress {}
            }
        }.also {
            lifecycleOwner.lifecycle.addObserver(it)
        }
    }

    private class ProgressRecord(val observer: LifecycleObserver, val counter: AtomicInteger = AtomicInteger(0), val identifierProgressMap: MutableMap<Any, Boolean> = mutableMapOf()) {
        /**
         * Progress shows if there were more starts than stops (two starts and one stop leave 1) or
         * if any identifier is currently set to true.
         */
        fun shouldShowProgress(): Boolean = counter.get() > 0 || identifierProgressMap.any { it.value }
    }

}
