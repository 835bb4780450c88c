/*
 * Shows the enum values of one adviser parameter as a grid of image cards and tracks which card is
 * selected. A tap dispatches SelectItem with the card's adapter position; execute reads the
 * current selection, and selectItemAt toggles it and derives requestParameter. State changes reach
 * the Adapter as (value, selected) pairs. The Adapter either updates only the changed selection
 * flags or rebuilds the whole list. Each card is an AdapterView whose enumValue setter applies
 * image, title, enabled and selected look and hint, while a state listener animates the image on
 * selection changes.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bolts.Task
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.GrayscaleTransformation
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.getFontRegular
import de.pelnora.common.util.extensions.setStateChangedListener
import de.pelnora.common.util.extensions.styledRecyclerView
import de.pelnora.common.util.extensions.StateChangedListener
import de.pelnora.common.util.extensions.tintSelectedTextColors
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.views.PicassoImageView
import de.pelnora.common.util.views.picassoImageView
import kotlinx.parcelize.Parcelize
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.lines
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent

class AdviserGridComponent {

    companion object {
        /**
         * gridSpanCount sets the number of grid columns and defaults to two.
         */
        fun <R, E> createComponent(
            capacitor: FluxCapacitor<R, out E, State, Action>,
            gridSpanCount: Int = 2
        ): FluxComponent =
            capacitor.createComponent(
                render = {
                    styledRecyclerView {
                        layoutManager = GridLayoutManager(ctx, gridSpanCount)
                        horizontalPadding = context.dip(8)

                        // The adapter reports the clicked view. getChildAdapterPosition turns it
                        // into the position carried by SelectItem, together with the flag the
                        // adapter computed.
                        val adapter =
                            Adapter { view, isSelected ->
                                dispatch(
                                    Action.SelectItem(
                                        getChildAdapterPosition(view),
                                        isSelected
                                    )
                                )
                            }

                        // Each enum value is paired with whether its index equals
                        // currentSelection. With three values and currentSelection 1 this gives
                        // false, true, false. A null selection marks none of them.
                        onStateChanged(adapter) { state ->
                            val items = state.parameter.enumValues.mapIndexed { index, item ->
                                item to (index == state.currentSelection)
                            }
                            this.items = items
                        }

                        setAdapter(adapter)

                        // Fading starts off, so the scrollbar stays drawn until a state marks the
                        // page visible to the user.
                        isScrollbarFadingEnabled = false

                        // Every state change sets fading from isVisibleToUser and posts a redraw
                        // of the list 800 ms later.
                        onStateChanged(this) { state ->
                            isScrollbarFadingEnabled = state.isVisibleToUser
                            postDelayed({ invalidate() }, 800)
                        }
                    }
                },
                execute = { action ->
                    val executionContext = this
                    when (action) {
                        is Action.SelectItem ->
                            executionContext.store.readTask { state ->
                                selectItemAt(
                                    executionContext,
                                    action.position,
                                    state.currentSelection
                                )
                            }.toUnitTask()
                    }
                }
            )

        /**
         * Runs two transforms in order. The first stores the toggled selection. The second works
         * on the state the first one produced and rebuilds requestParameter for the tapped value,
         * or sets it to null when the tap cleared the selection. Example: with selection 2,
         * tapping 2 gives selection null and no parameter. With selection 2, tapping 0 gives
         * selection 0 and a parameter that pairs the parameter id with the id of enum value 0.
         */
        private fun <E> selectItemAt(
            executionContext: ExecutionContext<out E, State, Action>,
            position: Int?,
            currentPosition: Int?
        ): Task<Unit> {
            // Selecting the already selected item clears the selection
            val modifiedPosition = when (currentPosition) {
                // The when compares currentPosition with position, so a tap on the selected index
                // yields null. Any other index, or a first tap when currentPosition is null,
                // yields position.
                position -> null
                else -> position
            }

            return executionContext.store.transform {
                it.copy(currentSelection = modifiedPosition)
            }.onSuccessResultTask { state ->
                val updatedPosition = position ?: currentPosition
                // This return happens only when both position and currentPosition are null;
                // requestParameter is then left as it was. From execute, position is always an
                // Int, so updatedPosition is the tapped index.
                if (updatedPosition == null) return@onSuccessResultTask Task.forResult(Unit)

                executionContext.store.transform {
                    it.copy(
                        requestParameter =
                            if (modifiedPosition == null) null else
                                AdviserComponent.RequestParameter(
                                    state.parameter.id,
                                    state.parameter.enumValues[updatedPosition].id
                                )
                    )
                }.toUnitTask()
            }
        }
    }

    /**
     * SelectItem is the only action, and execute's when has a branch only for it.
     */
    sealed class Action : FluxComponent.Action {
        /**
         * itemSelected is the inverse of the card's selected flag at tap time. selectItemAt does
         * not receive it and toggles by position alone.
         */
        class SelectItem(val position: Int, val itemSelected: Boolean) : Action()
    }

    /**
     * Keeps its own copy of the (enum value, selected) pairs, so a change of selection redraws
     * only the cards that changed.
     */
    class Adapter(private val clickListener: (View, Boolean) -> Unit) :
        RecyclerView.Adapter<GridViewHolder>() {

        private var mutableItems = mutableListOf<Pair<GroupOrStep.Step.Parameter.EnumValue, Boolean>>()

        /**
         * An equal list returns at once. If the enum values are the same and in the same order,
         * only the selection flags are compared and the changed cells notified. Any other
         * difference replaces the list and redraws everything. Example: old [A selected, B not],
         * new [A not, B selected] notifies items 0 and 1 and leaves the list object in place.
         */
        var items: List<Pair<GroupOrStep.Step.Parameter.EnumValue, Boolean>>
            get() = mutableItems
            set(value) {
                when (mutableItems) {
                    value -> return
                    else -> {
                        val oldEnumValues = mutableItems.map { it.first }
                        val newEnumValues = value.map { it.first }
                        when (oldEnumValues) {
                            newEnumValues ->
                                value.forEachIndexed { index, pair ->
                                    updateSelection(index, pair.second)
                                }
                            else -> {
                                mutableItems = value.toMutableList()
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

        /**
         * The index is always valid here: it is called only when old and new enum values are
         * equal, and so have equal sizes.
         */
        private fun updateSelection(index: Int, selected: Boolean) {
            if (mutableItems[index].second != selected) {
                mutableItems[index] = mutableItems[index].copy(second = selected)
                notifyItemChanged(index)
            }
        }

        override fun getItemCount(): Int = mutableItems.size

        /**
         * The card view is built with AnkoContext on the parent's context before the holder
         * exists.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridViewHolder {
            val ctx = parent.context
            val view = AdapterView(ctx)
            return GridViewHolder(view, parent).apply {
                // The click passes the view and the inverse of the container's current selected
                // flag. That flag becomes SelectItem.itemSelected.
                setOnClickListener { clickListener(it, !component.container.isSelected) }
            }
        }

        /**
         * The last card gets 64 dp of bottom padding and every other card 0. A view recycled from
         * the last position loses the extra space when it is bound elsewhere.
         */
        override fun onBindViewHolder(holder: GridViewHolder, position: Int) {
            val (enumValue, selected) = mutableItems[position]
            holder.bind(enumValue, selected)
            holder.itemView.setPadding(
                0,
                0,
                0,
                if (position == itemCount - 1) holder.itemView.context.dip(64) else 0
            )
        }
    }

    /**
     * Builds one card and keeps references to its parts, which createView assigns. enumValue may
     * be set only after createView has run; GridViewHolder ensures this by building the view in
     * its constructor.
     */
    class AdapterView(val context: Context) : AnkoComponent<ViewGroup> {

        private lateinit var title: AppCompatTextView
        private lateinit var picassoImageView: PicassoImageView
        private lateinit var hintView: View
        private lateinit var hintBack: View
        lateinit var container: ViewGroup

        /**
         * An unchanged pair does nothing. The same enum value with a new flag changes only
         * container.isSelected, so the image is not loaded again. Any other value rebuilds the
         * card: enabled state, image in color or grayscale, title and title color, selection and
         * hint.
         */
        var enumValue: Pair<GroupOrStep.Step.Parameter.EnumValue, Boolean>? = null
            set(value) {
                when (field) {
                    value -> return
                    else -> {
                        when {
                            // field and value are compared by their enum value only, so a change
                            // of the selection flag alone takes this short path.
                            field?.first == value?.first -> {
                                field = value
                                container.isSelected = value?.second ?: false
                                return
                            }
                        }
                        field = value
                        // A null value disables the card, just as a value that is not selectable
                        // does.
                        container.isEnabled = value?.first?.isSelectable ?: false

                        // The image name is appended to a fixed base address, and Picasso loads it
                        // asynchronously into the card's image view.
                        val image = Picasso.get().load(
                            Uri.parse("https://api.adviser.example/profiapp/${value?.first?.image}")
                        )
                        // Disabled values are drawn through the grayscale transformation; enabled
                        // values are loaded unchanged.
                        when {
                            container.isEnabled -> image.into(picassoImageView)
                            else -> image.transform(GrayscaleTransformation)
                                .into(picassoImageView)
                        }

                        title.text = value?.first?.name
                        when {
                            container.isEnabled -> title.setTextColor(Color.BLACK)
                            else -> title.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.colorLightGray
                                )
                            )
                        }

                        container.isSelected = value?.second ?: false

                        // Both hint views are hidden first, so a recycled card never keeps the
                        // hint of its previous value. Only a non-blank hint shows them again.
                        hintView.visibility = View.GONE
                        hintBack.visibility = View.GONE

                        value?.first?.hint?.let { hint ->
                            when {
                                hint.isNotBlank() -> {
                                    hintView.visibility = View.VISIBLE
                                    hintBack.visibility = View.VISIBLE
                                    // Tapping the info icon shows the whole hint text as a long
                                    // toast.
                                    hintView.setOnClickListener {
                                        Toast.makeText(
                                            it.context,
                                            hint,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                        }
                    }
                }
            }

        /**
         * Maps the unselected and selected states to a white and a highlight background color for
         * the container it is attached to.
         */
        private val stateChangedListener = object : StateChangedListener() {
            init {
                addState(
                    intArrayOf(-android.R.attr.state_selected),
                    ColorDrawable(ContextCompat.getColor(context, R.color.white))
                )
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    ColorDrawable(ContextCompat.getColor(context, R.color.colorAdviserGridBackgroundSelected))
                )
            }

            // Sets absolute targets rather than offsets: translationY -8 and translationZ 16 when
            // selected, 8 and -16 otherwise, each animated over 100 ms.
            override fun onSelectStateChanged(isSelected: Boolean) {
                picassoImageView.animate()
                    .translationY(if (isSelected) -8F else 8F)
                    .setDuration(100)
                    .start()

                picassoImageView.animate()
                    .translationZ(if (isSelected) 16F else -16F)
                    .setDuration(100)
                    .start()
            }
        }

        /**
         * The card is made of two layers in one frame. The container, inset 20 dp from the top and
         * 8 dp at the sides, carries the selectable background. Above it, a vertical stack
         * starting 16 dp from the top holds the image, with an 8 dp margin, and the title.
         */
        override fun createView(ui: AnkoContext<ViewGroup>): View = with(ui) {
            frameLayout {
                // The state listener is attached to this container, so its selected flag drives
                // both the background color and the image animation.
                container = frameLayout {
                    setStateChangedListener(stateChangedListener)
                    layoutParams =
                        FrameLayout.LayoutParams(matchParent, matchParent).apply {
                            topMargin = context.dip(20)
                            leftMargin = context.dip(8)
                            rightMargin = context.dip(8)
                        }
                }

                linearLayout {
                    layoutParams =
                        LinearLayout.LayoutParams(matchParent, wrapContent).apply {
                            topMargin = context.dip(16)
                        }
                    orientation = LinearLayout.VERTICAL

                    frameLayout {
                        picassoImageView = picassoImageView {
                            setBackgroundColor(Color.WHITE)
                            imageView.adjustViewBounds = true

                            // A 72 dp gradient sits in the image's top right corner behind the 44
                            // dp info icon.
                            hintBack = appCompatImageView {
                                setBackgroundResource(R.drawable.adviser_hint_back_gradient_white)
                            }.lparams(context.dip(72), context.dip(72)) {
                                gravity = Gravity.TOP or Gravity.RIGHT
                            }
                            // The 20 dp left and bottom padding make the icon's tap area larger
                            // than the drawn glyph.
                            hintView = appCompatImageView {
                                topPadding = context.dip(4)
                                rightPadding = context.dip(4)
                                bottomPadding = context.dip(20)
                                leftPadding = context.dip(20)

                                imageResource =
                                    de.mateware.snacky.R.drawable.ic_info_outline_black_24dp
                            }.lparams(context.dip(44), context.dip(44)) {
                                gravity = Gravity.TOP or Gravity.RIGHT
                            }
                        }.lparams(matchParent, wrapContent) {
                            margin = context.dip(8)
                        }
                    }

                    // The title color list follows the selected state, but the enumValue setter
                    // replaces it with a fixed color for enabled or disabled values.
                    title = appCompatTextView {
                        id = androidx.core.R.id.text
                        typeface = ui.ctx.getFontRegular()
                        textSize = 18F
                        gravity = Gravity.CENTER_HORIZONTAL
                        setTextColor(
                            tintSelectedTextColors(
                                de.pelnora.common.R.color.colorTextLighter,
                                R.color.colorTextNormal
                            )
                        )
                        lines = 2
                        maxLines = 2
                        horizontalPadding = context.dip(8)
                        isVerticalScrollBarEnabled = false
                        // The text is fixed at two lines and shrinks uniformly from 18 sp down to
                        // 10 sp in steps of 2 sp until it fits.
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                            this,
                            10,
                            18,
                            2,
                            TypedValue.COMPLEX_UNIT_SP
                        )
                    }.lparams(matchParent, wrapContent) {
                        bottomMargin = context.dip(8)
                    }
                }
            }
        }
    }

    /**
     * The card view is created in the constructor, so the component's lateinit views exist before
     * bind or setOnClickListener is called.
     */
    class GridViewHolder(
        val component: AdapterView,
        parent: ViewGroup
    ) :
        RecyclerView.ViewHolder(component.createView(AnkoContext.create(parent.context, parent))) {

        fun bind(enumValue: GroupOrStep.Step.Parameter.EnumValue, selected: Boolean) {
            component.enumValue = enumValue to selected
        }

        fun setOnClickListener(onClickListener: (View) -> Unit) {
            itemView.setOnClickListener { onClickListener(it) }
        }
    }

    @Parcelize
    data class State(
        override val title: String,
        val currentSelection: Int?,
        val parameter: GroupOrStep.Step.Parameter,
        val requestParameter: AdviserComponent.RequestParameter?,
        val isVisibleToUser: Boolean = false
    ) : FluxComponent.TitledState, AdviserComponent.HasRequestParameters {
        /**
         * The list is empty until a value is selected and then holds that single parameter.
         */
        override val requestParameters: List<AdviserComponent.RequestParameter>
            get() = listOfNotNull(requestParameter)

        companion object {
            // Uses the parameter's name as title and starts with no selection and no request
            // parameter.
            fun initState(parameter: GroupOrStep.Step.Parameter) =
                State(parameter.name, null, parameter, null)
        }
    }
}
