package de.daldarel.profiberaterapp.catalog.product

import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.fluxComponent
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4._NestedScrollView
import org.jetbrains.anko.wrapContent

/**
 * Initializes a [_NestedScrollView] with a [FluxComponent] and adds a correct bottom padding.
 *
 * The [CoordinatorLayout] ([coordinator]) decides which bottom-padding to apply to the [_NestedScrollView].
 */
internal class HomeComponentScrollInitializer(
        private val homeComponent: FluxChildComponent<ProductHomeComponent.Action>,
        private val coordinator: Ref.ObjectRef<CoordinatorLayout>
) : (_NestedScrollView) -> Unit {
    // Fails like an uninitialized lateinit property while the coordinator is not set yet.
    private fun coordinatorLayout(): CoordinatorLayout =
            coordinator.element ?: throw UninitializedPropertyAccessException("lateinit property coordinator has not been initialized")

    /**
     * Applies a 16dp bottom padding first; it is raised once the coordinator has laid out.
     */
    override fun invoke(styledNestedScrollView: _NestedScrollView): Unit = styledNestedScrollView.run {
        val self = styledNestedScrollView.fluxComponent(homeComponent).apply {
            bottomPadding = context.dip(16)

            // Width fills the scroll view; height wraps the content so it can grow past the
            // viewport and scroll.
            layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        }

        // After the first layout, wait for the coordinator's next layout and add its measured height
        // to the bottom padding of the scrolled content.
        self.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed right away, so only the first global layout registers the coordinator
                // listener.
                self.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // Throws UninitializedPropertyAccessException if the coordinator reference is
                // still empty at this point.
                coordinatorLayout().addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // One-shot listener: later coordinator layouts leave the padding
                        // unchanged, even if its height changes.
                        coordinatorLayout().removeOnLayoutChangeListener(this)

                        // For example, at density 2, 16dp is 32px; with a measured height of 120px
                        // the padding becomes 152px.
                        self.bottomPadding = self.context.dip(16) + coordinatorLayout().measuredHeight
                    }
                })
            }
        })
    }
}
