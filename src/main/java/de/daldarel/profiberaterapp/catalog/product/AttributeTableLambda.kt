/*
 * Fills a table layout with a row for each Default product attribute whose value is non-null,
 * taken from the fragment state on each change.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.model.Product
import org.jetbrains.anko._TableLayout

internal object AttributeTableLambda : (_TableLayout, ProductTechnicalDataFragment.State) -> Unit {
  override fun invoke(thisOnStateChanged: _TableLayout, state: ProductTechnicalDataFragment.State) {
    val attributes = state.attributes
    if (attributes != null) {
      val namedAttributes = attributes.filterIsInstance<Product.Attribute.Default>().filter { it.value != null }

      with(thisOnStateChanged) {
        // Rows are rendered only once
        if (childCount == 0) {
          if (namedAttributes.any())
            // The index is the position in the unfiltered list, so a Default entry preceded by two
            // other entries gets 2.
            namedAttributes.forEach { ProductTechnicalDataFragment.renderAttribute(this, it, attributes.indexOf(it)) }
        }
      }
    }
  }
}
