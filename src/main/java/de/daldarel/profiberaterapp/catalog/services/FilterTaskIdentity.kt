/*
 * Returns the given filter info task unchanged, for places that need a task-to-task function.
 */
package de.daldarel.profiberaterapp.catalog.services

import bolts.Task
import de.daldarel.profiberaterapp.catalog.model.FilterInfo

object FilterTaskIdentity : (Task<FilterInfo>) -> Task<FilterInfo> {
    override fun invoke(task: Task<FilterInfo>) = task
}
