/*
 * An entry in a dialog stack that keeps its own lifecycle in a LifecycleHolder and pushes host
 * events (create, appear, disappear, destroy, results) into it. Subclasses supply the index,
 * identifier, state and holder, override the nullable action hooks they need, and build a Flux
 * child component through the createComponent overloads. Those overloads tie the child state to
 * slot index of the DialogControllerComponent state's stack. Reading casts that slot's state to S,
 * and writing swaps in a new item made by changeState. Items are not mutated; changeIndex and
 * changeState return replacements.
 */
package de.pelnora.common.navigation

import android.content.Context
import android.os.Parcelable
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import de.pelnora.common.R
import de.pelnora.common.analytics.EventLogger
import de.pelnora.common.util.extensions.firstLevelDeclaringClass
import de.pelnora.common.util.flux.ActivityResult
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.InjectionContext
import de.pelnora.common.util.livedata.ActivityLifecycleHolder
import de.pelnora.common.util.livedata.LifecycleHolder
import de.pelnora.common.util.livedata.ResultCallbacks
import de.pelnora.common.util.livedata.ResultCallbacksOwner

abstract class DialogNavigationItem<S : FluxComponent.State, A : FluxComponent.Action, RA, EA : HasDialogController> : Parcelable,
    LifecycleOwner, ResultCallbacksOwner {
    /**
     * Links this item's holder to the activity's holder through watchParentAndNotifyCreated; the
     * other notify methods only push events into that same holder.
     */
    fun notifyOnCreate(activityLifecycleOwner: ActivityLifecycleHolder) =
        lifecycleHolder.watchParentAndNotifyCreated(activityLifecycleOwner)

    /**
     * Appearing maps to ON_RESUME and disappearing to ON_PAUSE, so observers of lifecycle see the
     * dialog as resumed only between these two calls.
     */
    fun notifyOnWillAppear() = lifecycleHolder.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun notifyOnWillDisappear() = lifecycleHolder.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun notifyOnDestroyAction() = lifecycleHolder.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    /**
     * Result notifications go to the holder's resultCallbacks, the object exposed as
     * resultCallbacks below; they do not call the on...Action hooks declared in this class.
     */
    fun notifyOnDialogResult(identifier: DialogIdentifier, result: Any?) =
        lifecycleHolder.resultCallbacks.onDialogResultAction(identifier, result)

    fun notifyOnStackComponentResult(result: Any?) = lifecycleHolder.resultCallbacks.onStackComponentResultAction(result)
    fun notifyOnActivityResult(activityResult: ActivityResult) =
        lifecycleHolder.resultCallbacks.onActivityResultAction(activityResult)
    fun notifyOnRequestPermissionsResult(requestCode: Int, results: HashMap<String, Int>) =
        lifecycleHolder.resultCallbacks.onRequestPermissionsResultAction(requestCode, results)

    /**
     * Must equal this item's slot in the controller stack, because every createComponent overload
     * reads and writes stack[index]; changeIndex produces an item with a new value when the slot
     * moves.
     */
    abstract val index: Int
    abstract val identifier: DialogIdentifier
    abstract val state: S
    abstract val lifecycleHolder: LifecycleHolder

    /**
     * Read from lifecycleHolder on each access, so this returns the lifecycle object lifecycleHolder
     * currently holds.
     */
    override val lifecycle: Lifecycle
        get() = lifecycleHolder.lifecycle

    override val resultCallbacks: ResultCallbacks
        get() = lifecycleHolder.resultCallbacks

    /**
     * The screen uses the class that firstLevelDeclaringClass returns for the runtime class, with
     * that class's simple name as its name.
     */
    open val screen: EventLogger.Screen
        get() {
            val clazz = firstLevelDeclaringClass(javaClass)
            return EventLogger.Screen(clazz.simpleName, clazz)
        }

    /**
     * Each hook returns null by default, meaning no action; a subclass overrides only the events
     * it handles.
     */
    open fun onCreateAction(): A? = null
    open fun onWillDisappearAction(): A? = null
    open fun onWillAppearAction(): A? = null
    open fun onDialogResultAction(identifier: DialogIdentifier, result: Any?): A? = null
    open fun onStackComponentResultAction(result: Any?): A? = null
    open fun onActivityResultAction(activityResult: ActivityResult): A? = null
    open fun onRequestPermissionsResultAction(requestCode: Int, results: HashMap<String, Int>): A? = null
    open fun onBackPressedAction(): A? = null

    /**
     * The fade resource is loaded and its duration is replaced with the platform short animation
     * time, so any duration set in the resource is ignored.
     */
    open fun getShowAnimation(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.fade_in).apply {
            duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        }
    }

    open fun getDismissAnimation(context: Context): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.fade_out).apply {
            duration = context.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        }
    }

    /**
     * Returns a replacement item rather than changing this one; the createComponent state writers
     * rely on changeState in the same way.
     */
    abstract fun changeIndex(index: Int): DialogNavigationItem<S, A, RA, EA>
    protected abstract fun changeState(state: S): DialogNavigationItem<S, A, RA, EA>

    // The child state is read from and written back to this item's slot in the dialog stack.
    protected fun createComponent(
        index: Int,
        capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs,
            DialogControllerComponent.State, DialogControllerComponent.Action>,
        create: (capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs, S, A>) -> FluxComponent
    ): FluxChildComponent<A> = capacitor.createChildComponent(
        create,
        { s -> s.stack[index].state as S },
        { s, cs ->
            val stackList = s.stack.toMutableList()
            // The slot is cast back to this item's type so changeState accepts cs. Only a mutable
            // copy of the list is edited, so the old state's stack stays untouched. Example: with
            // three items and index 1, the new list holds a new item at slot 1 and the same
            // objects at slots 0 and 2.
            val changed = (stackList[index] as DialogNavigationItem<S, A, RA, EA>).changeState(cs)
            stackList[index] = changed
            s.copy(stack = stackList)
        }
    )


    /**
     * Same binding as the overload above, with this item's lifecycleHolder passed to create as
     * well.
     */
    protected fun createComponent(
        index: Int,
        capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs,
            DialogControllerComponent.State, DialogControllerComponent.Action>,
        create: (lifecycleHolder: LifecycleHolder,
                 capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs, S, A>) -> FluxComponent
    ): FluxChildComponent<A> = createComponent(
        index = index,
        capacitor = capacitor,
        create = { capacitor ->
            create(lifecycleHolder, capacitor)
        }
    )

    /**
     * Variant in which args maps the controller's RenderArgs and ExecuteArgs to the child's RA and
     * EA, also passing lifecycleHolder to create.
     */
    protected fun createComponent(
        index: Int,
        args: InjectionContext.(state: DialogControllerComponent.RenderArgs,
                                actions: DialogControllerComponent.ExecuteArgs) -> Pair<RA, EA>,
        capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs,
            DialogControllerComponent.State, DialogControllerComponent.Action>,
        create: (lifecycleHolder: LifecycleHolder,
                 capacitor: FluxCapacitor<RA, EA, S, A>) -> FluxComponent
    ): FluxChildComponent<A> = createComponent(
        index = index,
        args = args,
        capacitor = capacitor,
        create = { capacitor ->
            create(lifecycleHolder, capacitor)
        }
    )


    /**
     * Reads and writes stack[index] exactly like the first overload; it differs only in passing
     * args so the child capacitor is typed with RA and EA.
     */
    protected fun createComponent(
        index: Int,
        args: InjectionContext.(state: DialogControllerComponent.RenderArgs,
                                actions: DialogControllerComponent.ExecuteArgs) -> Pair<RA, EA>,
        capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs,
            DialogControllerComponent.State, DialogControllerComponent.Action>,
        create: (capacitor: FluxCapacitor<RA, EA, S, A>) -> FluxComponent
    ): FluxChildComponent<A> = capacitor.createChildComponent(
        args,
        create,
        { s -> s.stack[index].state as S },
        { s, cs ->
            val stackList = s.stack.toMutableList()
            val changed = (stackList[index] as DialogNavigationItem<S, A, RA, EA>).changeState(cs)
            stackList[index] = changed
            s.copy(stack = stackList)
        }
    )

    /**
     * The progress and snack bar managers may be null, so an implementation has to handle their
     * absence.
     */
    abstract fun createComponent(
        capacitor: FluxCapacitor<DialogControllerComponent.RenderArgs, DialogControllerComponent.ExecuteArgs,
            DialogControllerComponent.State, DialogControllerComponent.Action>,
        hasProgressManager: HasProgressManager?,
        hasSnackBarManager: HasSnackBarManager?
    ): FluxChildComponent<A>
}
