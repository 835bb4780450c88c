/*
 * Marker type passed as render arguments when the fragment initializes its component.
 */
package de.daldarel.profiberaterapp.shopping_cart

import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment.RenderArgs

class OnCreateRenderArgs : RenderArgs
