/*
 * Gets a fragment's NavigationController by casting its activity, or null if it has no activity or
 * the activity is not a NavigationController.
 */
@file:JvmName("NavigationControllerKt")

package de.pelnora.common.navigation

import androidx.fragment.app.Fragment

val Fragment.navigationController: NavigationController?
    get() = activity as? NavigationController

@JvmName("navigationControllerOf")
fun Fragment.getNavigationController() = navigationController
