/*
 * Builds the login screen's flux component, turning UI actions into store updates and bolts tasks.
 * On create it registers an activity-result launcher and asks the Identity sign-in client for a
 * saved password; a returned credential is kept in State and, if it has a password, triggers an
 * automatic Login. Login authorizes through OpenIdManager, loads user details, saves the user,
 * offers to save typed credentials, then pops the back stack or runs the redirect step. The
 * launcher is lateinit, so onCreate must run before any credential save. The top-level helpers
 * wrap Identity client calls in tasks that complete when the launched system UI returns.
 */
package de.daldarel.profiberaterapp.login

import android.os.Parcel
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.fragment.app.Fragment
import bolts.CancellationToken
import bolts.CancellationTokenSource
import bolts.Task
import de.pelnora.common.tasks.toUnitTask
import com.google.android.gms.auth.api.identity.SignInCredential
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.catalog.services.RetailConnectService
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.more.FischerWebViewFragment
import de.daldarel.profiberaterapp.more.WebViewSettings
import de.daldarel.profiberaterapp.more.webViewSettingsOf
import de.daldarel.profiberaterapp.sso.OpenIdManager
import de.daldarel.profiberaterapp.util.compose.ActivityResultContracts
import de.pelnora.common.tasks.continueWithTask
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInPassword
import de.pelnora.common.tasks.TaskExtensions

abstract class LoginComponent {

	sealed class Action : FluxComponent.Action {
		object OnCreate : Action()
		object OnBackPressed : Action()

		/**
		 * Defaults to true, so an action built without arguments marks the field as empty.
		 */
		class UsernameInputChanged(val isEmpty: Boolean = true) : Action()
		class PasswordInputChanged(val isEmpty: Boolean = true) : Action()

		class Login(val username: String, val password: String) : Action()

		object ForgotCredentials : Action()
		object RegisterNow : Action()

	}

	/**
	 * Parcelable so the screen state can be saved and restored; the field order here is mirrored
	 * by writeToParcel and Creator.
	 */
	data class State(
		override val title: String,
		override val processState: ProcessState = ProcessState.Idle,
		override val cancellation: CancellationTokenSource? = null,
		val redirectOnLogin: LoginFragment.RedirectOnLogin?,
		val isUsernameEmpty: Boolean = true,
		val isPasswordEmpty: Boolean = true,
		val signInCredential: SignInCredential? = null
	) : FluxComponent.TitledState, Parcelable, CancellationState<State> {
		/**
		 * Swaps only process state and cancellation source and keeps input flags, redirect and
		 * credential as they are.
		 */
		override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?) =
			copy(processState = processState, cancellation = cancellation)

		/**
		 * The button is enabled only when both fields have text; for example, username "a" with an
		 * empty password gives false.
		 */
		fun isLoginButtonEnabled() = when {
			isUsernameEmpty -> false
			isPasswordEmpty -> false
			else -> true
		}

		override fun writeToParcel(out: Parcel, flags: Int) {
			out.writeString(title)
			out.writeParcelable(processState, flags)
			// The cancellation source is not parceled; a null is written in its slot so the read
			// order still lines up.
			with(NullParceler) { null.write(out, flags) }
			out.writeParcelable(redirectOnLogin, flags)
			// Booleans travel as ints, 1 for true and 0 for false, and are read back with != 0.
			out.writeInt(if (isUsernameEmpty) 1 else 0)
			out.writeInt(if (isPasswordEmpty) 1 else 0)
			out.writeParcelable(signInCredential, flags)
		}

		override fun describeContents(): Int = 0

		class Creator : Parcelable.Creator<State> {
			override fun createFromParcel(parcel: Parcel): State = parcel.run {
				// Reads must follow the write order exactly: title, process state, cancellation
				// slot, redirect, username flag, password flag, credential. Title and process
				// state are force-unwrapped, so a parcel without them throws.
				State(
					readString()!!,
					readParcelable(State::class.java.classLoader)!!,
					NullParceler.create(this) as CancellationTokenSource?,
					readParcelable(State::class.java.classLoader),
					readInt() != 0,
					readInt() != 0,
					readParcelable(State::class.java.classLoader)
				)
			}

			override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
		}

		companion object {
			/**
			 * JvmField exposes CREATOR as a static field, which is where Android looks for a
			 * Parcelable's creator.
			 */
			@JvmField
			val CREATOR: Parcelable.Creator<State> = Creator()

		}
	}

	interface ExecuteArgs<F : Fragment> {
		val fragment: F
		val openIdManager: OpenIdManager
		val catalogService: CatalogService
		val retailConnectService: RetailConnectService
	}

	companion object {
		/**
		 * The SharedPreferences extensions at the end of the file remove these same keys, written
		 * there as literal strings.
		 */
		const val CONTRACT_AGREEMENT_ACCEPTED_SERVER = "CONTRACT_AGREEMENT_ACCEPTED_SERVER"
		const val CONTRACT_AGREEMENT_ACCEPTED_LOCAL = "CONTRACT_AGREEMENT_ACCEPTED_LOCAL"

		fun <F : Fragment, RA, EA : ExecuteArgs<F>> createComponent(capacitor: FluxCapacitor<RA, out EA, State, Action>): FluxComponent {
			// Registered on create, shared by the credential requests and saves below
			lateinit var launcher: ActivityResultLauncher<Pair<IntentSenderRequest, (ActivityResult) -> Unit>>

			fun ExecutionContext<out EA, State, Action>.onCreate(): Task<Unit> {
				// Registration happens here, before any credential request or save can use the
				// launcher. The callback given here does nothing, and each launch passes its own
				// result handler in the Pair.
				launcher = args.fragment.registerForActivityResult(ActivityResultContracts.CustomStartIntentSenderForResult()) {}

				// The credential is stored before the automatic login, so saveCredentials later
				// finds it and skips the save prompt.
				return requestCredentialsFromSmartLock(launcher, args.fragment.requireActivity())
					.onSuccessResult { signInCredential ->
						store.transform {
							it.copy(signInCredential = signInCredential)
						}.onSuccess {
							// Auto-login needs both a credential and its password; a credential
							// without a password is only kept in state.
							val password = signInCredential?.password
							if(signInCredential != null && password != null) {
								dispatch(Action.Login(signInCredential.id, password))
							} else null
						}
					}
			}

			// Offers to save only when no credential came from the sign-in client, so credentials
			// that were just restored are not offered again.
			fun ExecutionContext<out EA, State, Action>.saveCredentials(username: String, password: String): Task<Unit> = store.read { it.signInCredential }
				.onSuccessResultTask { signInCredential ->
					if(signInCredential == null) {
						saveCredentialsToSmartLock(launcher, args.fragment.requireActivity(), username, password)
					} else Task.forResult(Unit)
				}

			// Wrapped in executeCancellableOperation, which provides the token checked inside the
			// chain.
			fun ExecutionContext<out EA, State, Action>.login(username: String, password: String, redirectOnLogin: LoginFragment.RedirectOnLogin?): Task<Unit> = executeCancellableOperation(
				operation = { token: CancellationToken ->
					args.openIdManager.authorize(username, password)
						.onSuccessResultTask { authorization ->
							if(token.isCancellationRequested) Task.cancelled() else Task.forResult(authorization)
						}
						.onSuccessResultTask(UserDetailsRequest(this, token))
						.onSuccessResult(SaveUserOnSuccess(this))
						.onSuccessResultTask {
							// saveCredentialsToSmartLock resolves with Unit even when saving
							// fails, so a failed save does not fail the login.
							saveCredentials(username, password)
						}
						.continueWithTask(Task.UI_THREAD_EXECUTOR) { task ->
							if(!task.isFaulted && !task.isCancelled && redirectOnLogin == null) {
								// Runs on the UI thread after success or failure. The back stack
								// is popped only after a successful login without a redirect. The
								// task is passed on unchanged, so a fault or cancellation reaches
								// the next step.
								args.fragment.parentFragmentManager.popBackStack()
							}
							task
						}
						.continueWithTask(Task.UI_THREAD_EXECUTOR) { task -> RedirectAfterLoginStep(redirectOnLogin, this)(task).toUnitTask() }
				}
			)

			fun ExecutionContext<out EA, State, Action>.forgotCredentials() {
				// Any host that is not a MainActivity makes this a no-op.
				val activity = args.fragment.activity as? MainActivity

				if(activity != null) {
					// Without a configured URL, a toast with the unknown-error text is shown
					// instead of the web view.
					val forgotPasswordUrl = firebaseFischerConfig().forgotPasswordUrl
					if(forgotPasswordUrl != null) {
						activity.push(
							FischerWebViewFragment.newInstance(
								title = activity.getString(R.string.login_forgot_password),
								data = FischerWebViewFragment.Data.Url(url = forgotPasswordUrl),
								webViewSettings = webViewSettingsOf(WebViewSettings.JavaScriptEnabled(true), WebViewSettings.ApplyAppViewCookie(true), WebViewSettings.AcceptCookie(true))
							)
						)
					} else {
						activity.runOnUiThread {
							Toast.makeText(activity, R.string.unknown_error, Toast.LENGTH_LONG).show()
						}
					}
				}
			}

			// Works like forgotCredentials, but the web view is opened without ApplyAppViewCookie.
			fun ExecutionContext<out EA, State, Action>.registerNow() {
				val activity = args.fragment.activity as? MainActivity

				if(activity != null) {
					val registerUrl = firebaseFischerConfig().registerUrl
					if(registerUrl != null) {
						activity.push(
							FischerWebViewFragment.newInstance(
								title = activity.getString(R.string.login_register),
								data = FischerWebViewFragment.Data.Url(url = registerUrl),
								webViewSettings = webViewSettingsOf(javaScriptEnabled = WebViewSettings.JavaScriptEnabled(true), acceptCookie = WebViewSettings.AcceptCookie(true))
							)
						)
					} else {
						activity.runOnUiThread {
							Toast.makeText(activity, R.string.unknown_error, Toast.LENGTH_LONG).show()
						}
					}
				}
			}

			// A null argument keeps the current flag, so each input action updates only its own
			// field.
			fun ExecutionContext<out EA, State, Action>.onInputFieldChanged(isUsernameEmpty: Boolean?, isPasswordEmpty: Boolean?) {
				store.transform {
					it.copy(
						isUsernameEmpty = isUsernameEmpty ?: it.isUsernameEmpty,
						isPasswordEmpty = isPasswordEmpty ?: it.isPasswordEmpty
					)
				}
			}

			// Every action maps to a task; actions with synchronous handlers are wrapped with
			// toUnitTask, and back presses do nothing.
			return capacitor.createComponent(
				render = LoginLayout,
				execute = { action ->
					when (action) {
						is Action.OnCreate -> onCreate()
						is Action.Login -> store.read { it.redirectOnLogin }
							.onSuccessResultTask { login(action.username, action.password, it) }
						is Action.ForgotCredentials -> forgotCredentials().toUnitTask()
						is Action.RegisterNow -> registerNow().toUnitTask()
						is Action.UsernameInputChanged -> onInputFieldChanged(action.isEmpty, null).toUnitTask()
						is Action.PasswordInputChanged -> onInputFieldChanged(null, action.isEmpty).toUnitTask()
						is Action.OnBackPressed -> Unit.toUnitTask()
					}
				}
			)
		}
	}
}

/**
 * Uses the same key string as CONTRACT_AGREEMENT_ACCEPTED_LOCAL.
 */
fun SharedPreferences.Editor.removeLocallyAgreedContractAgreement() {
    remove("CONTRACT_AGREEMENT_ACCEPTED_LOCAL")
}

/**
 * Uses the same key string as CONTRACT_AGREEMENT_ACCEPTED_SERVER.
 */
fun SharedPreferences.Editor.removeOnServerAgreedContractAgreement() {
    remove("CONTRACT_AGREEMENT_ACCEPTED_SERVER")
}

internal fun saveCredentialsToSmartLock(
    launcher: ActivityResultLauncher<Pair<IntentSenderRequest, (ActivityResult) -> Unit>>,
    context: Context, username: String, password: String
) = TaskExtensions.newTask<Unit> {
    // On success the save prompt is launched, and the task completes once its result comes back.
    // On failure the error is logged and the task still completes with Unit, so this task is not
    // faulted by either listener.
    Identity.getCredentialSavingClient(context)
        .savePassword(SavePasswordRequest.Builder()
            .setSignInPassword(SignInPassword(username, password))
            .build()
        )
        .addOnSuccessListener(Task.UI_THREAD_EXECUTOR) { result ->
            val request = IntentSenderRequest.Builder(result.pendingIntent.intentSender).build()
            // The prompt's result is not inspected; accepting and declining both complete the
            // task.
            launcher.launch(Pair(request) {
                trySetResult(Unit)
            })
        }
        .addOnFailureListener { e ->
            Log.d(LoginComponent::class.simpleName, e.message, e)
            trySetResult(Unit)
        }
}

internal fun requestCredentialsFromSmartLock(
    launcher: ActivityResultLauncher<Pair<IntentSenderRequest, (ActivityResult) -> Unit>>,
    context: Context
) = TaskExtensions.newTask<SignInCredential?> {
    // The same client instance is used later to read the credential from the result intent.
    val signInClient = Identity.getSignInClient(context)

    signInClient
        .beginSignIn(BeginSignInRequest.Builder()
            .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.Builder()
                .setSupported(true)
                .build())
            .build()
        )
        .addOnSuccessListener { result ->
            val request = IntentSenderRequest.Builder(result.pendingIntent.intentSender).build()
            // The task stays pending until the launched sign-in UI returns its result through this
            // handler.
            launcher.launch(Pair(request) {
                val signInCredential = try {
                    // If reading the credential throws, the task resolves with null rather than an
                    // error.
                    signInClient.getSignInCredentialFromIntent(it.data)
                } catch (e: Exception) {
                    // No credential when the result can't be read
                    null
                }
                setResult(signInCredential)
            })
        }
        .addOnFailureListener {
            // A failed sign-in request faults the task, so onCreate's success handler does not run
            // and no automatic login is attempted.
            setError(it)
        }
}
