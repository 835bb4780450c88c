package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Callback of type () -> Unit with an empty body, so no effect.
 */
val PictureBottomSheetPickerNoOp1: () -> Unit = {}
