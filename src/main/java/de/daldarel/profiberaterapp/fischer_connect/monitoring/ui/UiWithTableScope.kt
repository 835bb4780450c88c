/*
 * Adds a product header item to a lazy list for the page at the given index, unless that page is
 * an overview page or there is no protocol.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.lazy.LazyListScope

import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdAssemblyProtocol

internal class UiWithTableScope(
    private val pages: List<CmcdPage>,
    private val index: Int,
    private val protocol: CdAssemblyProtocol?
): (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // An index outside the list yields null here, which is not Overview, so the header is
        // still added.
        if (pages.getOrNull(index)?.type != CmcdPage.CmcdPageType.Overview) {
            protocol?.let {
                scope.item {
                    // With a leading overview page the index drops by one: for pages [Overview, A,
                    // B] and index 2 the header gets 1.
                    ProductHeader(product = it.product, pageIndex = pages.firstOrNull()?.let {
                        if (it.type == CmcdPage.CmcdPageType.Overview)
                            index - 1
                        else index
                    } ?: index)
                }
            }
        }
    }

}
