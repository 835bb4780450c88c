package de.daldarel.profiberaterapp.util.compose

/**
 * Two swipe directions, named by start and end rather than left and right.
 */
enum class RevealDirection { StartToEnd, EndToStart }
