/*
 * Ignores the context, arguments and process state and always returns the pair Unit to Unit.
 */
package de.pelnora.common.util.extensions

import de.pelnora.common.util.flux.InjectionContext

internal object UnitArgs : (InjectionContext, Any?, Any?) -> Pair<Unit, Unit> {
    override fun invoke(scope: InjectionContext, arguments: Any?, processState: Any?) = Unit to Unit
}
