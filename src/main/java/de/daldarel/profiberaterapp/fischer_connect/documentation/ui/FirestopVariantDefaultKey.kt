/*
 * Stateless key function that returns null for every variant and ignores its argument, so one
 * shared object is enough.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CdFirestopFischerProductVariant

object FirestopVariantDefaultKey : (CdFirestopFischerProductVariant) -> Any? {

    override fun invoke(item: CdFirestopFischerProductVariant): Any? {
        return null
    }
}
