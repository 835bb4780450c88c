package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteAddress
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.dimmedBackground
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.textWhite
import de.daldarel.profiberaterapp.util.compose.NamedCircleImageView

// Lays out the site image, the name and the address of a site over a tinted
// background, with an optional search bar layout at the bottom.

@Composable
fun AreaHeader(
    modifier: Modifier = Modifier,
    name: Name,
    siteAddress: CmcdSiteAddress?,
    siteImagePainter: AsyncImagePainter,
    searchbarLayout: (@Composable () -> Unit)? = null
) {
    // Box stacks its children in order, so the image is drawn first as the backdrop and the text
    // and search bar paint over it. The grey background shows wherever the painter draws nothing.
    Box(
        modifier = modifier.background(color = MaterialTheme.colors.fischerGrey()),
        contentAlignment = Alignment.TopStart
    ) {
        // Crop fills the whole header and cuts off any overflow instead of leaving bars.
        Image(
            painter = siteImagePainter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This reuses the header painter. name is shown instead while no image is available.
            NamedCircleImageView(
                modifier = Modifier.padding(top = Spacing.L, bottom = Spacing.XL),
                imagePainter = siteImagePainter,
                false,
                noImageAltText = name,
                frameColor = MaterialTheme.colors.dimmedBackground()
            )
            // clip comes before background so the tint takes the rounded shape. padding comes
            // after so the text sits inside the tint. wrapContentSize makes the tint hug the text.
            Column(
                modifier = Modifier
                    .wrapContentSize()
                    .clip(shape = RoundedCornerShape(16.dp))
                    .background(color = MaterialTheme.colors.dimmedBackground())
                    .padding(Spacing.S),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = name.value,
                    style = MaterialTheme.typography.h4.color(MaterialTheme.colors.textWhite()),
                    textAlign = TextAlign.Center
                )

                siteAddress?.let {
                    val style = MaterialTheme.typography.subtitle2.color(
                        MaterialTheme.colors.textWhite()
                    )
                    // Null or blank fields are skipped, so no empty line is drawn. This check also
                    // covers the postcode, location and country below.
                    it.street?.takeIf { c -> c.value.isNotBlank() }?.let { street ->
                        Text(text = street.value, textAlign = TextAlign.Center, style = style)
                    }
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Only the postcode carries end padding, so a missing postcode leaves the
                        // location flush at the row start.
                        it.postCode?.takeIf { c -> c.value.isNotBlank() }?.let { postCode ->
                            Text(
                                text = postCode.value,
                                modifier = Modifier.padding(end = Spacing.S),
                                textAlign = TextAlign.Center,
                                style = style
                            )
                        }
                        // location is not nullable, unlike the other fields, but a blank value is
                        // still hidden.
                        it.location.takeIf { c -> c.value.isNotBlank() }?.let { location ->
                            Text(text = location.value, textAlign = TextAlign.Center, style = style)
                        }
                    }
                    it.country?.takeIf { c -> c.value.isNotBlank() }?.let { country ->
                        Text(text = country.value, textAlign = TextAlign.Center, style = style)
                    }
                }
            }
        }
        // Pinned to the bottom of the header, above the image and name block.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(top = Spacing.L, bottom = Spacing.S),
            contentAlignment = Alignment.TopStart,
        ) {
            searchbarLayout?.invoke()
        }
    }
}
