/*
 * Holds a second no-argument function that also does nothing when called.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

internal val StatusErrorScreenPreviewAction2 = fun() {}
