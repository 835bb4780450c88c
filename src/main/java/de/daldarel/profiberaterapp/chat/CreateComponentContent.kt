/*
 * Builds the chat screen's view tree inside a NavigationItemFrameLayout when it is invoked as a
 * function. A vertical layout holds a coordinator layout, weighted to fill the height left over,
 * above the embedded controller component. The coordinator stacks a history list, a session list,
 * a centered progress bar and a bottom-end action button, and it also hosts the snackbar manager
 * and the connectivity snackbar updater. The Ref.ObjectRef holders are shared with the caller and
 * receive the created lists, the session adapter and the snackbar manager, so these can be read
 * only after invoke has run. Visibility and other updates are hooked in through onStateChanged
 * listeners.
 */
package de.daldarel.profiberaterapp.chat

import android.content.res.ColorStateList
import android.view.Gravity

import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.chat.ChatFragment.Action
import de.daldarel.profiberaterapp.chat.ChatFragment.RenderArgs
import de.daldarel.profiberaterapp.chat.ChatFragment.Companion.makePagedChatAdapter
import de.daldarel.profiberaterapp.chat.adapter.PagedChatAdapter
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.navigation.NavigationItemFrameLayout
import de.pelnora.common.util.extensions.tintVectorDrawable
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.design.floatingActionButton
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Implements a function type so it can be passed directly as the content builder for a navigation
 * frame; everything it creates for later use goes into the shared refs, not into fields of the
 * instance.
 */
internal class CreateComponentContent(
    private val renderContext: RenderContext<out RenderArgs<*>, ChatFragment.State, Action>,
    private val controllerComponent: FluxChildComponent<*>,
    private val chatHistoryRecyclerView: Ref.ObjectRef<RecyclerView>,
    private val sessionRecyclerView: Ref.ObjectRef<RecyclerView>,
    private val snackbarManager: Ref.ObjectRef<SnackBarManager>,
    private val currentChatSessionAdapter: Ref.ObjectRef<PagedChatAdapter>,
    private val dbChatItemLiveData: Ref.ObjectRef<LiveData<PagedList<ChatItem>>?>
) : (NavigationItemFrameLayout) -> Unit {
    /**
     * Running inside renderContext puts ctx, args and the onStateChanged and setOnClickAction
     * helpers in scope for every nested builder.
     */
    override fun invoke(navigationItemFrameLayout: NavigationItemFrameLayout) = renderContext.run {
        with(navigationItemFrameLayout) {
            verticalLayout {
                coordinatorLayout {
                    chatHistoryRecyclerView.element = recyclerView {
                        // dip converts density-independent pixels to pixels, so the 64 dp bottom
                        // offset becomes 128 px on a screen with density 2.0.
                        addItemDecoration(
                            BottomOffsetDecoration(
                                dip(64)
                            )
                        )
                        // A reversed layout that stacks from the end puts adapter position 0 at
                        // the bottom and keeps the list anchored there, as a chat usually is.
                        layoutManager = LinearLayoutManager(ctx).apply {
                            this.reverseLayout = true
                            this.stackFromEnd = true
                        }
                        val chatAdapter = makePagedChatAdapter(renderContext, context)
                        chatAdapter.registerAdapterDataObserver(
                            ChatAdapterScrollObserver(this)
                        )
                        // Inside with(args) the name resolves against args before the class field,
                        // so the ChatListSubmitter built around the history adapter observes that
                        // LiveData, with args.fragment as the lifecycle owner.
                        with(args) {
                            dbChatItemLiveData.observe(fragment, ChatListSubmitter(chatAdapter))
                        }
                        adapter = chatAdapter
                    }.lparams(matchParent, matchParent)

                    // This list is added after the history list, so it draws above it in the
                    // coordinator; its white background hides the history whenever
                    // ChatRecyclerVisibility shows it.
                    sessionRecyclerView.element = recyclerView {
                        backgroundColorResource = R.color.white
                        onStateChanged(ChatRecyclerVisibility)
                        layoutManager = LinearLayoutManager(ctx).apply {
                            this.reverseLayout = true
                            this.stackFromEnd = true
                        }
                        val sessionAdapter = makePagedChatAdapter(renderContext, context)
                        // Storing the adapter in the shared ref lets code holding the same ref
                        // reach it after invoke returns.
                        currentChatSessionAdapter.element = sessionAdapter
                        sessionAdapter.registerAdapterDataObserver(
                            ChatRecyclerScrollObserver(
                                recyclerView = this
                            )
                        )
                        // detach the chat items of an inactive session
                        if (!args.chatInfo.isActive) {
                            // Removes every observer that args.fragment registered on the LiveData
                            // currently held in the ref; if the ref still holds null, nothing
                            // happens.
                            dbChatItemLiveData.element?.removeObservers(args.fragment)
                        }
                        adapter = sessionAdapter
                    }.lparams(matchParent, matchParent)

                    progressBar {
                        onStateChanged(ChatProgressVisibility)
                    }.lparams {
                        gravity = Gravity.CENTER
                    }

                    floatingActionButton {
                        backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.white)
                        )
                        setImageDrawable(
                            renderContext.ctx.tintVectorDrawable(
                                R.drawable.tile_contact,
                                R.color.colorFischerRed
                            )
                        )
                        setOnClickAction(Action.StartChatDialog)
                        onStateChanged(ChatFabVisibility)
                    }.lparams {
                        gravity = Gravity.BOTTOM or Gravity.END
                        rightMargin = dip(8)
                        bottomMargin = dip(8)
                    }
                    // The snackbar manager is bound to the coordinator, which is the receiver at
                    // this point.
                    snackbarManager.element = ChatSnackBarManager(this, renderContext)
                    // A fresh holder for the current connectivity snackbar, shared only with the
                    // updater created just below.
                    val snackbar: Ref.ObjectRef<Snackbar?> = Ref.ObjectRef<Snackbar?>()
                    onStateChanged(
                        ConnectivitySnackbarUpdater(
                            snackbar,
                            snackbarManager,
                            renderContext
                        )
                    )
                }.lparams(matchParent, matchParent, 1.0f)
                // With height wrapContent and no weight, the controller keeps its natural height;
                // for example, in a 1000 px layout a 200 px controller leaves 800 px to the
                // weighted coordinator.
                fluxComponent(controllerComponent).apply {
                    onStateChanged(ChatViewVisibility)
                }.lparams(matchParent, wrapContent)
            }
        }
        // Registered on the outer frame after the whole layout is built, not on one of the child
        // views.
        navigationItemFrameLayout.onStateChanged(ChatInfoPersister(renderContext))
        // run returns its last expression, so the explicit Unit matches the return type of the
        // function type.
        Unit
    }

    companion object {
        /**
         * Clears the holder before dismissing, so a second call on the same holder finds null and
         * does nothing; a holder that is already empty is also a no-op.
         */
        internal fun dismissConnectivitySnackbar(snackbar: Ref.ObjectRef<Snackbar?>) {
            val oldSnackbar: Snackbar? = snackbar.element
            if (oldSnackbar != null) {
                snackbar.element = null
                oldSnackbar.dismiss()
            }
        }
    }
}
