/*
 * Asks the user to confirm a country picked in a spinner before switching the app's locale. A
 * selection matching supportedLocale is ignored. Any other selection shows a dialog, but only when
 * the render context is an Activity. Confirming restarts the app in the new locale. Declining or
 * cancelling puts the spinner back on previousLocale. That reset relies on positions in objects
 * matching the adapter's positions.
 */
package de.daldarel.profiberaterapp.more

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.supportedLocale
import de.daldarel.profiberaterapp.main.MainActivity
import de.pelnora.common.util.LocaleString
import de.pelnora.common.util.displayCountryName
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.showDialog
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.setLocale
import de.pelnora.common.util.toLocale
import java.util.Locale

class CountrySpinnerListener(
    private val objects: List<Pair<String, String>>,
    private val spinner: Spinner,
    private val renderContext: RenderContext<NotificationSettingsFragment.RenderArgs, NotificationSettingsFragment.State, NotificationSettingsFragment.Action>,
    private val currentLocale: Locale
) : AdapterView.OnItemSelectedListener {

    /**
     * Starts at the entry of the locale in use (else the first entry) and changes only when a change
     * is confirmed, so declining returns to the last confirmed country.
     */
    var previousLocale: Pair<String, String>? =
        objects.firstOrNull { LocaleString(it.first).toLocale() == supportedLocale } ?: objects.firstOrNull()

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The cast assumes the adapter holds the same Pair entries as objects, with first holding
        // the locale string.
        val item = spinner.adapter.getItem(position) as Pair<String, String>
        val selectedLocale = LocaleString(item.first).toLocale()
        // Picking the country already in use ends here with no prompt.
        if (selectedLocale == supportedLocale)
            return
        val ctx = renderContext.ctx
        // Without an Activity context no dialog appears, and the spinner keeps the new entry
        // unconfirmed.
        if (ctx is Activity) {
            // On confirm, the entry is recorded, then the locale is set, MainActivity is started
            // and this activity is finished. The application is told last, with the old and new
            // locale.
            ctx.showDialog(AlertDialogBuilder<Unit>(
                message = renderContext.ctx.getString(R.string.settings_change_country_message, selectedLocale.displayCountryName()),
                titleId = R.string.settings_change_country_title,
                onPositiveButton = {
                    previousLocale = spinner.adapter.getItem(position) as Pair<String, String>
                    ctx.setLocale(selectedLocale)
                    ctx.startActivity(Intent(renderContext.ctx, MainActivity::class.java))
                    ctx.finish()
                    (ctx.application as ProfiApplication).onLocaleChanged(currentLocale, selectedLocale)
                },
                // Declining or cancelling restores the previously chosen entry
                onNegativeButton = {
                    if (previousLocale != null)
                        spinner.setSelection(objects.indexOf(previousLocale))
                },
                onCancel = {
                    if (previousLocale != null)
                        spinner.setSelection(objects.indexOf(previousLocale))
               }))
        }
    }

    /**
     * Clearing the selection changes nothing, and previousLocale is kept.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
