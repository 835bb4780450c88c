/*
 * Composable pieces for a bottom sheet: a padded column with a handle, a header and a list of item
 * slots; clickable entries with a title, a description and a trailing arrow; and a full-screen
 * scrim that fades a colour in and out. Entries are passed to DefaultBottomSheet as composable
 * lambdas in its items list. The scrim is drawn on its own and reports taps through onDismiss.
 */
package de.daldarel.profiberaterapp.bottom_sheet

import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.pelnora.common.R

@Composable
fun DefaultBottomSheet(
    isVisible: Boolean = true,
    header: @Composable () -> Unit,
    items: List<@Composable () -> Unit>
) {
    // Nothing is drawn, not even the header, when hidden or when the items list is empty.
    if (!isVisible || items.isEmpty()) return
    Column( Modifier.padding(16.dp) ) {
        SheetHandle()
        header()
        Divider()
        // With two items the column holds header, divider, item, divider, item, divider.
        items.forEach {
            it()
            Divider()
        }
    }
}

@Composable
fun DefaultBottomSheetEntry(
    @StringRes titleId: Int,
    @StringRes descriptionId: Int,
    onClick: () -> Unit
) {
    // Resolves both string resources and delegates, so both overloads render the same row.
    DefaultBottomSheetEntry(
        stringResource(id = titleId),
        stringResource(id = descriptionId),
        onClick
    )
}

@Composable
fun DefaultBottomSheetEntry(
    title: String,
    description: String,
    onClick: () -> Unit
) {
    // Padding comes before clickable, so the 8 dp vertical margin lies outside the touch area.
    Row(Modifier
        .padding(vertical = 8.dp)
        .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives the text all width left after the icon, so long text wraps instead of
        // pushing the arrow aside.
        Column(Modifier
            .weight(1f)
            .padding(end = 8.dp),) {
            Text(title, style = MaterialTheme.typography.h3.color(MaterialTheme.colors.colorTextNormal()))
            Text(description)
        }
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_back),
            contentDescription = null,
            modifier = Modifier.rotate( 180f )
        )
    }
}

@Composable
fun Scrim(
    color: Color,
    onDismiss: () -> Unit,
    visible: Boolean
) {
    // An unspecified colour skips the scrim entirely, tap handling included.
    if (color != Color.Unspecified) {
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = tween(),
            label = "AnimateAlpha"
        )
        // Taps only dismiss while visible, so a fading-out scrim ignores them.
        val preDrawModifier =
            if (visible) Modifier.pointerInput(Unit) { detectTapGestures { onDismiss() } } else Modifier
        
        Canvas(Modifier
            .fillMaxSize()
            .then(preDrawModifier)) {
            drawRect(color = color, alpha = alpha)
        }
    }
}
