/*
 * Defines one screen on a navigation stack: an immutable-style item that carries its stack
 * position, its titled state and a LifecycleHolder that drives its lifecycle and result callbacks.
 * The createComponent helpers build a child Flux component whose state is read from the parent
 * StackState at this item's index and written back as a changed copy of the item. The notify
 * methods forward appear, disappear and destroy events and dialog, stack, activity and permission
 * results to the holder. renderTitleView and renderMenu supply app bar content drawn from the
 * current state.
 */
package de.pelnora.common.navigation

import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import de.pelnora.common.R
import de.pelnora.common.analytics.EventLogger
import de.pelnora.common.util.IdResource
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.firstLevelDeclaringClass
import de.pelnora.common.util.extensions.getFontBold
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.flux.ActivityResult
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.InjectionContext
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.livedata.LifecycleHolder
import de.pelnora.common.util.livedata.ResultCallbacks
import de.pelnora.common.util.livedata.ResultCallbacksOwner
import org.jetbrains.anko.textColorResource

abstract class StackNavigationItem<S : FluxComponent.TitledState, A : FluxComponent.Action, RA, EA : HasNavigationStack> : Parcelable, LifecycleOwner,
    ResultCallbacksOwner {

    /**
     * Position of this item in the parent StackState, used as the key for getStackItemState and
     * setStackItemState in the createComponent helpers.
     */
    abstract val index: Int
    abstract val state: S
    abstract val lifecycleHolder: LifecycleHolder
    /**
     * Read from lifecycleHolder on each access, so it reflects the holder the subclass provides.
     */
    override val lifecycle: Lifecycle get() = lifecycleHolder.lifecycle
    /**
     * Uses the class returned by firstLevelDeclaringClass for both the Screen's name (its
     * simpleName) and its class.
     */
    open val screen: EventLogger.Screen get() = javaClass.firstLevelDeclaringClass().let { EventLogger.Screen(it.simpleName, it) }
    /**
     * The returned item replaces this one at its index in the stack whenever the child component
     * writes a new state.
     */
    protected abstract fun changeState(state: S): StackNavigationItem<S, A, RA, EA>
    abstract fun changeIndex(index: Int): StackNavigationItem<S, A, RA, EA>

    abstract fun createComponent(
        capacitor: FluxCapacitor<RenderArgs, HasNavigationStack, StackState, *>,
        hasProgressManager: HasProgressManager,
        hasSnackBarManager: HasSnackBarManager
    ): FluxChildComponent<A>

    open fun renderMenu(renderContext: RenderMenuContext<RA, S, A>): List<Pair<IdResource, (MenuItem) -> Unit>> = emptyList()
    open fun renderTitleView(renderContext: RenderContext<RA, S, A>): View = renderContext.run {
        appCompatTextView {
            // With a 16 to 20 sp range and a 4 sp step, auto-sizing can choose only 16 sp or 20
            // sp.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 16, 20, 4, TypedValue.COMPLEX_UNIT_SP)
            textColorResource = ctx.resourceIdAttribute(R.attr.themedAppBarTitleColor)
            typeface = ctx.getFontBold()
            maxLines = 2
            textSize = 20f
            gravity = Gravity.CENTER_VERTICAL
            ellipsize = TextUtils.TruncateAt.END
            // Sets the text only when the title differs from what is shown, so repeated equal
            // states do not reset the view.
            onStateChanged(this) { titleView, state ->
                state.title.takeIf { titleView.text != it }?.also { titleView.text = it }
            }
        }
    }

    open fun onCreateAction(): A? = null
    /**
     * The parent must be both a LifecycleOwner and a ResultCallbacksOwner, so the holder can
     * follow the parent's lifecycle and take part in its result callbacks.
     */
    fun <P> notifyOnCreate(parent: P) where P : LifecycleOwner, P : ResultCallbacksOwner =
        lifecycleHolder.watchParentAndNotifyCreated(parent)

    open fun onWillAppearAction(): A? = null
    fun notifyOnWillAppear() {
        // Appearing maps to ON_RESUME, while disappearing and destroying send ON_STOP and
        // ON_DESTROY.
        lifecycleHolder.run { handleLifecycleEvent(Lifecycle.Event.ON_RESUME) }
    }

    open fun onWillDisappearAction(): A? = null
    fun notifyOnWillDisappear() {
        lifecycleHolder.run { handleLifecycleEvent(Lifecycle.Event.ON_STOP) }
    }

    fun notifyOnDestroyAction() {
        lifecycleHolder.run { handleLifecycleEvent(Lifecycle.Event.ON_DESTROY) }
    }

    open fun onDialogResultAction(identifier: DialogIdentifier, result: Any?): A? = null
    /**
     * Results go through the holder's resultCallbacks, not straight to onDialogResultAction.
     */
    fun notifyOnDialogResult(identifier: DialogIdentifier, result: Any?) =
        lifecycleHolder.resultCallbacks.onDialogResultAction(identifier, result)

    open fun onStackComponentResultAction(result: Any?): A? = null
    fun notifyOnStackComponentResult(result: Any?) = lifecycleHolder.resultCallbacks.onStackComponentResultAction(result)

    open fun onActivityResultAction(activityResult: ActivityResult): A? = null
    fun notifyOnActivityResult(activityResult: ActivityResult) = lifecycleHolder.resultCallbacks.onActivityResultAction(activityResult)
    open fun onRequestPermissionsResultAction(requestCode: Int, results: HashMap<String, Int>): A? = null
    fun notifyOnRequestPermissionsResult(requestCode: Int, results: HashMap<String, Int>) =
        lifecycleHolder.resultCallbacks.onRequestPermissionsResultAction(requestCode, results)

    override val resultCallbacks: ResultCallbacks get() = lifecycleHolder.resultCallbacks
    /**
     * Binds this item's lifecycleHolder into the factory, then delegates to the overload below.
     */
    protected fun createComponent(
        index: Int,
        capacitor: FluxCapacitor<RenderArgs, HasNavigationStack, StackState, *>,
        create: (LifecycleHolder, FluxCapacitor<RenderArgs, HasNavigationStack, S, A>) -> FluxComponent
    ): FluxChildComponent<A> =
        createComponent(
            index,
            capacitor,
            { fluxCapacitor: FluxCapacitor<RenderArgs, HasNavigationStack, S, A> -> create(lifecycleHolder, fluxCapacitor) }
        )

    protected fun createComponent(
        index: Int,
        capacitor: FluxCapacitor<RenderArgs, HasNavigationStack, StackState, *>,
        create: (FluxCapacitor<RenderArgs, HasNavigationStack, S, A>) -> FluxComponent
    ): FluxChildComponent<A> =
        capacitor.createChildComponent(create, { parent -> parent.getStackItemState(index).state as S }, { parent, child ->
            parent.setStackItemState(index, (parent.getStackItemState(index) as StackNavigationItem<S, *, RA, EA>).changeState(child))
        })

    protected fun createComponent(
        index: Int,
        args: (InjectionContext, RenderArgs, HasNavigationStack) -> Pair<RA, EA>,
        capacitor: FluxCapacitor<RenderArgs, HasNavigationStack, StackState, *>,
        create: (LifecycleHolder, FluxCapacitor<RA, EA, S, A>) -> FluxComponent
    ): FluxChildComponent<A> =
        createComponent(
            index,
            args,
            capacitor,
            { fluxCapacitor: FluxCapacitor<RA, EA, S, A> -> create(lifecycleHolder, fluxCapacitor) }
        )

    /**
     * Same read and write path as the overload without args, but args first maps the parent's
     * injection context, render args and navigation stack into this item's RA and EA.
     */
    protected fun createComponent(
        index: Int,
        args: (InjectionContext, RenderArgs, HasNavigationStack) -> Pair<RA, EA>,
        capacitor: FluxCapacitor<RenderArgs, HasNavigationStack, StackState, *>,
        create: (FluxCapacitor<RA, EA, S, A>) -> FluxComponent
    ): FluxChildComponent<A> =
        capacitor.createChildComponent(args, create, { parent -> parent.getStackItemState(index).state as S }, { parent, child ->
            parent.setStackItemState(index, (parent.getStackItemState(index) as StackNavigationItem<S, *, RA, EA>).changeState(child))
        })
}
