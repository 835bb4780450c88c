/*
 * Flux state that exposes an optional ScrollState for scroll-aware rendering.
 */
package de.pelnora.common.util

import de.pelnora.common.util.flux.FluxComponent

interface ScrollableState : FluxComponent.State {

    val scrollState: ScrollState?

}
