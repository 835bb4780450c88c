/*
 * Shows a dialog that cannot be cancelled and asks the user to accept the terms of use and the
 * privacy policy by ticking one checkbox for each before an accept button becomes usable. The
 * companion builds the view tree and an execute handler through a FluxCapacitor. Checkbox clicks
 * dispatch actions that copy the boolean into the stored State, and the State then drives the
 * checkboxes, the title text and the button's enabled look. Taps on the labels open the documents
 * through the private ExecutionContext helpers at the end of the file, and accept records both
 * documents in the default shared preferences before dismissing. The starting State comes from
 * saved state, from the fragment arguments combined with those preferences, or from all-false
 * defaults, in that order.
 */
package de.daldarel.profiberaterapp.legal

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity.CENTER
import android.view.Gravity.CENTER_HORIZONTAL
import android.view.Gravity.CENTER_VERTICAL

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.legal.AcceptTermsOfUseDialogFragment.Action
import de.daldarel.profiberaterapp.legal.AcceptTermsOfUseDialogFragment.Action.AcceptButtonClicked
import de.daldarel.profiberaterapp.legal.AcceptTermsOfUseDialogFragment.Action.OpenPrivacyPolice
import de.daldarel.profiberaterapp.legal.AcceptTermsOfUseDialogFragment.Action.OpenTermsOfUse
import de.daldarel.profiberaterapp.legal.AcceptTermsOfUseDialogFragment.Action.PrivacyPoliceCheckboxClicked
import de.daldarel.profiberaterapp.legal.AcceptTermsOfUseDialogFragment.Action.TermsOfUseCheckboxClicked
import de.daldarel.profiberaterapp.legal.AcceptTermsOfUseDialogFragment.ExecuteArgs
import de.daldarel.profiberaterapp.legal.AcceptTermsOfUseDialogFragment.State
import de.daldarel.profiberaterapp.more.FischerWebViewFragment
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.daldarel.profiberaterapp.util.defaultButton
import de.daldarel.profiberaterapp.util.mainActivity
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragment
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment

import kotlinx.parcelize.Parcelize

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

class AcceptTermsOfUseDialogFragment : FluxDialogFragment<AcceptTermsOfUseDialogFragment.State>() {

    /**
     * The two checkbox actions carry the new checked value from the listener, and the other three
     * are payload-free objects that trigger side effects instead of State changes.
     */
    sealed class Action : FluxComponent.Action {

        object OpenTermsOfUse : Action()
        class TermsOfUseCheckboxClicked(val checked: Boolean): Action()
        object OpenPrivacyPolice : Action()
        class PrivacyPoliceCheckboxClicked(val checked: Boolean): Action()
        object AcceptButtonClicked : Action()
    }

    class RenderArgs<out F : DialogFragment>(

        val fragment: F)

    /**
     * Implementing HasFragment lets the execute helpers reach the dialog through args.fragment,
     * for dismissing it and for finding the main activity.
     */
    class ExecuteArgs<F : DialogFragment>(
        override val fragment: F) : HasFragment<F> {
    }

    /**
     * Parcelable, so the framework can hand it back as savedInstanceState to initState. The two
     * checked flags gate the accept button, and the two updated flags only choose the title text.
     */
    @Parcelize
    data class State(
        val termsOfUseCheckBoxChecked: Boolean,
        val updatedTermsOfUse: Boolean,
        val privacyPolicyCheckBoxChecked: Boolean,
        val updatedPrivacyPolice: Boolean,
    ): FluxComponent.State {

        companion object {
            /**
             * All four flags false gives the plain title, both boxes unchecked and a disabled
             * accept button.
             */
            fun initState() = State(
                privacyPolicyCheckBoxChecked = false,
                termsOfUseCheckBoxChecked = false,
                updatedTermsOfUse = false,
                updatedPrivacyPolice = false
            )
        }
    }

    companion object {

        const val POLICY_DATE_PATTERN = "dd-MM-yyyy"

        /**
         * The two UPDATED_ keys name the argument bundle entries written by newInstance, while
         * TERMS_OF_USE and PRIVACY_POLICY name the shared preference entries read in initState.
         */
        val UPDATED_TERMS_OF_USE = PolicyKey("UPDATED_TERMS_OF_USE")
        val TERMS_OF_USE = PolicyKey("TERMS_OF_USE")
        val UPDATED_PRIVACY_POLICE = PolicyKey("UPDATED_PRIVACY_POLICE")
        val PRIVACY_POLICY = PolicyKey("PRIVACY_POLICY")

        fun newInstance(
            updatedTermsOfUse: Boolean = false,
            updatedPrivacyPolice: Boolean = false
        ) = AcceptTermsOfUseDialogFragment().apply {
            // Reuses an existing arguments bundle if one is already set, so other entries are kept
            // and only these two booleans are added or overwritten.
            arguments = (arguments ?: Bundle()).apply {
                putBoolean(UPDATED_TERMS_OF_USE.value, updatedTermsOfUse)
                putBoolean(UPDATED_PRIVACY_POLICE.value, updatedPrivacyPolice)
            }
        }

        fun <F : DialogFragment, A : RenderArgs<F>, E : ExecuteArgs<F>> createComponent(

            capacitor: FluxCapacitor<A, E, State, Action>,

            soldering: FluxDialogFragmentSolderingContext<Action>?
        ): FluxComponent {
            // The views are built once here, and the onStateChanged blocks hold the parts that
            // depend on State.
            val component = capacitor.createComponent(
                render = {
                    frameLayout {
                        verticalLayout {

                            backgroundColorResource = R.color.white
                            verticalPadding = dip(16)

                            appCompatTextView {

                                setStyle(FischerTextStyle.H3())
                                gravity = CENTER_HORIZONTAL

                                onStateChanged(this) {
                                    // The default title shows only when neither document was
                                    // updated, so updatedTermsOfUse = true with
                                    // updatedPrivacyPolice = false still shows the changed-terms
                                    // title.
                                    textResource =
                                        if (!it.updatedTermsOfUse && !it.updatedPrivacyPolice) {
                                            R.string.more_info_terms_of_use
                                        } else {
                                            R.string.more_info_changed_terms_of_use
                                        }
                                } }
                            verticalLayout {

                                padding = dip(16)

                                linearLayout {

                                    checkBox {

                                        onStateChanged(this) {

                                            isChecked = it.termsOfUseCheckBoxChecked
                                        }

                                        // When onStateChanged sets isChecked to the value the user
                                        // just produced, Android's CompoundButton does not fire
                                        // this listener again, so a click leads to one dispatch
                                        // and not a loop.
                                        setOnCheckedChangeListener { _, isChecked ->

                                            dispatch(TermsOfUseCheckboxClicked(isChecked))
                                        } }.lparams {

                                        gravity = CENTER_VERTICAL
                                    }

                                    appCompatTextView {

                                        textResource = R.string.terms_of_use_popup
                                        setStyle(FischerTextStyle.SubTitle2().copy(color = R.color.colorTextNormal))

                                        // Tapping the label opens the document without toggling
                                        // the checkbox next to it, because the label is a separate
                                        // view with its own click action.
                                        setOnClickAction(OpenTermsOfUse)
                                    }.lparams {

                                        gravity = CENTER_VERTICAL
                                    }
                                }.lparams(matchParent, wrapContent)
                                linearLayout {

                                    topPadding = dip(8)

                                    checkBox {

                                        onStateChanged(this) {

                                            isChecked = it.privacyPolicyCheckBoxChecked
                                        }

                                        // Same round trip as the terms checkbox, writing
                                        // privacyPolicyCheckBoxChecked through store.transform.
                                        setOnCheckedChangeListener { _, isChecked ->

                                            dispatch(PrivacyPoliceCheckboxClicked(isChecked))
                                        }
                                    }.lparams {

                                        gravity = CENTER_VERTICAL
                                    }

                                    appCompatTextView {

                                        textResource = R.string.privacy_policy_popup
                                        setStyle(FischerTextStyle.SubTitle2().copy(color = R.color.colorTextNormal))

                                        setOnClickAction(OpenPrivacyPolice)
                                    }.lparams {

                                        gravity = CENTER_VERTICAL
                                    }
                                }.lparams(matchParent, wrapContent)
                            }.lparams(matchParent, wrapContent, 1f) {

                            }
                            defaultButton {

                                textResource = R.string.accept
                                setOnClickAction(AcceptButtonClicked)

                                onStateChanged(this) {

                                    // Enabled only when both boxes are ticked, so terms = true
                                    // with privacy = false leaves the button disabled with the
                                    // soft transparent colours. This assignment must come first,
                                    // because both colour choices below read isEnabled.
                                    isEnabled = it.termsOfUseCheckBoxChecked && it.privacyPolicyCheckBoxChecked

                                    backgroundTintList = ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            context,
                                            if (isEnabled) R.color.colorPrimary else R.color.colorTransparentSoft
                                        )
                                    )

                                    // A new drawable is built on every state change, with a 1dp
                                    // stroke whose colour follows the same enabled check as the
                                    // tint.
                                    backgroundDrawable = GradientDrawable().apply {

                                        setStroke(
                                            dip(1), ContextCompat.getColor(
                                                context,
                                                if (isEnabled) R.color.colorPrimary else R.color.colorTransparentSoft
                                            )
                                        )
                                    }
                                } }.lparams {

                                gravity = CENTER_HORIZONTAL
                            }
                        }.lparams(matchParent, wrapContent) {
                            // Keeps the card 40dp away from each side and centred inside the
                            // frame.
                            horizontalMargin = dip(40)
                            gravity = CENTER
                        }
                    } },
                execute = { action ->

                    when (action) {

                        is TermsOfUseCheckboxClicked -> store.transform { state ->
                            state.copy(termsOfUseCheckBoxChecked = action.checked)
                        }.toUnitTask()

                        is PrivacyPoliceCheckboxClicked -> store.transform { state ->
                            state.copy(privacyPolicyCheckBoxChecked = action.checked)
                        }.toUnitTask()

                        // These branches leave State unchanged and run the side-effect helpers
                        // below, wrapped with toUnitTask like the state-changing branches.
                        OpenTermsOfUse -> openTermsOfUse().toUnitTask()
                        OpenPrivacyPolice -> openPrivacyPolice().toUnitTask()
                        AcceptButtonClicked -> accept().toUnitTask()
                    } })

            // Soldering is optional, and when it is given the component is soldered with two
            // lambdas that both return null.
            soldering?.solder(component, { null }, { null })

            return component
        }
    }

    override fun initState(savedInstanceState: State?): State {

        // A checkbox starts checked when its document was accepted before and has not been updated since.
        return savedInstanceState ?: arguments?.let { bundle ->

            val updatedTermsOfUse = bundle.getBoolean(UPDATED_TERMS_OF_USE.value)
            // A missing key reads as false, so arguments without these entries behave like
            // newInstance's defaults.
            val updatedPrivacyPolice = bundle.getBoolean(UPDATED_PRIVACY_POLICE.value)

            State(
                privacyPolicyCheckBoxChecked = if (!updatedPrivacyPolice) {
                    // A null context or a missing preference both yield null here, and the box
                    // then starts unchecked.
                    val privacyPolicy = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }?.getString(PRIVACY_POLICY.value, null)

                    privacyPolicy != null
                } else {
                    // An updated document always starts unchecked, so the user has to tick it
                    // again even if an older version was accepted.
                    false
                },
                termsOfUseCheckBoxChecked = if (!updatedTermsOfUse) {
                    val termsOfUse = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }?.getString(TERMS_OF_USE.value, null)

                    termsOfUse != null
                } else {
                    false
                },
                updatedTermsOfUse = updatedTermsOfUse,
                updatedPrivacyPolice = updatedPrivacyPolice
            )

        } ?: State.initState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passes this fragment in both RenderArgs and ExecuteArgs and hands over the companion's
        // createComponent as the factory, together with the saved bundle.
        FluxDialogFragment.initializeComponent(
            this,
            savedInstanceState = savedInstanceState,
            renderArgs = RenderArgs(this),
            executeArgs = ExecuteArgs(this),
            createComponent = Companion::createComponent)

        super.onCreate(savedInstanceState)

        // Removes the dialog's title bar and applies the app's dialog theme.
        setStyle(STYLE_NO_TITLE, R.style.ProfiTheme_Dialog)

        // Back presses and outside touches do not close the dialog. In this file it is only
        // dismissed from accept, so the user has to tick both boxes and press the button.
        isCancelable = false
    }
}

// Stores the acceptance of both documents and closes the dialog.
private fun <E : ExecuteArgs<F>, F : DialogFragment> ExecutionContext<E, State, Action>.accept() {

    // These writes go to the default shared preferences of the fragment's activity, the same store
    // initState reads through the fragment context to pre-tick the boxes.
    PreferenceManager.getDefaultSharedPreferences(this.args.fragment.activity).putTermsOfUse()
    PreferenceManager.getDefaultSharedPreferences(this.args.fragment.activity).putPrivacyPolicy()

    this.args.fragment.dismiss()
}

private fun <E : ExecuteArgs<F>, F : DialogFragment> ExecutionContext<E, State, Action>.openTermsOfUse() {

    // The URL comes from the remote config object, and when it is null the tap does nothing.
    val termsOfUse: String? = firebaseFischerConfig().termsOfUse

    if (termsOfUse != null) {

        // If mainActivity() returns null, no document dialog is shown and the acceptance dialog
        // stays open underneath.
        this.args.fragment.mainActivity()?.showDialog(

            DisplayLegalDetailsDialogFragment.newInstance(

                data = FischerWebViewFragment.Data.Url(url = termsOfUse),

                titleRes = R.string.more_info_terms_of_use
            )
        )
    } }

private fun <E : ExecuteArgs<F>, F : DialogFragment> ExecutionContext<E, State, Action>.openPrivacyPolice() {

    // Does the same as openTermsOfUse but reads the dataProtection URL and uses the privacy policy
    // title, and it also does nothing when that URL is null.
    firebaseFischerConfig().dataProtection?.let { url ->

        this.args.fragment.mainActivity()?.showDialog(

            DisplayLegalDetailsDialogFragment.newInstance(

                data = FischerWebViewFragment.Data.Url(url = url),

                titleRes = R.string.more_info_privacy_policy
            )
        ).toUnitTask()
    } }
