/*
 * Shorter names for the render args and stack state of NavigationStackComponent.
 */
package de.pelnora.common.navigation

typealias RenderArgs = NavigationStackComponent.RenderArgs
typealias StackState = NavigationStackComponent.StackState
