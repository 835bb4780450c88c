/*
 * Keeps a parcelable pair of a visibility flag and the current sheet content, and drives Compose
 * material sheet states from it. Owners implement HasBottomSheetLayoutState to build expanded or
 * collapsed copies of that pair. Each Toggle extension then runs a LaunchedEffect that applies the
 * pair to a scaffold, standard or modal sheet state. DefaultButtonsModalBottomSheetLayout renders
 * the button list used as modal sheet content.
 */
package de.daldarel.profiberaterapp.bottom_sheet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetState
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.dimmedBackground
import de.daldarel.profiberaterapp.theme.white

/**
 * Parcelable can only hold S because Sheet itself extends Parcelable, so every sheet type must be
 * parcelable too.
 */
@Parcelize
data class BottomSheetLayoutState<S: BottomSheetLayoutState.Sheet>(
    val isVisible: Boolean,
    val sheet: S
) : Parcelable {
    interface Sheet : Parcelable

    /**
     * D is the implementing type, so expandSheet and collapseSheet return the owner's own type.
     * The default expand and collapse only build the updated BottomSheetLayoutState for that.
     */
    interface HasBottomSheetLayoutState<
            S: Sheet,
            D: HasBottomSheetLayoutState<S, D>
            > {
        val bottomSheetLayoutState: BottomSheetLayoutState<S>

        fun expandSheet(sheet: S): D

        fun expand(sheet: S): BottomSheetLayoutState<S> = bottomSheetLayoutState.copy(isVisible = true, sheet = sheet)

        fun collapseSheet(): D

        /**
         * Only the flag changes, so the previous sheet stays set while hidden and can still be
         * drawn during the collapse animation.
         */
        fun collapse(): BottomSheetLayoutState<S> = bottomSheetLayoutState.copy(isVisible = false)
    }
}

/**
 * The effect is keyed on the whole data class, so a new coroutine starts only when isVisible or
 * sheet changes by equality, and the previous one is cancelled. Re-sending an equal state does not
 * re-apply it after the user drags the sheet.
 */
@Composable fun <S: BottomSheetLayoutState.Sheet> BottomSheetScaffoldState.Toggle(bottomSheetLayoutState: BottomSheetLayoutState<S>) {
    LaunchedEffect(bottomSheetLayoutState) {
        if (bottomSheetLayoutState.isVisible) {
            // The label is needed because the LaunchedEffect block's receiver is a CoroutineScope.
            // expand and collapse suspend, which is why they run inside the effect.
            this@Toggle.bottomSheetState.expand()
        } else {
            this@Toggle.bottomSheetState.collapse()
        }
    }
}//Toggle

@Composable fun <S: BottomSheetLayoutState.Sheet> BottomSheetState.Toggle(bottomSheetLayoutState: BottomSheetLayoutState<S>) {
    LaunchedEffect(bottomSheetLayoutState) {
        if (bottomSheetLayoutState.isVisible) {
            expand()
        } else {
            collapse()
        }
    }
}//Toggle

/**
 * The modal sheet uses show and hide instead of expand and collapse.
 */
@Composable fun <S: BottomSheetLayoutState.Sheet> ModalBottomSheetState.Toggle(bottomSheetLayoutState: BottomSheetLayoutState<S>) {
    LaunchedEffect(bottomSheetLayoutState) {
        if (bottomSheetLayoutState.isVisible) {
            this@Toggle.show()
        } else {
            this@Toggle.hide()
        }
    }
}//Toggle

@Composable
fun DefaultButtonsModalBottomSheetLayout(items: List<ModalBottomSheetItem>,
                                         onDismiss: () -> Unit) {
    Column(
        Modifier
            .background(MaterialTheme.colors.dimmedBackground())
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //Single Items
        Column(
            Modifier
                .background(
                    color = MaterialTheme.colors.white(),
                    shape = RoundedCornerShape(16.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Non-separate items share one rounded white card, in their list order.
            items.filter { !it.isSeparate }
                .forEachIndexed { index, item ->

                    Box(
                        Modifier
                            .fillMaxWidth()
                            .clickable { item.action() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = item.label,
                            Modifier.padding(16.dp),
                            style = MaterialTheme.typography.h3
                        )//Text
                    }//Box

                    // Dividers go only between grouped items. With three grouped items, indices 0
                    // and 1 get one and index 2 does not.
                    if (index < items.count { !it.isSeparate } - 1) {
                        Divider()
                    }

                }//items
        }//Column

        //Separate Items
        items.filter { it.isSeparate }
            .forEach { item ->
                Spacer(Modifier.height(8.dp))
                // Each separate item gets its own card, spaced 8dp below the previous block.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(
                            color = MaterialTheme.colors.white(),
                            shape = RoundedCornerShape(16.dp)
                        )
                        .clickable { item.action() },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = item.label,
                        modifier = Modifier.padding(16.dp),
                        style = MaterialTheme.typography.h3
                    )//Text
                }//Box
            }//separate Items

        Spacer(Modifier.height(8.dp))
        // The cancel card is always last and calls only onDismiss. Item actions do not dismiss the
        // sheet here, so any dismissal after an action is up to the action itself.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colors.white(),
                    shape = RoundedCornerShape(16.dp)
                )
                .clickable {
                    onDismiss()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.cancel),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.h3
            )//Text
        }//Box


    }//Column
}//DefaultButtonsModalBottomSheetLayout
