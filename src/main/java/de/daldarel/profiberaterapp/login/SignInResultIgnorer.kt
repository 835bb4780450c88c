/*
 * An activity result callback that ignores every result, including null, and does nothing.
 */
package de.daldarel.profiberaterapp.login

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

object SignInResultIgnorer :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult?) {
        return Unit
    }
}
