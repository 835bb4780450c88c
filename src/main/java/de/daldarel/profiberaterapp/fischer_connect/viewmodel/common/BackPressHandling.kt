/*
 * Picks the back-press result from unsaved changes and the open mode: any change goes through
 * onBackPressed, otherwise a new item is deleted and an edited one closed.
 */
package de.daldarel.profiberaterapp.fischer_connect.viewmodel.common

import de.pelnora.common.feedbacksystem.FeedbackSystemState

inline fun <reified T, S : FeedbackSystemState<*, *, *>> T.onBackPressed(
    onBackPressed: () -> S,
    onDelete: () -> S,
    onClose: () -> S,
): S where T : HasBackPressHandling = if (havePropertiesChanged()) {
    // With changes, both modes take the same path.
    when (openMode) {
        is OpenMode.Create, is OpenMode.Edit -> onBackPressed()
    }
} else {
    when (openMode) {
        is OpenMode.Create -> onDelete()
        is OpenMode.Edit -> onClose()
    }
}

/**
 * Uses the same mode choice as the unchanged branch above.
 */
inline fun <reified T, S : FeedbackSystemState<*, *, *>> T.onConfirmBackPressClicked(
    onDelete: () -> S,
    onClose: () -> S,
): S where T : HasBackPressHandling = when (openMode) {
    is OpenMode.Create -> onDelete()
    is OpenMode.Edit -> onClose()
}
