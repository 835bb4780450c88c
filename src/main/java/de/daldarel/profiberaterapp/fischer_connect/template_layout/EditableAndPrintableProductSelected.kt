/*
 * A no-op callback with the same signature as onSelectFirestopProduct in CmcdSectionsContent; it
 * ignores both the product list and the selected product.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct

val EditableAndPrintableProductSelected: (List<AvailableProduct>, SelectableFirestopProduct) -> Unit = { _, _ -> }
