/*
 * Holds two composable lambdas as shared properties for the assembly protocol edit screen. The
 * first wraps CmEditAssemblyProtocolFragment.CmEditAssemblyProtocolContent in AppTheme and passes
 * it the given state and event callback. The second is lazy list item content that adds a fixed
 * 160 dp of empty vertical space.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.fischer_connect.monitoring.viewmodel.CmEditAssemblyProtocolViewModel
import de.daldarel.profiberaterapp.theme.AppTheme

/**
 * This class is responsible for holding the composable lambdas for the CmEditAssemblyProtocolFragment.
 */
internal object `ComposableSingletons$CmEditAssemblyProtocolFragmentKt` {
    /**
     * Because the lambda is stored in a val, callers reuse one instance instead of building a new
     * lambda on each use.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_1: @Composable (CmEditAssemblyProtocolViewModel.State, (CmEditAssemblyProtocolViewModel.Event) -> Unit) -> Unit =
        { state, onEvent ->
            AppTheme {
                CmEditAssemblyProtocolFragment.CmEditAssemblyProtocolContent(
                    state = state,
                    onEvent = onEvent,
                )
            }
        }

    /**
     * Its LazyItemScope receiver lets it be passed wherever lazy list item content is expected.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val lambda_2: @Composable LazyItemScope.() -> Unit =
        {
            Spacer(modifier = Modifier.height(160.dp))
        }
}
