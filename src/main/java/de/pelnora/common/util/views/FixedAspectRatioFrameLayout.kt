/*
 * Sizes a FrameLayout so its width-to-height ratio follows aspectRatio within whatever the parent
 * allows. onMeasure turns each of the nine pairs of width and height spec modes into a concrete
 * size, either directly or through fitIn. applySpecs then hands that size to FrameLayout as exact
 * specs, so the children are measured inside it. Changing aspectRatio starts a new layout pass.
 */
package de.pelnora.common.util.views

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import org.jetbrains.anko._FrameLayout
import kotlin.math.min
import kotlin.math.roundToInt

class FixedAspectRatioFrameLayout(context: Context) : _FrameLayout(context) {

    data class AspectRatio(val width: Float, val height: Float) : Parcelable {
        fun ratio() = width / height

        /**
         * Width is written before height, matching the read order in createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeFloat(width)
            dest.writeFloat(height)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AspectRatio> = object : Parcelable.Creator<AspectRatio> {
                override fun createFromParcel(source: Parcel): AspectRatio {
                    return AspectRatio(source.readFloat(), source.readFloat())
                }

                override fun newArray(size: Int) = arrayOfNulls<AspectRatio>(size)
            }
        }
    }

    var aspectRatio = AspectRatio(4f, 3f)
        set(value) {
            // Data class equality compares both numbers, so setting an equal ratio skips the
            // layout pass.
            if (field == value) return
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        when {
            widthMode == View.MeasureSpec.EXACTLY && heightMode == View
                .MeasureSpec.EXACTLY -> applySpecs(widthSize, heightSize)

            // Width is fixed and height may shrink: 400 wide, at most 500 high and 4:3 give a
            // height of min(500, 300) = 300.
            widthMode == View.MeasureSpec.EXACTLY && heightMode == View
                .MeasureSpec.AT_MOST -> applySpecs(widthSize, min(heightSize, (widthSize / aspectRatio.ratio())
                .roundToInt()))

            widthMode == View.MeasureSpec.AT_MOST && heightMode == View
                .MeasureSpec.EXACTLY -> applySpecs(min(widthSize, (heightSize * aspectRatio.ratio()).roundToInt()), heightSize)

            widthMode == View.MeasureSpec.AT_MOST && heightMode == View
                .MeasureSpec.AT_MOST -> fitIn(widthSize, heightSize)

            widthMode == View.MeasureSpec.UNSPECIFIED && heightMode == View
                .MeasureSpec.UNSPECIFIED -> applySpecs(aspectRatio.width.toInt(), aspectRatio.height.toInt())

            // The unbounded side is treated as endless, so the bounded side sets the size.
            heightMode == View.MeasureSpec.UNSPECIFIED -> fitIn(widthSize, Int.MAX_VALUE)

            widthMode == View.MeasureSpec.UNSPECIFIED -> fitIn(Int.MAX_VALUE, heightSize)
        }
    }

    private fun applySpecs(wSize: Int, hSize: Int) {
        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(wSize, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(hSize, View.MeasureSpec.EXACTLY)
        )
    }

    private fun fitIn(wSize: Int, hSize: Int) {
        // Fits the largest box of this ratio into wSize by hSize; a ratio wider than the box makes
        // width the limit. Example: 400 by 400 with 4:3 gives 400 by 300.
        if (aspectRatio.ratio() > wSize.toFloat() / hSize.toFloat()) {
            applySpecs(wSize, (wSize.toFloat() / aspectRatio.ratio()).roundToInt())
        } else {
            applySpecs((hSize.toFloat() * aspectRatio.ratio()).roundToInt(), hSize)
        }
    }

}
