/*
 * Gives a component its own lifecycle whose state is capped by a parent's lifecycle and by the
 * events the component reports itself. A ParentLifecycleObserver feeds each parent state into
 * moveToParentState, while handleLifecycleEvent sets the child's own target. Both paths end in
 * moveStateRespectingParent, which pushes the lower of the two into lifecycleRegistry. Results
 * delivered to the parent are relayed into this holder's resultCallbacks, and
 * notifyLifecycleActions turns lifecycle and result callbacks into Flux actions.
 */
package de.pelnora.common.util.livedata

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import de.pelnora.common.navigation.DialogIdentifier
import de.pelnora.common.util.flux.ActivityResult
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch
import de.pelnora.common.util.flux.LifecycleActions
import de.pelnora.common.util.handler.MainHandler
import kotlin.math.min

class LifecycleHolder() : LifecycleOwner, Parcelable, ResultCallbacksOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val resultCallbacks = ResultCallbacks()
    /**
     * Stays INITIALIZED until the first event, which keeps the registry at INITIALIZED even when
     * the parent is already resumed.
     */
    private var childTargetState = Lifecycle.State.INITIALIZED
    private var parentState: Lifecycle.State? = null
    private var observer: ParentLifecycleObserver? = null

    /**
     * Nothing is read back, matching writeToParcel, so a restored holder starts INITIALIZED with
     * no parent.
     */
    constructor(parcel: Parcel) : this() {
    }

    /**
     * Calling again with the same parent returns without change, and a different parent throws. It
     * ends by sending ON_CREATE, so the registry reaches CREATED only once the parent is at least
     * CREATED.
     */
    fun <P> watchParentAndNotifyCreated(
        parent: P
    ) where P : LifecycleOwner, P : ResultCallbacksOwner {
        observer?.also {
            if (it.parent != parent) {
                throw IllegalStateException("There is already a parent for this ${LifecycleHolder::class.simpleName}")
            }
            return
        }

        // Seeded from the parent's current state so the cap is correct before the observer reports
        // anything.
        parentState = parent.lifecycle.currentState
        observer = ParentLifecycleObserver(parent, ::moveToParentState).also {
            parent.lifecycle.addObserver(it)
        }
        moveStateRespectingParent()
        // Relaying into the holder's own resultCallbacks lets observers added by
        // notifyLifecycleActions see the parent's results.
        parent.resultCallbacks.addObserver(this, object : ResultCallbacksObserver {
            override fun onDialogResultAction(identifier: DialogIdentifier, result: Any?) {
                resultCallbacks.onDialogResultAction(identifier, result)
            }

            override fun onStackComponentResultAction(result: Any?) {
                resultCallbacks.onStackComponentResultAction(result)
            }

            override fun onActivityResultAction(activityResult: ActivityResult) {
                resultCallbacks.onActivityResultAction(activityResult)
            }

            override fun onRequestPermissionsResultAction(
                requestCode: Int,
                results: HashMap<String, Int>
            ) {
                resultCallbacks.onRequestPermissionsResultAction(requestCode, results)
            }
        })
        handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    /**
     * The field is cleared, so a later watchParentAndNotifyCreated call can attach a new parent.
     */
    private fun stopWatchingParent() {
        observer?.also {
            observer = null
            it.parent.lifecycle.removeObserver(it)
        }
    }

    internal fun moveToParentState(newParentState: Lifecycle.State) {
        parentState = newParentState
        // parentState stays DESTROYED after detaching, so every later minimum is DESTROYED and the
        // child can never move up again.
        if (parentState === Lifecycle.State.DESTROYED) {
            stopWatchingParent()
        }

        moveStateRespectingParent()
    }

    private fun moveStateRespectingParent() {
        val childTarget = childTargetState
        // With no parent there is no cap. The ordinals are DESTROYED 0, INITIALIZED 1, CREATED 2,
        // STARTED 3 and RESUMED 4. For example, parent STARTED (3) and child target RESUMED (4)
        // give STARTED, and the child follows to RESUMED when the parent resumes.
        val parentState = parentState ?: Lifecycle.State.RESUMED
        // If the child state is ahead move it back with the parent.
        val moveTo = Lifecycle.State.values()[min(parentState.ordinal, childTarget.ordinal)]
        if (moveTo != lifecycleRegistry.currentState) {
            lifecycleRegistry.currentState = moveTo
        }
    }

    private fun moveToTargetState(targetState: Lifecycle.State) {
        childTargetState = targetState
        moveStateRespectingParent()
    }

    /**
     * The event is mapped through getStateAfter inside the block passed to
     * MainHandler.executeOnMain. ON_ANY makes getStateAfter throw.
     */
    fun handleLifecycleEvent(event: Lifecycle.Event) {
        MainHandler.executeOnMain {
            moveToTargetState(getStateAfter(event))
        }
    }

    override val lifecycle: LifecycleRegistry = lifecycleRegistry

    private fun <A : FluxComponent.Action> dispatchAction(
        dispatch: FluxDispatch<A>,
        action: A?
    ) {
        action?.also { dispatch.dispatch(it) }
    }

    /**
     * Resume maps to the will-appear action and stop to the will-disappear action. A null action
     * from lifecycleActions is skipped, and pause has no action.
     */
    fun <A : FluxComponent.Action> notifyLifecycleActions(
        dispatch: FluxDispatch<A>,
        lifecycleActions: LifecycleActions<A>
    ) {
        // The observer is added to the holder's own registry, so it has onCreate and onStart
        // replayed up to the current state.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                dispatchAction(dispatch, lifecycleActions.onCreateAction())
            }

            override fun onStart(owner: LifecycleOwner) {
                dispatchAction(dispatch, lifecycleActions.onStartAction())
            }

            override fun onResume(owner: LifecycleOwner) {
                dispatchAction(dispatch, lifecycleActions.onWillAppearAction())
            }

            override fun onStop(owner: LifecycleOwner) {
                dispatchAction(dispatch, lifecycleActions.onWillDisappearAction())
            }

            override fun onDestroy(owner: LifecycleOwner) {
                dispatchAction(dispatch, lifecycleActions.onDestroyAction())
                lifecycle.removeObserver(this)
            }
        })

        resultCallbacks.addObserver(this, object : ResultCallbacksObserver {
            override fun onDialogResultAction(identifier: DialogIdentifier, result: Any?) {
                dispatchAction(dispatch, lifecycleActions.onDialogResultAction(identifier, result))
            }

            override fun onStackComponentResultAction(result: Any?) {
                dispatchAction(dispatch, lifecycleActions.onStackComponentResultAction(result))
            }

            override fun onActivityResultAction(activityResult: ActivityResult) {
                dispatchAction(dispatch, lifecycleActions.onActivityResultAction(activityResult))
            }

            override fun onRequestPermissionsResultAction(
                requestCode: Int,
                results: HashMap<String, Int>
            ) {
                dispatchAction(
                    dispatch,
                    lifecycleActions.onRequestPermissionsResultAction(requestCode, results)
                )
            }
        })
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * Reports the state the parent is in after each callback, so onPause reports STARTED and
     * onStop reports CREATED.
     */
    private class ParentLifecycleObserver(
        val parent: LifecycleOwner,
        val func: (Lifecycle.State) -> Unit
    ) : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            func(Lifecycle.State.CREATED)
        }

        override fun onStart(owner: LifecycleOwner) {
            func(Lifecycle.State.STARTED)
        }

        override fun onResume(owner: LifecycleOwner) {
            func(Lifecycle.State.RESUMED)
        }

        override fun onPause(owner: LifecycleOwner) {
            func(Lifecycle.State.STARTED)
        }

        override fun onStop(owner: LifecycleOwner) {
            func(Lifecycle.State.CREATED)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            func(Lifecycle.State.DESTROYED)
        }
    }

    companion object CREATOR : Parcelable.Creator<LifecycleHolder> {
        override fun createFromParcel(parcel: Parcel): LifecycleHolder {
            return LifecycleHolder(parcel)
        }

        override fun newArray(size: Int): Array<LifecycleHolder?> {
            return arrayOfNulls(size)
        }
    }
}
