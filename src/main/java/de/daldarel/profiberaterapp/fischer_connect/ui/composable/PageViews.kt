/*
 * Compose pieces that draw single form fields on a page: hints, remote and local images,
 * signatures, yes/no questions, free text, date and time pickers, strength classes and PDF links.
 * Most of them show only the values their caller passes in and report user input through
 * callbacks, so a change shows on screen only after the caller passes the new value back. PageText
 * and PageStrengthClass keep local state keyed on their incoming values, so a new value from the
 * caller replaces local edits. The top-level formatters turn Calendar values into "yyyy-MM-dd",
 * "yyyy-MM" and "HH:mm" strings. The two String parsers turn the first two shapes back into
 * display text, which PageDatePicker shows.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.composable

import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import coil.Coil
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultCheckBox
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultMultiLineTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.fischer_connect.ui.common.Gallery
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.fischerGrey7
import de.daldarel.profiberaterapp.theme.fischerRed
import de.daldarel.profiberaterapp.theme.greyDarkness
import de.daldarel.profiberaterapp.theme.mediumGray
import de.daldarel.profiberaterapp.util.DatePickerFragment
import de.daldarel.profiberaterapp.util.TimePickerFragment
import de.daldarel.profiberaterapp.util.compose.HtmlStyledText
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.daldarel.profiberaterapp.util.compose.gallery.MediaGalleryActivity
import de.daldarel.profiberaterapp.util.delayedDispatch
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar

@Composable
fun PageHint(
    hint: String,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 22 dp size includes the end padding, so the icon is drawn in the space left after
        // Spacing.S is taken from its width.
        Icon(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = null,
            modifier = Modifier
                .size(22.dp)
                .padding(end = Spacing.S),
            tint = MaterialTheme.colors.greyDarkness()
        )
        Text(text = hint, style = MaterialTheme.typography.body1.color(MaterialTheme.colors.greyDarkness()))
    }
}

@Composable
fun PageImage(relativeImageUrl: String, modifier: Modifier) {
    val context = LocalContext.current
    // The relative path is appended to a fixed base address, so callers pass only the part after
    // the base.
    val imgUrl = Uri.parse("https://api.vendor.example/profiapp/${relativeImageUrl}")
    // Despite its name, imageLoader holds an ImageRequest with memory and disk caching turned on.
    // The actual loader is the app-wide Coil one created from the application context.
    val imageLoader = ImageRequest.Builder(context.applicationContext)
        .data(imgUrl)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .diskCachePolicy(CachePolicy.ENABLED)
        .build()
    val painter =
        rememberAsyncImagePainter(model = imageLoader, imageLoader = Coil.imageLoader(context.applicationContext))
    // Tapping opens MediaGalleryActivity with a single image entry built from the same full URL
    // that was loaded here.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier
            .fillMaxWidth()
            .clickable { MediaGalleryActivity.start(context, arrayOf(Media.Image(imgUrl.toString()))) },
        contentScale = ContentScale.Crop
    )
}

@Composable
fun PagePicture(
    modifier: Modifier,
    imageUri: Uri,
    isAvailable: Boolean,
    displayName: String,
    isEditable: () -> Boolean,
    onAddClick: () -> Unit,
    onItemClick: (Int, Uri) -> Unit
) {
    // When isAvailable is false, the gallery gets no items and no top padding. Only the add action
    // is left. isEditable is called again on each recomposition.
    Gallery(
        modifier = modifier
            .padding(top = if (isAvailable) 8.dp else 0.dp),
        isEnabled = isEditable(),
        label = displayName,
        items = if (isAvailable) listOf(imageUri) else emptyList(),
        singlePicture = true,
        onAddClick = onAddClick,
        onItemClick = onItemClick,
    )
}

@Composable
fun PageSignature(
    modifier: Modifier = Modifier,
    displayName: String,
    available: Boolean,
    signatureUri: Uri?,
    isEditable: Boolean,
    onEdit: () -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = modifier
            .background(color = MaterialTheme.colors.fischerGrey2())
            .padding(8.dp)
    ) {
        // The fixed 120 dp height keeps the signature area the same size whether or not an image
        // is shown.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp)
        ) {
            // Both conditions must hold before anything is drawn: a non-null URI with available
            // false still leaves the area empty.
            if (available && signatureUri != null) {
                AsyncImage(
                    model = signatureUri,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
        // This turns 4 pixels into dp, so the line area is 4 pixels tall at every density. At 480
        // dpi, for example, 4 / (480 / 160) = 1.33 dp, which is 4 px.
        val dashWidth = (4f / (context.resources.displayMetrics.densityDpi / 160f)).dp
        val lineColor = MaterialTheme.colors.fischerGrey7()
        val dash = 4f
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(dashWidth)
        ) {
            // The stroke, the dash and the gap are all 4 raw pixels (dash), not dp, so the pattern
            // looks the same in pixels on every screen.
            drawLine(
                color = lineColor,
                start = Offset(0f, dash),
                end = Offset(size.width, dash),
                strokeWidth = dash,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash))
            )
        }
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(Spacing.S),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = displayName,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.subtitle2
            )
            // The edit link stays visible when isEditable is false. Only its click handling is
            // turned off.
            Text(
                text = stringResource(id = R.string.ab_edit),
                modifier = Modifier.clickable(enabled = isEditable) { onEdit() },
                style = MaterialTheme.typography.subtitle2.color(MaterialTheme.colors.primary)
            )
        }
    }
}

@Composable
fun PageYesNo(
    modifier: Modifier = Modifier,
    displayName: String,
    checked: Boolean,
    onYesCheckBoxChanged: (Boolean) -> Unit,
    onNoCheckBoxChanged: (Boolean) -> Unit
) {
    // The whole row is driven by one Boolean, so exactly one of the two boxes shows as checked at
    // any time.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // displayName goes through HtmlStyledText, so it may hold markup and is not shown as plain
        // text.
        HtmlStyledText(
            modifier = Modifier.weight(1f),
            update = { it.text = displayName }
        )
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            DefaultCheckBox(
                modifier = Modifier.padding(start = Spacing.L),
                title = R.string.yes,
                checked = checked,
                verticalAlignment = Alignment.CenterVertically,
                onCheckedChange = onYesCheckBoxChanged
            )
            // The No box shows the inverse of checked. Ticking it calls onNoCheckBoxChanged, and
            // the view changes only after the caller updates checked.
            DefaultCheckBox(
                modifier = Modifier.padding(start = Spacing.L),
                title = R.string.no,
                checked = !checked,
                verticalAlignment = Alignment.CenterVertically,
                onCheckedChange = onNoCheckBoxChanged
            )
        }
    }
}

@Composable
fun PageText(
    modifier: Modifier,
    text: String,
    onTextChanged: (String) -> Unit,
    displayName: String,
    enabled: Boolean
) {
    // Keyed on text: when the caller passes a different text, the saved state starts over from it
    // and drops local edits.
    val textNotNull = rememberSaveable(text) { mutableStateOf(text) }
    // Each keystroke updates the local state at once, so the field follows typing. The text and
    // onTextChanged are then handed to delayedDispatch with 1000.
    DefaultMultiLineTextField(
        modifier = modifier.heightIn(min = 96.dp),
        enabled = enabled,
        value = textNotNull.value,
        label = displayName,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            keyboardType = KeyboardType.Text
        ),
        onValueChange = {
            textNotNull.value = it
            it.delayedDispatch(1000, onTextChanged)
        }
    )
}

/**
 * Returns true only if the first character is a digit and the string is all digits, or its only
 * non-digit character is a single dot. So "12" and "5." pass, while ".5", "1.2.3", "1,5" and the
 * empty string fail.
 */
fun String.isNumberOrDecimal(): Boolean =
    firstOrNull()?.isDigit() == true &&
            (TextUtils.isDigitsOnly(this) || filterNot { it.isDigit() } == ".")

@Composable
fun PageDatePicker(
    modifier: Modifier = Modifier,
    displayName: String,
    value: String,
    dataType: PageDatePickerDataType,
    enabled: Boolean,
    onTimePicked: (Calendar) -> Unit,
    onMonthYearPicked: (Calendar) -> Unit,
    onDatePicked: (Calendar) -> Unit
) {
    val context = LocalContext.current
    Box(modifier = modifier) {
        // Time values are shown unchanged. Fallback is treated like Date. A value the parsers
        // reject becomes null and then shows as an empty field with the placeholder.
        val formattedValue = when (dataType) {
            PageDatePickerDataType.MonthYear -> value.toFormattedDateMonthYearDisplay()
            PageDatePickerDataType.Date -> value.toFormattedDate()
            PageDatePickerDataType.Time -> value
            PageDatePickerDataType.Fallback -> value.toFormattedDate()
        }
        // Read-only, so the only way to change the value is the picker opened by the overlay
        // below.
        DefaultTextField(
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
            value = formattedValue ?: "",
            placeholder = displayName,
            enabled = enabled,
            trailingIcon = { Icon(imageVector = Icons.Default.DateRange, contentDescription = null) },
            onValueChange = { "" }
        )
        // Invisible overlay that opens the matching picker dialog on click
        Box(
            modifier = Modifier
                .matchParentSize()
                .alpha(0f)
                .clickable(enabled) {
                    (context as? AppCompatActivity)?.let {
                        // If the context is not an AppCompatActivity, the click does nothing. Time
                        // opens TimePickerFragment. MonthYear and every other type open
                        // DatePickerFragment, but only MonthYear is routed to onMonthYearPicked.
                        when (dataType) {
                            PageDatePickerDataType.Time -> TimePickerFragment(
                                onDate = {
                                    onTimePicked(it)
                                }
                            )
                            PageDatePickerDataType.MonthYear -> DatePickerFragment(
                                onDate = { onMonthYearPicked(it) }
                            )
                            else -> DatePickerFragment(onDate = { onDatePicked(it) })
                        }.show(it.supportFragmentManager, "dateTimePicker")
                    }
                }
        )
    }
}

/**
 * Both regexes are used with matchEntire, so the whole string must have this shape. A full date
 * does not match monthYearRegex.
 */
val dateRegex = "\\d{4}-\\d{2}-\\d{2}".toRegex()
val monthYearRegex = "\\d{4}-\\d{2}".toRegex()
/**
 * SimpleDateFormat is lenient unless told otherwise, so digit values out of range, such as month
 * 13, roll over instead of failing.
 */
val dateFormat = SimpleDateFormat("yyyy-MM-dd")
val dateMonthYear = SimpleDateFormat("yyyy-MM")
val dateMonthYearFormat = SimpleDateFormat("MM/yyyy")
/**
 * Uses the default locale's default date style, so the text shown changes with the device
 * language.
 */
val dateFormatter: DateFormat = DateFormat.getDateInstance()

/**
 * Calendar.MONTH counts from zero, hence the + 1. Month 2 and day 5 give "…-03-05", and padStart
 * keeps both parts at two digits.
 */
fun Calendar.toFormattedDateDto(): String =
    "${get(Calendar.YEAR)}-${(get(Calendar.MONTH) + 1).toString().padStart(2, '0')}-${get(Calendar.DAY_OF_MONTH).toString()
        .padStart(2, '0')}"

/**
 * Gives the same "yyyy-MM" shape that monthYearRegex and dateMonthYear accept.
 */
fun Calendar.toFormattedDateMonthYearDto(): String =
    "${get(Calendar.YEAR)}-${(get(Calendar.MONTH) + 1).toString().padStart(2, '0')}"

/**
 * Uses the 24-hour field, so 9 hours and 7 minutes give "09:07", and 21 hours give "21".
 */
fun Calendar.toFormattedTime(): String =
    "${get(Calendar.HOUR_OF_DAY).toString()
        .padStart(2, '0')}:${get(Calendar.MINUTE).toString().padStart(2, '0')}"

/**
 * Returns null for null input or any string that is not exactly "yyyy-MM-dd". For example,
 * "2020-1-5" and a date with a time after it both give null.
 */
fun String?.toFormattedDate(): String? =
    this?.let {
        dateRegex.matchEntire(it)?.let {
            dateFormat.parse(it.value)?.let {
                dateFormatter.format(it)
            }
        }
    }

/**
 * Rewrites "yyyy-MM" as "MM/yyyy", so a value ending in "-07" shows as "07/" followed by the year.
 * Anything else gives null.
 */
fun String?.toFormattedDateMonthYearDisplay(): String? =
    this?.let {
        monthYearRegex.matchEntire(it)?.let {
            dateMonthYear.parse(it.value)?.let {
                dateMonthYearFormat.format(it)
            }
        }
    }

/**
 * Three optional digit groups separated by literal pipes. "25|30|" matches with the third group
 * missing, and "||" matches with all three missing.
 */
val strengthClassRegex = "([0-9]+)?\\|([0-9]+)?\\|([0-9]+)?".toRegex()

@Composable
fun StrengthClassTextField(
    value: String,
    isEditable: Boolean,
    modifier: Modifier,
    onValueChange: (String) -> Unit
) {
    // The shown text is always the caller's value. Input is reduced to digits before it is
    // reported, so "2a5" is sent as "25" and shows only once the caller passes it back.
    DefaultTextField(
        modifier = modifier,
        value = value,
        enabled = isEditable,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        textAlign = TextAlign.Center,
        onValueChange = { text -> onValueChange(text.filter { it.isDigit() }); "" }
    )
}

@Composable
fun PageStrengthClass(
    modifier: Modifier = Modifier,
    displayName: String,
    strengthValues: List<String?>,
    isEditable: Boolean,
    onUpdate: (String, String, String) -> Unit
) {
    // These three start from strengthValues and then hold edits made in this composable. Each
    // onUpdate call passes all three, so a field not yet edited here is sent with the value
    // strengthValues showed for it.
    val first = remember(strengthValues.getOrNull(0)) { mutableStateOf(strengthValues.getOrNull(0) ?: "") }
    // Same keying as first: a new value at index 1 from the caller resets this state.
    val second = remember(strengthValues.getOrNull(1)) { mutableStateOf(strengthValues.getOrNull(1) ?: "") }
    val third = remember(strengthValues.getOrNull(2)) { mutableStateOf(strengthValues.getOrNull(2) ?: "") }
    Column(modifier = modifier) {
        Text(
            text = displayName,
            style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal())
        )
        Row(modifier = Modifier.padding(top = Spacing.L), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "C",
                modifier = Modifier.padding(end = Spacing.S),
                style = MaterialTheme.typography.h4
            )
            // Displays strengthValues directly, not first. The local state only decides what is
            // sent in onUpdate.
            StrengthClassTextField(
                value = strengthValues.getOrNull(0) ?: "",
                isEditable = isEditable,
                modifier = Modifier.weight(1f),
                onValueChange = { first.value = it; onUpdate(first.value, second.value, third.value) }
            )
            Text(
                text = "/",
                modifier = Modifier.padding(horizontal = Spacing.S),
                style = MaterialTheme.typography.subtitle2
            )
            StrengthClassTextField(
                value = strengthValues.getOrNull(1) ?: "",
                isEditable = isEditable,
                modifier = Modifier.weight(1f),
                onValueChange = { second.value = it; onUpdate(first.value, second.value, third.value) }
            )
        }
        Text(
            text = stringResource(id = R.string.ab_or),
            modifier = Modifier.padding(vertical = Spacing.L),
            style = MaterialTheme.typography.body2.color(MaterialTheme.colors.mediumGray())
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "B",
                modifier = Modifier.padding(end = 8.dp),
                style = MaterialTheme.typography.h4
            )
            // Index 2 is the single B value, while indexes 0 and 1 are the two C values in the row
            // above.
            StrengthClassTextField(
                value = strengthValues.getOrNull(2) ?: "",
                isEditable = isEditable,
                modifier = Modifier.weight(1f),
                onValueChange = { third.value = it; onUpdate(first.value, second.value, third.value) }
            )
            // Invisible placeholders so this row lines up with the row above
            Text(
                text = "/", modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .alpha(0f), style = MaterialTheme.typography.subtitle1
            )
            // Hidden and disabled, this field only takes the same weighted width as the second C
            // field so the B field matches the first C field's width.
            DefaultTextField(
                modifier = Modifier
                    .weight(1f)
                    .alpha(0f),
                enabled = false,
                value = strengthValues.getOrNull(0) ?: "",
                onValueChange = { "" }
            )
        }
    }
}

@Composable
fun PagePdf(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    displayName: String,
    pdfUri: Uri,
    onOpenPdfAttachmentDialog: () -> Unit
) {
    Box(modifier = modifier) {
        // The whole full-width column is the tap target when enabled, and its content is pushed to
        // the end edge. pdfUri is not read here. Opening is left to onOpenPdfAttachmentDialog.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled) { onOpenPdfAttachmentDialog() },
            horizontalAlignment = Alignment.End
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(displayName, style = MaterialTheme.typography.h3.color(MaterialTheme.colors.fischerRed()))
                Image(
                    painter = painterResource(id = R.drawable.ic_pdf_file),
                    contentDescription = null,
                    modifier = Modifier.padding(horizontal = 8.dp)
                )
            }
        }
    }
}
