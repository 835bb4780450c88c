/*
 * Models the states of a map screen's bottom sheet and draws each one with Compose. Menu taps
 * either launch a catalog or scanner activity, or send an event to the view model. An area plan
 * can also be picked or deleted from the sheet. MapPageSheetLayouts stores a result launcher in a
 * top-level variable on every composition. onNavigationItemAction, OpenNavigationItemUserInput and
 * the tap handlers all use that launcher, so MapPageSheetLayouts must have composed first. A
 * tapped item is not handled on the spot: the sheet's toggle callback gets a deferred lambda, and
 * the caller later runs it with its own event sink.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet

import android.os.Parcelable
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenu
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuItem
import kotlinx.parcelize.Parcelize
import android.content.Context
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AreaPlan
import de.daldarel.profiberaterapp.fischer_connect.ui.common.mimeTypeToAreaPlan
import de.pelnora.common.util.MimeType
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import arrow.core.Either
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.fischer_connect.data.domain.TrainingNumber
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationMenuAction
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CdProtocolNavigationProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CreateProtocol
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.ProtocolKind
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.TemperatureUnit
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.UnitSystem
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.SheetItem
import de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common.SheetItemLayout
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.PictureBottomSheetPicker
import de.daldarel.profiberaterapp.fischer_connect.ui.common.isWHGNumberValid
import de.daldarel.profiberaterapp.fischer_connect.ui.common.marker_map_view.AreaMapState
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.AreaViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanPickAreaPlanBottomSheetEvents
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.pelnora.common.util.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
sealed class AreaViewBottomSheetLayouts : Parcelable {

    /**
     * MapPageSheetLayouts returns early for this state, so it draws nothing and does not ask for
     * the sheet to be shown.
     */
    @Parcelize
    object None : AreaViewBottomSheetLayouts()

    /**
     * Drawn by OpenNavigationMenu as a title, a subtitle and a tappable list of the menu's items.
     */
    @Parcelize
    data class ProtocolNavigationMenuSheetLayout(val protocolNavigationMenu: CdProtocolNavigationMenu) : AreaViewBottomSheetLayouts()

    /**
     * Drawn by OpenSubView, which lists the menu's items just as the top-level menu does.
     */
    @Parcelize
    data class SubViewSheetLayout(val subView: CdProtocolNavigationMenu) : AreaViewBottomSheetLayouts()

    /**
     * Drawn only for SubView and UserInput actions. Every other action draws nothing here, and
     * onNavigationItemAction acts on it instead.
     */
    @Parcelize
    data class NavigationMenuItemAction(val navigationMenuItem: CdProtocolNavigationMenuItem) : AreaViewBottomSheetLayouts()

    /**
     * Has no payload. It opens the picker for the area plan, with a delete entry once a plan
     * exists.
     */
    @Parcelize
    object PickAreaPlanSheetLayout : AreaViewBottomSheetLayouts()
}

/**
 * Converts the file bytes into an AreaPlan according to the MIME type and passes both on. The
 * conversion runs on the calling thread.
 */
private fun pickAreaPlan(
    mimeType: MimeType,
    context: Context,
    byteArray: ByteArray,
    onAreaPlanPicked: (AreaPlan, ByteArray) -> Unit,
) {
    val areaPlan = mimeType.value.mimeTypeToAreaPlan(context, byteArray)
    onAreaPlanPicked(areaPlan, byteArray)
}

/**
 * Reassigned on every composition of MapPageSheetLayouts. Reading it before the first composition
 * throws UninitializedPropertyAccessException.
 */
lateinit var activityForProductVariantLauncher: ManagedActivityResultLauncher<ProductVariantResultActivity, ProductResult>

/**
 * Pairs each returned product variant with the target screen that was launched, so callers can
 * tell a catalog pick from a scan.
 */
val resultListenerForProductVariant =
    object : ActivityResultContract<ProductVariantResultActivity, ProductResult>() {
        // Set in createIntent and read back in parseResult. It holds only what the last launch in
        // this process set; a result that reaches a new process, where createIntent never ran, is
        // read as the catalog's.
        var productVariantResultActivity: ProductVariantResultActivity = ProductVariantResultActivity.Catalog
        // Records the target before building the intent, so that parseResult can report which
        // target produced the result.
        override fun createIntent(
            context: Context,
            input: ProductVariantResultActivity
        ): Intent {
            productVariantResultActivity = input
            return productVariantResultActivity.createIntent(context)
        }

        // The result code is not read. The variant is null when there is no intent, no extras, or
        // no "ProductVariant" entry in the extras.
        override fun parseResult(resultCode: Int, intent: Intent?): ProductResult {
            val variant = intent?.extras?.let { extras ->
                DebugLog.d("BundleExtension", "simpleName: ProductVariant")
                // From API 33 the typed getParcelable overload is used. Older versions fall back
                // to the deprecated untyped overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    extras.getParcelable("ProductVariant", ProductVariant::class.java)
                else
                    @Suppress("DEPRECATION")
                    extras.getParcelable<ProductVariant>("ProductVariant")
            }
            // The target attached here is the one stored by the most recent createIntent call.
            return ProductResult(
                variant,
                productVariantResultActivity
            )
        }
    }

/**
 * Registers the shared product launcher, then draws the layout that matches the receiver state.
 * Last, it asks for the sheet to be shown. The launcher's callback turns the result into a
 * CreateProtocol with toCreateProtocol. It calls onCreateProtocol only when that conversion is
 * non-null, so a result with nothing usable is dropped.
 */
@Composable
fun AreaViewBottomSheetLayouts.MapPageSheetLayouts(
    toggleSheetVisibilityAndAction: (
        Boolean,
        ((AreaViewModel.Event) -> Unit) -> Unit
    ) -> Unit,
    onCreateProtocol: (Either<List<CdProtocolNavigationProtocol>, CreateProtocol>) -> Unit,
    hideBottomSheet: suspend () -> Unit,
    areaMapState: AreaMapState,
    onAreaPlanPicked: (areaPlan: AreaPlan, fileData: ByteArray) -> Unit,
    onDeleteAreaPlan: () -> Unit
) {
    val context = LocalContext.current
    // rememberLauncherForActivityResult gives the same launcher across recompositions and keeps
    // its callback current. Reassigning the global therefore keeps it pointing at a live
    // registration.
    activityForProductVariantLauncher =
        rememberLauncherForActivityResult(
            contract = resultListenerForProductVariant
        ) { result: ProductResult ->
            result.toCreateProtocol(context)
                ?.let { createProtocol -> onCreateProtocol(createProtocol) }
        }
    // NavigationMenuItemAction with an action other than SubView or UserInput falls into the empty
    // branch. It still reaches the show request below.
    when (this) {
        is AreaViewBottomSheetLayouts.ProtocolNavigationMenuSheetLayout -> OpenNavigationMenu(
            protocolNavigationMenu,
            toggleSheetVisibilityAndAction
        )

        is AreaViewBottomSheetLayouts.NavigationMenuItemAction -> when (navigationMenuItem.action) {
            // The item opens a nested list built from its subView's items.
            CdProtocolNavigationMenuAction.SubView -> OpenNavigationItem(
                navigationMenuItem,
                toggleSheetVisibilityAndAction
            )

            // The item opens the training-number form, which can then launch the scanner.
            CdProtocolNavigationMenuAction.UserInput -> OpenNavigationItemUserInput(
                navigationMenuItem,
                toggleSheetVisibilityAndAction
            )

            else -> {}
        }

        is AreaViewBottomSheetLayouts.SubViewSheetLayout -> OpenSubView(
            subView,
            toggleSheetVisibilityAndAction
        )

        is AreaViewBottomSheetLayouts.PickAreaPlanSheetLayout -> OpenPickAreaPlanSheet(
            areaMapState,
            hideBottomSheet,
            onAreaPlanPicked,
            onDeleteAreaPlan
        )

        // Returning here skips the show request, so the None state leaves the sheet as it is.
        AreaViewBottomSheetLayouts.None -> return

        else -> {}
    }
    // Runs on every composition of a non-None state. It asks for the sheet to be visible and
    // passes a no-op deferred action.
    toggleSheetVisibilityAndAction(true) {}
}

/**
 * Maps a tapped item's action to a launcher call or a view-model event. A layout that is not a
 * NavigationMenuItemAction, or an action not listed below, is forwarded as
 * AddProtocolNavigationAction. The view model then decides what to show next.
 */
fun onNavigationItemAction(
    areaViewBottomSheetLayout: AreaViewBottomSheetLayouts,
    onEvent: (AreaViewModel.Event) -> Unit
) {
    if (areaViewBottomSheetLayout is AreaViewBottomSheetLayouts.NavigationMenuItemAction) {
        val action = areaViewBottomSheetLayout.navigationMenuItem.action

        when (action) {
            // Opens the catalog with no preselection.
            CdProtocolNavigationMenuAction.BrowseCatalogAnyArticles ->
                activityForProductVariantLauncher.launch(ProductVariantResultActivity.Catalog)

            // When the item carries a single protocol, the WHG catalog opens with a one-element
            // list. Otherwise the plain catalog opens, preselected with the item's protocols list.
            CdProtocolNavigationMenuAction.BrowseCatalogSelectedArticles -> {
                activityForProductVariantLauncher.launch(
                    if (areaViewBottomSheetLayout.navigationMenuItem.protocol != null)
                        ProductVariantResultActivity.WHGCatalogPreselected(listOf(areaViewBottomSheetLayout.navigationMenuItem.protocol))
                    else
                        ProductVariantResultActivity.CatalogPreselected(areaViewBottomSheetLayout.navigationMenuItem.protocols)
                )
            }
            // A fixed generic-fixing protocol: metric units, centigrade, no extra data and empty
            // lists.
            CdProtocolNavigationMenuAction.CreateProtocol -> onEvent(
                AreaViewModel.Event.Ui.CreateProtocol(
                    CreateProtocol(
                        ProtocolKind.FischerGenericFixing,
                        UnitSystem.Metrical,
                        TemperatureUnit.Centigrade,
                        null,
                        emptyList(),
                        emptyList()
                    )
                )
            )

            // Closes the sheet before starting the scanner. This branch and the next one launch
            // the same Scanner target.
            CdProtocolNavigationMenuAction.ScanBarcodeAnyArticles -> {
                onEvent(CanPickAreaPlanBottomSheetEvents.CloseBottomSheet)
                activityForProductVariantLauncher.launch(ProductVariantResultActivity.Scanner)
            }

            CdProtocolNavigationMenuAction.ScanBarcodeSelectedArticles -> {
                onEvent(CanPickAreaPlanBottomSheetEvents.CloseBottomSheet)
                activityForProductVariantLauncher.launch(ProductVariantResultActivity.Scanner)
            }

            else -> onEvent(AreaViewModel.Event.Ui.AddProtocolNavigationAction(areaViewBottomSheetLayout))
        }
    } else
        onEvent(AreaViewModel.Event.Ui.AddProtocolNavigationAction(areaViewBottomSheetLayout))
}

/**
 * Each row tap passes false to hide the sheet. The deferred lambda receives the caller's event
 * sink and hands the tapped item to onNavigationItemAction.
 */
@Composable
private fun OpenNavigationMenu(
    menu: CdProtocolNavigationMenu,
    toggleSheetVisibilityAndAction: (Boolean, ((AreaViewModel.Event) -> Unit) -> Unit) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetTitle(title = menu.title.value)
        SheetDescription(description = menu.subtitle.value)
        LazyColumn(
            modifier = Modifier.padding(vertical = 8.dp)
        ) {
            // A divider goes before every row except the first, so an empty menu shows only the
            // title and subtitle.
            itemsIndexed(menu.items) { index, menuItem ->
                if (index > 0) Divider()
                Text(
                    text = menuItem.title.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            toggleSheetVisibilityAndAction(false) { onEvent ->
                                onNavigationItemAction(
                                    AreaViewBottomSheetLayouts.NavigationMenuItemAction(menuItem),
                                    onEvent
                                )
                            }
                        }
                        .padding(vertical = 12.dp)
                )
            }
        }
    }
}

/**
 * Lists the items of the item's subView, which must be non-null or the !! throws.
 * MapPageSheetLayouts routes only SubView actions here.
 */
@Composable
private fun OpenNavigationItem(
    item: CdProtocolNavigationMenuItem,
    toggleSheetVisibilityAndAction: (Boolean, ((AreaViewModel.Event) -> Unit) -> Unit) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetTitle(title = item.title.value)
        // The description is optional. SheetDescription draws nothing for null.
        SheetDescription(description = item.description?.value)
        LazyColumn {
            itemsIndexed(item.subView!!.items) { index, menuItem ->
                if (index > 0) Divider()
                Text(
                    text = menuItem.title.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            toggleSheetVisibilityAndAction(false) { onEvent ->
                                onNavigationItemAction(
                                    AreaViewBottomSheetLayouts.NavigationMenuItemAction(menuItem),
                                    onEvent
                                )
                            }
                        }
                        .padding(vertical = 12.dp)
                )
            }
        }
    }
}

//WHG

private const val TRAINING_NUMBER = "TRAINING_NUMBER"

/**
 * Returns null when no training number has been stored.
 */
internal fun SharedPreferences.trainingNumber() = getString(TRAINING_NUMBER, null)

/**
 * Writes through edit, which applies the change asynchronously. A null number stores null, which
 * SharedPreferences treats as removing the key.
 */
internal fun SharedPreferences.trainingNumber(trainingNumber: TrainingNumber?) =
    edit { putString(TRAINING_NUMBER, trainingNumber?.value) }

/**
 * Shows a text field for the training number and an add button. A valid number hides the sheet,
 * starts the scanner and saves the number.
 */
@Composable
private fun OpenNavigationItemUserInput(
    item: CdProtocolNavigationMenuItem,
    toggleSheetVisibilityAndAction: (Boolean, ((AreaViewModel.Event) -> Unit) -> Unit) -> Unit
) {
    val context = LocalContext.current
    // Seeded once from preferences, with an empty string when nothing is stored. remember has no
    // key, so later preference changes are not reread while this stays composed.
    var trainingNumber by
    remember {
        mutableStateOf(
            TrainingNumber(PreferenceManager.getDefaultSharedPreferences(context).trainingNumber().orEmpty())
        )
    }

    // Resolved during composition because stringResource is composable and cannot be called from
    // the value-change callback.
    val invalidCertificateMessage =
        stringResource(id = R.string.ab_whg_invalid_certificate_number)

    Column(
        modifier = Modifier.padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetTitle(title = item.title.value)
        SheetDescription(description = item.userInput?.description?.value)
        // The onValueChange lambda ends in the error text: empty when the number passes
        // isWHGNumberValid, the invalid-certificate message otherwise. For example, once "" has
        // been edited to "1", the message appears unless "1" validates.
        DefaultTextField(
            modifier = Modifier.fillMaxWidth(),
            value = trainingNumber.value,
            label = item.userInput?.parameter?.label?.value.orEmpty(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number
            ),
            onValueChange = { text: String ->
                trainingNumber = TrainingNumber(text)
                (if (trainingNumber.value.isWHGNumberValid()) null else invalidCertificateMessage).orEmpty()
            }
        )
        // A tap with an invalid number does nothing. The sheet stays open and nothing is saved.
        DefaultButton(
            title = R.string.ab_add_assembly_protocol,
            onClick = {
                if (trainingNumber.value.isWHGNumberValid()) {
                    // The scanner launch and the save run only inside the deferred action. The
                    // number is therefore stored only on a valid submit, never while typing.
                    toggleSheetVisibilityAndAction(false) {
                        activityForProductVariantLauncher.launch(ProductVariantResultActivity.Scanner)
                        PreferenceManager.getDefaultSharedPreferences(context).trainingNumber(trainingNumber)
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
        )
    }
}

/**
 * Matches OpenNavigationMenu except that the list has no extra vertical padding.
 */
@Composable
private fun OpenSubView(
    menu: CdProtocolNavigationMenu,
    toggleSheetVisibilityAndAction: (
        Boolean,
        ((AreaViewModel.Event) -> Unit) -> Unit
    ) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SheetTitle(title = menu.title.value)
        SheetDescription(description = menu.subtitle.value)
        LazyColumn {
            itemsIndexed(menu.items) { index, menuItem ->
                if (index > 0) Divider()
                Text(
                    text = menuItem.title.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            toggleSheetVisibilityAndAction(false) { onEvent ->
                                onNavigationItemAction(
                                    AreaViewBottomSheetLayouts.NavigationMenuItemAction(menuItem),
                                    onEvent
                                )
                            }
                        }
                        .padding(vertical = 12.dp)
                )
            }
        }
    }
}

/**
 * Title line in the theme's h2 style, with fixed spacing above and below.
 */
@Composable
private fun SheetTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
        style = MaterialTheme.typography.h2
    )
}

@Composable
private fun SheetDescription(description: String?) {
    // A null description adds no Text and no bottom padding.
    description?.let {
        Text(
            text = description,
            modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
        )
    }
}

/**
 * Sends the picked file, converted by MIME type, to onAreaPlanPicked. When a plan already exists,
 * it also offers a delete entry.
 */
@Composable
fun OpenPickAreaPlanSheet(
    areaMapState: AreaMapState,
    hideBottomSheet: suspend () -> Unit,
    onAreaPlanPicked: (areaPlan: AreaPlan, fileData: ByteArray) -> Unit,
    onDeleteAreaPlan: () -> Unit
) {
    // The scope is cancelled when this sheet leaves the composition, which also cancels a
    // conversion still in progress.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // The conversion and onAreaPlanPicked run on Dispatchers.IO, so the callback is called off the
    // main thread.
    PictureBottomSheetPicker { mimeType, bytes ->
        coroutineScope.launch(Dispatchers.IO) {
            onAreaPlanPicked(
                mimeType.value.mimeTypeToAreaPlan(context, bytes),
                bytes
            )
        }
    }
    // The delete entry appears only when the map state is something other than NoPlan.
    if (areaMapState != AreaMapState.NoPlan) {
        Divider()
        val text = stringResource(id = R.string.ab_delete)
        // Keyed on onDeleteAreaPlan, so the suspend wrapper is rebuilt only when that callback
        // changes.
        val onClick: suspend () -> Unit = remember(onDeleteAreaPlan) {
            {
                onDeleteAreaPlan()
            }
        }
        // The delete entry gets hideBottomSheet, the label, an empty lambda and the suspend delete
        // wrapper.
        SheetItemLayout(
            sheetItem = SheetItem.CustomItem(
                hideBottomSheet,
                text,
                {},
                onClick
            )
        )
    }
}
