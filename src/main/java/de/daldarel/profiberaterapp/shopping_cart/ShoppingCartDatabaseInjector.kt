/*
 * Looks up the ShoppingCartDatabase in the Koin default scope of the given component with the
 * optional qualifier and parameters, returning it untyped for the caller to cast.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ShoppingCartDatabaseInjector(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: (() -> DefinitionParameters)?
) : () -> Any? {

  override fun invoke(): Any? {
    return callbacks.getDefaultScope().get<ShoppingCartDatabase>(qualifier = qualifier, parameters = parameters)
  }
}
