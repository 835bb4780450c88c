package de.daldarel.profiberaterapp.main

import android.annotation.SuppressLint
import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.google.android.material.R
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.navigation.NavigationBarView.LABEL_VISIBILITY_LABELED
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.configuration.supportedLocale
import de.daldarel.profiberaterapp.legal.AcceptTermsOfUseDialogFragment
import de.daldarel.profiberaterapp.legal.PolicyState
import de.daldarel.profiberaterapp.legal.isPolicyExpired
import de.pelnora.common.util.DebugLog

@SuppressLint("RestrictedApi")
internal fun BottomNavigationMenuView.disableShiftMode() {
    try {
        children.asSequence()
            .filterIsInstance<BottomNavigationItemView>()
            .forEach { item ->
                item.setShifting(false)
                item.setLabelVisibilityMode(LABEL_VISIBILITY_LABELED)
                // A missing itemData leaves the item unchecked.
                item.setChecked(item.itemData?.isChecked ?: false)

                val largeLabel = item.findViewById<AppCompatTextView>(R.id.navigation_bar_item_large_label_view)
                largeLabel.setPadding(0, 0, 0, 0)
                // The label is sized to fit, from 10 to 20 sp in 1 sp steps. The zero padding
                // above leaves it the full item area.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    largeLabel,
                    10,
                    20,
                    1,
                    TypedValue.COMPLEX_UNIT_SP
                )
            }
    } catch (e: NoSuchFieldException) {
        Log.e("Fischer", "Unable to get shift mode field", e)
    } catch (e: IllegalAccessException) {
        Log.e("Fischer", "Unable to change value of shift mode", e)
    }
}

fun MainActivity.assignFragmentToContainer(fragment: () -> Fragment) {
    // This replaces the whole content view. The fragment lambda is invoked only on the next line,
    // after the container with this id exists.
    setContentView(FrameLayout(this).apply { id = de.daldarel.profiberaterapp.R.id.container })
    // Every fragment added here gets this tag, whatever its type. commitAllowingStateLoss lets
    // this run after state is saved without throwing, but the transaction can then be lost on
    // restore.
    supportFragmentManager.beginTransaction().add(de.daldarel.profiberaterapp.R.id.container, fragment(), "AppUpdateNeededFragment")
        .commitAllowingStateLoss()
}

/**
 * Shows the accept policies dialog if needed; calls [onPoliciesAccepted] if all policies are up to date
 * or the firebase remoteConfig flag is not active.
 */
fun openPoliciesDialogIfNecessary(
    context: Context,
    showAcceptPolicies: (Boolean, Boolean) -> Unit,
    onPoliciesAccepted: () -> Unit
) {
    val config: FirebaseFischerConfig = firebaseFischerConfig(supportedLocale)
    when {
        config.termsOfUsePopup -> {
            // Get version terms of use from remote config
            DebugLog.d("####", "versionTermsOfUse = " + config.versionTermsOfUse)

            // Get version privacy police from remote config
            DebugLog.d("####", "versionPrivacyPolice = " + config.versionPrivacyPolicy)

            // Check if terms of use are expired or needs to be accepted

            val statusTermsOfUse = PreferenceManager.getDefaultSharedPreferences(context)
                .isPolicyExpired(AcceptTermsOfUseDialogFragment.TERMS_OF_USE.value, config.versionTermsOfUse)

            val statusPrivacyPolice = PreferenceManager.getDefaultSharedPreferences(context)
                .isPolicyExpired(AcceptTermsOfUseDialogFragment.PRIVACY_POLICY.value, config.versionPrivacyPolicy)

            val termsOfUseExpired = statusTermsOfUse == PolicyState.OUT_DATED
            val privacyPoliceExpired = statusPrivacyPolice == PolicyState.OUT_DATED

            // All policies accepted
            // No need to open dialog
            if (statusTermsOfUse == PolicyState.UP_TO_DATE && statusPrivacyPolice == PolicyState.UP_TO_DATE) {
                onPoliciesAccepted()
                return
            }

            // If the term of use has not yet been accepted or declined the dialog should be displayed regardless of it expires or not
            if (statusTermsOfUse == PolicyState.NOT_ACCEPTED || statusPrivacyPolice == PolicyState.NOT_ACCEPTED) {
                // A policy never answered takes priority over an outdated one. The dialog then
                // opens with both expiry flags false, even if the other policy is OUT_DATED.
                showAcceptPolicies(false, false)
                return
            }

            // Do it only if the term of use has been accepted or rejected.
            // If term of use has been accepted and if time is over, it needs to be accepted again
            when {
                termsOfUseExpired || privacyPoliceExpired -> {
                    showAcceptPolicies(termsOfUseExpired, privacyPoliceExpired)
                    return
                }

                else -> {
                    // This branch runs when neither policy is NOT_ACCEPTED or OUT_DATED but they
                    // are not both UP_TO_DATE. The dialog still opens, with no expiry flag set.
                    showAcceptPolicies(false, false)
                    return
                }
            }
        }

        else -> {}
    }

    // Only reached when termsOfUsePopup is off, because every path inside that branch returns. So
    // onPoliciesAccepted runs at most once per call.
    onPoliciesAccepted()
}
