/*
 * Wires a component into the Android fragment and dialog lifecycle using a Flux pattern, where
 * events become actions sent to a dispatcher, and a store holds the Parcelable state. Fragment and
 * dialog callbacks and menu events are each turned into a FragmentAction, OptionsMenuAction or
 * DialogAction, passed through a caller-supplied mapper, and dispatched only when the mapper
 * returns an action. State survives recreation by being marshalled, compressed and written to a
 * temp file in the cache directory. Only that file's path goes into the Bundle, and
 * fromSavedInstanceState reads the file back and then deletes it.
 */
package de.pelnora.common.util.flux

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import arrow.core.constant
import bolts.Task
import de.pelnora.common.util.Compression
import de.pelnora.common.util.ParcelableUtil
import java.io.File
import java.util.UUID
import java.util.WeakHashMap

/**
 * Contract for a view-backed component; the default onSaveInstanceState only works when the
 * implementing object is a FluxComponentImpl.
 */
interface FluxComponent {

    interface Action

    /**
     * Store state must be Parcelable so that ParcelableUtil can marshall it into bytes for the
     * saved-state file.
     */
    interface State : Parcelable {
        companion object {
            /**
             * Returns null when the bundle is null, holds no path under compressedStateKey, or
             * points to a file that no longer exists. Otherwise it reads the bytes, decompresses
             * and unmarshalls them, and hands back the state.
             */
            fun <S : State?> fromSavedInstanceState(savedInstanceState: Bundle?): S? {

                var state: State? = null

                if (savedInstanceState != null) {
                    val path: String? = savedInstanceState.getString(compressedStateKey)

                    if (path != null) {
                        Log.d("SAVED_STATE", "Read state from: \"$path\"")
                        val file = File(path)
                        if (!file.exists()) {
                            Log.d("SAVED_STATE", "State at: \"$path\" doesn't exist.")
                            return null
                        }
                        val saved = file.readBytes()
                        // The file is deleted in the background right after it is read, so once
                        // that delete has run, restoring the same path again takes the
                        // missing-file branch and yields null.
                        Task.callInBackground { file.delete() }

                        Log.d("SAVED_STATE", "Read ${saved.size} from: \"$path\".")
                        val decompressed = Compression.decompressBytes(saved)
                        val unmarshalled: Parcelable? = ParcelableUtil.unmarshall(decompressed)

                        // A checked cast, so a Parcelable that is not a State throws
                        // ClassCastException here.
                        state = unmarshalled as State?
                    }
                }

                // S is erased at runtime, so this cast is unchecked, and a wrong S surfaces only
                // where the caller uses the result.
                return state as S?
            }
        }
    }

    interface TitledState : State {
        val title: String
    }

    interface ForceStateChange {
        val forceStateChange: Boolean

        fun forceStateChange(): State
    }

    val view: View

    fun onLowMemory(): Task<Unit>

    /**
     * Writes the state to disk rather than into the Bundle, and stores only the absolute path
     * under compressedStateKey. When outState is null the file is still written and tracked, but
     * no path is saved.
     */
    fun onSaveInstanceState(context: Context, outState: Bundle?) {
        // Throws ClassCastException for any implementation that is not FluxComponentImpl.
        val state: State = (this as FluxComponentImpl).stateBlocking()

        val marshalled = ParcelableUtil.marshall(state)
        val compressedBytes = Compression.compress(marshalled)

        Log.d("COMPRESSION", "before: ${marshalled.size}, after: ${compressedBytes.size}, for state: ${state.javaClass.name}")

        val randomUUID = UUID.randomUUID().toString()
        // createTempFile adds its own random part between the UUID prefix and ".state", so each
        // save gets a new file in context.cacheDir.
        val file = File.createTempFile(randomUUID, ".state", context.cacheDir)

        file.writeBytes(compressedBytes)

        // A newer save replaces this component's earlier file, so the earlier one is removed.
        val previous: String? = synchronized(savedStatePaths) { savedStatePaths.put(this, file.absolutePath) }
        // put returns the earlier path for this component. For example, a first save stores
        // a.state and gets null back; a second save stores b.state, gets a.state, and deletes it.
        // A Bundle still holding a.state then restores as null.
        if (previous != null && previous != file.absolutePath) {
            Task.callInBackground { File(previous).delete() }
        }

        Log.d("SAVED_STATE", "State saved to: \"${file.absolutePath}\"")

        outState?.putString(
            /* key = */ compressedStateKey,
            /* value = */ file.absolutePath
        )
    }

    companion object {
        /**
         * Bundle key shared by onSaveInstanceState (write) and fromSavedInstanceState (read); both
         * must use the same value.
         */
        const val compressedStateKey: String = "compressed_state"

        /**
         * Weak keys let an entry disappear once its component is garbage collected. Every access
         * goes through synchronized on this map.
         */
        private val savedStatePaths = WeakHashMap<FluxComponent, String>()

        /**
         * This helper and the two below it apply the mapper to the event and dispatch only a
         * non-null result. They return the dispatch Task, or null when the mapper declines, and
         * callers use that null to choose fallbacks.
         */
        private fun dispatchOptionsMenuAction(
            function: (OptionsMenuAction) -> Action?,
            dispatcher: FluxDispatcher<*>,
            action: OptionsMenuAction
            ): Task<*>? {
            val mappedAction: Action? = function(
                action
            )

            // The dispatcher's action type is unknown here, so it is cast to Action. A mapper that
            // returns an action type the dispatcher cannot handle is therefore not caught by the
            // compiler.
            return mappedAction?.let {
                (dispatcher as FluxDispatcher<Action>).dispatch(action = it)
            }
        }

        private fun dispatchFragmentAction(
            function: (FragmentAction) -> Action?,
            dispatcher: FluxDispatcher<*>,
            action: FragmentAction
            ): Task<*>? {
            val mappedAction: Action? = function(
                action
            )

            return mappedAction?.let {
                (dispatcher as FluxDispatcher<Action>).dispatch(action = it)
            }
        }

        private fun dispatchDialogAction(
            function: (DialogAction) -> Action?,
            dispatcher: FluxDispatcher<*>,
            action: DialogAction
            ): Task<*>? {
            val mappedAction: Action? = function(
                action
            )

            return mappedAction?.let {
                (dispatcher as FluxDispatcher<Action>).dispatch(action = it)
            }
        }

        internal fun <R, E, S : State, A : Action> createCapacitor(
            context: Context,
            renderArgs: R,
            executeArgs: E,
            store: FluxStore<S>,
            dispatcher: FluxDispatcher<A>
        ): FluxCapacitor<R, E, S, A> {
            // Creates a fresh state context from the store and passes it to the full
            // createCapacitor overload along with the other arguments.
            return createCapacitor(
                context = context,
                renderArgs = renderArgs,
                executeArgs = executeArgs,
                store = store,
                createStateContext(store),
                dispatcher = dispatcher
            )
        }

        /**
         * Fragment variant: takes the context from the fragment, so it must be called after the
         * fragment is attached, because requireContext throws otherwise.
         */
        internal fun <F, R, E : HasFragment<F>, S : State, A : Action> createCapacitor(
            renderArgs: R,
            executeArgs: E,
            store: FluxStore<S>,
            dispatcher: FluxDispatcher<A>
        ): FragmentFluxCapacitor<F, R, E, S, A>
                where F : Fragment, F : HasFragmentCallback {
            val context = executeArgs.fragment.requireContext()

            val capacitor = createCapacitor(
                context = context,
                renderArgs = renderArgs,
                executeArgs = executeArgs,
                store = store,
                createStateContext(store),
                dispatcher = dispatcher
            )

            // Delegates all FluxCapacitor members to the base capacitor and adds only solder,
            // which hooks the component into the fragment.
            return object : FragmentFluxCapacitor<F, R, E, S, A>,
                FluxCapacitor<R, E, S, A> by capacitor
            {
                override fun solder(
                    component: FluxComponent,
                    mapFragmentAction: FragmentAction.() -> A?,
                    onCreateStatefulMenu: MenuContext<S, A>.(Context, Menu, MenuInflater, FluxStore<S>) -> Unit,
                    mapOptionsMenuAction: OptionsMenuAction.() -> A?,
                    onOptionsItemSelected: MenuItem.() -> A?
                ): FluxComponent {
                    // A separate state context made from the same store and used by the menu
                    // callbacks; it is not the one given to the base capacitor.
                    val impl = createStateContext(store)

                    (executeArgs.fragment as HasFragmentCallback).fragmentCallback = object : FragmentCallbackAdapter() {
                        // Assigning fragmentCallback replaces any callback set earlier, so
                        // soldering again on the same fragment rewires every lifecycle event.
                        override fun onCreate(savedInstanceState: Bundle?) {
                            dispatchFragmentAction(mapFragmentAction, dispatcher, FragmentAction.OnCreate())
                        }

                        // The fragment shows the component's existing view instead of inflating a
                        // layout.
                        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
                            return component.view
                        }

                        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
                            onCreateStatefulMenu(
                                object : MenuContext<S, A>, StateContext<S> by impl, FluxDispatch<A> by dispatcher {},
                                executeArgs.fragment.requireContext(),
                                menu,
                                inflater,
                                store
                            )

                            // After the caller builds the menu, the current store state is pushed
                            // through updateView so the new menu items reflect it.
                            store.read { state ->
                                impl.updateView(state, false, null)
                            }

                            // Only items with an action view get expand/collapse listeners.
                            // Returning true from both listeners always lets the expand or
                            // collapse go ahead, whatever the mapper returns.
                            menu.children.forEach { item: MenuItem ->
                                if (item.actionView == null) {
                                    return@forEach
                                }

                                item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                                    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                                        dispatchOptionsMenuAction(mapOptionsMenuAction, dispatcher, OptionsMenuAction.ExpandItem(item = menuItem))
                                        return true
                                    }

                                    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                                        dispatchOptionsMenuAction(mapOptionsMenuAction, dispatcher, OptionsMenuAction.CollapseItem(item = menuItem))
                                        return true
                                    }
                                })
                            }
                        }

                        override fun onPrepareOptionsMenu(menu: Menu) {
                            dispatchOptionsMenuAction(mapOptionsMenuAction, dispatcher, OptionsMenuAction.OnPrepare(menu))
                        }

                        // Returns null for a null item. Returns true only when the item maps to an
                        // action and dispatch returns a Task; otherwise it returns null, leaving
                        // the result undecided for the fragment.
                        override fun onOptionsItemSelected(menuItem: MenuItem?): Boolean? {
                            val mappedAction: A? = onOptionsItemSelected(
                                menuItem ?: return null
                            )

                            return mappedAction?.let {
                                dispatcher.dispatch(it)?.let(constant(true))
                            }
                        }

                        override fun onStart() {
                            dispatchFragmentAction(mapFragmentAction, dispatcher, FragmentAction.OnStart())
                        }

                        override fun onResume() {
                            dispatchFragmentAction(mapFragmentAction, dispatcher, FragmentAction.OnResume())
                        }

                        override fun onConfigurationChanged(newConfig: Configuration?) {
                            dispatchFragmentAction(mapFragmentAction, dispatcher, FragmentAction.OnConfigurationChanged(newConfig))
                        }

                        override fun onActivityResult(activityResult: ActivityResult) {
                            dispatchFragmentAction(mapFragmentAction, dispatcher, FragmentAction.OnActivityResult(activityResult))
                        }

                        override fun onPause() {
                            dispatchFragmentAction(mapFragmentAction, dispatcher, FragmentAction.OnPause())
                        }

                        override fun onStop() {
                            dispatchFragmentAction(mapFragmentAction, dispatcher, FragmentAction.OnStop())
                        }

                        override fun onDestroyView() {
                            dispatchFragmentAction(mapFragmentAction, dispatcher, FragmentAction.OnDestroyView())
                        }

                        override fun onDestroy() {
                            dispatchFragmentAction(mapFragmentAction, dispatcher, FragmentAction.OnDestroy())
                        }

                        // Saving goes through the component, so the state file logic in
                        // FluxComponent.onSaveInstanceState applies to fragments as well.
                        override fun onSaveInstanceState(outState: Bundle) {
                            val context = executeArgs.fragment.requireContext()
                            component.onSaveInstanceState(context, outState)
                        }

                        // The default back behaviour runs only when no back press is handled:
                        // either the mapper returns null for OnBackPressed or dispatch returns
                        // null.
                        override fun onBackPressed(defaultOnBackPressed: () -> Unit) {
                            dispatchFragmentAction(mapFragmentAction, dispatcher, FragmentAction.OnBackPressed(defaultOnBackPressed))
                                ?: defaultOnBackPressed.invoke()
                        }
                    }

                    return component
                }
            }
        }

        /**
         * Dialog variant: builds the fragment capacitor first and adds dismiss and cancel handling
         * on top of it.
         */
        internal fun <F, R, E : HasFragment<F>, S : State, A : Action> createDialogCapacitor(
            renderArgs: R,
            executeArgs: E,
            store: FluxStore<S>,
            dispatcher: FluxDispatcher<A>
        ): DialogFragmentFluxCapacitor<F, R, E, S, A>
                where F : DialogFragment, F : HasFragmentCallback, F : HasDialogCallback
        {
            val capacitor = createCapacitor(
                renderArgs = renderArgs,
                executeArgs = executeArgs,
                store = store,
                dispatcher = dispatcher
            )

            val dialogCapacitor = object : DialogFragmentFluxCapacitor<F, R, E, S, A>, FluxCapacitor<R, E, S, A> by capacitor {
                override fun solder(
                    component: FluxComponent,
                    mapFragmentAction: (FragmentAction) -> A?,
                    mapDialogAction: (DialogAction) -> A?
                ): FluxComponent {
                    // Fragment lifecycle wiring comes from the fragment capacitor's solder. Only
                    // the dialog callback is added here, and it replaces any earlier
                    // dialogCallback.
                    capacitor.solder(component, mapFragmentAction)

                    (executeArgs.fragment as HasDialogCallback).dialogCallback = object : DialogCallback {
                        // Dismiss and cancel are reported as separate DialogAction types, and each
                        // one is dispatched only if mapDialogAction returns an action.
                        override fun onDismiss(dialog: DialogInterface) {
                            dispatchDialogAction(mapDialogAction, dispatcher, DialogAction.OnDismiss(dialogInterface = dialog))
                        }

                        override fun onCancel(dialog: DialogInterface) {
                            dispatchDialogAction(mapDialogAction, dispatcher, DialogAction.OnCancel(dialogInterface = dialog))
                        }
                    }

                    return component
                }
            }

            return dialogCapacitor
        }
    }
}
