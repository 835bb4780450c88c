/*
 * Plain holder that supplies the Fischer and Nexmart Firebase configurations to dashboard
 * rendering as RenderArgs.
 */
package de.daldarel.profiberaterapp.dashboard

import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.configuration.FirebaseNexmartConfig

class RenderArgsImpl(
    override val configuration: FirebaseFischerConfig,
    override val firebaseNexmartConfig: FirebaseNexmartConfig
) : DashboardFragment.RenderArgs
