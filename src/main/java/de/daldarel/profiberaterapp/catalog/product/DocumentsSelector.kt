/*
 * Reads the document list straight out of the fragment state and returns it without filtering.
 */
package de.daldarel.profiberaterapp.catalog.product

import de.daldarel.profiberaterapp.catalog.model.Document
import de.daldarel.profiberaterapp.catalog.product.ProductAssemblyFragment.State

object DocumentsSelector : (State) -> List<Document> by { it.documents }
