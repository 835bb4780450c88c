/*
 * Helpers that tie the cart DAO to background tasks and to flux state. observeShoppingCartDatabase
 * watches the live row count, writes each new value into the store's state through
 * copyShoppingCartState, and then calls the optional callback once that transform succeeds.
 */
package de.daldarel.profiberaterapp.shopping_cart.database

import bolts.Task

import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.livedata.observeWithTask

fun ShoppingCartDao.clearAsync(): Task<Unit> {
    return TaskExtensions.callInBackground {
        clear()
    }
}

fun <E, S> ExecutionContext<out E, S, *>.observeShoppingCartDatabase(
    onChange: ((Int) -> (Unit))? = null
): Task<Unit> where E : HasShoppingCartDatabase,
        S : HasShoppingCartState<S> {
    return observeWithTask(
        {
            (args as HasShoppingCartDatabase).shoppingCartDatabase.shoppingCartDao().liveQueryCount()
        },
        { count ->
            store.transform {
                it.copyShoppingCartState(count)
            }.onSuccess {
                onChange?.invoke(count)
            }
        }
    )
}
