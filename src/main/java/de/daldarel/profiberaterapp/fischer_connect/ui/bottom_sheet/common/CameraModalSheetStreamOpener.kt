/*
 * Function object that opens an input stream for one fixed Uri through the activity's content
 * resolver; the result stays nullable because the resolver's does.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.bottom_sheet.common

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.io.InputStream

private class CameraModalSheetStreamOpener(
    private val fragmentActivity: FragmentActivity,
    private val uri: Uri
) : () -> InputStream? {
    override fun invoke(): InputStream? = fragmentActivity.contentResolver.openInputStream(uri)
}
