/*
 * Renders a vertical list in which each entry is a bullet glyph followed by styled text. The first
 * overload turns string resource ids into strings with stringResource and hands them to the
 * second, which lays out one Row per string inside a Column. Both overloads share the same default
 * bullet and a paragraph style with a 12 sp rest-line indent.
 */
package de.daldarel.profiberaterapp.scanner

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.black
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.util.compose.HtmlStyledText

/**
 * --------------------------------------------------------
 * This function is used to create a bullet point list.
 * --------------------------------------------------------
 */
@Composable
fun BulletPoints(
  resourceIds: List<Int>,
  bullet: Char = '•',
  style: ParagraphStyle = ParagraphStyle(
    textIndent = TextIndent(restLine = 12.sp)
  ),
  modifier: Modifier = Modifier,
) = BulletPoints(
  modifier = modifier,
  text = resourceIds.map { stringResource(it) },
  bullet = bullet,
  style = style
)

/**
 * Takes already resolved strings, and their order sets the row order; an empty list gives an empty
 * Column.
 */
@Composable
fun BulletPoints(
  modifier: Modifier = Modifier,
  text: List<String>,
  bullet: Char = '•',
  style: ParagraphStyle = ParagraphStyle(
    textIndent = TextIndent(restLine = 12.sp)
  )
) {
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {

    // The bullet and the entry text are styled apart: the bullet uses theme subtitle1 in black,
    // and the text uses FischerTextStyle.SubTitle1 copied with size 26.
    val bulletStyle = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.black())
    val textStyle = FischerTextStyle.SubTitle1().copy(size = 26, color = R.color.black)

    text.forEach {

      Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
      ) {
        Text(
          text = buildAnnotatedString {
            // The paragraph style wraps only the bullet character, so its indent shapes the bullet
            // and not the entry text.
            withStyle(style) { append(bullet) }
          },
          style = bulletStyle
        )
        // Start padding of Spacing.S keeps each entry's text clear of its bullet.
        HtmlStyledText(
          modifier = Modifier.padding(start = Spacing.S),
          style = textStyle,
          text = it
        )

      }
    }
  }
}
