/*
 * Routes each navigation-stack action to its own handler and returns the work as a Task<Unit>.
 * Most branches go through the store: readTask or read hands the current state to a handler, and
 * transform produces new state. pop and dispatchOrQueueActionToCurrentChild are companion
 * extensions on the execution context. The child component cache and the queued-action map are the
 * same instances passed to every handler that takes them, so those handlers share one view of
 * which child sits at which stack index.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.analytics.EventLogger
import de.pelnora.common.navigation.NavigationStackComponent.Companion.dispatchOrQueueActionToCurrentChild
import de.pelnora.common.navigation.NavigationStackComponent.Companion.pop
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxComponent
import java.util.concurrent.LinkedBlockingQueue

/**
 * Is itself a two-argument function from execution context and action to a task. The constructor
 * only keeps the shared cache, queue map and event logger for the handlers built for each action.
 */
internal class NavigationStackActionHandler(
    private val childComponentCache: NavigationStackComponent.ObservableLruCache,
    private val queuedActions: MutableMap<Int, LinkedBlockingQueue<FluxComponent.Action>>,
    private val eventLogger: EventLogger<*>
) : Function2<ExecutionContext<out HasNavigationStack, NavigationStackComponent.State, NavigationStackComponent.Action>,
        NavigationStackComponent.Action, Task<Unit>> {

    override fun invoke(
        executionContext: ExecutionContext<out HasNavigationStack, NavigationStackComponent.State,
                NavigationStackComponent.Action>, action: NavigationStackComponent.Action): Task<Unit> {
        // The when is the return value, so it must cover every action subtype. Push and PopToRoot
        // read state on Task.UI_THREAD_EXECUTOR, and PopToRoot runs its result handler on that
        // executor only after the read succeeds. Pop and PopOrDismiss differ only in their
        // decision handler and the dismiss flag. The three result actions reach the topmost child
        // through dispatchOrQueueActionToCurrentChild. The message and progress transforms are
        // mapped to Task<Unit> with toUnitTask.
        return when (action) {
            is NavigationStackComponent.Action.Push ->
                executionContext.store.readTask(Task.UI_THREAD_EXECUTOR,
                    NavigationStackPushHandler(childComponentCache, executionContext, action))

            is NavigationStackComponent.Action.Pop ->
                executionContext.pop(childComponentCache, queuedActions,
                    NavigationStackPopHandler(childComponentCache), action.animated, action.result, dismiss = false)

            is NavigationStackComponent.Action.PopOrDismiss ->
                executionContext.pop(childComponentCache, queuedActions,
                    NavigationStackPopOrDismissHandler(childComponentCache), action.animated, action.result, dismiss = true)

            is NavigationStackComponent.Action.PopToRoot ->
                executionContext.store.readTask(Task.UI_THREAD_EXECUTOR,
                    NavigationStackPopToRootHandler(childComponentCache)).onSuccessResultTask(
                    Task.UI_THREAD_EXECUTOR,
                    NavigationStackPopToRootResultHandler(executionContext, childComponentCache, action, queuedActions)).toUnitTask()

            is NavigationStackComponent.Action.CanPop -> executionContext.store.read(
                CanPopHandler(action))

            is NavigationStackComponent.Action.OnDialogResult ->
                executionContext.store.readTask(DialogResultHandler(childComponentCache, eventLogger, action))

            is NavigationStackComponent.Action.OnStackComponentResult ->
                executionContext.dispatchOrQueueActionToCurrentChild(childComponentCache, queuedActions,
                    StackComponentResultHandler(action))

            is NavigationStackComponent.Action.OnActivityResult ->
                executionContext.dispatchOrQueueActionToCurrentChild(childComponentCache, queuedActions,
                    ActivityResultHandler(action))

            is NavigationStackComponent.Action.OnRequestPermissionsResult ->
                executionContext.dispatchOrQueueActionToCurrentChild(childComponentCache, queuedActions,
                    RequestPermissionsResultHandler(action))

            is NavigationStackComponent.Action.ShowProgress -> executionContext.store.transform(
                ShowProgressHandler(action)).toUnitTask()

            is NavigationStackComponent.Action.ShowMessage -> executionContext.store.transform(
                ShowMessageHandler(action)).toUnitTask()

            is NavigationStackComponent.Action.DismissMessage -> executionContext.store.transform(
                DismissMessageHandler).toUnitTask()

            // Matched by equality rather than is, so WillAppear is a single instance; like
            // OnDialogResult, its handler also gets the event logger.
            NavigationStackComponent.Action.WillAppear ->
                executionContext.store.readTask(WillAppearHandler(childComponentCache, eventLogger))

            NavigationStackComponent.Action.WillDisappear ->
                executionContext.store.readTask(WillDisappearHandler(childComponentCache))
        }
    }
}
