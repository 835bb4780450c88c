/*
 * Groups the sheet types that show a single save button: the SaveButtonSheet singleton belongs to
 * the general sheet type and to both modal sheet families, and draws its button when the caller
 * supplies the click handler.
 */
package de.daldarel.profiberaterapp.bottom_sheet

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import kotlinx.parcelize.Parcelize

/**
 * Any type implementing this interface can be passed wherever either modal sheet family is
 * expected.
 */
interface HasSaveButtonSheet : BottomSheetLayoutState.Sheet,
    CdEditFirestopDocumentModalSheets,
    EditSiteModalSheets {

    /**
     * As a parcelized object, the same single instance stands for this sheet everywhere.
     */
    @Parcelize
    object SaveButtonSheet : HasSaveButtonSheet {
        @Composable
        fun Layout(onClick: () -> Unit) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // The button fills the width inside 16 dp padding and only forwards clicks to the
                // caller.
                DefaultButton(
                    title = R.string.ab_save,
                    onClick = onClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                )
            }
        }
    }
}
