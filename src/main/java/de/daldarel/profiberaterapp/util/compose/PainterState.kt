package de.daldarel.profiberaterapp.util.compose

/**
 * The loading state of an image, without Coil's painter and result.
 */
enum class PainterState { Empty, Loading, Success, Error }
