/*
 * Reacts to a reported login state by comparing it with the flag captured when the observer was
 * built. When they differ, it writes the new value into the store through AuthorizationReducer and
 * shows a snackbar on the activity. Because isAuthorized never changes, every call compares
 * against that first value and not against the previous call. For example, an observer built with
 * false reacts to every true and ignores every false.
 */
package de.daldarel.profiberaterapp.main

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.views.CustomSnackBarManager
import de.pelnora.common.util.extensions.getVectorDrawableWithColorStates
import de.pelnora.common.util.extensions.colorStateList
import de.pelnora.common.util.flux.ExecutionContext

import kotlin.jvm.internal.Ref

internal class LoginStateObserver(private val isAuthorized: Boolean,
                                  private val executionContext: ExecutionContext<MainActivity.ExecuteArgs, MainActivity.State, MainActivity.Action>,
                                  private val customSnackbarManager: Ref.ObjectRef<CustomSnackBarManager?>
) : Function1<Boolean, Unit> {
    override fun invoke(isAuthorizedAfter: Boolean) {
        // Only update the store and notify the user when the login state actually changed
        if (isAuthorizedAfter != isAuthorized) {
            executionContext.store.transform(AuthorizationReducer(isAuthorizedAfter))
            val context = executionContext.args.activity
            // When the snackbar manager Ref is empty, the store is still updated but no message is
            // shown.
            customSnackbarManager.element?.showSnackBar(
                if (isAuthorizedAfter) {
                    // A true isAuthorizedAfter shows a green check with the success text.
                    createCustomSnackbarView(
                        context,
                        R.color.colorFischerGreen,
                        context.getVectorDrawableWithColorStates(R.drawable.ic_check, context.colorStateList(R.color.colorFischerGreen)),
                        context.getString(R.string.login_successful)
                    )
                }
                else {
                    // The logged-out message has no icon and joins two strings with a newline.
                    createCustomSnackbarView(
                        context,
                        R.color.colorTransparentBlack,
                        null,
                        context.getString(R.string.login_thank_you_visiting) + "\n" + context.getString(R.string.login_logged_out)
                    )
                },
                0
            )
        }
    }
}
