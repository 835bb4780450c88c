/*
 * Runs as the continuation of the login task and decides what the user sees next. On success it
 * follows the requested redirect, if there is one. On failure it shows an indefinite bottom
 * snackbar with the login error and an OK label, dispatched through the hosting MainActivity. Both
 * paths end by wrapping the outcome as a unit task.
 */
package de.daldarel.profiberaterapp.login

import bolts.Task
import com.google.android.material.snackbar.Snackbar
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.views.CustomSnackbarView
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.toSelectableBorderlessItem
import de.pelnora.common.util.flux.ExecutionContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class RedirectAfterLoginStep(
    private val redirectOnLogin: LoginFragment.RedirectOnLogin?,
    private val executionContext: ExecutionContext<LoginComponent.ExecuteArgs<*>, *, *>,
) : (Task<*>) -> Task<*> {
    override fun invoke(task: Task<*>): Task<*> {
        // Only a faulted task counts as a failure; in Bolts a cancelled task is not faulted, so it
        // takes the redirect path.
        return if (task.isFaulted.not()) {
            // Both redirect kinds pass the result of their own block to redirectTo. GoBack presses
            // back on the host only when it is a MainActivity, and null leaves the screen
            // unchanged.
            when (redirectOnLogin) {
                is LoginFragment.RedirectOnLogin.MyFischerBuildings -> redirectOnLogin.redirectTo(
                    redirectOnLogin.block(),
                )
                is LoginFragment.RedirectOnLogin.MultiScanner -> redirectOnLogin.redirectTo(
                    redirectOnLogin.block(),
                )
                is LoginFragment.RedirectOnLogin.GoBack -> {
                    (executionContext.args.fragment.activity as? MainActivity)?.onBackPressed()
                }
                null -> Unit
            }.toUnitTask()
        } else {
            // Login failed: show an indefinite snackbar with the error and a dismiss button
            (executionContext.args.fragment.activity as? MainActivity)?.let { mainActivity ->
                val dispatcher = mainActivity.dispatcher
                // A null dispatcher makes this chain null, so the elvis below returns
                // executionContext.toUnitTask(), the same result as a host that is not a
                // MainActivity.
                dispatcher?.dispatch(
                    action = MainActivity.Action.ShowBottomSnackbarMessage(
                        customSnackbarView = CustomSnackbarView(executionContext.args.fragment.requireActivity())
                            .apply {
                                linearLayout {
                                    lparams(width = matchParent, height = wrapContent) {
                                    }
                                    horizontalPadding = dip(16)
                                    verticalPadding = dip(24)
                                    backgroundColorResource = R.color.colorSoftGray

                                    // Weight 1 lets the message fill the width left beside the OK
                                    // label.
                                    appCompatTextView {
                                        textResource = R.string.login_error
                                    }.lparams(matchParent, wrapContent, 1f)

                                    appCompatTextView {
                                        // The OK label carries the common
                                        // snackbar_container_dismiss id.
                                        id = de.pelnora.common.R.id.snackbar_container_dismiss
                                        textResource = R.string.ok
                                        textColorResource = R.color.colorFischerRed
                                        toSelectableBorderlessItem()
                                    }
                                }
                            },
                        duration = Snackbar.LENGTH_INDEFINITE,
                    ),
                )?.toUnitTask()
            } ?: executionContext.toUnitTask()
        }
    }
}
