/*
 * Lets a caller await a RecyclerView layout by assigning a fresh completion source before
 * triggering the layout and then waiting on its task.
 */
package de.pelnora.common.util.views

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import bolts.TaskCompletionSource

/**
 * Completes [completionSource] once the RecyclerView has finished a layout pass.
 */
class LayoutCompletionManager(context: Context): androidx.recyclerview.widget.LinearLayoutManager(context) {

    var completionSource: TaskCompletionSource<Boolean>? = null

    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        completionSource?.let { source ->
            if (!source.task.isCompleted) {
                source.setResult(true)
            }
        }
    }
}
