/*
 * Records and checks a user's acceptance of the terms of use and privacy policy in
 * SharedPreferences. The put functions store the current day as a dd-MM-yyyy string under the
 * fragment's key, and the remove functions delete that entry. isPolicyExpired reads the stored
 * string and compares it with a policy date in the same format.
 */
package de.daldarel.profiberaterapp.legal

import android.content.SharedPreferences
import de.daldarel.profiberaterapp.configuration.supportedLocale
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Writing and parsing share this pattern, so the stored dates and the policy dates must both be
 * dd-MM-yyyy.
 */
private val simpleDateFormat = SimpleDateFormat("dd-MM-yyyy", supportedLocale)

fun SharedPreferences.putTermsOfUse(){
    val editor = edit()
    editor.putString(AcceptTermsOfUseDialogFragment.TERMS_OF_USE.value, simpleDateFormat.format(Calendar.getInstance().time))
    // apply updates the in-memory preferences at once and writes to disk in the background.
    editor.apply()
}

fun SharedPreferences.removeTermsOfUse(){
    val editor = edit()
    editor.remove(AcceptTermsOfUseDialogFragment.TERMS_OF_USE.value)
    editor.apply()
}

fun SharedPreferences.putPrivacyPolicy(){
    val editor = edit()
    editor.putString(AcceptTermsOfUseDialogFragment.PRIVACY_POLICY.value, simpleDateFormat.format(Calendar.getInstance().time))
    editor.apply()
}

fun SharedPreferences.removePrivacyPolicy(){
    val editor = edit()
    editor.remove(AcceptTermsOfUseDialogFragment.PRIVACY_POLICY.value)
    editor.apply()
}

fun SharedPreferences.isPolicyExpired(key: String, policyDate: String?): PolicyState {
    // Without a policy date, any stored acceptance counts as up to date
    if(policyDate == null){
        if(getString(key, null) == null){
            return PolicyState.NOT_ACCEPTED
        }
        else{
            return PolicyState.UP_TO_DATE
        }
    }
    val savedDate = getString(key, null) ?: return PolicyState.NOT_ACCEPTED
    val providedDate = simpleDateFormat.parse(policyDate) ?: return PolicyState.NOT_ACCEPTED
    val acceptedDate = simpleDateFormat.parse(savedDate) ?: return PolicyState.NOT_ACCEPTED
    // Only a strictly earlier acceptance is out of date, so accepting on the policy's own day
    // counts as up to date.
    if(acceptedDate < providedDate) return PolicyState.OUT_DATED
    return PolicyState.UP_TO_DATE
}
