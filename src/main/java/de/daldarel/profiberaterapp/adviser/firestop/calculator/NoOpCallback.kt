/*
 * Snackbar action that ignores the snackbar passed to it and does nothing.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import com.google.android.material.snackbar.Snackbar

internal val NoOpCallback: (Snackbar) -> Unit = {}
