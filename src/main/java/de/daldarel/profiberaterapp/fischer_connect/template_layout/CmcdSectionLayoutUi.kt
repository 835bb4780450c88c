/*
 * Renders a documentation layout as one Compose lazy list, turning each section item into its own
 * list entries through a matching LazyListScope builder. The public CmcdPage and CmcdSectionLayout
 * extensions all delegate to CmcdSectionLayoutUi and differ only in which callbacks they wire. The
 * rest fall back to no-op defaults. Builders never change an item in place: they pass a modified
 * copy, or the item itself, to a callback, and the list redraws only from the sections it is
 * given. CmcdSectionLayoutUi owns one modal bottom sheet, and PDF items open it by handing a
 * non-empty list of sheet items to onModalBottomSheetItems.
 */
package de.daldarel.profiberaterapp.fischer_connect.template_layout

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.bottom_sheet.DefaultButtonsModalBottomSheetLayout
import de.daldarel.profiberaterapp.bottom_sheet.ModalBottomSheetItem
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Right
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.toRight
import de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common.FirestopProgressBar
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AvailableProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdPage
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSection
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionItem
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.CmcdSectionLayout
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SelectableFirestopProduct
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.cdFirestopDocumentStatus
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.pdfUri
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultAlertDialog
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.FlexibleTable
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OutlineButton
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageHint
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageImage
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PagePdf
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PagePicture
import de.daldarel.profiberaterapp.fischer_connect.ui.composable.PageSignature
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.theme.transparent
import de.daldarel.profiberaterapp.theme.white
import de.pelnora.common.util.extensions.pixelToDp
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.launch

/**
 * Page variant that wires only item changes. Table row taps, add-row taps and product selection
 * fall back to the no-op defaults of CmcdSectionLayoutUi.
 */
@Composable
fun CmcdPage.Ui(
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp),
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
    header: LazyListScope.() -> Unit = {},
    footer: LazyListScope.() -> Unit = {},
) {
    CmcdSectionLayoutUi(
        contentPadding = contentPadding,
        sections = this.sections,
        onSectionItemChanged = onSectionItemChanged,
        header = header,
        footer = footer,
    )
}

/**
 * Page variant that also forwards table row taps and add-row taps to the caller. Product selection
 * stays a no-op.
 */
@Composable
fun CmcdPage.UiWithTable(
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp),
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
    rowClicked: (row: Int, CmcdSectionItem.CdTableItem) -> Unit,
    addRow: (CmcdSectionItem.CdTableItem) -> Unit,
    header: LazyListScope.() -> Unit = {},
    footer: LazyListScope.() -> Unit = {},
) {
    CmcdSectionLayoutUi(
        contentPadding = contentPadding,
        sections = this.sections,
        onSectionItemChanged = onSectionItemChanged,
        rowClicked = rowClicked,
        addRow = addRow,
        header = header,
        footer = footer,
    )
}

/**
 * Layout counterpart of CmcdPage.Ui with the same wiring: only item changes reach the caller.
 */
@Composable
fun CmcdSectionLayout.Ui(
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp),
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
    header: LazyListScope.() -> Unit = {},
    footer: LazyListScope.() -> Unit = {},
) {
    CmcdSectionLayoutUi(
        contentPadding = contentPadding,
        sections = this.sections,
        onSectionItemChanged = onSectionItemChanged,
        header = header,
        footer = footer,
    )
}

/**
 * Layout variant that forwards product selection along with item changes. Table row and add-row
 * taps stay no-ops.
 */
@Composable
fun CmcdSectionLayout.EditableUi(
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp),
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
    onSelectFirestopProduct: (available: List<AvailableProduct>, updated: SelectableFirestopProduct?) -> Unit,
    header: LazyListScope.() -> Unit = {},
    footer: LazyListScope.() -> Unit = {},
) {
    CmcdSectionLayoutUi(
        contentPadding = contentPadding,
        sections = this.sections,
        onSectionItemChanged = onSectionItemChanged,
        onSelectFirestopProduct = onSelectFirestopProduct,
        header = header,
        footer = footer,
    )
}

/**
 * Item edits go to onSectionItemChanged, while onUpdate is called only from the floating save
 * button and onPrint only from the print button in the footer. No header is added, and the list
 * uses the default content padding.
 */
@Composable
fun CmcdSectionLayout.EditableAndPrintableUi(
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
    onSelectFirestopProduct: (available: List<AvailableProduct>, updated: SelectableFirestopProduct?) -> Unit = { _, _ -> },
    onUpdate: () -> Unit,
    onPrint: () -> Unit,
) {
    // The save button floats over the bottom of the list, while the print button scrolls with the
    // list, followed by space as tall as the save button.
    var saveButtonHeight by remember { mutableStateOf(0) }
    // The list is placed first and the save button second, so the Box draws the button on top of
    // the list's lower edge.
    Box(Modifier) {
        CmcdSectionLayoutUi(
            sections = this@EditableAndPrintableUi.sections,
            onSectionItemChanged = onSectionItemChanged,
            onSelectFirestopProduct = onSelectFirestopProduct,
            footer = {
                item {
                    DefaultButton(
                        Modifier
                            .fillMaxWidth()
                            .padding(bottom = 24.dp),
                        title = stringResource(id = R.string.fc_print_label),
                        onClick = onPrint,
                    )
                }
                item {
                    // saveButtonHeight starts at 0, so this spacer has no height until the save
                    // button's first layout reports its size and triggers a recomposition.
                    // onSizeChanged reports that size in pixels, and pixelToDp takes it in that
                    // form.
                    Spacer(Modifier.height(pixelToDp(value = saveButtonHeight)))
                }
            },
        )
        // onSizeChanged comes before padding in the chain, so the height it reports includes the
        // 16dp padding on each side. A 48dp button therefore reports 80dp worth of pixels, and the
        // spacer leaves that much room, so the print button can scroll fully above the save
        // button.
        DefaultButton(
            Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .onSizeChanged { saveButtonHeight = it.height }
                .padding(16.dp),
            title = "Save changes",
            onClick = onUpdate,
        )
    }
}

/**
 * Builds the whole list in a fixed order: the header, then each item of each section in order,
 * then the footer. Every item type is routed to its own builder. Callbacks that a caller does not
 * supply default to no-ops, so those taps do nothing.
 */
@Composable
fun CmcdSectionLayoutUi(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 0.dp),
    sections: PersistentList<CmcdSection>,
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
    onSelectFirestopProduct: (available: List<AvailableProduct>, updated: SelectableFirestopProduct?) -> Unit = { _, _ -> },
    rowClicked: (row: Int, CmcdSectionItem.CdTableItem) -> Unit = { _, _ -> },
    addRow: (CmcdSectionItem.CdTableItem) -> Unit = {},
    header: LazyListScope.() -> Unit = {},
    footer: LazyListScope.() -> Unit = {},
) {

    // The sheet starts hidden. It is shown or hidden only by the effect below and by
    // onDismissModalBottomSheet.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    )
    // The sheet's buttons are held as state here, and this is the only link between the PDF items
    // and the sheet. Assigning a new list recomposes the sheet content with those buttons.
    var modalBottomSheetItems by remember { mutableStateOf(listOf<ModalBottomSheetItem>()) }
    val onModalBottomSheetItems: (List<ModalBottomSheetItem>) -> Unit = { items ->
        modalBottomSheetItems = items
    }

    val scope = rememberCoroutineScope()
    // hide() is a suspend call, so it runs in the remembered coroutine scope. Dismissing hides the
    // sheet but leaves modalBottomSheetItems as it was.
    val onDismissModalBottomSheet: () -> Unit = { scope.launch { modalSheetState.hide() } }

    ModalBottomSheetLayout(
        sheetContent = {
            DefaultButtonsModalBottomSheetLayout(
                items = modalBottomSheetItems, onDismiss = onDismissModalBottomSheet
            )
            LaunchedEffect(key1 = modalBottomSheetItems) {
                // The effect restarts only when the list changes by equality. A non-empty list
                // slides the sheet up, and an empty list hides it.
                if (modalBottomSheetItems.isNotEmpty()) {
                    modalSheetState.show()
                } else {
                    modalSheetState.hide()
                }
            }
        },
        sheetState = modalSheetState
    ) {
        // Horizontal inset of 12dp shared by most builders. The table, product and PDF items, and
        // separators, are built without it, so they span the list's full content width.
        val cmcdModifier = Modifier
            .padding(
                horizontal = 12.dp
            )

        // The lazy list state is remembered inside this composable, so the scroll position lives
        // only as long as this call stays in composition.
        Box(modifier = Modifier) {
            // Header items come first, then every item of every section in order, then the footer.
            LazyColumn(
                modifier = modifier,
                state = rememberLazyListState(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                contentPadding = contentPadding,
            ) {

                /* Header */
                header(this)

                /* Content */
                sections.forEach { section ->
                    section.items.forEach { sectionItem ->
                        when (sectionItem) {
                            is CmcdSectionItem.CdTitleItem -> cdTitleItem(
                                modifier = cmcdModifier,
                                cdTitleItem = sectionItem,
                            )
                            is CmcdSectionItem.CdTableItem -> cdTableItem(
                                cdTableItem = sectionItem,
                                rowClicked = rowClicked,
                                addRow = addRow,
                            )
                            is CmcdSectionItem.CdFirestopPicturesItem -> cdFirestopPicturesItemUi(
                                modifier = cmcdModifier,
                                cdFirestopPicturesItem = sectionItem,
                                onSectionItemChanged = onSectionItemChanged,
                            )
                            is CmcdSectionItem.CdFirestopProductsItem -> cdFirestopProductsItemUi(
                                cdFirestopProductsItem = sectionItem,
                                onSelectFirestopProduct = onSelectFirestopProduct,
                            )
                            is CmcdSectionItem.CdFirestopStatusItem -> cdFirestopStatusItemUi(
                                modifier = cmcdModifier,
                                cdFirestopStatusItem = sectionItem,
                                onSectionItemChanged = onSectionItemChanged,
                            )
                            is CmcdSectionItem.CdPdfItem -> cdPdfItemUi(
                                cdPdfItem = sectionItem,
                                onSectionItemChanged = onSectionItemChanged,
                                onModalBottomSheetItems = onModalBottomSheetItems,
                                onDismissModalBottomSheet = onDismissModalBottomSheet,
                            )
                            is CmcdSectionItem.CdPictureItem -> cdPictureItem(
                                modifier = cmcdModifier,
                                cdPictureItem = sectionItem,
                                onSectionItemChanged = onSectionItemChanged,
                            )
                            is CmcdSectionItem.CdPicturesItem -> cdPicturesItem(
                                modifier = cmcdModifier,
                                cdPicturesItem = sectionItem,
                                onSectionItemChanged = onSectionItemChanged,
                            )
                            is CmcdSectionItem.CdSignatureItem -> cdSignatureItem(
                                modifier = cmcdModifier,
                                cdSignatureItem = sectionItem,
                            )
                            is CmcdSectionItem.CdImageItem -> {
                                item {
                                    // The item passes only its URL value, and PageImage takes it
                                    // as a relative image URL.
                                    PageImage(
                                        relativeImageUrl = sectionItem.url.value,
                                        modifier = cmcdModifier,
                                    )
                                }
                            }
                            is CmcdSectionItem.CdHintItem -> {
                                item {
                                    // A hint without a display name is still added as an item,
                                    // with the empty string as its text.
                                    PageHint(
                                        hint = sectionItem.displayName?.value.orEmpty(),
                                        modifier = cmcdModifier,
                                    )
                                }
                            }
                            is CmcdSectionItem.CmcdParameterItem -> {
                                // Parameter items are the only content here that goes through
                                // cmcdParameterItem, which also receives the change callback. It
                                // is given the shared inset.
                                cmcdParameterItem(
                                    cmcdParameterItem = sectionItem,
                                    modifier = cmcdModifier,
                                    onSectionItemChanged = onSectionItemChanged,
                                )
                            }
                            is CmcdSectionItem.CmcdSeparatorItem -> {
                                // The separator takes no modifier, so cmcdModifier does not apply to it.
                                item {
                                    Divider()
                                }
                            }
                        }
                    }

                }

                /* Footer */
                footer(this)

            }
        }
    }
}

fun LazyListScope.cdTitleItem(
    modifier: Modifier = Modifier,
    cdTitleItem: CmcdSectionItem.CdTitleItem,
) {
    // Adds exactly one list entry, showing the title's display name in the h4 style. The display
    // name must be non-null, since its value is read directly.
    item {
        Text(
            modifier = modifier,
            text = cdTitleItem.displayName.value,
            style = MaterialTheme.typography.h4,
        )
    }
}

fun LazyListScope.cdTableItem(
    cdTableItem: CmcdSectionItem.CdTableItem,
    rowClicked: (row: Int, CmcdSectionItem.CdTableItem) -> Unit,
    addRow: (CmcdSectionItem.CdTableItem) -> Unit,
) {
    // The table is fed from cdTableItem's columns and rows through the helper lambdas. Row taps
    // report the tapped row index together with this table item, so the caller can tell which
    // table and which row was touched.
    item {
        // Rows and columns are passed as lambdas, so the table reads them when it draws. A cell
        // shows the row's value under the parameter id; yes/no values read as words.
        FlexibleTable(
            isEnabled = cdTableItem.columns.sections.any {
                // The table is enabled only when at least one parameter item in the column
                // sections has editable set to true. A null editable counts as false. For example,
                // columns holding one parameter with editable false and one with editable null
                // give a disabled table.
                it.items.any { item -> item is CmcdSectionItem.CmcdParameterItem && item.editable?.value == true }
            },
            dataRows = CdTableItemRowsLambda(cdTableItem),
            onRow = { row -> rowClicked(row, cdTableItem) },
            onAdd = { addRow(cdTableItem) },
            titles = CdTableColumns(cdTableItem),
            itemDisplayValue = { id, value ->
                CdTableItemValueLambda(cdTableItem)(id, value)
            },
        )
    }
}

/**
 * One list item per pictures section: a title, then a horizontal row with one tile per picture
 * slot.
 */
internal fun LazyListScope.cdFirestopPicturesItemUi(
    modifier: Modifier = Modifier,
    cdFirestopPicturesItem: CmcdSectionItem.CdFirestopPicturesItem,
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
) {
    // The title gets the caller's modifier, while the column fills the width without it. As a
    // result, the inset applies to the title only.
    item {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                modifier = modifier,
                text = cdFirestopPicturesItem.displayName.value,
                style = MaterialTheme.typography.subtitle1.copy(
                    color = MaterialTheme.colors.colorTextNormal()
                ),
            )
            // The picture row is aligned to the end of the column and keeps 16dp clear at its end.
            // Its tiles come from CdFirestopPicturesRowContent, which also receives the change
            // callback.
            LazyRow(
                modifier = Modifier.align(Alignment.End),
                contentPadding = PaddingValues(end = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = CdFirestopPicturesRowContent(cdFirestopPicturesItem, onSectionItemChanged),
            )
        }
    }
}

/**
 * The two modifiers are used in different branches: pictureModifier styles a loaded picture, and
 * modifier styles the placeholder.
 */
@Composable
internal fun PictureImage(modifier: Modifier, pictureModifier: Modifier, pictureUrl: String?) {
    // A null URL means no picture is set yet, so a white-tinted plus icon is drawn instead of
    // loading anything.
    if (pictureUrl != null) {
        Picture(pictureModifier, pictureUrl)
    } else {
        Image(
            modifier = modifier,
            painter = painterResource(id = R.drawable.ic_plus),
            contentDescription = null,
            colorFilter = ColorFilter.tint(color = MaterialTheme.colors.white())
        )
    }
}

/**
 * Loads the image from the URL with Coil and crops it to fill the modifier's bounds.
 */
@Composable
fun Picture(modifier: Modifier, pictureUrl: String) {
    SubcomposeAsyncImage(
        model = pictureUrl,
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Crop,
    ) {
        // Only the loading state is replaced, by a small 24dp spinner. Every other state,
        // including success and error, falls through to SubcomposeAsyncImageContent, which draws
        // whatever the painter currently holds.
        if (painter.state is AsyncImagePainter.State.Loading) {
            Box(
                modifier = Modifier,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(24.dp),
                    strokeWidth = 1.dp,
                )
            }
        } else {
            SubcomposeAsyncImageContent()
        }
    }
}

/**
 * A grey band holding a horizontal row of fixed-size product cards: a "Choose Product" tile, then
 * one card per chosen product.
 */
fun LazyListScope.cdFirestopProductsItemUi(
    cdFirestopProductsItem: CmcdSectionItem.CdFirestopProductsItem,
    onSelectFirestopProduct: (available: List<AvailableProduct>, updated: SelectableFirestopProduct?) -> Unit,
) {
    item {
        Box(
            Modifier.background(MaterialTheme.colors.fischerGrey2())
        ) {
            // Each card is a fixed 160 by 246dp white tile. The padding is chained after the size
            // and background, so modalModifier adds 12dp of space inside the card and does not
            // enlarge it.
            val modifier = Modifier
                .width(width = 160.dp)
                .height(height = 246.dp)
                .background(MaterialTheme.colors.white())
            val modalModifier = modifier.padding(12.dp)

            LazyRow(
                contentPadding = PaddingValues(
                    horizontal = 12.dp,
                    vertical = 42.dp,
                ),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The row's content comes from FirestopProductsItemLazyRowLambda. It is invoked on
                // this LazyRow's own scope, so its entries become items of the horizontal row
                // rather than of the outer list.
                FirestopProductsItemLazyRowLambda(
                    cdFirestopProductsItem, modalModifier, onSelectFirestopProduct
                ).invoke(this)
            }
        }
    }
}

internal fun LazyListScope.cdFirestopStatusItemUi(
    modifier: Modifier = Modifier,
    cdFirestopStatusItem: CmcdSectionItem.CdFirestopStatusItem,
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
) {
    // One grey, centred block holds the progress bar, the status name and at most one button,
    // which either advances or reverts the status.
    item {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .background(color = MaterialTheme.colors.fischerGrey2())
                .padding(top = 40.dp, bottom = 33.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The status is derived from the item's current value. It decides the text colour, the
            // progress bar and which neighbouring status the button moves to.
            val documentStatus = cdFirestopStatusItem.cdFirestopDocumentStatus()
            val h3 = MaterialTheme.typography.h3.copy(
                color = documentStatus.color()
            )
            val textMeasurer = rememberTextMeasurer()
            // The shown name is the display name of the first enum entry whose value equals the
            // item's value. If no entry matches, the name is empty, its measured width is 0, and
            // the inner column collapses to nothing.
            val displayName = cdFirestopStatusItem.enumValues
                .firstOrNull { it.value == cdFirestopStatusItem.value }
                ?.displayName?.value.orEmpty()
            // The measured pixel width is cached and recomputed only when displayName changes. The
            // h3 style is not a key, so a status change that keeps the same name keeps the old
            // width.
            val textWidth = remember(displayName) {
                textMeasurer.measure(
                    displayName,
                    h3,
                ).size.width
            }
            // The inner column is exactly as wide as the status name, so the progress bar above
            // the name stretches to the same width.
            Column(
                modifier = Modifier
                    .width(pixelToDp(value = textWidth))
            ) {
                FirestopProgressBar(
                    modifier = Modifier.fillMaxWidth(),
                    height = 34.dp,
                    style = MaterialTheme.typography.h3.color(
                        color = MaterialTheme.colors.white(),
                    ),
                    number = cdFirestopStatusItem.number.value,
                    status = documentStatus,
                )
                Text(
                    modifier = Modifier.padding(
                        top = 19.dp,
                        bottom = 30.dp,
                    ),
                    text = displayName,
                    style = h3,
                )
            }
            val next = documentStatus.next()
            val prev = documentStatus.previous()
            val right = next.toRight()
            // The advance button is shown only when a next status exists, maps to a Right, and the
            // site role holds that right. Otherwise the revert button is shown if a previous
            // status exists. If neither applies, no button is drawn.
            if (right != null && cdFirestopStatusItem.siteRole.hasRightTo(right)) {
                OutlineButton(
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.transparent()
                    ),
                    title = documentStatus.buttonLabel(),
                    onClick = {
                        onSectionItemChanged(
                            cdFirestopStatusItem.copy(
                                value = next?.name ?: cdFirestopStatusItem.value,
                            )
                        )
                    },
                )
            } else if (prev != null) {
                // Reverting hands back a copy whose value is the previous status's name. The
                // status shown here changes only when the caller feeds that copy back in.
                OutlineButton(
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.transparent()
                    ),
                    title = stringResource(id = R.string.cd_poi_revert),
                    onClick = {
                        onSectionItemChanged(
                            cdFirestopStatusItem.copy(
                                value = prev.name,
                            )
                        )
                    },
                )
            }
        }
    }
}

fun LazyListScope.cdPdfItemUi(
    cdPdfItem: CmcdSectionItem.CdPdfItem,
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
    onModalBottomSheetItems: (List<ModalBottomSheetItem>) -> Unit,
    onDismissModalBottomSheet: () -> Unit,
) {
    // Each PDF item builds its own sheet buttons and its own delete dialog. The shared sheet is
    // only filled with these buttons when PagePdf asks for the attachment dialog.
    item {
        val context = LocalContext.current

        // The picker offers only documents of the MIME types given at launch. A cancelled pick
        // returns null and changes nothing; a chosen URI is stored as its string in value.
        val mediaPicker =
            rememberLauncherForActivityResult(contract =
            ActivityResultContracts.OpenDocument(),
                onResult = { uri ->
                    if (uri != null) {
                        onSectionItemChanged(
                            cdPdfItem.copy(
                                value = uri.toString()
                            )
                        )
                    }
                })

        // The labels are read here during composition because the sheet actions run later as plain
        // lambdas, where stringResource cannot be called.
        val titleShow = stringResource(id = R.string.ab_show)
        val titleDelete = stringResource(id = R.string.ab_delete)

        // This flag alone controls the confirmation dialog. It is remembered per list item, so
        // each PDF item has its own dialog state.
        var deleteConfirmationDialogState by remember { mutableStateOf(value = false) }

        PagePdf(
            enabled = true,
            displayName = cdPdfItem.displayName.value,
            pdfUri = cdPdfItem.pdfUri(),
            onOpenPdfAttachmentDialog = {
                onModalBottomSheetItems(
                    listOf(
                        ModalBottomSheetItem(
                            label = titleShow,
                            action = {
                                if (cdPdfItem.value != null) {
                                    // A stored value means a document is attached. The sheet is
                                    // hidden first, and then the document is opened in a PDF
                                    // viewer through an ACTION_VIEW intent built from pdfUri().
                                    onDismissModalBottomSheet()
                                    context.startActivity(
                                        Intent(Intent.ACTION_VIEW).apply {
                                            setDataAndType(
                                                cdPdfItem.pdfUri(),
                                                "application/pdf"
                                            )
                                            // Assigning flags replaces any earlier flags, so the
                                            // read-permission grant must be added afterwards
                                            // rather than set first.
                                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                            // Without the read grant, the receiving app could not
                                            // open a content URI that this app holds.
                                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                        }
                                    )
                                } else {
                                    // With no document stored, the same button opens the picker
                                    // for PDFs only, and then the sheet is hidden. The picked URI
                                    // arrives later through onResult.
                                    mediaPicker.launch(arrayOf("application/pdf"))
                                    onDismissModalBottomSheet.invoke()
                                }
                            }
                        ),
                        ModalBottomSheetItem(
                            label = titleDelete,
                            action = {
                                deleteConfirmationDialogState = true
                                onDismissModalBottomSheet.invoke()
                            }
                        ),
                    )
                )
            },
        )

        // The dialog is shown only after the sheet's delete action. Dismissing it only clears the
        // flag, while confirming clears the flag and hands back a copy with value set to null.
        if (deleteConfirmationDialogState) {
            val deleteTitle = stringResource(R.string.ab_confirm)
            val deleteDescription = stringResource(
                R.string.fc_do_you_want_to_delete_documentation
            )
            DefaultAlertDialog(
                title = deleteTitle,
                message = deleteDescription,
                onDismiss = { deleteConfirmationDialogState = false },
                onConfirm = {
                    deleteConfirmationDialogState = false
                    onSectionItemChanged(cdPdfItem.copy(value = null))
                }
            )
        }
    }
}

fun LazyListScope.cdPictureItem(
    modifier: Modifier = Modifier,
    cdPictureItem: CmcdSectionItem.CdPictureItem,
    onSectionItemChanged: (CmcdSectionItem) -> Unit,
) {

    item {
        // pictureUri is an optional function, and it is called here to get the current URI.
        val pictureUri = cdPictureItem.pictureUri?.invoke()
        // Without a URI, this item adds an entry that draws nothing.
        if (pictureUri != null) {
            // The picture is always shown as editable. Both a tap on add and a tap on the picture
            // hand back a copy with pictureUri set to null.
            PagePicture(
                modifier = modifier,
                imageUri = pictureUri,
                isAvailable = cdPictureItem.available?.value == true,
                displayName = cdPictureItem.displayName.value,
                isEditable = { true },
                onAddClick = { onSectionItemChanged(cdPictureItem.copy(pictureUri = null)) },
                onItemClick = { _, _ -> onSectionItemChanged(cdPictureItem.copy(pictureUri = null)) },
            )
        }
    }
}

/**
 * A row of the section's pictures, followed by a tap target that adds pictures.
 */
fun LazyListScope.cdPicturesItem(
    modifier: Modifier = Modifier,
    cdPicturesItem: CmcdSectionItem.CdPicturesItem,
    onSectionItemChanged: (CmcdSectionItem.CdPicturesItem) -> Unit,
) {

    item {

        Column(
            modifier = modifier
        ) {
            // The picture row is aligned to the end of the column with 16dp below it. Its entries
            // come from CdPicturesItemRow, which also receives the change callback.
            LazyRow(
                modifier = Modifier.align(Alignment.End),
                contentPadding = PaddingValues(bottom = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = CdPicturesItemRow(cdPicturesItem, onSectionItemChanged),
            )
            // Tapping hands the unchanged item to the caller, which asks for pictures to add.
            Row(
                modifier = Modifier
                    .clickable(onClick = CdPicturesItemChanged(onSectionItemChanged, cdPicturesItem)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted spacer takes up the free width, pushing the label and camera icon
                // to the end of the tappable row.
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                Text(
                    modifier = Modifier.padding(end = 8.dp),
                    text = cdPicturesItem.displayName.value,
                    style = MaterialTheme.typography.subtitle1.color(
                        color = MaterialTheme.colors.fischerRed(),
                    ),
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_camera),
                    contentDescription = null,
                )
            }
        }
    }
}

fun LazyListScope.cdSignatureItem(
    modifier: Modifier = Modifier,
    cdSignatureItem: CmcdSectionItem.CdSignatureItem,
) {

    item {
        // The signature image is addressed by a URL built from the item's protocol id and its own
        // id. Editing is enabled, but onEdit does nothing, so a tap changes nothing here.
        PageSignature(
            modifier = modifier,
            displayName = cdSignatureItem.displayName.value,
            available = cdSignatureItem.available?.value == true,
            signatureUri = Uri.parse("https://api.vendor.example/profiapp/v1/cd/protocols/${cdSignatureItem.protocolId?.value}/signatures/${cdSignatureItem.id.value}"),
            isEditable = true,
            onEdit = {}
        )
    }
}
