/*
 * Provides shared Compose pieces for the app's screens: search fields that report typed text as
 * SearchText events, a round avatar that falls back to text from the name, a sort button, an info
 * hint, an error screen wrapper, spacers, and text components backed by an AppCompatTextView. The
 * search fields do not keep the committed text themselves; the caller passes searchText in and
 * receives changes through onUpdateEvent. The HtmlStyledText overloads that take a resource ID or
 * a String end in the CharSequence version. That version creates the TextView once, applies
 * setStyle and the optional textView callback to it, then sets the text on each update. setStyle
 * turns a FischerTextStyle into TextView size, color, font and line height.
 */
package de.daldarel.profiberaterapp.util.compose

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import coil.compose.AsyncImagePainter
import de.daldarel.graphql.domain.Query
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorMessage
import de.daldarel.profiberaterapp.fischer_connect.common.RequestErrorTitle
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.ui.common.AnimateScreenVertical
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultTextField
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.theme.IconSize
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.lighterGray
import de.daldarel.profiberaterapp.theme.onTiledBackground
import de.daldarel.profiberaterapp.util.delayedDispatch
import de.daldarel.profiberaterapp.util.toShortTitle
import org.jetbrains.anko.setTextColorResource

/**
 * An empty receiver becomes "*" before the Query is built; any other text is passed unchanged, so
 * "" gives Query("*") and "abc" gives Query("abc").
 */
fun String.toQuery() = Query(this.ifEmpty { "*" })

/**
 * Shows exactly the searchText it is given and forwards every change at once, wrapped in
 * SearchText, so the caller must feed the new text back as searchText for the field to show it.
 */
@Composable
fun SearchTextField(
    modifier: Modifier = Modifier,
    background: Color = MaterialTheme.colors.defaultBackground(),
    placeholder: String = stringResource(R.string.search),
    searchText: String,
    onUpdateEvent: (SearchText) -> Unit
) {
    DefaultTextField(
        modifier = modifier,
        background = background,
        value = searchText,
        placeholder = placeholder,
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        onValueChange = {
            onUpdateEvent(SearchText(it))
            ""
        },
    )
}

/**
 * Keeps its own query state so typed characters appear immediately, while the report to
 * onUpdateEvent goes through delayedDispatch with a 500L argument.
 */
@Composable
fun DelayedSearchTextField(
    modifier: Modifier = Modifier,
    background: Color = MaterialTheme.colors.defaultBackground(),
    placeholder: String = stringResource(R.string.search),
    searchText: String,
    onUpdateEvent: (SearchText) -> Unit
) {
    // Keyed on searchText: when the caller passes a different searchText, the local state is
    // recreated from it and any text typed since is replaced.
    var query by remember(searchText) { mutableStateOf(searchText) }

    DefaultTextField(
        modifier = modifier,
        background = background,
        value = query,
        placeholder = placeholder,
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        onValueChange = {
            query = it

            delayedDispatch(it, 500L) { onUpdateEvent(SearchText(query)) }
            ""
        },
    )
}

@Preview
@Composable
fun SearchTextFieldPreview() {
    AppTheme {
        SearchTextField(
            searchText = "Suche",
            onUpdateEvent = { SearchText(it.toString()) },
        )
    }
}

/**
 * Draws a 50dp circle holding the painter's image and, stacked above it in the same Box, a circle
 * showing name.value.toShortTitle(). The text circle is drawn when the painter is not an
 * AsyncImagePainter, when hasPicture is false, or when the async load state is not Success.
 */
@Composable
fun NamedCircleImageView(
    modifier: Modifier = Modifier,
    painter: Painter,
    hasPicture: Boolean = true,
    name: Name,
    textBackgroundColor: Color = MaterialTheme.colors.fischerGrey(),
) {
    // Image and text box share this modifier, so both fill the same 50dp square clipped to a
    // circle and the text box covers the image exactly when it is drawn.
    val mod = modifier
        .width(50.dp)
        .height(50.dp)
        .clip(CircleShape)

    Box {
        if (hasPicture) {
            Image(
                painter = painter,
                null,
                modifier = mod.background(MaterialTheme.colors.fischerGrey()),
                contentScale = ContentScale.Crop,
            )
        }
        // Because of short-circuiting, painter.state is read only after the first check has
        // smart-cast painter to AsyncImagePainter; with hasPicture true, a Loading or Error state
        // still shows the name.
        if (painter !is AsyncImagePainter || !hasPicture || painter.state !is AsyncImagePainter.State.Success) {
            Box(
                modifier = mod.background(textBackgroundColor),
                contentAlignment = Alignment.Center,
            ) {
                // The 60dp-wide text sits inside the 50dp clipped circle, so it is centered and
                // any overflow is cut off by the circle.
                Text(
                    text = name.value.toShortTitle(),
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .width(60.dp),
                    style = MaterialTheme.typography.h4.color(MaterialTheme.colors.onTiledBackground()),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}


@Composable
fun SortField(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Fixed 56dp square touch target whose content is the list drawable with no content
    // description.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .height(56.dp)
            .width(56.dp),
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_bullet_list),
            null,
        )
    }
}

@Preview
@Composable
fun SortFieldPreview() {
    SortField {}
}

@Composable
fun InfoView(
    modifier: Modifier = Modifier,
    title: String
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An info icon of size IconSize.M, tinted lighterGray, sits above the centered title in
        // the same gray.
        Image(
            painter = painterResource(id = R.drawable.ic_info),
            contentDescription = "",
            modifier = Modifier.size(IconSize.M),
            colorFilter = ColorFilter.tint(MaterialTheme.colors.lighterGray())
        )
        Text(
            text = title,
            modifier = Modifier.padding(Spacing.L),
            style = MaterialTheme.typography.h3.color(MaterialTheme.colors.lighterGray()),
            textAlign = TextAlign.Center
        )
    }
}

@Preview
@Composable
fun InfoViewPreview() {
    AppTheme {
        InfoView(title = "Lieferdetails eingeben")
    }
}

/**
 * Lets customScreen take over rendering: it receives the error and returns true when it has
 * handled it; with customScreen null the comparison is null != true, so the default content is
 * shown.
 */
@Composable
fun RequestErrorScreen(
    modifier: Modifier = Modifier,
    requestError: RequestErrorContent,
    customScreen: (@Composable (RequestErrorContent) -> Boolean)? = null,
) {
    // The context is read here, outside AppTheme, and passed into RequestErrorScreenContent.
    val context = LocalContext.current
    AppTheme {
        // the default error view is only shown if no custom screen handled the error
        if (customScreen?.invoke(requestError) != true) {
            AnimateScreenVertical {
                // RequestErrorScreenContent returns a composable function, and the trailing ()
                // invokes it inside the vertical animation.
                RequestErrorScreenContent(modifier, requestError, context)()
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun RequestErrorScreenPreview() {
    RequestErrorScreen(
        requestError = RequestErrorContent.SimpleRequestError(
            RequestErrorTitle("Title der Fehlermeldung"),
            RequestErrorMessage("Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam nonumy eirmod tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua. At vero eos et accusam et justo duo dolores et ea rebum. Stet clita kasd gubergren, no sea takimata sanctus est Lorem ipsum dolor sit amet. Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam nonumy eirmod tempor invidunt ut labore et dolore magna aliquyam erat, sed diam voluptua. At vero eos et accusam et justo duo dolores et ea rebum. Stet clita kasd gubergren, no sea takimata sanctus est Lorem ipsum dolor sit amet."),
        ),
    )
}

/**
 * Takes horizontal space only; VerticalSpacer below does the same for height.
 */
@Composable fun HorizontalSpacer(width: Dp) {
    Spacer(Modifier.width(width))
}

@Composable fun VerticalSpacer(height: Dp) {
    Spacer(Modifier.height(height))
}

/**
 * The caller's update must set textView.text, because the HTML conversion right after reads
 * whatever text the view holds and replaces it with the parsed result.
 */
@Composable
fun HtmlStyledText(
    modifier: Modifier = Modifier,
    style: FischerTextStyle? = null,
    update: (AppCompatTextView) -> Unit,
) {
    AndroidView(
        factory = { context ->
            AppCompatTextView(context).apply {
                style?.let { setStyle(it) }
                // Padding is in pixels, so this adds a 2px bottom inset, not 2dp.
                setPadding(0, 0, 0, 2)
            }
        },
        modifier = modifier,
        update = { textView ->
            update(textView)
            // real and literal "/n" line breaks are turned into <br/> before the text is parsed as HTML
            textView.text = HtmlCompat.fromHtml(
                textView.text.toString().replace("\n", "<br/>").replace("/n", "<br/>"),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )
        }
    )
}

/**
 * Context.getText returns a CharSequence, so this call resolves to the CharSequence overload and
 * the resource text is shown without HTML parsing.
 */
@Composable
fun HtmlStyledText(
    modifier: Modifier = Modifier,
    style: FischerTextStyle? = null,
    @StringRes resourceId: Int,
    textView: ((AppCompatTextView) -> Unit)? = null,
) {
    val text = LocalContext.current.getText(resourceId)
    HtmlStyledText(
        modifier = modifier,
        style = style,
        text = text,
        textView = textView,
    )
}

/**
 * Only real "\n" breaks become <br/> here, unlike the update variant, which also converts literal
 * "/n". The parsed Spanned result then goes to the CharSequence overload.
 */
@Composable
fun HtmlStyledText(
    modifier: Modifier = Modifier,
    style: FischerTextStyle? = null,
    text: String,
    textView: ((AppCompatTextView) -> Unit)? = null,
) {
    HtmlStyledText(
        modifier = modifier,
        style = style,
        text = HtmlCompat.fromHtml(text.replace("\n", "<br/>"), HtmlCompat.FROM_HTML_MODE_LEGACY),
        textView = textView,
    )
}

@Composable
fun HtmlStyledText(
    modifier: Modifier = Modifier,
    style: FischerTextStyle? = null,
    text: CharSequence,
    textView: ((AppCompatTextView) -> Unit)? = null,
) {
    // Remembered on style and textView so the same factory lambda is passed to AndroidView across
    // recompositions while both are unchanged; textView runs only when the view is created.
    val factory = remember(style, textView) {
        { c: Context ->
            AppCompatTextView(c).apply {
                style?.let { setStyle(it) }
                textView?.invoke(this)
            }
        }
    }
    AndroidView(
        factory = factory,
        modifier = modifier,
        update = { textView ->
            textView.text = text
        }
    )
}

/**
 * TextView.textSize uses sp units, so style.size is taken as sp; color and font are resolved from
 * resource IDs through the view's context.
 */
fun TextView.setStyle(style: FischerTextStyle) {
    textSize = style.size.toFloat()
    setTextColorResource(style.color)
    typeface = ResourcesCompat.getFont(context, style.font)

    // Line height is applied only when specified. It is converted from sp to pixels and truncated:
    // 17sp at a scaled density of 2.5 gives 42.5, then 42px.
    style.lineHeight.takeIf { it != TextUnit.Unspecified }?.let {
        TextViewCompat.setLineHeight(
            this,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                it.value,
                context.resources.displayMetrics
            ).toInt()
        )
    }
}
