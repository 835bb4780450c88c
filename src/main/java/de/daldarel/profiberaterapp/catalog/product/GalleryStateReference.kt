/*
 * Property reference that reads the gallery pager state out of screen state.
 */
package de.daldarel.profiberaterapp.catalog.product

internal val GalleryStateReference = ProductTechnicalDataFragment.State::galleryState
