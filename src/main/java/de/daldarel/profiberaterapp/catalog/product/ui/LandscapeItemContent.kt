/*
 * Draws one row per attribute title. Each row stacks a bold heading, taken from the pair's second
 * element, over an HTML-styled subtitle built from the whole pair. The caller sets the row height
 * and the bottom padding, so every row has the same height. Only the first row gets a start inset.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.viewmodel.NgProductFamilyViewModel
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.bold
import de.daldarel.profiberaterapp.theme.defaultBackground
import de.daldarel.profiberaterapp.util.compose.HtmlStyledText

/**
 * Content of the lazy item with the attribute titles, drawn from the given values only.
 */
@Composable
internal fun LazyItemScope.LandscapeItemContent(
    data: NgProductFamilyViewModel.State.Data,
    titlesHeight: Dp,
    titlesPadding: Dp,
    textStyleData: TextStyle
) {
        // Rows follow list order, and an empty attributeTitles draws nothing. The index only
        // affects padding: three titles give rows with start padding Spacing.L, 0 and 0, each
        // titlesHeight tall with titlesPadding at the bottom.
        data.attributeTitles.forEachIndexed { index, attributeTitle ->
            Row(
                modifier = Modifier
                    .background(MaterialTheme.colors.defaultBackground())
                    .height(titlesHeight)
                    .padding(
                        start = if (index == 0) Spacing.L else 0.dp,
                        bottom = titlesPadding
                    )
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                // The column is a 30 dp heading box over a 20 dp subtitle, 50 dp in all. The Row's
                // bottom alignment puts it titlesPadding above the row's bottom edge, and any
                // space left in titlesHeight stays empty above it.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The fixed 30 dp height with BottomStart alignment pins a short heading to
                    // the bottom of the box, directly over the subtitle, instead of leaving it at
                    // the top.
                    Box(
                        modifier = Modifier
                            .width(columnWidth)
                            .height(30.dp),
                        contentAlignment = Alignment.BottomStart
                    ) {
                        Text(
                            text = attributeTitle.second,
                            style = textStyleData.bold()
                        )
                    }
                    // remember keyed on attributeTitle keeps one ProductFamilyTitleSetter per pair
                    // across recompositions and builds a new one only when that pair changes.
                    HtmlStyledText(
                        Modifier
                            .width(columnWidth)
                            .height(20.dp),
                        FischerTextStyle.BodyText1().copy(
                            color = R.color.colorTextNormal
                        ),
                        remember(attributeTitle) { ProductFamilyTitleSetter(attributeTitle) }
                    )
                }
            }
        }
    }
