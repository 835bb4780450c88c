/*
 * Shows a dialog where the user ticks or clears filter options (benefits, payment types, delivery
 * types) held in a Filter, and hands the edited Filter back to the caller. newInstance packs the
 * Filter and a retailer list into the fragment arguments, and initState turns them into State
 * unless a saved State exists. The render block builds a sectioned checkbox list from State. A
 * checkbox click dispatches CheckBoxClicked, which execute routes to onCheckBoxClicked to rewrite
 * State. The bottom button dispatches ApplyFilter, which posts the current Filter as a fragment
 * result and dismisses. Close only dismisses.
 */
package de.daldarel.profiberaterapp.shopping_cart

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.model.Benefit
import de.daldarel.profiberaterapp.catalog.model.DeliveryType
import de.daldarel.profiberaterapp.catalog.model.IsFilterable
import de.daldarel.profiberaterapp.catalog.model.PaymentType
import de.daldarel.profiberaterapp.catalog.model.ProductRetailer
import de.daldarel.profiberaterapp.util.addToArguments
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.toSelectableBorderlessItem
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDialogFragment
import de.pelnora.common.util.flux.FluxDialogFragmentSolderingContext
import de.pelnora.common.util.flux.FragmentAction
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.genericRecyclerView
import kotlinx.parcelize.Parcelize
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import de.pelnora.common.R as CommonR

/**
 * Flux-driven dialog whose State holds the Filter being edited; the Filter leaves the dialog only
 * through the fragment result set on apply.
 */
class ShoppingCartFilterDialog : FluxDialogFragment<ShoppingCartFilterDialog.State>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Registers the component with this fragment as both render and execute argument, and with
        // Companion::createComponent as the factory that builds the view and action handling.
        initializeComponent(this, savedInstanceState, RenderArgs(this), ExecuteArgs(this), Companion::createComponent)
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the platform dialog title, so the layout's own "Filter" header
        // row is the only heading.
        setStyle(STYLE_NO_TITLE, R.style.ProfiTheme_RedDialog)
    }

    companion object {
        /**
         * Callers listen under this key; the result Bundle carries the edited Filter under the
         * "Filter" key.
         */
        const val REQUEST_KEY_SHOPPING_CART_FILTER = "REQUEST_KEY_SHOPPING_CART_FILTER"

        /**
         * The argument keys "Filter" and "ArrayList<ProductRetailer>" must match the keys
         * initState reads back. The list is copied into an ArrayList because
         * putParcelableArrayList only accepts that type.
         */
        fun newInstance(filter: Filter, retailerList: List<ProductRetailer>): ShoppingCartFilterDialog =
            ShoppingCartFilterDialog().addToArguments {
                putParcelable("Filter", filter)
                putParcelableArrayList("ArrayList<ProductRetailer>", ArrayList(retailerList))
            }

        /**
         * Builds the component from a render block that draws the list out of State and an execute
         * block that maps each Action to a store update or a fragment call.
         */
        fun <F : DialogFragment, A : RenderArgs<F>, E : ExecuteArgs<F>> createComponent(
            capacitor: FluxCapacitor<A, E, State, Action>,
            soldering: FluxDialogFragmentSolderingContext<Action>?
        ): FluxComponent {
            // Reads the current State and publishes its Filter under
            // REQUEST_KEY_SHOPPING_CART_FILTER, then dismisses the dialog, so the caller gets the
            // selections as they stand when the button is pressed.
            fun <F : DialogFragment> ExecutionContext<ExecuteArgs<F>, State, *>.onApplyFilter() {
                store.read { state ->
                    args.fragment.setFragmentResult(
                        REQUEST_KEY_SHOPPING_CART_FILTER,
                        bundleOf(Pair("Filter", state.filter))
                    )
                }
                // Dismissal follows the result call, so the result is posted with the dialog
                // closing in the same step.
                args.fragment.dismiss()
            }

            // Applies the clicked item's new isSelected to every item in any of the three lists
            // whose displayNameId matches, and copies everything else unchanged. For example, if
            // the clicked payment item has id P and comes in with isSelected true, the payment
            // entry with id P becomes selected, and any benefit or delivery entry with id P does
            // too.
            fun ExecutionContext<*, State, *>.onCheckBoxClicked(isFilterable: IsFilterable) {
                store.transform { state ->
                    state.copy(
                        filter = state.filter.copy(
                            benefits = state.filter.benefits.toMutableList()
                                .mapIndexed { _, item ->
                                    var newItem = item
                                    if (item.displayNameId == isFilterable.displayNameId) {
                                        // copyIsSelected is cast back to Benefit so the list keeps
                                        // its element type; the same pattern follows for
                                        // DeliveryType and PaymentType.
                                        newItem = newItem.copyIsSelected(isFilterable.isSelected) as Benefit
                                    }
                                    newItem
                                },
                            deliveryTypes = state.filter.deliveryTypes.toMutableList()
                                .mapIndexed { _, item ->
                                    var newItem = item
                                    if (item.displayNameId == isFilterable.displayNameId) {
                                        newItem = newItem.copyIsSelected(isFilterable.isSelected) as DeliveryType
                                    }
                                    newItem
                                },
                            payment = state.filter.payment.toMutableList()
                                .mapIndexed { _, item ->
                                    var newItem = item
                                    if (item.displayNameId == isFilterable.displayNameId) {
                                        newItem = newItem.copyIsSelected(isFilterable.isSelected) as PaymentType
                                    }
                                    newItem
                                }
                        )
                    )
                }
            }

            // Render and execute share the store. Actions dispatched from views reach execute, and
            // State changes reach the onStateChanged block of the list.
            val component = capacitor.createComponent(
                render = {
                    verticalLayout {
                        verticalLayout {
                            verticalPadding = dip(8)
                            horizontalPadding = dip(16)
                            linearLayout {
                                appCompatTextView {
                                    text = "Filter"
                                    textSize = 20f
                                    textColorResource = R.color.white
                                }.lparams(width = matchParent, weight = 1f)
                                appCompatImageView {
                                    imageResource = CommonR.drawable.ic_close_x
                                    toSelectableBorderlessItem()
                                    // Close leaves without setting a fragment result, so a
                                    // listener on the request key receives nothing and the caller
                                    // keeps its previous Filter.
                                    setOnClickAction(Action.Close)
                                }
                            }
                            // List rows are matched across updates by displayNameId. The resource
                            // id therefore serves as the row identity when the list is refreshed
                            // after a toggle.
                            genericRecyclerView<ListItem>(
                                areItemsTheSame = { compareTo, item -> compareTo?.displayNameId() == item?.displayNameId() },
                                block = {
                                    onStateChanged { state ->
                                        setItems(
                                            (if (state.filter.benefits.isNotEmpty()) {
                                                // Each section is added only when its list is
                                                // non-empty, with a title row followed by its items,
                                                // in the order benefits, payment, delivery. For
                                                // example, two benefits, no payment types and one
                                                // delivery type give five rows: a title, two
                                                // benefits, a title and one delivery type.
                                                listOf(ListItem.TitleItem(R.string.transaction_title)) + state.filter.benefits.map {
                                                    ListItem.FilterItem(it)
                                                }
                                            } else {
                                                emptyList()
                                            }) + (if (state.filter.payment.isNotEmpty()) {
                                                listOf(ListItem.TitleItem(R.string.payment_types_title)) + state.filter.payment.map {
                                                    ListItem.FilterItem(it)
                                                }
                                            } else {
                                                emptyList()
                                            }) + (if (state.filter.deliveryTypes.isNotEmpty()) {
                                                listOf(ListItem.TitleItem(R.string.delivery_types_title)) + state.filter.deliveryTypes.map {
                                                    ListItem.FilterItem(it)
                                                }
                                            } else {
                                                emptyList()
                                            })
                                        )
                                    }
                                    itemViewType { item ->
                                        when (item) {
                                            is ListItem.FilterItem -> cell(ListItem.FilterItem::class) {
                                                // Each filter row is a white-tinted checkbox
                                                // followed by the item's label.
                                                linearLayout {
                                                    checkBox {
                                                        buttonTintList = ColorStateList.valueOf(
                                                            ContextCompat.getColor(
                                                                ctx,
                                                                R.color.white
                                                            )
                                                        )
                                                        onUpdate {
                                                            // The checked state always comes from State. A cell
                                                            // with no bound item shows unchecked.
                                                            isChecked = it?.item?.isSelected ?: false
                                                            // The listener is set again on each update so it
                                                            // captures the item currently bound to this recycled
                                                            // cell. It dispatches a copy with isSelected
                                                            // flipped, which onCheckBoxClicked writes into State
                                                            // and the list then redraws.
                                                            it?.let { item ->
                                                                setOnClickListener {
                                                                    dispatch(
                                                                        Action.CheckBoxClicked(
                                                                            item.item.copyIsSelected(
                                                                                !item.item.isSelected
                                                                            )
                                                                        )
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                    appCompatTextView {
                                                        textSize = 20f
                                                        textColorResource = R.color.white
                                                        onUpdate { item ->
                                                            text = item?.let {
                                                                // Labels are string resource ids resolved here, so
                                                                // the same id drives both the text and the matching
                                                                // in onCheckBoxClicked.
                                                                ctx.getString(item.displayNameId())
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            is ListItem.TitleItem -> cell(ListItem.TitleItem::class) {
                                                appCompatTextView {
                                                    textSize = 20f
                                                    textColorResource = R.color.white
                                                    onUpdate { item ->
                                                        text = item?.let {
                                                            // Section titles are string resources passed in when
                                                            // the rows are built: transaction, payment or
                                                            // delivery titles.
                                                            ctx.getString(item.displayName)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            )
                                .lparams(width = matchParent, height = matchParent, weight = 1f)
                        }.lparams(width = matchParent, height = matchParent, weight = 1f)
                        // The whole white footer, padding included, triggers ApplyFilter, not just
                        // the inner red area.
                        frameLayout {
                            setOnClickAction(Action.ApplyFilter)
                            backgroundColorResource = R.color.white
                            horizontalPadding = dip(8)
                            topPadding = dip(8)
                            bottomPadding = dip(16)
                            frameLayout {
                                backgroundColorResource = R.color.colorFischerRed
                                toSelectableBorderlessItem()
                                linearLayout {
                                    orientation = LinearLayout.HORIZONTAL
                                    appCompatImageView {
                                        imageResource = CommonR.drawable.ic_icon_more
                                    }
                                    appCompatTextView {
                                        text = ctx.getString(R.string.ab_show)
                                        textColorResource = R.color.black
                                    }
                                }.lparams(width = matchParent, height = wrapContent)
                            }
                        }.lparams(width = matchParent, height = wrapContent)
                    }
                },
                execute = { action ->
                    when (action) {
                        // Close dismisses without any store change or result.
                        Action.Close -> args.fragment.dismiss().toUnitTask()
                        is Action.CheckBoxClicked -> onCheckBoxClicked(action.isFilterable).toUnitTask()
                        Action.ApplyFilter -> onApplyFilter().toUnitTask()
                    }
                }
            )
            // Soldering is optional; when it is null, no fragment lifecycle events are forwarded
            // to this component.
            soldering?.solder(component, { action ->
                // Lifecycle events are not mapped to any action of this dialog
                when (action) {
                    is FragmentAction.OnCreate,
                    is FragmentAction.OnStart,
                    is FragmentAction.OnResume,
                    is FragmentAction.OnPause,
                    is FragmentAction.OnStop,
                    is FragmentAction.OnDestroyView,
                    is FragmentAction.OnDestroy,
                    is FragmentAction.OnActivityResult,
                    is FragmentAction.OnConfigurationChanged,
                    is FragmentAction.OnBackPressed -> null
                }
            })
            return component
        }
    }

    /**
     * A saved State takes precedence, so selections made before the dialog was recreated are kept.
     * Otherwise the Filter comes from the arguments, and a missing retailer list becomes empty.
     */
    override fun initState(savedInstanceState: State?): State = savedInstanceState ?: State(
        argument("Filter"),
        optionalArgument<List<ProductRetailer>>("ArrayList<ProductRetailer>").orEmpty()
    )

    /**
     * Parcelable so the framework can save and restore it; the Filter inside carries each option's
     * isSelected flag.
     */
    @Parcelize
    data class State(
        val filter: Filter,
        val retailerList: List<ProductRetailer>
    ) : FluxComponent.State, Parcelable

    /**
     * Rows of the filter list. Parcelable so list items can be kept across state saves;
     * displayNameId gives every row a resource id used for both identity and text.
     */
    sealed class ListItem : Parcelable {
        abstract fun displayNameId(): Int

        @Parcelize
        data class TitleItem(val displayName: Int) : ListItem() {
            /**
             * A title's identity is its own string resource id.
             */
            override fun displayNameId(): Int = displayName
        }

        @Parcelize
        data class FilterItem(val item: IsFilterable) : ListItem() {
            /**
             * A filter row takes its identity from the wrapped option's displayNameId.
             */
            override fun displayNameId(): Int = item.displayNameId
        }
    }

    sealed class Action : FluxComponent.Action {
        object ApplyFilter : Action()
        object Close : Action()
        /**
         * Carries the already-toggled copy of the option, so onCheckBoxClicked copies its
         * isSelected value as is and does not flip it again.
         */
        class CheckBoxClicked(val isFilterable: IsFilterable): Action()
    }

    /**
     * Passed to rendering; exposes the hosting dialog.
     */
    class RenderArgs<F : DialogFragment>(
        val fragment: F
    )

    /**
     * Passed to execution; through HasFragment it gives action handlers the dialog to set results
     * on and dismiss.
     */
    class ExecuteArgs<F : DialogFragment>(
        override val fragment: F
    ): HasFragment<F>
}
