/*
 * Checks the Bolts Task helpers. `chain` starts task factories one after another,
 * `expectedExceptions` turns listed failures into plain completion, and `finally` runs a block on
 * any outcome. Each factory records its number when invoked, so the tests see which tasks were
 * started, not only which result came back.
 */
package de.pelnora.common.tasks

import android.app.Application
import bolts.Task
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The task helpers every loading path of the flux screens chains its work with.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TaskExtensionsTest {

    @Test
    fun chainStopsAtTheFirstTaskThatReturnIfAccepts() {
        val started = mutableListOf<Int>()
        // Each element is a factory, so a task is created only when `chain` invokes it.
        val tasks = (1..3).map { n -> { started += n; Task.forResult(n) } }

        // The predicate accepts result 2. Factory 3 is never invoked, and task 2 is returned.
        val result = TaskExtensions.chain(tasks) { it.result == 2 }!!

        assertEquals(2, result.result)
        assertEquals(listOf(1, 2), started)
    }

    @Test
    fun chainStopsOnCancellationAndReturnsNullForNoTasks() {
        val started = mutableListOf<Int>()
        val tasks = listOf<() -> Task<Int>>(
            { started += 1; Task.forResult(1) },
            { started += 2; Task.cancelled() },
            { started += 3; Task.forResult(3) },
        )

        // Task 2's cancellation ends the chain and is returned, so factory 3 never runs.
        assertTrue(TaskExtensions.chain(tasks)!!.isCancelled)
        assertEquals(listOf(1, 2), started)
        // With no factories there is no task to return, only null.
        assertNull(TaskExtensions.chain(emptyList<() -> Task<Int>>()))
    }

    @Test
    fun expectedExceptionsAbsorbOnlyTheListedErrors() {
        val failed = Task.forError<Unit>(IOException("offline"))

        // An IOException is listed here, so the task completes without fault.
        assertTrue(failed.expectedExceptions(IOException::class).isCompleted)
        assertTrue(!failed.expectedExceptions(IOException::class).isFaulted)
        // IllegalStateException does not match the IOException, so the failure remains.
        assertTrue(failed.expectedExceptions(IllegalStateException::class).isFaulted)
    }

    @Test
    fun finallyRunsOnFailureAndKeepsTheError() {
        var ran = false
        val error = IOException("offline")

        // The block runs even though the task failed, and the returned task still holds the
        // original error.
        val task = Task.forError<Int>(error).finally { ran = true }

        assertTrue(ran)
        assertEquals(error, task.error)
    }
}
