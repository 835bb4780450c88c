/*
 * Turns a render context into the chat screen's root view by creating a navigation item frame
 * whose content CreateComponentContent builds. The renderer only stores the controller component
 * and the shared refs. It forwards them unchanged, together with the render context, so each
 * render fills the same holders the caller passed in.
 */
package de.daldarel.profiberaterapp.chat

import android.view.View

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView

import de.daldarel.profiberaterapp.chat.adapter.PagedChatAdapter
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext

import kotlin.jvm.internal.Ref

internal class CreateComponentRenderer(
    private val controllerComponent: FluxChildComponent<*>,
    private val chatHistoryRecyclerView: Ref.ObjectRef<RecyclerView>,
    private val sessionRecyclerView: Ref.ObjectRef<RecyclerView>,
    private val snackbarManager: Ref.ObjectRef<SnackBarManager>,
    private val currentChatSessionAdapter: Ref.ObjectRef<PagedChatAdapter>,
    private val dbChatItemLiveData: Ref.ObjectRef<LiveData<PagedList<ChatItem>>?>
) : (RenderContext<out ChatFragment.RenderArgs<*>, ChatFragment.State, ChatFragment.Action>) -> View {
    /**
     * with(renderContext) lets the navigationItemFrameLayout extension be called on the context,
     * and the frame it returns becomes the resulting View.
     */
    override fun invoke(renderContext: RenderContext<out ChatFragment.RenderArgs<*>, ChatFragment.State, ChatFragment.Action>): View = with(renderContext) {
        navigationItemFrameLayout(
            CreateComponentContent(
                renderContext = renderContext,
                controllerComponent = controllerComponent,
                chatHistoryRecyclerView = chatHistoryRecyclerView,
                sessionRecyclerView = sessionRecyclerView,
                snackbarManager = snackbarManager,
                currentChatSessionAdapter = currentChatSessionAdapter,
                dbChatItemLiveData = dbChatItemLiveData
            )
        )
    }
}
