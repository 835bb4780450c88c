/*
 * Holds a no-argument function that does nothing when it is called.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

internal val StatusErrorScreenPreviewAction1 = fun() {}
