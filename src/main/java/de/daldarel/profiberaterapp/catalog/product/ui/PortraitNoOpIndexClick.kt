package de.daldarel.profiberaterapp.catalog.product.ui

/**
 * This class is responsible for the dummy callback
 */
internal object PortraitNoOpIndexClick : (Int) -> Unit {
    /**
     * Every index, including negative ones, is accepted and ignored.
     */
    override fun invoke(index: Int) {
        // do nothing, only for dummy
    }
}
