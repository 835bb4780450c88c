/*
 * Builds a list item that shows an enumerated value's picture above its name and lets the user
 * select or deselect it. render creates the layout, stores the image view and title, and registers
 * an onUpdate block that sets the background and transparency from the bound data.
 * ImageViewHolder.bind fills those views, loads the picture in colour or grayscale, stores a copy
 * of the value carrying the selection flag, and installs the click handler. Because bind writes to
 * views that render creates, render has to run first.
 */
package de.daldarel.profiberaterapp.adviser.adapter.viewComponents

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.Layout
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.util.VersionUtil
import de.pelnora.common.util.GrayscaleTransformation
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.koin.java.KoinJavaComponent.inject

/**
 * Displays the information of a [GroupOrStep.Step.Parameter.EnumValue].
 *
 * Displays the enumerated value and picture corresponding to the data
 */
class ParameterEnumItemWithImageComponent : AbstractParameterEnumItemComponent() {

    /**
     * Resolved lazily through Koin the first time it is accessed, which is the first call to bind.
     */
    val picasso: Picasso by inject(Picasso::class.java)
    /**
     * Assigned only in render, so calling bind before render throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageView: AppCompatImageView

    override fun ReusableComponent.ComponentContext<ViewGroup, GroupOrStep.Step.Parameter.EnumValue>.render(): View {
        val root = verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            horizontalPadding = dip(8)
            onUpdate {
                // Only isSelected == true gives the light gray background; null data or false
                // leaves it transparent.
                backgroundColor = if (it?.isSelected == true) ContextCompat.getColor(ctx, R.color.colorLightGray) else Color.TRANSPARENT
                // With null data the alpha is left unchanged; values that cannot be selected are
                // drawn at 0.1, which makes them nearly invisible.
                it?.let { alpha = if (it.isSelectable) 1f else 0.1f }
            }
            imageView = appCompatImageView {
                // Lets the view's bounds follow the loaded picture so its aspect ratio is kept.
                adjustViewBounds = true
                horizontalPadding = dip(8)
            }
            title = appCompatTextView {
                textSize = 16f
                textColor = Color.BLACK
                // Hyphenation frequency is set only on API 23 (M) and above.
                if (VersionUtil.isAtLeastVersion(Build.VERSION_CODES.M)) {
                    hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NORMAL
                }
            }.lparams {
                width = wrapContent
                height = wrapContent
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
        }

        return root
    }

    /**
     * View holder that displays a [GroupOrStep.Step.Parameter.EnumValue].
     *
     * Displays the enumerated value and picture corresponding to the data
     */
    inner class ImageViewHolder(parent: ViewGroup) : ParameterEnumItemComponentViewHolder(parent) {

        /**
         * Display an enumerated value and its picture
         *
         * @param enumValue Data element to be displayed
         * @param parameter Parameter to that [enumValue]s belongs to
         * @param selectionListener Listener to be notified about the user's
         *                          selection of a [GroupOrStep.Step.Parameter.EnumValue]
         */
        override fun bind(enumValue: GroupOrStep.Step.Parameter.EnumValue, parameter: GroupOrStep.Step.Parameter, selected: Boolean, selectionListener: (GroupOrStep.Step.Parameter, String?) -> Unit) {
            title.text = enumValue.name

            // The picture is not fetched until into is called on one of the two branches below.
            val request = picasso.load(Uri.parse("https://api.vendor.example/app/${enumValue.image}"))
            if(enumValue.isSelectable) {
                request.into(imageView)
            } else {
                // Values that cannot be selected are shown in grayscale, matching the low alpha
                // set in onUpdate.
                request.transform(GrayscaleTransformation).into(imageView)
            }
            // The copy carries the selected argument rather than the value's own isSelected flag,
            // because onUpdate reads the highlight from this copy.
            data = enumValue.copy(isSelected = selected)

            itemView.setOnClickListener {
                // Notify the listener about the selection only if the value is selectable
                if(enumValue.isSelectable) {
                    // Uses the selected flag captured at bind time, so a tap toggles the choice: a
                    // selected value reports null to clear it, and an unselected one reports its
                    // id.
                    selectionListener(parameter, if(selected) null else enumValue.id)
                }
            }
        }

        override fun bind(choice: GroupOrStep.Step.Choice, parameter: GroupOrStep.Step.Parameter, choiceListener: (GroupOrStep.Step.Choice, GroupOrStep.Step.Parameter?, String?) -> Unit, selected: Boolean, value: String?) {
            TODO("Not yet implemented")
        }
    }
}
