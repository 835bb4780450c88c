/*
 * Marks the Intent it receives as carrying CSV by setting its MIME type.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.content.Intent

internal object ShareIntentType : (Intent) -> Unit {

    override fun invoke(intent: Intent) {
        intent.type = "application/csv"
    }
}
