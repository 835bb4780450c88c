/*
 * Shows a DialogFragment on this manager using the tag from getOrGenerateTag.
 */
@file:JvmName("FragmentTabControllerKt")

package de.pelnora.common.navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * DialogFragmentを表示する
 */
fun FragmentManager.showDialog(dialog: DialogFragment) {
    dialog.show(this, dialog.getOrGenerateTag())
}
