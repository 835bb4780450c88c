/*
 * Property reference that reads galleryState from a ProductHomeComponent.State.
 */
package de.daldarel.profiberaterapp.catalog.product

import kotlin.jvm.internal.PropertyReference1Impl

internal object GalleryStateGetter : PropertyReference1Impl(
    ProductHomeComponent.State::class.java,
    "galleryState",
    "getGalleryState()Lde/daldarel/profiberaterapp/util/GalleryPagerComponent\$State;",
    0
) {
    /**
     * Throws ClassCastException if the receiver is not that State.
     */
    override fun get(receiver: Any?) = (receiver as ProductHomeComponent.State).galleryState
}
