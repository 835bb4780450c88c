package de.daldarel.profiberaterapp.shopping_cart

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import org.koin.android.ext.android.defaultScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves ShoppingCartDatabase from the component's Koin default scope. The qualifier and
 * parameters are passed through unchanged.
 */
class ShoppingCartDatabaseInjector(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : () -> Any? {

  override fun invoke(): Any? {
    return callbacks.defaultScope.get<ShoppingCartDatabase>(qualifier = qualifier, parameters = parameters)
  }
}
