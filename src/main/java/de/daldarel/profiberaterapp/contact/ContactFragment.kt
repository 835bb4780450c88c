/*
 * Builds the contact screen as a flux component. onCreate hands the render and execute arguments
 * and createComponent to FluxFragment.initializeComponent. The onStateChanged handlers in the
 * render tree re-apply phone, e-mail and chat visibility and rebuild the service hours table for
 * each new State, while execute routes work to ContactActionHandler. State survives process death
 * through its hand-written Parcelable.
 */
package de.daldarel.profiberaterapp.contact

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import android.widget.FrameLayout
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.FirebaseContact
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.FluxFragmentSolderingContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.RenderContext
import java.util.Locale
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.space
import org.jetbrains.anko.tableLayout
import org.jetbrains.anko.tableRow
import org.jetbrains.anko.verticalLayout
import org.koin.android.ext.android.inject

/**
 * Screen showing the contact hotline with its phone number and service hours, the e-mail and the
 * chat, with all UI built in
 * the companion's createComponent.
 */
class ContactFragment : FluxFragment<ContactFragment.State>() {
    class RenderArgs

    sealed class Action : FluxComponent.Action {
        object OnResume : Action()
        object OpenChatFragment : Action()
    }

    class ExecuteArgs<F : Fragment>(override val fragment: F, val supportedLocale: Locale) : HasFragment<F>

    /**
     * Both flags default to false, so initState only has to supply a title and a contact.
     */
    data class State(
        override val title: String,
        val contact: FirebaseContact,
        val showLoadingIndicator: Boolean = false,
        val triggerStateUpdate: Boolean = false
    ) : Parcelable, FluxComponent.TitledState {
        /**
         * Reads fields in exactly the order writeToParcel writes them, so changing one side alone
         * shifts every later value. Booleans travel as ints: a written 1 reads back as 1 != 0,
         * which is true.
         */
        class Creator : Parcelable.Creator<State> {
            override fun createFromParcel(parcel: Parcel) = State(
                parcel.readString()!!,
                parcelableCreator<FirebaseContact>().createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android looks up a
             * Parcelable's creator.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<State> = Creator()
        }

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            // The contact is written inline, not as a nested parcelable, which matches the
            // parcelableCreator call in createFromParcel.
            contact.writeToParcel(parcel, flags)
            parcel.writeInt(if (showLoadingIndicator) 1 else 0)
            parcel.writeInt(if (triggerStateUpdate) 1 else 0)
        }
    }

    override fun initState(savedInstanceState: State?): State {
        // A restored State wins; otherwise the title comes from resources and the contact starts
        // as FirebaseContact.NONE.
        return savedInstanceState ?: State(getString(R.string.title_contact), FirebaseContact.NONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The component is set up before super.onCreate runs, and the Locale is resolved from Koin
        // at this point through inject.
        FluxFragment.initializeComponent(
            this,
            savedInstanceState,
            RenderArgs(),
            ExecuteArgs(this, inject<Locale>().value),
            Companion::createComponent,
        )
        super.onCreate(savedInstanceState)
    }

    companion object {
        private const val REQUEST_CODE_ENTER_NAME = 1335

        // Each entry of serviceHours is one row: label in column 0, time span in column 1.
        internal fun renderServiceHours(
            context: RenderContext<RenderArgs, State, Action>,
            serviceHours: List<List<String>>
        ): TableLayout = with(context) {
            // Each inner list needs at least two entries, because indexes 0 and 1 are read; any
            // further entries are ignored. For [["Mon–Fri", "8–18"]] this yields one row with a 24
            // dip gap.
            tableLayout {
                serviceHours.forEach { array ->
                    tableRow {
                        appCompatTextView { text = array[0] }
                        space().lparams(width = dip(24))
                        appCompatTextView { text = array[1] }
                    }
                }
            }
        }

        internal fun renderServiceTimes(context: RenderContext<RenderArgs, State, Action>): FrameLayout = with(context) {
            frameLayout {
                // Clears the frame on every state change so rows from the previous state don't
                // pile up; when serviceHours is null the frame stays empty.
                onStateChanged { state ->
                    removeAllViews()
                    val serviceHours = state.contact.serviceHours
                    if (serviceHours != null) {
                        render { renderServiceHours(this, serviceHours) }
                    }
                }
            }
        }

        fun <F : Fragment, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<RenderArgs, out E, State, Action>,
            soldering: FluxFragmentSolderingContext<State, Action>?
        ): FluxComponent {
            // execute builds a ContactActionHandler from its receiver and its argument.
            val component = capacitor.createComponent(
                render = {
                    val titleStyle = FischerTextStyle.H5()
                    scrollView {
                        verticalLayout {
                            // Each of the three sections registers its own visibility handler, so
                            // it is shown or hidden again with every new State.
                            verticalLayout {
                                onStateChanged(ContactPhoneVisibility)
                                appCompatTextView(init = ContactHotlineTitle(titleStyle))
                                render(ContactServiceTimes)
                                appCompatTextView {
                                    // Passes the render context so the click handler can reach ctx
                                    // to start the dialer.
                                    onStateChanged(ContactPhoneClick(this@createComponent))
                                }
                            }
                            verticalLayout {
                                onStateChanged(ContactEmailVisibility)
                                appCompatTextView(init = ContactEmailTitleStyle(titleStyle))
                                appCompatTextView(init = ContactEmailDescriptionStyle)
                                appCompatTextView(init = ContactEmailClickableStyle(FischerTextStyle.SubTitle2(), this@createComponent))
                            }
                            verticalLayout {
                                onStateChanged(ContactChatVisibility)
                                appCompatTextView(init = ContactChatTitleStyle(titleStyle))
                                appCompatTextView(init = ContactChatDescriptionStyle(FischerTextStyle.SubTitle2()))
                                appCompatTextView(init = SubTitle2TextViewSetup(FischerTextStyle.SubTitle2(), this@createComponent))
                            }
                        }
                    }
                },
                execute = { ContactActionHandler(this, it) }
            )
            // Without a soldering context nothing is wired up here; the lambda yields
            // Action.OnResume for the soldering context to use.
            soldering?.solder(component, { Action.OnResume })
            return component
        }
    }
}
