// Stand-in for Anko (org.jetbrains.anko), written from this project's callers: layouts whose children take lparams.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TableLayout
import android.widget.TableRow

/*
 * Each _Layout is the platform layout plus lparams: called on a child inside the layout's block,
 * lparams gives the child layout params of this layout's own type and returns the child.
 */

open class _LinearLayout(ctx: Context) : LinearLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        weight: Float,
        init: LinearLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = LinearLayout.LayoutParams(width, height, weight)
        params.init()
        layoutParams = params
        return this
    }
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        gravity: Int,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height, gravity)
        params.init()
        layoutParams = params
        return this
    }
}

open class _ScrollView(ctx: Context) : ScrollView(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: FrameLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = FrameLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = RelativeLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }
}

open class _TableLayout(ctx: Context) : TableLayout(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = matchParent,
        height: Int = wrapContent,
        init: TableLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = TableLayout.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = matchParent,
        height: Int = wrapContent,
        initWeight: Float,
        init: TableLayout.LayoutParams.() -> Unit = {}
    ): T {
        val params = TableLayout.LayoutParams(width, height, initWeight)
        params.init()
        layoutParams = params
        return this
    }
}

open class _TableRow(ctx: Context) : TableRow(ctx) {
    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: TableRow.LayoutParams.() -> Unit = {}
    ): T {
        val params = TableRow.LayoutParams(width, height)
        params.init()
        layoutParams = params
        return this
    }

    inline fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        initWeight: Float,
        init: TableRow.LayoutParams.() -> Unit = {}
    ): T {
        val params = TableRow.LayoutParams(width, height, initWeight)
        params.init()
        layoutParams = params
        return this
    }

    /** Places the child in the given column of the row. */
    inline fun <T : View> T.lparams(column: Int, init: TableRow.LayoutParams.() -> Unit = {}): T {
        val params = TableRow.LayoutParams(column)
        params.init()
        layoutParams = params
        return this
    }
}

/** Outside a layout block: plain margin params, which the parent converts to its own type when the view is added. */
inline fun <T : View> T.lparams(
    width: Int = wrapContent,
    height: Int = wrapContent,
    init: ViewGroup.MarginLayoutParams.() -> Unit = {}
): T {
    val params = ViewGroup.MarginLayoutParams(width, height)
    params.init()
    layoutParams = params
    return this
}

/**
 * A view without an id makes these rules throw IllegalStateException in this stub, where Anko
 * throws its own AnkoException.
 */
private fun View.requireId(): Int =
    id.takeIf { it != View.NO_ID } ?: throw IllegalStateException("Id is not set for $this")

fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun RelativeLayout.LayoutParams.alignParentStart() = addRule(RelativeLayout.ALIGN_PARENT_START)
fun RelativeLayout.LayoutParams.alignParentEnd() = addRule(RelativeLayout.ALIGN_PARENT_END)
fun RelativeLayout.LayoutParams.below(view: View) = addRule(RelativeLayout.BELOW, view.requireId())
fun RelativeLayout.LayoutParams.alignTop(view: View) = addRule(RelativeLayout.ALIGN_TOP, view.requireId())
fun RelativeLayout.LayoutParams.alignBottom(view: View) = addRule(RelativeLayout.ALIGN_BOTTOM, view.requireId())
fun RelativeLayout.LayoutParams.alignLeft(view: View) = addRule(RelativeLayout.ALIGN_LEFT, view.requireId())
