/*
 * Maps each login screen action to the matching LoginComponent call and returns a Task for it, so
 * every action can be chained the same way. OnCreate and Login return the component's own work as
 * a task, while the other actions run synchronously and return Unit wrapped as a task.
 */
package de.daldarel.profiberaterapp.login

import bolts.Task
import de.daldarel.profiberaterapp.main.MainActivity
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.flux.ExecutionContext
import kotlin.jvm.internal.Ref

/**
 * The launcher holder is handed to both onCreate and login, so both work on one shared reference.
 */
class LoginActionHandler(private val launcher: Ref.ObjectRef<Any?>) :
    (ExecutionContext, LoginComponent.Action) -> Task<*> {
    /**
     * Login reads the full store state first because the redirect target comes from
     * state.redirectOnLogin, and it starts the login only once that read succeeds.
     */
    override fun invoke(
        context: ExecutionContext,
        action: LoginComponent.Action
    ): Task<*> = when (action) {
        is LoginComponent.Action.OnCreate -> LoginComponent.onCreate(context, launcher).toUnitTask()

        is LoginComponent.Action.Login -> context.store.read { it }
            .onSuccessResultTask { state ->
                LoginComponent.login(
                    context,
                    launcher,
                    action.username,
                    action.password,
                    state.redirectOnLogin
                )
            }
        is LoginComponent.Action.ForgotCredentials -> {
            LoginComponent.forgotCredentials(context)
            Unit.toUnitTask()
        }
        is LoginComponent.Action.RegisterNow -> {
            LoginComponent.registerNow(context)
            Unit.toUnitTask()
        }
        is LoginComponent.Action.UsernameInputChanged -> {
            LoginComponent.onInputFieldChanged(context, action.isEmpty(), null)
            Unit.toUnitTask()
        }
        is LoginComponent.Action.PasswordInputChanged -> {
            LoginComponent.onInputFieldChanged(context, null, action.isEmpty())
            Unit.toUnitTask()
        }
        is LoginComponent.Action.OnBackPressed -> {
            (context.args.fragment.activity as? MainActivity)?.clearStack().toUnitTask()
        }
    }
}
