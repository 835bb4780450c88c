/*
 * Links assembly protocols to the documentation layout model: one function looks up a protocol
 * kind for a product by article number, the other turns an assembly protocol into a CmcdPageLayout
 * whose pages carry the protocol id.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain

import de.daldarel.profiberaterapp.fischer_connect.data.domain.ProtocolId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPageLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Subtitle
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Title
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.Version
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyPictureUris
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyPicturesUrls
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.applyProtocolIdToSignature

/**
 * Gives the kind of the first protocol in list order that has an article number whose string form
 * equals productId; a null list, null article numbers or no match give null.
 */
fun List<CdProtocolNavigationProtocol>?.findKindOrNull(
    productId: String,
): ProtocolKind? {
    return this
        .orEmpty()
        .firstNotNullOfOrNull { protocol ->
            protocol.articleNumbers.orEmpty().firstOrNull { articleNumber ->
                articleNumber.value.toString() == productId
            }?.let { protocol.kind }
        }
}

fun CdAssemblyProtocol.toCmcdLayout(
    protocolId: ProtocolId,
): CmcdPageLayout {
    // Version is fixed at 0 and product is null; pages get the protocol id on their signatures
    // first, then picture URIs and URLs in the same assembly-protocol context.
    return CmcdPageLayout(
        version = Version(0),
        title = Title(title.value),
        subtitle = subtitle?.let { Subtitle(it.value) },
        product = null,
        pages = pages
            .applyProtocolIdToSignature(protocolId)
            .applyPictureUris(CmcdSectionItem.SectionContext.AssemblyProtocol(protocolId))
            .applyPicturesUrls(CmcdSectionItem.SectionContext.AssemblyProtocol(protocolId)),
    )
}
