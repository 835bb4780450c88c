/*
 * Builds the default swipe-menu actions, which hold one delete button in the theme's primary
 * color.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.compose.SwipeMenuActionButton

/**
 * onClickDeleteEvent runs once while the list is built, so the button stores the resulting event
 * value rather than the lambda.
 */
@Composable
internal fun <EV> defaultActionButtons(
    onClickDeleteEvent: () -> EV
) = listOf(
    SwipeMenuActionButton(
        title = R.string.ab_delete,
        icon = R.drawable.ic_trash,
        backgroundColor = MaterialTheme.colors.primary,
        onClickEvent = onClickDeleteEvent()
    )
)
