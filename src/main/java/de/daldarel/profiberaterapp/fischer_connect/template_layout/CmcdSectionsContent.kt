/*
 * Turns a list of sections into the content of a lazy list. The caller's header block comes first.
 * Each section then adds a header entry, followed by the entries for its visible items, and the
 * footer block comes last. Each item type goes to its own builder, and each user callback is
 * passed only to the builders that take it. Nothing is drawn when this function is called: it
 * returns a LazyListScope lambda that the list runs later, so the order of calls inside the lambda
 * is the order of rows on screen.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.bottom_sheet.ModalBottomSheetItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSection
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct

import kotlinx.collections.immutable.PersistentList

/**
 * Returns a builder instead of emitting items, so the result can be passed to a lazy list content
 * slot. With an empty section list, the result holds only what header and footer add.
 */
fun CmcdSectionsContent(
    header: LazyListScope.() -> Unit,
    sections: PersistentList<CmcdSection>,
    footer: LazyListScope.() -> Unit,
    itemModifier: Modifier,
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
    onSelectFirestopProduct: (List<AvailableProduct>, SelectableFirestopProduct) -> Unit,
    onModalBottomSheetItems: (List<ModalBottomSheetItem>) -> Unit,
    onDismissModalBottomSheet: () -> Unit,
    rowClicked: (Int, CmcdSectionItem.CdTableItem) -> Unit,
    addRow: (CmcdSectionItem.CdTableItem) -> Unit,
): LazyListScope.() -> Unit = {
    header()
    sections.forEach { section ->
        item {
            // Every section gets this header row, even when none of its items is visible.
            CmcdSectionHeader(section = section)
        }
        // Only visible items, the first one per parameter id
        section.items.filter { it.isVisible }.distinctBy { it.id }.forEach { sectionItem ->
            when (sectionItem) {
                is CmcdSectionItem.CdTitleItem -> {
                    // The title, PDF, parameter, picture, table, signature and firestop builders
                    // are called directly in the list scope, not inside item, unlike the image,
                    // hint and separator cases.
                    cdTitleItem(
                        cdTitleItem = sectionItem,
                        itemModifier = itemModifier,
                    )
                }
                is CmcdSectionItem.CdPdfItem -> {
                    // The PDF builder receives the bottom-sheet callbacks but no itemModifier.
                    cdPdfItemUi(
                        cdPdfItem = sectionItem,
                        onSectionItemChanged = onSectionItemChanged,
                        onModalBottomSheetItems = onModalBottomSheetItems,
                        onDismissModalBottomSheet = onDismissModalBottomSheet,
                    )
                }
                is CmcdSectionItem.CdImageItem -> {
                    // Image, hint and separator content is each wrapped in a single item here,
                    // giving one row apiece.
                    item {
                        CdImageItemContent(
                            cdImageItem = sectionItem,
                            itemModifier = itemModifier,
                        )
                    }
                }
                is CmcdSectionItem.CdHintItem -> {
                    item {
                        CdHintItemContent(
                            cdHintItem = sectionItem,
                            itemModifier = itemModifier,
                        )
                    }
                }
                is CmcdSectionItem.CmcdParameterItem -> {
                    // The parameter, picture and status builders receive onSectionItemChanged, so
                    // edits flow back to the caller.
                    cmcdParameterItem(
                        sectionItem = sectionItem,
                        itemModifier = itemModifier,
                        onSectionItemChanged = onSectionItemChanged,
                    )
                }
                is CmcdSectionItem.CdPictureItem -> {
                    cdPictureItem(
                        sectionItem = sectionItem,
                        itemModifier = itemModifier,
                        onSectionItemChanged = onSectionItemChanged,
                    )
                }
                is CmcdSectionItem.CdPicturesItem -> {
                    cdPicturesItem(
                        sectionItem = sectionItem,
                        itemModifier = itemModifier,
                        onSectionItemChanged = onSectionItemChanged,
                    )
                }
                is CmcdSectionItem.CdTableItem -> {
                    // Table rows go out through rowClicked, which also receives an Int alongside
                    // the table, and through addRow. This builder gets no itemModifier.
                    cdTableItem(
                        cdTableItem = sectionItem,
                        rowClicked = rowClicked,
                        addRow = addRow,
                    )
                }
                is CmcdSectionItem.CdSignatureItem -> {
                    cdSignatureItem(
                        sectionItem = sectionItem,
                        itemModifier = itemModifier,
                    )
                }
                is CmcdSectionItem.CdFirestopProductsItem -> {
                    // Product selection goes out through onSelectFirestopProduct together with the
                    // list of available products. No itemModifier is passed.
                    cdFirestopProductsItemUi(
                        cdFirestopProductsItem = sectionItem,
                        onSelectFirestopProduct = onSelectFirestopProduct,
                    )
                }
                is CmcdSectionItem.CdFirestopStatusItem -> {
                    cdFirestopStatusItemUi(
                        sectionItem = sectionItem,
                        itemModifier = itemModifier,
                        onSectionItemChanged = onSectionItemChanged,
                    )
                }
                is CmcdSectionItem.CdFirestopPicturesItem -> {
                    cdFirestopPicturesItemUi(
                        cdFirestopPicturesItem = sectionItem,
                        itemModifier = itemModifier,
                        onSectionItemChanged = onSectionItemChanged,
                    )
                }
                is CmcdSectionItem.CmcdSeparatorItem -> {
                    item {
                        // The separator takes no modifier or data from the item.
                        CmcdSeparatorItemContent()
                    }
                }
            }
        }
    }
    footer()
}
