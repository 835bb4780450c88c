/*
 * Lists the fragment events that can be sent to a component as actions. The events that carry data
 * hold the new configuration, the back handling to fall back on, or an activity result.
 */
package de.pelnora.common.util.flux

import android.content.res.Configuration

sealed class FragmentAction : FluxComponent.Action {
    class OnCreate : FragmentAction()
    class OnStart : FragmentAction()
    class OnResume : FragmentAction()
    class OnPause : FragmentAction()
    class OnStop : FragmentAction()
    class OnDestroyView : FragmentAction()
    class OnDestroy : FragmentAction()

    class OnConfigurationChanged(val newConfig: Configuration?) : FragmentAction()
    class OnBackPressed(val defaultOnBackPressed: () -> Unit) : FragmentAction()
    class OnActivityResult(val activityResult: ActivityResult) : FragmentAction()
}
