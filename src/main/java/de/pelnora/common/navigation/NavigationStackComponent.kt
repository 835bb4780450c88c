/*
 * Builds a Flux component that shows a stack of navigation items inside a frame layout below a
 * bar, with one child component per stack entry. On each state change, render takes the top item's
 * child from a three-entry LRU cache, or creates it there. It then pushes, pops or cross-fades
 * that child's view against the one shown before. Execute handles pop, result and lifecycle
 * actions: results go to the top child, or wait in a per-index queue until that child is created
 * and has run its create action. Evicting a child from the cache fires its item's destroy
 * notification, and low memory evicts every child.
 */
package de.pelnora.common.navigation

import android.content.Context
import android.util.LruCache
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton

import androidx.appcompat.widget.Toolbar

import bolts.CancellationTokenSource
import bolts.Task
import bolts.TaskCompletionSource

import de.pelnora.common.R
import de.pelnora.common.analytics.EventLogger
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.Newtype
import de.pelnora.common.util.extensions.resetAnimation
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.flux.ActivityResult
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.livedata.ActivityLifecycleHolder
import de.pelnora.common.util.views.AnimationListener
import de.pelnora.common.util.views.removeViewAnimationListener

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import kotlinx.parcelize.Parcelize

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.view
import org.jetbrains.anko.appcompat.v7.toolbar

/**
 * Only the companion's factory and the nested types are used; the class itself has no members.
 */
abstract class NavigationStackComponent {
  companion object {
    /**
     * @param eventLogger is used to log e.g. visited screens
     */
    fun create(eventLogger: EventLogger<*>,
               capacitor: FluxCapacitor<RenderArgs, out HasNavigationStack, State, Action>,
               messageView: (RenderContext<RenderArgs, State, Action>.() -> View)? = null): FluxComponent {
      // Uses a fresh AppBar, so each component built here owns its own toolbar reference.
      return create(AppBar(), eventLogger, capacitor, messageView)
    }

    fun create(bar: Bar,
               eventLogger: EventLogger<*>,
               capacitor: FluxCapacitor<RenderArgs, out HasNavigationStack, State, Action>,
               messageView: (RenderContext<RenderArgs, State, Action>.() -> View)? = null): FluxComponent {
      // Each create call gets its own cache and queue map, which the render and execute closures
      // below both capture.
      val childComponentCache = ObservableLruCache()
      // Keyed by stack index, not by item, so a queue belongs to whatever item sits at that index
      // when its component is created.
      val queuedActions = mutableMapOf<Int, LinkedBlockingQueue<FluxComponent.Action>>()
      // the view that is currently being removed and the source to cancel its removal
      var removedView: View? = null
      // Replaced on every changeView call, so only the most recent removal can be cancelled.
      var removalCancellation: CancellationTokenSource? = null

      // Returns the cached child or builds a new one. A new child is cached before its item gets
      // notifyOnCreate, and queued actions wait until the item's create action finishes. A failed
      // cast or a bad index gives null; an empty stack asks for index -1, gets null, and render
      // then skips the update.
      fun childComponentForIndex(index: Int,
                                 state: State,
                                 activityLifecycleHolder: ActivityLifecycleHolder,
                                 progressManager: HasProgressManager,
                                 snackBarManager: HasSnackBarManager): FluxChildComponentInternal<*, *, *>? =
          childComponentCache[index] ?: try {
            (state.stack[index].createComponent(capacitor as FluxCapacitor<RenderArgs, HasNavigationStack, StackState, *>, progressManager, snackBarManager)
                as FluxChildComponentInternal<*, *, *>).also { component ->
              childComponentCache.put(index, component)
              state.stack[index].also { item ->
                item.notifyOnCreate(activityLifecycleHolder)
                // If the child cannot dispatch, or the item has no create action, the chain starts
                // from an already finished unit task.
                val task = item.onCreateAction()?.let {
                  (component as? FluxDispatch<FluxComponent.Action>)?.dispatch(it)
                } ?: TaskExtensions.unit
                // the item is destroyed as soon as its component gets evicted from the cache
                childComponentCache.addEvictionObserverForValue(component) { item.notifyOnDestroyAction() }
                // The queue is read once, at creation. Later actions for this index go straight to
                // the cached child in dispatchOrQueueAction unless it has been evicted again.
                val queue = queuedActions[index]
                // actions queued before the component existed are dispatched afterwards
                task.continueWithTask {
                  queue?.chained { queuedAction -> (component as FluxDispatch<FluxComponent.Action>).dispatch(queuedAction) }
                }
              }
            }
          } catch (e: ClassCastException) {
            null
          } catch (e: IndexOutOfBoundsException) {
            null
          }

      // The item is always notified, but its disappear action only reaches a child that is still
      // cached. An out-of-range index yields a finished unit task.
      fun notifyDisappear(state: State, index: Int): Task<Unit> =
          state.stack.getOrNull(index)?.let { item ->
            item.notifyOnWillDisappear()
            item.onWillDisappearAction()?.let {
              (childComponentCache[index] as? FluxDispatch<FluxComponent.Action>)?.dispatch(it)
            }
          } ?: TaskExtensions.unit

      // The dispatch defaults to the cached child, while render passes the freshly shown component
      // explicitly.
      fun notifyAppear(state: State,
                       index: Int,
                       dispatch: FluxDispatch<*>? = childComponentCache[index] as FluxDispatch<*>?): Task<Unit> =
          state.stack.getOrNull(index)?.let { item ->
            item.notifyOnWillAppear()
            // Set before the action is dispatched, and also when the item has no appear action.
            eventLogger.currentScreen = item.screen
            item.onWillAppearAction()?.let {
              (dispatch as? FluxDispatch<FluxComponent.Action>)?.dispatch(it)
            }
          } ?: TaskExtensions.unit

      /**
       * Replaces the view of [oldComponent] with the view of [newComponent].
       *
       * @param animated whether [outAnimation] and [inAnimation] are played
       */
      fun _FrameLayout.changeView(oldComponent: FluxComponent,
                                  newComponent: FluxComponent,
                                  animated: Boolean,
                                  outAnimation: Int,
                                  inAnimation: Int) {
        // Inserts at child index 0, so the incoming view is drawn beneath the outgoing one while
        // both animate. A view that is still attached is left in place.
        fun FluxComponent.addNew() {
          if (view.parent == null) {
            ankoView({ view }, 0) {}.lparams(matchParent, matchParent)
          }
        }

        // a view that is shown again must not be removed by a pending animation
        if (newComponent.view == removedView) {
          // Stops the pending removal of this view, which was the one leaving in the previous
          // change.
          removalCancellation?.cancel()
        }
        removedView = oldComponent.view
        removalCancellation = CancellationTokenSource()
        // Detaching listeners first keeps an interrupted animation's end callback from removing or
        // altering a view that this change now controls.
        oldComponent.view.animation?.setAnimationListener(null)
        newComponent.view.animation?.setAnimationListener(null)
        oldComponent.view.resetAnimation()
        newComponent.view.resetAnimation()

        if (animated) {
          val outAnim = AnimationUtils.loadAnimation(context, outAnimation)

          // Removes the old view from its parent when the out-animation ends, unless the token was
          // cancelled because the view came back first.
          outAnim.setAnimationListener(removeViewAnimationListener(oldComponent.view, removalCancellation?.token))
          newComponent.addNew()

          val inAnim = AnimationUtils.loadAnimation(context, inAnimation)

          inAnim.setAnimationListener(AnimationListener(newComponent.view))
          oldComponent.view.startAnimation(outAnim)
          newComponent.view.startAnimation(inAnim)
        } else {
          // Without animation the old view is detached at once, before the new one is added.
          removeView(oldComponent.view)
          newComponent.addNew()
        }
      }

      fun _FrameLayout.pushView(oldComponent: FluxComponent, newComponent: FluxComponent, animated: Boolean) {
        // Push: old slides out to the left while the new one enters from the right.
        changeView(oldComponent, newComponent, animated, R.anim.slide_out_to_left, R.anim.slide_in_from_right)
      }

      fun _FrameLayout.popView(oldComponent: FluxComponent, newComponent: FluxComponent, animated: Boolean) {
        // Pop: the mirror of push, so going back reverses the motion.
        changeView(oldComponent, newComponent, animated, R.anim.slide_out_to_right, R.anim.slide_in_from_left)
      }

      fun _FrameLayout.crossFade(oldComponent: FluxComponent, newComponent: FluxComponent, animated: Boolean) {
        // Same index but a different component, for example a replaced item or one rebuilt after
        // eviction, so neither view slides.
        changeView(oldComponent, newComponent, animated, R.anim.fade_out, R.anim.fade_in)
      }

      return capacitor.createComponent(
          render = {
            val renderContext = this
            bar.renderBar(renderContext)
            messageView?.invoke(renderContext)
            var shownIndex = -1
            var shownComponent: FluxComponent? = null

            frameLayout {
              // shownIndex and shownComponent live per render call and track what this frame
              // layout currently displays.
              onStateChanged(this) { state ->
                val newIndex = state.stack.lastIndex
                // The top of the stack is always shown. A stack of three items gives newIndex 2.
                val newComponent = childComponentForIndex(newIndex, state, args.activityLifecycleHolder,
                    renderContext as HasProgressManager, renderContext as HasSnackBarManager)
                    ?: return@onStateChanged
                val oldComponent = shownComponent

                // Compares against the last shown index. Going from 1 to 2 pushes, from 2 to 1
                // pops, and 2 to 2 with another component cross-fades.
                when {
                  // First render: the view is added directly, with no animation and nothing to
                  // remove.
                  oldComponent == null -> ankoView({ newComponent.view }, 0) {}.lparams(matchParent, matchParent)
                  oldComponent === newComponent -> Unit
                  newIndex > shownIndex -> pushView(oldComponent, newComponent, state.animateChanges)
                  newIndex < shownIndex -> popView(oldComponent, newComponent, state.animateChanges)
                  else -> crossFade(oldComponent, newComponent, state.animateChanges)
                }
                // Appear notifications fire only when the visible component really changes, not on
                // every state update.
                if (oldComponent !== newComponent) {
                  notifyAppear(state, newIndex, newComponent as? FluxDispatch<*>)
                }
                shownIndex = newIndex
                shownComponent = newComponent
              }
            }
          },
          execute = { action ->
            when (action) {
              is Action.CanPop -> store.readTask {
                // Popping is possible only when something sits above the root.
                action.completion.trySetResult(it.stack.size > 1)
                TaskExtensions.unit
              }
              is Action.Pop -> pop(childComponentCache, queuedActions, ::notifyDisappear, action.animated, action.result, false)
              is Action.PopOrDismiss -> pop(childComponentCache, queuedActions, ::notifyDisappear, action.animated, action.result, true)
              is Action.WillAppear -> store.readTask { notifyAppear(it, it.stack.lastIndex) }
              is Action.WillDisappear -> store.readTask { notifyDisappear(it, it.stack.lastIndex) }
              is Action.OnActivityResult,
              is Action.OnRequestPermissionsResult,
              is Action.OnDialogResult,
              is Action.OnStackComponentResult ->
                dispatchOrQueueActionToCurrentChild(childComponentCache, queuedActions) { action }
              else -> TaskExtensions.unit
            }
          },
          onLowMemory = {
            childComponentCache.evictAll()
            TaskExtensions.unit
          }
      )
    }

    /**
     * Reads the current state and always targets the top item.
     */
    private fun ExecutionContext<out HasNavigationStack, State, Action>.dispatchOrQueueActionToCurrentChild(childComponentCache: LruCache<Int, FluxChildComponentInternal<*, *, *>>,
                                                                                                          queuedActions: MutableMap<Int, LinkedBlockingQueue<FluxComponent.Action>>,
                                                                                                          action: StackNavigationItem<*, *, *, *>.() -> FluxComponent.Action): Task<Unit> {
      return store.readTask { dispatchOrQueueAction(it, it.stack.lastIndex, childComponentCache, queuedActions, action) }
    }

    /**
     * Dispatches the action to the child at [childIndex] or queues it until that child has been created.
     */
    private fun dispatchOrQueueAction(state: State,
                                      childIndex: Int,
                                      childComponentCache: LruCache<Int, FluxChildComponentInternal<*, *, *>>,
                                      queuedActions: MutableMap<Int, LinkedBlockingQueue<FluxComponent.Action>>,
                                      action: StackNavigationItem<*, *, *, *>.() -> FluxComponent.Action?): Task<Unit> {
      // When the lambda yields null for this item, nothing is dispatched or queued.
      return action(state.stack[childIndex])?.let { actionToDispatch ->
        val component = childComponentCache[childIndex] as? FluxDispatch<FluxComponent.Action>

        if (component != null) {
          component.dispatch(actionToDispatch)
        } else {
          // Reuses an existing queue for the index or starts a new one, so several early actions
          // keep their order.
          val queue = queuedActions[childIndex].let {
            it ?: LinkedBlockingQueue<FluxComponent.Action>()
          }
          queue.add(actionToDispatch)
          queuedActions[childIndex] = queue
          TaskExtensions.unit
        }
      } ?: TaskExtensions.unit
    }

    /**
     * First notifies the top item that it will disappear, when there is more than one item or
     * dismiss is set. Then, on the UI thread, it drops the top item and sends the result to the
     * new top child. With dismiss on a one-item stack the stack is unchanged and the root receives
     * its own result. Example: [A, B, C] becomes [A, B] and B gets OnStackComponentResult(result).
     */
    private fun ExecutionContext<out HasNavigationStack, State, Action>.pop(childComponentCache: LruCache<Int, FluxChildComponentInternal<*, *, *>>,
                                                                          queuedActions: MutableMap<Int, LinkedBlockingQueue<FluxComponent.Action>>,
                                                                          notifyDisappear: (state: State, index: Int) -> Task<Unit>,
                                                                          animated: Boolean,
                                                                          result: Any?,
                                                                          dismiss: Boolean): Task<Unit> {
      return store.readTask {
        if (it.stack.size > 1 || dismiss) notifyDisappear(it, it.stack.lastIndex) else TaskExtensions.unit
      }.onSuccessResultTask(Task.UI_THREAD_EXECUTOR) {
        // The popped child stays in the cache until the LRU evicts it. animateChanges carries the
        // pop's animated flag into render.
        store.transform { if (it.stack.size > 1) it.copy(stack = it.stack.dropLast(1), animateChanges = animated) else it }
            .onSuccessTask {
              dispatchOrQueueActionToCurrentChild(childComponentCache, queuedActions) { Action.OnStackComponentResult(result) }
            }
      }
    }

    private fun Task<Unit>.notifyDestroy(state: State, index: Int): Task<Unit> {
      return onSuccess {
        state.stack[index].notifyOnDestroyAction()
      }
    }

    /**
     * A borderless-ripple back arrow with 8dp padding, added to the given view manager.
     */
    fun renderBackButton(viewManager: ViewManager): ImageButton {
      return viewManager.imageButton(R.drawable.ic_arrow_back_24dp) {
        backgroundResource = context.resourceIdAttribute(androidx.appcompat.R.attr.selectableItemBackgroundBorderless)
        padding = dip(8)
      }
    }
  }

  interface RenderArgs {
    val activityLifecycleHolder: ActivityLifecycleHolder
  }

  /**
   * Execute in create handles only the pop, result and appear/disappear cases; any other action
   * returns a finished unit task there.
   */
  sealed class Action : FluxComponent.Action {
    data class OnActivityResult(val activityResult: ActivityResult) : Action()
    internal class CanPop(val completion: TaskCompletionSource<Boolean>) : Action()
    internal class PopToRoot(val animated: Boolean) : Action()
    internal class PopOrDismiss(val animated: Boolean, val result: Any? = null) : Action()
    internal class Pop(val animated: Boolean, val result: Any? = null) : Action()
    internal class Push(val item: StackNavigationItem<*, *, *, *>, val animated: Boolean) : Action()
    internal class ShowProgress(val showProgess: Boolean) : Action()
    internal class ShowMessage(val message: Message?) : Action()
    internal object DismissMessage : Action()
    internal class OnStackComponentResult(val result: Any?) : Action()
    internal data class OnRequestPermissionsResult(val requestCode: Int, val results: HashMap<String, Int>) : Action()
    internal class OnDialogResult(val identifier: DialogIdentifier, val result: Any?) : Action()
    internal object WillAppear : Action()
    internal object WillDisappear : Action()
  }

  /**
   * Parcelable, so the whole stack of items is saved with the state. animateChanges describes the
   * most recent transition only.
   */
  @Parcelize
  data class State(val stack: List<StackNavigationItem<*, *, *, *>>,
                   val animateChanges: Boolean,
                   val showProgress: Boolean = false,
                   val message: Message? = null) : FluxComponent.TitledState, StackState {
    companion object {
      fun <S : FluxComponent.TitledState, A : FluxComponent.Action, RA, EA : HasNavigationStack> initState(
          rootItem: StackNavigationItem<S, A, RA, EA>): State {
        // Starts with the root alone and no animation, so the first render just adds its view.
        return State(listOf(rootItem), animateChanges = false)
      }
    }

    /**
     * Always the top item's title; an empty stack would throw here.
     */
    override val title: String
      get() = stack.last().state.title

    override fun getStackItemState(index: Int): StackNavigationItem<*, *, *, *> {
      return stack[index]
    }

    /**
     * Copies the list, so the existing state's stack is left unchanged, and returns a new State
     * with only that index replaced.
     */
    override fun setStackItemState(index: Int, state: StackNavigationItem<*, *, *, *>): StackState {
      val newStack = stack.toMutableList()

      newStack[index] = state

      return copy(stack = newStack)
    }
  }

  /**
   * Lets stack items read and replace their own entry by index without knowing the concrete state
   * type.
   */
  interface StackState : FluxComponent.State {
    fun getStackItemState(index: Int): StackNavigationItem<*, *, *, *>
    fun setStackItemState(index: Int, state: StackNavigationItem<*, *, *, *>): StackState
  }

  @Parcelize
  class Message(override val value: String) : Newtype<String>()

  /**
   * Supplies the bar view that render adds above the stack, plus the menu hooks for the current
   * item.
   */
  interface Bar {
    val titleContainer: FrameLayout?
    val renderBar: RenderContext<RenderArgs, State, Action>.() -> View
    fun renderMenu(item: StackNavigationItem<FluxComponent.TitledState, FluxComponent.Action, Any?, *>,
                   context: Context,
                   newIndex: Int,
                   itemColor: Int,
                   stateChangedBlocks: MutableList<FluxComponent.TitledState.() -> Unit>,
                   childComponentCache: LruCache<Int, FluxChildComponentInternal<*, *, *>>)
    fun clearMenu()
  }

  /**
   * Keeps at most three child components and notifies an observer when its value gets evicted.
   */
  private class ObservableLruCache : LruCache<Int, FluxChildComponentInternal<*, *, *>>(3) {
    /**
     * A fair lock guarding the observer map, which is written when children are created and read
     * when entries leave the cache.
     */
    private val lock = ReentrantLock(true)
    private val observers = mutableMapOf<FluxChildComponentInternal<*, *, *>, (() -> Unit)>()

    /**
     * LruCache passes evicted as true when trimming for space or in evictAll, and false when an
     * entry is replaced or removed. Only eviction runs the observer, but both cases drop it, so a
     * replaced child never gets a destroy callback.
     */
    override fun entryRemoved(evicted: Boolean, key: Int, oldValue: FluxChildComponentInternal<*, *, *>, newValue: FluxChildComponentInternal<*, *, *>?) {
      super.entryRemoved(evicted, key, oldValue, newValue)
      lock.withLock {
        if (evicted) {
          observers[oldValue]?.invoke()
        }
        observers.remove(oldValue)
      }
    }

    /**
     * One observer per component; registering again for the same component replaces the earlier
     * observer.
     */
    fun addEvictionObserverForValue(value: FluxChildComponentInternal<*, *, *>, observer: () -> Unit) {
      lock.withLock {
        observers[value] = observer
      }
    }
  }

  class AppBar : Bar {
    private var toolbar: Toolbar? = null
    override var titleContainer: FrameLayout? = null
        private set

    override val renderBar: RenderContext<RenderArgs, State, Action>.() -> View
      get() = {
        toolbar {
          // Kept so clearMenu and renderMenu can reach the menu; before the bar is rendered both
          // do nothing.
          this@AppBar.toolbar = this
          // No start inset, because the back button sits at the edge; 16dp at the end.
          setContentInsetsAbsolute(0, dip(16))

          linearLayout {
            linearLayout {
              renderBackButton(this).also {
                // The back button pops with animation and is shown only when there is something to
                // pop.
                it.setOnClickAction(Action.Pop(true))
                onStateChanged(it) { state ->
                  visibility = if (state.stack.size > 1) View.VISIBLE else View.GONE
                }
              }.lparams {
                gravity = Gravity.CENTER_VERTICAL
                leftMargin = dip(0)
              }

              // Exposed through Bar so other code can put title content into it.
              titleContainer = frameLayout {
                // empty layout for the content to be added later
              }.lparams(matchParent, matchParent) {
                leftMargin = dip(16)
                rightMargin = dip(8)
                verticalMargin = dip(8)
              }

              // A zero-content weighted spacer that fills the remaining width of the row.
              view().lparams(matchParent, matchParent, 1f)
            }.lparams(matchParent, matchParent, 1f) {
              marginEnd = dip(8)
            }
          }.lparams(matchParent, matchParent)
        }
      }

    /**
     * Clears the current menu entries of the toolbar.
     */
    override fun clearMenu() {
      toolbar
          ?.menu
          ?.clear()
    }

    override fun renderMenu(item: StackNavigationItem<FluxComponent.TitledState, FluxComponent.Action, Any?, *>,
                            context: Context,
                            newIndex: Int,
                            itemColor: Int,
                            stateChangedBlocks: MutableList<FluxComponent.TitledState.() -> Unit>,
                            childComponentCache: LruCache<Int, FluxChildComponentInternal<*, *, *>>) {
      // Bundles what an item's menu rendering needs, including the cache, so menu entries can
      // reach the child at newIndex.
      val menuContext = MenuRenderContext(context, childComponentCache, newIndex, stateChangedBlocks)

      // Each pair gives the menu item id as first.value and a configuring block as second; the
      // list position sets the order and the title starts null.
      item.renderMenu(menuContext).forEachIndexed { i, pair ->
        toolbar
            ?.menu
            ?.add(Menu.NONE, pair.first.value, i, null)
            ?.apply {
              setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
              pair.second(this)
              // Tinting runs after the configuring block, which is where an icon would be set;
              // without an icon nothing is tinted.
              icon?.setTint(itemColor)
            }
      }
    }
  }
}
