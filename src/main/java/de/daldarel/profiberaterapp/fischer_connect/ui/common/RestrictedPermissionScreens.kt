/*
 * Renders a hint panel that tells the user which actions their global role allows and which it
 * forbids. The role-based overload picks a title string resource and two bullet lists for each
 * CdGlobalUserRole and passes them to the content-based overload. That overload stacks the title,
 * an "allowed" section and a "not allowed" section on a padded background taken from fischerGrey2.
 * BulletListLayout draws each section as a white block with a tinted icon header, a divider and
 * the texts rendered by BulletPoints.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CdGlobalUserRole
import de.daldarel.profiberaterapp.scanner.BulletPoints
import de.daldarel.profiberaterapp.theme.black
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.white

@Composable
fun RestrictedPermissionScreen(
    cdGlobalUserRole: CdGlobalUserRole
) {
    // The role is the only input, and each enum entry has its own branch, so a newly added role
    // needs a branch here to decide whether a panel appears.
    when (cdGlobalUserRole) {
        // Unit emits nothing, so for this role the composable adds no layout and takes no space in
        // its parent.
        CdGlobalUserRole.ADMIN -> Unit
        CdGlobalUserRole.DIY -> {
            // Named arguments title, allowed and notAllowed resolve to the String-based overload
            // below, so this is not a recursive call on the role overload.
            RestrictedPermissionScreen(
                title = stringResource(id = R.string.cd_hint_diy),
                allowed = listOf(
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                ),
                notAllowed = listOf(
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                ),
            )
        }

        // Same layout as DIY; only the title resource differs, and it is resolved through
        // stringResource during composition.
        CdGlobalUserRole.NO_B2B -> {
            RestrictedPermissionScreen(
                title = stringResource(id = R.string.cd_hint_no_b2b),
                allowed = listOf(
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                ),
                notAllowed = listOf(
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                ),
            )
        }

        // Like ADMIN, this role shows no restriction panel.
        CdGlobalUserRole.B2B_WITH_ADMIN -> Unit
        // Third role that shows the panel, with its own title resource.
        CdGlobalUserRole.B2B_WITHOUT_ADMIN -> {
            RestrictedPermissionScreen(
                title = stringResource(id = R.string.cd_hint_b2b_without_admin),
                allowed = listOf(
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                ),
                notAllowed = listOf(
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                    "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
                ),
            )
        }

        // The fallback role also renders nothing, so an unresolved role hides the hint rather than
        // showing a guessed one.
        CdGlobalUserRole.FALLBACK -> Unit
    }
}

/**
 * RestrictedPermissionScreen UI to provide information to the user about its limitations
 * as provided by data
 */
@Composable
fun RestrictedPermissionScreen(
    title: String,
    allowed: List<String>,
    notAllowed: List<String>,
) {
    // Read from the current MaterialTheme during each composition, so a theme change updates the
    // panel background.
    val backgroundColor = MaterialTheme.colors.fischerGrey2()

    // Background is applied before padding, so the colour also fills the 24dp padded margin around
    // the content.
    Column(
        modifier = Modifier
            .background(backgroundColor)
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // The 16dp bottom padding separates the title from the first section.
        Text(
            modifier = Modifier.padding(bottom = 16.dp),
            text = title
        )

        // isAllowed = true selects the check icon in BulletListLayout.
        BulletListLayout(
            title = stringResource(R.string.cd_allowed),
            bulletPoints = allowed,
            isAllowed = true
        )

        // Adds a 16dp vertical gap between the two section blocks.
        Spacer(
            modifier = Modifier
                .height(16.dp)
                .background(MaterialTheme.colors.white())
        )

        // isAllowed = false selects the close icon for the forbidden list.
        BulletListLayout(
            title = stringResource(R.string.cd_not_allowed),
            bulletPoints = notAllowed,
            isAllowed = false
        )

    }
}

/**
 * Draws one section: a header row made of an icon and a title, then a divider, then the bullet
 * texts; the icon is the only part that depends on isAllowed.
 */
@Composable
fun BulletListLayout(
    title: String,
    bulletPoints: List<String>,
    isAllowed: Boolean,
) {

    // The two icons come from different R classes: the check mark from this app, the close mark
    // from the de.pelnora.common module.
    val icon = if (isAllowed) R.drawable.ic_check02 else de.pelnora.common.R.drawable.ic_close_x_small

    // With no width modifier, the white background spans only as wide as the widest child.
    Column(
        modifier = Modifier
            .background(MaterialTheme.colors.white()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null because the title text beside the icon already carries
            // the meaning; the tint recolours the drawable in the theme's black.
            Image(
                modifier = Modifier.padding(8.dp),
                painter = painterResource(id = icon),
                contentDescription = null,
                colorFilter = ColorFilter.tint(MaterialTheme.colors.black())
            )

            Text(
                text = title
            )

        }

        // Separates the header row from the bullet list.
        Divider()

        // The list is passed through unchanged, so the order of the bullets follows the caller's
        // list.
        BulletPoints(
            text = bulletPoints
        )

    }

}

/**
 * Shows the NO_B2B title with sample lists in the IDE preview without needing a role value.
 */
@Preview
@Composable
fun RestrictedPermissionScreenPreview() {
    RestrictedPermissionScreen(
        title = stringResource(R.string.cd_hint_no_b2b),
        allowed = listOf(
            "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
            "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
            "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
        ),
        notAllowed = listOf(
            "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
            "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
            "Lorem ipsum dolor sit amet, consetetur sadipscing elitr, sed diam.",
        )
    )
}
