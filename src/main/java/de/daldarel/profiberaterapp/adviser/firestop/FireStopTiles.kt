/*
 * Closed set of exactly two singleton tiles, Calculator and Selector, so when checks can be
 * exhaustive.
 */
package de.daldarel.profiberaterapp.adviser.firestop

sealed class FireStopTiles{
    object Calculator : FireStopTiles()
    object Selector : FireStopTiles()
}
