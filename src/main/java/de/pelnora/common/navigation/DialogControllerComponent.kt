/*
 * Keeps a parcelable stack of dialog navigation items as Flux state and shows the top one as a
 * child component inside a frame layout. Actions handled in execute change the stack through the
 * store: ShowDialog pushes an item, while back press, dismiss, dialog result and stack-component
 * result all go through possibleDismissAction, which asks the top item whether it goes, pops it,
 * then dispatches OnDismissed so the newly exposed item receives the result. Render compares
 * previous and current stack sizes to attach and animate a new dialog and to fire the appear and
 * disappear hooks. Child components live in a map keyed by stack index that these local functions
 * share; it is filled lazily, trimmed on pop and cleared on destroy.
 */
package de.pelnora.common.navigation

import android.os.Parcelable
import android.widget.FrameLayout

import bolts.Task
import bolts.TaskCompletionSource

import de.pelnora.common.analytics.EventLogger
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.NoToken
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.extensions.resetAnimation
import de.pelnora.common.util.flux.ActivityResult
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxChildComponentInternal
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch
import de.pelnora.common.util.livedata.ActivityLifecycleHolder
import de.pelnora.common.util.views.removeViewAnimationListener

import kotlinx.parcelize.Parcelize

import org.jetbrains.anko._FrameLayout
import org.jetbrains.anko.matchParent

internal abstract class DialogControllerComponent {
    internal interface RenderArgs {
        val activityLifecycleHolder: ActivityLifecycleHolder
    }

    internal interface ExecuteArgs : HasDialogController {
        val activityLifecycleHolder: ActivityLifecycleHolder
    }

    /**
     * The stack is ordered bottom to top, and its last element is the visible dialog. Child
     * components are not part of this state; after restoring, they are rebuilt lazily from the
     * stack by index.
     */
    @Parcelize
    internal data class State(val stack: List<DialogNavigationItem<*, *, *, *>>, val showProgress: Boolean = false) : FluxComponent.State, Parcelable {
        companion object {
            fun initState(): State {
                return State(listOf(), showProgress = false)
            }
        }
    }

    internal sealed class Action : FluxComponent.Action {
        object BackPressed : Action()
        class ShowDialog(val item: DialogNavigationItem<*, *, *, *>) : Action()
        class Dismiss(val result: Any?) : Action()
        class OnDialogResult(val identifier: DialogIdentifier, val result: Any?) : Action()
        class OnDismissed(val identifier: DialogIdentifier, val result: Any?) : Action()
        class ShowProgress(val showProgress: Boolean) : Action()
        class IsDisplayingDialog(val completion: TaskCompletionSource<Boolean>) : Action()
        class OnStackComponentResult(val result: Any?) : Action()
        data class OnActivityResult(val activityResult: ActivityResult) : Action()
        data class OnRequestPermissionsResult(val requestCode: Int, val results: HashMap<String, Int>) : Action()
    }

    companion object {
        fun create(eventLogger: EventLogger<*>, capacitor: FluxCapacitor<RenderArgs, out ExecuteArgs, State, Action>): FluxComponent {
            // Keys mirror positions in state.stack: an index is filled once by
            // childComponentForIndex and removed by removeCurrentDialog, which only ever pops the
            // top, so the keys stay aligned.
            var childComponents: Map<Int, FluxChildComponentInternal<*, *, *>> = emptyMap()
            // These managers are shared, and the same instances are passed to every child
            // component created here.
            val progressManager = HasProgressManagerImpl()
            val snackBarManager = HasSnackBarManagerImpl()

            // Returns the cached component for index if there is one; otherwise it creates one
            // from the stack item, caches it, and runs the item's create hook and create action
            // once. An index of -1 from an empty stack gives null through getOrNull.
            fun childComponentForIndex(index: Int, state: State, holder: ActivityLifecycleHolder): FluxChildComponent<*>? {
                childComponents[index]?.let {
                    return it as FluxChildComponent<*>
                }
                return try {
                    val item = state.stack.getOrNull(index)
                    item?.createComponent(capacitor, progressManager, snackBarManager)?.also { component ->
                        childComponents = childComponents.toMutableMap().also { it[index] = component as FluxChildComponentInternal<*, *, *> }
                        state.stack.getOrNull(index)?.apply {
                            notifyOnCreate(holder)
                            onCreateAction()?.let {
                                (component as? FluxDispatch<FluxComponent.Action>)?.dispatch(it)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Only a failed cast or an out-of-range index turns into null; any other
                    // exception propagates to the caller.
                    if (e is ClassCastException || e is IndexOutOfBoundsException) {
                        null
                    } else {
                        throw e
                    }
                }
            }

            // Resolves with the child's dispatch of its will-disappear action when both that
            // action and a cached component exist; otherwise it resolves immediately. An index of
            // -1 runs no hooks.
            fun notifyDisappear(state: State, index: Int): Task<Unit> {
                state.stack.getOrNull(index)?.let { childState ->
                    childState.notifyOnWillDisappear()
                    childState.onWillDisappearAction()?.let { childAction ->
                        (childComponents[index] as? FluxDispatch<FluxComponent.Action>)?.dispatch(childAction)
                    }?.let { return it }
                }
                return TaskExtensions.unit
            }

            // The default component is read from the cache at call time, so callers that just
            // created the component can rely on it being present.
            fun notifyAppear(state: State, index: Int, component: FluxDispatch<*>? = childComponents[index] as FluxDispatch<*>?): Task<Unit> {
                state.stack.getOrNull(index)?.let { childState ->
                    childState.notifyOnWillAppear()

                    // This runs on every appearance, both on push and on pop, so the logged screen
                    // follows whichever item is on top.
                    eventLogger.setCurrentScreen(childState.screen)

                    childState.onWillAppearAction()?.let { childAction ->
                        (component as? FluxDispatch<FluxComponent.Action>)?.dispatch(childAction)
                    }?.let { return it }
                }
                return TaskExtensions.unit
            }

            // Runs the destroy hook only after the disappear task succeeds. It indexes the stack
            // directly, so it needs a valid index; callers reach it only through
            // possibleDismissAction after a non-empty check.
            fun notifyDestroy(task: Task<Unit>, state: State, index: Int): Task<Unit> {
                return task.onSuccess {
                    state.stack[index].notifyOnDestroyAction()
                }
            }

            // Resolves to true when the dialog at index should be removed from the stack
            fun notifyBackPressed(state: State, index: Int): Task<Boolean> {
                // If the top item supplies a back-press action and its component exists, that
                // action is dispatched and the task resolves false, so the dialog stays. If either
                // is missing, the dialog disappears, is destroyed and resolves true.
                state.stack.getOrNull(index)?.let { childState ->
                    (childState.onBackPressedAction())?.let { childAction ->
                        (childComponents[index] as? FluxChildComponent<FluxComponent.Action>)?.dispatch(childAction)?.onSuccessResult { false }
                    }
                }?.let { return it }
                return notifyDestroy(notifyDisappear(state, index), state, index)
                        .onSuccessResult { true }
            }

            // Any listener and animation left on the view are cleared first, so an earlier
            // animation's listener cannot act on the view after the reset. The view is added and
            // sized to match its parent only when it is not yet attached.
            fun showDialog(layout: _FrameLayout, component: FluxComponent, item: DialogNavigationItem<*, *, *, *>) {
                component.view.animation?.setAnimationListener(null)
                component.view.resetAnimation()
                if (component.view.parent == null) {
                    layout.addView(component.view)
                    component.view.layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                }
                component.view.startAnimation(item.getShowAnimation(layout.context))
            }

            fun dismiss(layout: _FrameLayout, component: FluxComponent, item: DialogNavigationItem<*, *, *, *>) {
                component.view.animation?.setAnimationListener(null)
                component.view.resetAnimation()
                item.getDismissAnimation(layout.context)
                        .apply { setAnimationListener(layout.removeViewAnimationListener(component.view, NoToken)) }
                        .let { component.view.startAnimation(it) }
            }

            // Runs inside the store transform, so the top view is detached, its map entry dropped
            // and the stack popped as one step. When shouldRemove is false the store is left
            // untouched.
            fun removeCurrentDialog(context: ExecutionContext<out ExecuteArgs, State, Action>, shouldRemove: Boolean): Task<Boolean> {
                return if (shouldRemove) {
                    context.store.transform {
                        val currentDialogIndex = it.stack.lastIndex
                        val component = childComponents[currentDialogIndex]
                        component?.removeFromParent()
                        val newStack = it.stack.toMutableList().also { it.removeAt(currentDialogIndex) }
                        childComponents = childComponents.toMutableMap().also {
                            it.remove(currentDialogIndex)
                        }
                        it.copy(stack = newStack)
                    }.onSuccess { true }
                } else {
                    Task.forResult(false)
                }
            }

            // The identifier is captured inside the read, so it names the dialog that was on top
            // when the decision was made. Example: with stack [A, B], Dismiss(r) runs B's hooks,
            // the stack becomes [A], and OnDismissed(B's identifier, r) lets A turn r into its own
            // child action.
            fun possibleDismissAction(context: ExecutionContext<out ExecuteArgs, State, Action>, result: Any?, action: (State) -> Task<Boolean>): Task<Unit> {
                var identifier: DialogIdentifier? = null
                return context.store.readTask { state ->
                    if (state.stack.isNotEmpty()) {
                        identifier = state.stack.last().identifier
                        action(state)
                    } else {
                        Task.forResult(false)
                    }
                }.onSuccessResultTask { shouldRemove ->
                    removeCurrentDialog(context, shouldRemove).onSuccessResultTask(Task.UI_THREAD_EXECUTOR) { removed ->
                        val dismissedIdentifier = identifier
                        // Nothing is dispatched when the stack was empty or the top item chose to
                        // stay.
                        if (removed && dismissedIdentifier != null) {
                            context.dispatch(Action.OnDismissed(dismissedIdentifier, result))
                        } else {
                            TaskExtensions.unit
                        }
                    }
                }
            }

            // Only size changes drive rendering; a state with an equal stack size, such as a
            // showProgress change, renders nothing here.
            return capacitor.createComponent(render = { renderContext ->
                val layout = renderContext.view as _FrameLayout
                val previous = renderContext.previousState ?: State.initState()
                val state = renderContext.state
                val holder = renderContext.renderArgs.activityLifecycleHolder
                if (state.stack.size > previous.stack.size) {
                    val index = state.stack.lastIndex
                    // On a push, the new top component is created first, then the previous top's
                    // disappear hook runs (index -1 on the first dialog does nothing), and then
                    // the new view animates in and gets its appear hook.
                    childComponentForIndex(index, state, holder)?.let { component ->
                        notifyDisappear(previous, previous.stack.lastIndex)
                        showDialog(layout, component, state.stack[index])
                        notifyAppear(state, index)
                    }
                } else if (state.stack.size < previous.stack.size) {
                    // On a pop, the view was already removed in removeCurrentDialog, so only the
                    // newly exposed top is notified. If the stack is now empty, lastIndex is -1
                    // and nothing runs.
                    notifyAppear(state, state.stack.lastIndex)
                }
                Unit
            }, execute = { context, action ->
                when (action) {
                    is Action.ShowProgress -> {
                        context.store.transform { state ->
                            state.copy(showProgress = action.showProgress)
                        }.onSuccess { }
                    }
                    is Action.BackPressed -> {
                        possibleDismissAction(context, null) { state ->
                            notifyBackPressed(state, state.stack.lastIndex)
                        }
                    }
                    is Action.ShowDialog -> {
                        // The item is appended without a duplicate check; its component is created
                        // later, when render sees the larger stack.
                        context.store.transform { state ->
                            state.copy(stack = state.stack.toMutableList().also {
                                it.add(action.item)
                            })
                        }.onSuccess { }
                    }
                    is Action.Dismiss -> {
                        // While showProgress is true, the top item is kept and no OnDismissed
                        // follows.
                        possibleDismissAction(context, action.result) { state ->
                            if (state.showProgress.not()) {
                                notifyDestroy(notifyDisappear(state, state.stack.lastIndex), state, state.stack.lastIndex).onSuccessResult { true }
                            } else {
                                Task.forResult(false)
                            }
                        }
                    }
                    is Action.OnDialogResult -> {
                        // The top is popped only if the result comes from the dialog currently on
                        // top, so results from dialogs lower in the stack resolve false.
                        possibleDismissAction(context, action.result) { state ->
                            if (!state.showProgress && state.stack.last().identifier == action.identifier) {
                                notifyDestroy(notifyDisappear(state, state.stack.lastIndex), state, state.stack.lastIndex).onSuccessResult { true }
                            } else {
                                Task.forResult(false)
                            }
                        }
                    }
                    is Action.OnDismissed -> {
                        context.store.readTask { state ->
                            val index = state.stack.lastIndex
                            val childAction = state.stack.getOrNull(index)?.onDialogResult(action.identifier, action.result)
                            // Going through childComponentForIndex rather than the cache creates
                            // the component if needed, for example after state was restored.
                            val component = childComponentForIndex(index, state, context.args.activityLifecycleHolder) as? FluxDispatch<FluxComponent.Action>
                            if (childAction != null && component != null) {
                                component.dispatch(childAction)
                            } else {
                                TaskExtensions.unit
                            }
                        }
                    }
                    is Action.IsDisplayingDialog -> {
                        // The completion source is resolved during the read, so the caller's task
                        // finishes even though this action itself returns unit.
                        context.store.readTask { state ->
                            action.completion.setResult(state.stack.isNotEmpty() && state.showProgress.not())
                            TaskExtensions.unit
                        }
                    }
                    is Action.OnStackComponentResult -> {
                        // Unlike Dismiss, this pops the top regardless of showProgress.
                        possibleDismissAction(context, action.result) { state ->
                            notifyDestroy(notifyDisappear(state, state.stack.lastIndex), state, state.stack.lastIndex).onSuccessResult { true }
                        }
                    }
                    is Action.OnActivityResult -> {
                        context.store.readTask { state ->
                            val index = state.stack.lastIndex
                            // The activity result goes only to the top item, which maps it to a
                            // child action, or to null to ignore it.
                            val childAction = state.stack.getOrNull(index)
                                    ?.onActivityResult(action.activityResult.requestCode, action.activityResult.resultCode, action.activityResult.data)
                            val component = childComponentForIndex(index, state, context.args.activityLifecycleHolder) as? FluxDispatch<FluxComponent.Action>
                            if (childAction != null && component != null) {
                                component.dispatch(childAction)
                            } else {
                                TaskExtensions.unit
                            }
                        }
                    }
                    is Action.OnRequestPermissionsResult -> {
                        context.store.readTask { state ->
                            val index = state.stack.lastIndex
                            // Permission results are routed the same way: only the top item may
                            // turn them into an action for its component.
                            val childAction = state.stack.getOrNull(index)
                                    ?.onRequestPermissionsResult(action.requestCode, action.results)
                            val component = childComponentForIndex(index, state, context.args.activityLifecycleHolder) as? FluxDispatch<FluxComponent.Action>
                            if (childAction != null && component != null) {
                                component.dispatch(childAction)
                            } else {
                                TaskExtensions.unit
                            }
                        }
                    }
                }
            }, onDestroy = { _ ->
                childComponents.values.forEach { it.removeFromParent() }
                childComponents = emptyMap()
            })
        }
    }
}
