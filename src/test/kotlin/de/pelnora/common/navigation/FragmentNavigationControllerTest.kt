/*
 * Builds a bare FragmentActivity with one container holding a root fragment, with a
 * FragmentNavigationController over it. It then checks push, pop, replace-the-top and clear-stack
 * through the fragments' attached, detached and added states. A push detaches the fragment below
 * rather than removing it. That is why root reports `isDetached` after a push and is attached
 * again after pop.
 */
package de.pelnora.common.navigation

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The fragment stack behind each tab of the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentNavigationControllerTest {

    private lateinit var activity: FragmentActivity
    private lateinit var root: Fragment
    private lateinit var controller: FragmentNavigationController

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Fragment transactions need a container with an id; `generateViewId` supplies an unused
        // one.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        root = Fragment()
        // `commitNow` adds root synchronously, so it is in place before the controller is created.
        activity.supportFragmentManager.beginTransaction().add(container.id, root, "root").commitNow()
        controller = FragmentNavigationController(activity, activity.supportFragmentManager, container.id, root)
    }

    @Test
    fun popShowsThePreviousFragmentAgain() {
        val detail = Fragment()

        controller.push(detail)
        assertSame(detail, controller.topFragment)
        // Root is detached, not removed, while something sits above it.
        assertTrue(root.isDetached)
        assertTrue(controller.canPop)

        controller.pop()
        assertSame(root, controller.topFragment)
        assertFalse(root.isDetached)
        // The popped fragment is removed entirely, not just detached.
        assertFalse(detail.isAdded)
    }

    @Test
    fun pushPopCurrentReplacesTheTop() {
        val first = Fragment()
        val second = Fragment()

        controller.push(first)
        // PUSH_POP_CURRENT puts `second` in place of `first`. The following pop therefore goes
        // from `second` straight to root, and `first` is no longer added.
        controller.push(second, FragmentNavigationController.NavigationAnimationAction.PUSH_POP_CURRENT)
        controller.pop()

        assertSame(root, controller.topFragment)
        assertFalse(first.isAdded)
    }

    @Test
    fun clearStackReturnsToTheRoot() {
        controller.push(Fragment())
        controller.push(Fragment())

        controller.clearStack()
        // After `clearStack` the test flushes pending transactions before checking; after push and
        // pop it checks directly.
        activity.supportFragmentManager.executePendingTransactions()

        assertSame(root, controller.topFragment)
        assertFalse(controller.canPop)
        assertFalse(root.isDetached)
    }
}
