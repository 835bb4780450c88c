package de.daldarel.profiberaterapp.util.compose

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable as composableDestination
import kotlin.reflect.KClass

/**
 * Adds a destination under [route].
 */
fun NavGraphBuilder.composable(route: Route, content: @Composable (NavBackStackEntry) -> Unit) =
    composableDestination(route.value) { content(it) }

/**
 * Navigates to the destination named after [kClass], as [composable] registers state classes.
 */
fun NavController.navigate(kClass: KClass<*>) = navigate(Route(kClass.java.simpleName).value)
