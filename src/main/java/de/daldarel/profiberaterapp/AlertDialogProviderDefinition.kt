package de.daldarel.profiberaterapp

import de.pelnora.common.util.AlertDialogProvider
import org.koin.core.definition.Definition

// Factory: dialogs are shown on whatever activity is current at call time
internal fun AlertDialogProviderDefinition(application: ProfiApplication): Definition<AlertDialogProvider> = {
    AlertDialogProvider({ application.currentActivity })
}
