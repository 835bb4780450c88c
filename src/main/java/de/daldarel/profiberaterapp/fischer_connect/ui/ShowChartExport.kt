package de.daldarel.profiberaterapp.fischer_connect.ui

import android.content.Context
import de.daldarel.profiberaterapp.util.createFile
import de.daldarel.profiberaterapp.util.shareFile
import java.io.File
import kotlin.io.writeText

// Writes the CSV into the app's share folder and hands it to the share sheet.
internal fun shareCsvExport(context: Context, csv: String) {
    // The fixed name makes each export overwrite the last. The leading slash still resolves under
    // filesDir.
    val file = File(context.filesDir, "/share/export.csv").createFile()
    file.writeText(csv)
    context.shareFile(
        file = file,
        intent = ShareIntentType
    )
}
