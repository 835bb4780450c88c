/*
 * Carries out the notification settings screen's actions and returns a Task<Unit> for each one.
 * Enabling push opens the system's notification settings page for this app, and logging out
 * applies ClearedStateReducer through the store.
 */
package de.daldarel.profiberaterapp.more

import android.content.Intent
import android.provider.Settings

import bolts.Task

import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.Action
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.ExecuteArgs
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext

internal object CreateComponentAction : (ExecutionContext<ExecuteArgs<*>, NotificationSettingsFragment.State, Action>, Action) -> Task<Unit> {
    override fun invoke(context: ExecutionContext<ExecuteArgs<*>, NotificationSettingsFragment.State, Action>, action: Action): Task<Unit> =
        when (action) {
            is Action.EnablePushAction -> {
                val intent = Intent()
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // The package goes in under both the plain "app_package"/"app_uid" keys and
                // Settings.EXTRA_APP_PACKAGE, so whichever set of keys the settings screen reads
                // finds it.
                intent.putExtra(
                    "app_package",
                    context.args.fragment.requireContext().packageName
                )
                intent.putExtra(
                    "app_uid",
                    context.args.fragment.requireContext().applicationInfo.uid
                )
                intent.putExtra(
                    Settings.EXTRA_APP_PACKAGE,
                    context.args.fragment.requireContext().packageName
                )

                context.args.fragment.startActivity(intent)
                // Returned right after the launch, so the task does not wait for the user to leave
                // the settings screen.
                TaskExtensions.unit
            }
            is Action.Logout -> context.store.transform(ClearedStateReducer).toUnitTask()
        }
}
