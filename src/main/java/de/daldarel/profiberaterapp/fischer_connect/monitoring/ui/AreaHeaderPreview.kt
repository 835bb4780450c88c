/*
 * Renders AreaHeader in the Compose preview with a fixed site name, a sample address and a picture
 * painter that Coil loads asynchronously. The painter is built first and passed in, so AreaHeader
 * itself does no image loading here.
 */
package de.daldarel.profiberaterapp.fischer_connect.monitoring.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import de.daldarel.profiberaterapp.fischer_connect.data.domain.CmSiteId
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Location
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.data.domain.PostCode
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Street
import de.daldarel.profiberaterapp.fischer_connect.data.domain.pictureUrl
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteAddress
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.CMCDContext

@Preview
@Composable
private fun AreaHeaderPreview() {
    // Picture URL for site id 1 in the CM context, which becomes the data of the Coil request.
    val model = pictureUrl(CmSiteId(1L), CMCDContext.CM)
    // One policy value drives both memory and disk caching, so changing it here switches both at
    // once.
    val cachePolicy = CachePolicy.ENABLED

    // Both the image request and the image loader take the application context rather than the
    // composable's own context.
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current.applicationContext)
            .data(model)
            .memoryCachePolicy(cachePolicy)
            .diskCachePolicy(cachePolicy)
            .build(),
        imageLoader = Coil.imageLoader(LocalContext.current.applicationContext)
    )

    // The address passes null for its last two fields, so the header is previewed with only
    // street, post code and location set.
    AreaHeader(
        modifier = Modifier.padding(Spacing.S, Spacing.XL, Spacing.S, Spacing.XL),
        siteName = Name("Meine allererste Beispielfirma Baustelle"),
        siteAddress = CmcdSiteAddress(
            Street("Teststrasse 42"),
            PostCode("12345"),
            Location("Berlin"),
            null,
            null
        ),
        painter = painter,
    )
}
