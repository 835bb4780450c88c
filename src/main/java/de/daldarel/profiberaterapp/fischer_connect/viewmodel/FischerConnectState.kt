/*
 * Builds the navigation actions that lead to the login screen or to the update-required screen.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel

import de.daldarel.profiberaterapp.login.LoginFragment
import de.daldarel.profiberaterapp.util.services.AppUpdateNeededFragment
import de.pelnora.common.feedbacksystem.NavigationAction

/**
 * Wraps a new login screen, set to the GoBack redirect, in an invalid-access-token action.
 */
fun navigateToLogin(): NavigationAction =
    NavigationAction.InvalidAccessToken(LoginFragment.newInstance(LoginFragment.RedirectOnLogin.GoBack()))

fun navigateToUpdateRequired(): NavigationAction =
    NavigationAction.UpdateRequired(AppUpdateNeededFragment.newInstance())
