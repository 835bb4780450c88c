/*
 * Returns the given task unchanged, including null, as a pass-through mapping.
 */
package de.daldarel.profiberaterapp.catalog.filter

import bolts.Task

private object LoadFacetsMaybeTaskIdentity
    : Function1<Task<*>?, Task<*>?>
{
    override fun invoke(task: Task<*>?): Task<*>?
    {
        return task
    }
}
