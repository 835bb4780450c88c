package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.runtime.MutableState

// Setters of the remembered dialog flags (compiled `var x by remember { mutableStateOf(false) }`
// setters, called by the click and dismiss handlers of the documentation lists).

internal fun setDuplicateDialogVisible(isDuplicateDialogVisible: MutableState<Boolean>, isVisible: Boolean) {
    isDuplicateDialogVisible.value = isVisible
}

internal fun setMoveDialogVisible(isMoveDialogVisible: MutableState<Boolean>, isVisible: Boolean) {
    isMoveDialogVisible.value = isVisible
}

internal fun setDeleteDialogVisible(isDeleteDialogVisible: MutableState<Boolean>, isVisible: Boolean) {
    isDeleteDialogVisible.value = isVisible
}

internal fun setCreateAreaDialogVisible(isCreateAreaDialogVisible: MutableState<Boolean>, isVisible: Boolean) {
    isCreateAreaDialogVisible.value = isVisible
}
