/*
 * Provides the product DAO by asking the ProductDatabase resolved from the Koin scope for it. The
 * database definition must therefore be resolvable whenever this factory runs.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.catalog.product.database.ProductDao
import de.daldarel.profiberaterapp.catalog.product.database.ProductDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProductDaoFactory : Function2<Scope, DefinitionParameters, ProductDao> {
    override fun invoke(scope: Scope, definitionParams: DefinitionParameters): ProductDao {
        return scope.get<ProductDatabase>().productDao()
    }
}
