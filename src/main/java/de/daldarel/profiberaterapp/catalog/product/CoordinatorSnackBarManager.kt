/*
 * Shows snackbars on a coordinator layout that is held in a shared reference and only looked up at
 * show time, so the layout can be set after this manager is built. Both overloads create the
 * Snackbar, run the caller's init block on it and then show it. The resource overload builds its
 * text through the render context's ctx.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref

class CoordinatorSnackBarManager(private val coordinator: Ref.ObjectRef<CoordinatorLayout>, private val context: RenderContext<ProductVariantFragment.RenderArgs, ProductVariantFragment.State, ProductVariantFragment.Action>) : SnackBarManager {
    // Fails like an uninitialized lateinit property while the coordinator is not set yet.
    private fun coordinatorLayout(): CoordinatorLayout =
            coordinator.element ?: throw UninitializedPropertyAccessException("lateinit property coordinator has not been initialized")

    override fun showSnackBar(text: CharSequence, duration: Int, init: Snackbar.() -> Unit) { Snackbar.make(coordinatorLayout(), text, duration).apply {
        // The init block runs before show, so whatever it configures is already in place when the
        // snackbar appears.
        init()
        show()
    } }

    override fun showSnackBar(textResId: Int, formatArgs: Array<Any>, duration: Int, init: Snackbar.() -> Unit) { Snackbar.make(coordinatorLayout(), context.ctx.getString(textResId, *formatArgs), duration).apply {
        init()
        show()
    } }
}
