/*
 * Runs each polled element's task after the previous one ends, failed or not, until the queue is
 * empty.
 */
package de.pelnora.common.navigation

import bolts.Task
import de.pelnora.common.tasks.TaskExtensions
import java.util.concurrent.LinkedBlockingQueue

internal fun <E> LinkedBlockingQueue<E>.chained(task: (E) -> Task<*>): Task<Unit> =
    poll()?.let { task(it).continueWithTask { chained(task) } } ?: TaskExtensions.unit
