/*
 * Holds two shared composable lambda instances for the construction-sites fragment. Each is built
 * once by composableLambdaInstance around a singleton body object, and the same instance is reused
 * wherever it is needed. The first takes the view model's State and an event callback. The second
 * takes no data, and the getters return the same field instances.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import de.daldarel.profiberaterapp.fischer_connect.documentation.viewmodel.CdSitesViewModel

object ComposableSingletonsCdSitesFragmentKt {

    /**
     * Holds the themed sites screen body; the cast only restates its four-argument function type.
     */
    @JvmField
    var lambda_1: Function4<CdSitesViewModel.State, (CdSitesViewModel.Event) -> Unit, Composer, Int, Unit> =
        composableLambdaInstance(1094066504, false, ComposableSingletonsCdSitesFragmentKtLambda1) as Function4<CdSitesViewModel.State, (CdSitesViewModel.Event) -> Unit, Composer, Int, Unit>

    /**
     * Holds the body that shows the empty construction-sites screen.
     */
    @JvmField
    var lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1071908687, false, ComposableSingletonsCdSitesFragmentKtLambda2) as Function2<Composer, Int, Unit>

    fun `getLambda_1$fischer_pro_1_8_3__124__productionRelease`(): Function4<CdSitesViewModel.State, (CdSitesViewModel.Event) -> Unit, Composer, Int, Unit> {
        return lambda_1
    }

    fun `getLambda_2$fischer_pro_1_8_3__124__productionRelease`(): Function2<Composer, Int, Unit> {
        return lambda_2
    }
}
