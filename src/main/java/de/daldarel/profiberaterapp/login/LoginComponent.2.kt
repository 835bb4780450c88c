package de.daldarel.profiberaterapp.login

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import bolts.Task
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.identity.SignInPassword
import de.pelnora.common.tasks.TaskExtensions

/**
 * This only edits the editor. The removal takes effect once the caller applies or commits it.
 */
fun SharedPreferences.Editor.removeLocallyAgreedContractAgreement() {
    remove("CONTRACT_AGREEMENT_ACCEPTED_LOCAL")
}

fun SharedPreferences.Editor.removeOnServerAgreedContractAgreement() {
    remove("CONTRACT_AGREEMENT_ACCEPTED_SERVER")
}

internal fun saveCredentialsToSmartLock(
    launcher: ActivityResultLauncher<Pair<IntentSenderRequest, (ActivityResult) -> Unit>>,
    context: Context, username: String, password: String
) = TaskExtensions.newTask<Unit> {
    Identity.getCredentialSavingClient(context)
        .savePassword(SavePasswordRequest.Builder()
            .setSignInPassword(SignInPassword(username, password))
            .build()
        )
        .addOnSuccessListener(Task.UI_THREAD_EXECUTOR) { result ->
            val request = IntentSenderRequest.Builder(result.pendingIntent.intentSender).build()
            // The task stays pending until the launcher reports the save dialog's result, whatever
            // that result is.
            launcher.launch(Pair(request) {
                trySetResult(Unit)
            })
        }
        .addOnFailureListener { e ->
            Log.d(LoginComponent::class.simpleName, e.message, e)
            // Saving is best-effort: a failure is only logged and the task still completes with
            // Unit, so callers never see an error from it.
            trySetResult(Unit)
        }
}

internal fun requestCredentialsFromSmartLock(
    launcher: ActivityResultLauncher<Pair<IntentSenderRequest, (ActivityResult) -> Unit>>,
    context: Context
) = TaskExtensions.newTask<SignInCredential?> {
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
            launcher.launch(Pair(request) {
                val signInCredential = try {
                    // Every launcher result completes the task. A result that can't be read gives
                    // null rather than an error.
                    signInClient.getSignInCredentialFromIntent(it.data)
                } catch (e: Exception) {
                    // No credential when the result can't be read
                    null
                }
                setResult(signInCredential)
            })
        }
        .addOnFailureListener {
            // Unlike saving, a failed sign-in request fails the task, so callers must handle the
            // error.
            setError(it)
        }
}
