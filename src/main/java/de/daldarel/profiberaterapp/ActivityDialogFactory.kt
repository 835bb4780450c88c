/*
 * Builds the activity dialog through Koin by handing DefaultActivityDialog a provider that reads
 * the application's current activity each time the provider is invoked.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.main.ActivityDialog
import de.daldarel.profiberaterapp.main.DefaultActivityDialog

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ActivityDialogFactory(private val application: ProfiApplication) :
        (Scope, DefinitionParameters) -> ActivityDialog {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ActivityDialog {
        // Scope and parameters are not read, and the dialog never holds a fixed activity.
        return DefaultActivityDialog(ActivityDialogCurrentActivity(application))
    }
}
