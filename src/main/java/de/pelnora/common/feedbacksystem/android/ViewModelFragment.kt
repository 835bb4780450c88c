/*
 * Provides an abstract full-screen DialogFragment that drives a Compose screen from a
 * Koin-resolved FeedbackSystemViewModel and turns Android callbacks into view model events.
 * Subclasses supply the compose content plus optional event factories in the constructor.
 * Lifecycle, configuration, activity result, fragment result, back press and menu click callbacks
 * each send an event only when the matching factory is given and returns non-null. Lifecycle hooks
 * read state once through stateFlow.take(1), while menu updates collect stateFlow continuously in
 * jobs that are cancelled whenever the options menu is rebuilt. Orientation and soft input mode
 * are set in onCreateView and restored in onDestroyView.
 */
package de.pelnora.common.feedbacksystem.android

import android.content.res.Configuration
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.compose.runtime.Composable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.compose.compose
import de.pelnora.common.feedbacksystem.koin.typed
import de.pelnora.common.util.Equatable
import kotlin.reflect.KClass
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.DefinitionParameters

/**
 * Maps only portrait and landscape; any other orientation value yields null, so callers can skip
 * sending an event.
 */
fun Configuration.asScreenOrientationIfNecessary(): ViewModelFragment.ScreenOrientation? = when {
    orientation == Configuration.ORIENTATION_PORTRAIT -> ViewModelFragment.ScreenOrientation.Portrait
    orientation == Configuration.ORIENTATION_LANDSCAPE -> ViewModelFragment.ScreenOrientation.Landscape
    else -> null
}

abstract class ViewModelFragment<State : FeedbackSystemState<State, Event, Request>, Event, Request : Equatable>(
    viewModelType: KClass<*>,
    viewModelParameters: (Fragment.() -> DefinitionParameters)? = null,
    private val backPressedEvent: Event? = null,
    private val navigationDoneEvent: Event? = null,
    private val onActivityResultEvent: ((activityResult: ActivityResult) -> Event?)? = null,
    private val returnedFromBackstackEvent: ((state: State, orientation: ScreenOrientation) -> Event?)? = null,
    private val onScreenOrientationChangeEvent: ((orientation: ScreenOrientation) -> Event?)? = null,
    private val onConfigurationChangeEvent: ((config: Configuration) -> Event?)? = null,
    private val fragmentRequestKeys: (() -> List<FragmentRequestKey>)? = null,
    private val onFragmentResultEvent: ((requestKey: FragmentRequestKey, bundle: Bundle) -> Event?)? = null,
) : DialogFragment() {

    /**
     * Saved before onCreateView switches to sensor rotation; stays null if there was no activity
     * then, and then nothing is restored.
     */
    private var prevRequestedOrientation: Int? = null
    /**
     * Set in onDestroyView and cleared in onStart, so a true value on start means the view was
     * destroyed and rebuilt, as when returning from the back stack.
     */
    private var onDestroyViewCalled = false
    /**
     * Resolved lazily through Koin and qualified by viewModelType; the parameter factory, if
     * given, runs with this fragment as receiver.
     */
    protected val viewModel: FeedbackSystemViewModel<State, Event, Request> by viewModel(
        qualifier = typed(viewModelType),
        parameters = viewModelParameters?.let { params -> { params(this) } },
    )
    /**
     * Starts true only when there is no back press event, and becomes true once the view model
     * emits GoBack.
     */
    private var shouldGoBack: Boolean = backPressedEvent == null
    private var menuBuilder: MenuBuilder<State, Event>? = null
    private val menuUpdateJobs = mutableListOf<Job>()

    /**
     * Each access builds a new flow whose side effects run only while it is collected: GoBack
     * unlocks back navigation, and Dismiss or DismissAndPush closes this dialog before the action
     * reaches the collector.
     */
    val navigationAction: Flow<NavigationAction>
        get() = viewModel.navigationAction.onEach { action: NavigationAction ->
            if (action == NavigationAction.GoBack) {
                shouldGoBack = true
            }
            if (action == NavigationAction.Dismiss || action is NavigationAction.DismissAndPush) {
                dismiss()
            }
        }

    @Parcelize
    data class ActivityResult(
        val requestCode: RequestCode,
        val resultCode: ResultCode,
        val data: Intent?,
    ) : Parcelable {

        @Parcelize
        @JvmInline
        value class RequestCode(val value: Int) : Parcelable

        @Parcelize
        @JvmInline
        value class ResultCode(val value: Int) : Parcelable
    }

    abstract val compose: @Composable (state: State, onEvent: (event: Event) -> Unit) -> Unit

    /**
     * Returns its argument unchanged, so a subclass can write override val compose = compose {
     * state, onEvent -> ... } and have the lambda typed as composable.
     */
    fun compose(
        block: @Composable (state: State, onEvent: (event: Event) -> Unit) -> Unit,
    ): @Composable (state: State, onEvent: (event: Event) -> Unit) -> Unit = block

    sealed class ScreenOrientation : Parcelable {
        @Parcelize
        object Portrait : ScreenOrientation()

        @Parcelize
        object Landscape : ScreenOrientation()
    }

    //region Overridable lifecycle listeners
    open fun onDestroyView(state: State, onEvent: (event: Event) -> Unit) = Unit
    open fun onResume(state: State, onEvent: (event: Event) -> Unit) = Unit
    //endregion

    open val menu: MenuBuilder<State, Event>?
        get() = menuBuilder

    /**
     * Takes precedence over menu in onCreateOptionsMenu; onCreate calls it without a menu only to
     * learn whether a menu exists.
     */
    open fun dynamicMenu(menu: Menu? = null): DynamicMenuBuilder<State, Event>? = null

    fun menu(
        menuResId: Int,
        interactions: (MenuInteractionBuilder<State, Event>, menuItemId: Int) -> Unit,
    ): MenuBuilder<State, Event> = MenuBuilder(menuResId, interactions)

    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment reads the style when it creates its dialog, so it must be set before that
        // point.
        setStyle(STYLE_NORMAL, de.pelnora.common.R.style.Theme_App_Dialog_FullScreen)

        if (menu != null || dynamicMenu() != null) {
            setHasOptionsMenu(true)
        }

        // Listeners are registered only when both the keys and the result mapper are given; a null
        // event from the mapper is dropped.
        if (fragmentRequestKeys != null && onFragmentResultEvent != null) {
            fragmentRequestKeys.invoke().forEach { requestKey ->
                setFragmentResultListener(requestKey.value) { _, bundle ->
                    onFragmentResultEvent.invoke(requestKey, bundle)?.let { event ->
                        viewModel.eventHappened(event)
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Without this, each menu rebuild would leave earlier collectors updating items that are
        // no longer shown.
        menuUpdateJobs.forEach { it.cancel() }
        menuUpdateJobs.clear()
        val dynamicMenuBuilder = dynamicMenu(menu)
        when {
            // A dynamic builder wires the items already in the passed menu; nothing is inflated in
            // this branch.
            dynamicMenuBuilder != null -> menu.interactions(dynamicMenuBuilder.interactions)

            this@ViewModelFragment.menu != null -> {
                inflater.inflate(this@ViewModelFragment.menu?.menuResId!!, menu)
                menu.interactions(this@ViewModelFragment.menu?.interactions!!)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // With an orientation handler the screen may rotate freely and the previous setting is
        // kept for restoring; otherwise the activity is held in portrait, either way up.
        if (onScreenOrientationChangeEvent != null) {
            prevRequestedOrientation = activity?.requestedOrientation
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        // Adjust-resize lasts until onDestroyView calls resetSoftInputMode.
        if (this is ShouldResizePan) {
            currentActivity().window
                .setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        }

        // The outer call is the top-level compose from the compose package, which returns null
        // without a context; the inner lambda forwards to the subclass's compose property.
        return compose(context, viewModel) { state, onEvent -> compose(state, onEvent) }
    }

    override fun onStart() {
        super.onStart()
        // Reads the current state once; a non-null navigationAction means a navigation happened,
        // so navigationDoneEvent reports that it finished.
        lifecycleScope.launchWhenCreated {
            viewModel.stateFlow.take(1).collect { state: State ->
                if (state.navigationAction != null) {
                    navigationDoneEvent?.let { event -> viewModel.eventHappened(event) }
                }
                // The flag is cleared before the event is sent; orientation falls back to Portrait
                // when the configuration is unavailable or is neither portrait nor landscape.
                if (onDestroyViewCalled) {
                    val orientation =
                        activity?.resources?.configuration?.asScreenOrientationIfNecessary()
                            ?: ScreenOrientation.Portrait
                    onDestroyViewCalled = false
                    returnedFromBackstackEvent
                        ?.invoke(state, orientation)
                        ?.let { event ->
                            viewModel.eventHappened(event)
                        }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The open onResume hook gets one state snapshot and a callback that sends events to the
        // view model.
        lifecycleScope.launch {
            viewModel.stateFlow.take(1).collect { state: State ->
                onResume(state, viewModel::eventHappened)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Restores only what onCreateView saved; in the portrait-locked case the activity keeps
        // that setting.
        if (onScreenOrientationChangeEvent != null) {
            prevRequestedOrientation?.let { activity?.requestedOrientation = it }
        }

        if (this is ShouldResizePan) {
            resetSoftInputMode()
        }

        onDestroyViewCalled = true

        // The hook receives one state snapshot after orientation and soft input mode are restored.
        lifecycleScope.launch {
            viewModel.stateFlow.take(1).collect { state: State ->
                onDestroyView(state, viewModel::eventHappened)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation events are sent only for portrait or landscape, while
        // onConfigurationChangeEvent is asked separately on every change, so one change can send
        // two events.
        if (onScreenOrientationChangeEvent != null) {
            newConfig.asScreenOrientationIfNecessary()?.let { orientation ->
                onScreenOrientationChangeEvent.invoke(orientation)?.let { event ->
                    viewModel.eventHappened(event)
                }
            }
        }

        onConfigurationChangeEvent?.invoke(newConfig)?.let { event ->
            viewModel.eventHappened(event)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Raw ints are wrapped in value classes before reaching the mapper; a null result sends
        // nothing.
        onActivityResultEvent?.invoke(
            ActivityResult(
                ActivityResult.RequestCode(requestCode),
                ActivityResult.ResultCode(resultCode),
                data,
            )
        )?.let { event ->
            viewModel.eventHappened(event)
        }
    }

    /**
     * Returns true when the host may go back; otherwise it sends backPressedEvent and returns
     * false, leaving the decision to the view model, which unblocks the next press by emitting
     * GoBack.
     */
    fun onBackPressed(): Boolean {
        if (!shouldGoBack && backPressedEvent != null) {
            viewModel.eventHappened(backPressedEvent)
            return false
        }
        return true
    }
    //endregion

    private fun Menu.interactions(block: MenuInteractionBuilder<State, Event>.(id: Int) -> Unit) {
        (0 until size()).forEach { index ->
            val menuItem = getItem(index)
            // A fresh builder per item records what the block declares for that item id; items the
            // block ignores get no listener or updater.
            val menuInteraction = MenuInteractionBuilderImpl<State, Event>().apply {
                block(menuItem.itemId)
            }

            // The click listener returns true, marking the click as handled.
            menuInteraction.event?.let { event ->
                menuItem.setOnMenuItemClickListener {
                    viewModel.eventHappened(event)
                    true
                }
            }

            // Collects every state while the lifecycle is at least started, and keeps the job so
            // onCreateOptionsMenu can cancel it.
            menuInteraction.update?.let { updater ->
                menuUpdateJobs += lifecycle.coroutineScope.launchWhenStarted {
                    viewModel.stateFlow.collect { state: State -> updater(menuItem, state) }
                }
            }
        }
    }

    /**
     * Keeps only the last event and updater given; calling triggers or updatesWith again replaces
     * the earlier value.
     */
    private class MenuInteractionBuilderImpl<State : FeedbackSystemState<State, Event, *>, Event>(
        var event: Event? = null,
        var update: ((menuItem: MenuItem, state: State) -> Unit)? = null,
    ) : MenuInteractionBuilder<State, Event> {
        override fun triggers(event: Event) {
            this.event = event
        }

        override fun updatesWith(updater: (menuItem: MenuItem, state: State) -> Unit) {
            update = updater
        }
    }
}
