/*
 * Builds stores, dispatchers and a capacitor through DefaultFluxFactory and checks how state
 * reaches views and observers. A component's render block subscribes a TextView with
 * `onStateChanged`, and its execute block transforms the store for each dispatched action. The
 * main looper must be idled before the view shows a change. Further tests cover observers seeing
 * only changed states, NavigationItemHelper following only its latest store, and child stores
 * reading and writing a part of their parent's state.
 */
package de.pelnora.common.util.flux

import android.app.Application
import android.widget.TextView
import bolts.Task
import de.pelnora.common.navigation.NavigationItemState
import de.pelnora.common.navigation.RequestedOrientation
import de.pelnora.common.tasks.toUnitTask
import kotlinx.parcelize.Parcelize
import org.jetbrains.anko.textView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/**
 * Flux components as the app's screens build them: a store, a dispatcher and a capacitor from the
 * factory, a rendered view that follows the state, and execute blocks that change it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FluxComponentTest {

    @Parcelize
    data class Counter(val count: Int, val child: Child = Child("a")) : FluxComponent.State

    @Parcelize
    data class Child(val name: String) : FluxComponent.State

    object Increment : FluxComponent.Action

    @Parcelize
    data class Screen(
        override val requestedOrientation: RequestedOrientation = RequestedOrientation.PORTRAIT,
        override val showAppBar: Boolean = true,
        override val showBottomBar: Boolean = true,
    ) : NavigationItemState

    /**
     * JUnit creates a new test instance per test, so each test gets its own factory.
     */
    private val factory = DefaultFluxFactory()

    @Test
    fun dispatchedActionUpdatesTheRenderedView() {
        val store = factory.store(Counter(0))
        val dispatcher = factory.dispatcher<Increment>()
        val capacitor = factory.createCapacitor(RuntimeEnvironment.getApplication(), Unit, Unit, store, dispatcher)
        lateinit var label: TextView
        val component = capacitor.createComponent(
            render = { textView { label = this; onStateChanged(this) { state -> text = "${state.count}" } } },
            execute = { store.transform { it.copy(count = it.count + 1) }.toUnitTask() },
        )
        // Reading `view` makes the component run its render block.
        component.view
        // Runs the queued main-looper work, after which the label shows the initial count 0.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0", label.text.toString())

        // The dispatcher hands Increment to the execute block, which raises the count from 0 to 1.
        dispatcher.dispatch(Increment)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("1", label.text.toString())
    }

    @Test
    fun storeNotifiesOnlyChangedStates() {
        val store = factory.store(Counter(0))
        val seen = mutableListOf<Int>()
        // Records the count of every state the observer is told about.
        store.addObserver(this) { state: Counter, _ -> seen += state.count }

        store.transform { it.copy(count = 1) }
        // The identity transform leaves an equal state, so no notification follows, and `seen`
        // ends as [1, 2] rather than [1, 1, 2].
        store.transform { it }
        store.transform { it.copy(count = 2) }

        assertEquals(listOf(1, 2), seen)
    }

    @Test
    fun navigationItemFollowsOnlyItsCurrentStore() {
        val old = factory.store(Screen())
        val helper = NavigationItemHelper<Screen>()
        helper.store = old
        // Replacing the store makes the helper follow the new one, whose orientation is SENSOR and
        // whose app bar is hidden.
        helper.store = factory.store(Screen(requestedOrientation = RequestedOrientation.SENSOR, showAppBar = false))

        // Had the helper still followed `old`, this would hide the bottom bar. The helper keeps
        // the new store's defaults instead.
        old.transform { it.copy(showAppBar = true, showBottomBar = false) }

        assertEquals(RequestedOrientation.SENSOR, helper.requestedOrientation)
        assertEquals(false, helper.showAppTopBar.value)
        assertEquals(true, helper.showBottomNavBar.value)
    }

    @Test
    fun childStoreWritesIntoItsParent() {
        val store = factory.store(Counter(0))
        // The first lambda reads the child out of a Counter; the second writes a changed child
        // back into a copy of the parent.
        val child = store.createChildStore({ it.child }, { parent, child -> parent.copy(child = child) })

        child.transform { it.copy(name = "b") }

        // `read` yields a task. `waitForCompletion` blocks until it finishes, so `result` holds
        // the name written through the child.
        assertEquals("b", store.read { it.child.name }.apply { waitForCompletion() }.result)
    }

    @Test
    fun detachedChildStoreKeepsParentChanges() {
        val store = factory.store(Counter(0))
        val child = store.createChildStore({ it.child }, { parent, child -> parent.copy(child = child) })

        // The parent sets the child to b while the child store is attached.
        store.transform { it.copy(child = Child("b")) }
        // The assertion requires the parent's b to survive the child store being removed and added
        // again.
        child.removeFromParent()
        child.addToParent()

        assertEquals("b", store.read { it.child.name }.apply { waitForCompletion() }.result)
    }
}
