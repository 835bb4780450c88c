/*
 * Keeps two shared composable lambdas for the third-party products fragment, and neither takes
 * parameters. Each is built once from a singleton body object, and the getters return those same
 * field instances.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object ComposableSingletonsThirdPartyProductsFragmentKt {

    /**
     * Holds the body that shows the themed hint text for creating third-party products.
     */
    @JvmField
    var lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(2107565449, false, ComposableSingletonsThirdPartyProductsFragmentKtLambda1) as Function2<Composer, Int, Unit>

    /**
     * Holds a body that only opens and closes a trace section.
     */
    @JvmField
    var lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(181125637, false, ComposableSingletonsThirdPartyProductsFragmentKtLambda2) as Function2<Composer, Int, Unit>

    fun `getLambda_1$fischer_pro_1_8_3__124__productionRelease`(): Function2<Composer, Int, Unit> {
        return lambda_1
    }

    fun `getLambda_2$fischer_pro_1_8_3__124__productionRelease`(): Function2<Composer, Int, Unit> {
        return lambda_2
    }
}
