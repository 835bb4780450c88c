/*
 * Supplies, as a no-argument function, whatever AppUpdateNeededFragment.newInstance returns each
 * time it is invoked.
 */
package de.daldarel.profiberaterapp.main

import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.util.services.AppUpdateNeededFragment

private object CreateAppUpdateFragment : () -> Fragment {
    override fun invoke(): Fragment {
        return AppUpdateNeededFragment.newInstance()
    }
}
