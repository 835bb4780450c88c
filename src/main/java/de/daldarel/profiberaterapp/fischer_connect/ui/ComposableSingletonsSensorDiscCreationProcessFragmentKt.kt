/*
 * Holds five shared composable lambdas, three with a ColumnScope receiver and two without; every
 * body is empty, so invoking any of them draws nothing.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletonsSensorDiscCreationProcessFragmentKt {

    internal val lambda1: @Composable ColumnScope.() -> Unit = {}

    internal val lambda2: @Composable () -> Unit = {}

    internal val lambda3: @Composable ColumnScope.() -> Unit = {}

    internal val lambda4: @Composable ColumnScope.() -> Unit = {}

    internal val lambda5: @Composable () -> Unit = {}
}
