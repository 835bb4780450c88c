/*
 * Keeps a cached title in step with the store's state and tells the listener when it changes.
 * setTitle ignores repeated values, so the listener fires only on an actual change.
 */
package de.pelnora.common.util.flux

import android.content.Context

import de.pelnora.common.navigation.Titled

class FluxTitledHelper<S : FluxComponent.TitledState> : Titled {
    var store: FluxStore<S>? = null
        set(value) {
            // Assigning the same store again returns early, so no second observer is added.
            if (field == value) return
            field = value
            store?.read { setTitle(it.title) }
            store?.addObserver(this) { state, cancellationToken -> if (!cancellationToken.isCancellationRequested) setTitle(state.title) }
        }

    /**
     * Runs during construction while store is still null, so the title starts as null.
     */
    private var title = store?.read { it.title }?.let { it.waitForCompletion(); it.result }

    override var titleChangedListener: Titled.TitleChangedListener? = null

    private fun setTitle(value: String?) {
        if (title == value) return
        title = value
        titleChangedListener?.onTitleChanged(this)
    }

    override fun title(context: Context) = title
}
