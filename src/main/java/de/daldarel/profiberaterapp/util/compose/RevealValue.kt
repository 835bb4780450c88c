package de.daldarel.profiberaterapp.util.compose

/**
 * Three resting positions: Default, or fully revealed at the end or the start.
 */
enum class RevealValue { Default, FullyRevealedEnd, FullyRevealedStart }
