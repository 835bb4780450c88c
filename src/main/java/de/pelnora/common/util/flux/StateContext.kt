/*
 * Declares how render code subscribes to state, either to the whole state or to a mapped value.
 * Each subscription returns a handle that is released directly or tied to a view's detach. The
 * overloads that take an owner only forward to the extension forms. A stub observer serves
 * contexts that cannot observe.
 */
package de.pelnora.common.util.flux

import android.transition.Transition
import android.view.View
import android.view.ViewGroup

interface StateContext<S : FluxComponent.State> {
    interface StateChangeObserver<out T> {
        fun release()
        fun autoreleaseOnDetachOfView(view: View)

        val owner: T

        companion object {
            /**
             * Every member of this stub throws UnsupportedOperationException, so callers must not
             * touch the handle it returns.
             */
            fun <T> notSupported() = object : StateChangeObserver<T> {
                override val owner: T
                    get() = throw UnsupportedOperationException()

                override fun release() {
                    throw UnsupportedOperationException()
                }

                override fun autoreleaseOnDetachOfView(view: View) {
                    throw UnsupportedOperationException()
                }
            }
        }
    }

    fun <T : Any, V : Any?> T.onStateValueChanged(mapper: (S) -> V, block: T.(V) -> Unit): StateChangeObserver<T>
    fun <T : Any> T.onStateChanged(block: T.(S) -> Unit): StateChangeObserver<T>
    fun <T : Any> onStateChangedFor(owner: T, block: T.(S) -> Unit): StateChangeObserver<T> = owner.onStateChanged(block)
    /**
     * Discards the returned observer, so the caller cannot release this subscription later.
     */
    fun <T : Any> onStateChanged(owner: T, block: T.(S) -> Unit) {
        owner.onStateChanged(block)
    }
    fun <T : Any, V : Any?> onStateValueChanged(owner: T, mapper: (S) -> V, block: T.(V) -> Unit) {
        owner.onStateValueChanged(mapper, block)
    }
    fun <V : View> StateChangeObserver<V>.autorelease()
    fun <V : ViewGroup> V.animateChanges(block: () -> Transition?)
}
