/*
 * Builds the root view of the navigation stack for a flux render context. At the top is an
 * optional bar sized to the theme's action bar height, and below it is a coordinator that fills
 * the remaining height. The coordinator stacks three layers: the content column, a progress
 * overlay that swallows touches, and a full-width image at the top that dispatches Pop. The
 * content column has an optional message view above a frame whose children are driven by
 * ComponentStateListener. That listener receives the progress and snackbar managers created here,
 * plus the cache, capacitor, queued actions, logger and the two shared Ref boxes passed in.
 * previousItem, previousIndex and stackRoots are made anew on each invoke, so each built view
 * tracks its own stack state.
 */
package de.pelnora.common.navigation

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat

import bolts.CancellationTokenSource

import de.pelnora.common.analytics.EventLogger
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.MoveUpwardBehavior

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.LinkedBlockingQueue

import kotlin.math.roundToInt

import org.jetbrains.anko.colorAttr
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.withAlpha
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.design.coordinatorLayout as designCoordinatorLayout
import org.jetbrains.anko.wrapContent

import kotlin.jvm.internal.Ref

/**
 * Implements the render function type, so an instance can stand wherever a view-building lambda
 * over the navigation RenderContext is expected. removingView and cancelRemoveViewSource are Ref
 * boxes, so a value the listener writes into them is seen by every other holder of the same box.
 */
internal class CreateNavigationStackView(
  private val bar: NavigationStackComponent.Bar,
  private val messageView: ((RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State,
      NavigationStackComponent.Action>) -> View)?, private val childComponentCache: NavigationStackComponent
  .ObservableLruCache,
  private val capacitor: FluxCapacitor<NavigationStackComponent.RenderArgs, out HasNavigationStack,
      NavigationStackComponent.State, NavigationStackComponent.Action>, private val queuedActions:
  Map<Int, LinkedBlockingQueue<FluxComponent.Action>>, private val logger: EventLogger<*>,
  private val removingView: Ref.ObjectRef<View?>, private val cancelRemoveViewSource: Ref.ObjectRef<CancellationTokenSource?>
) : (RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State,
    NavigationStackComponent.Action>) -> View {

  override fun invoke(
    renderContext:
    RenderContext<NavigationStackComponent.RenderArgs, NavigationStackComponent.State, NavigationStackComponent
    .Action>
  ): View = renderContext.verticalLayout {

    // The bar is added only when renderBar is set, and the safe call skips the layout params if
    // render returns null. Its weight is 0 and its height is actionBarSize rounded to whole
    // pixels, so the coordinator below (height 0, weight 1) gets all remaining height.
    bar.renderBar?.let { renderBar ->
      renderContext.render(
          this,
          NavigationBarRender(renderBar)
      ) ?.layoutParams = LinearLayout.LayoutParams(
          matchParent,
          context.dimensionValue(android.R.attr.actionBarSize).roundToInt(), 0F
      )
    }

    designCoordinatorLayout {
      // The progress manager reaches the render context only through this weak reference rather
      // than holding it strongly.
      val capturedReference = WeakReference(renderContext)
      val sharedProgressManager = DefaultProgressManager(
          ProgressManagerForContext(
              capturedReference
          )
      ).asHasProgressManager()
      // Snackbars are anchored to this coordinator, which is the parent of the content column and
      // the overlay.
      val sharedSnackBarManager = SnackBarProviderForContext(this,
          renderContext).asHasSnackBarProvider()

      verticalLayout {
        messageView?.run {
          renderContext.render(this@verticalLayout, MessageViewRender(this))
        }

        frameLayout {
          // Boxes that ComponentStateListener reads and writes between state changes to remember
          // the previously shown item and its index; they start as null and 0.
          val previousItem = Ref.ObjectRef<Any?>()
          val previousIndex = Ref.IntRef()
          val stackRoots = ArrayList<View>()
          // colorPrimary is resolved once, when the view is built, and passed to the listener as a
          // plain colour int.
          val appearColor = ContextCompat.getColor(
              renderContext.ctx,
              renderContext.ctx.resourceIdAttribute(androidx.appcompat.R.attr.colorPrimary)
          )

          renderContext.onStateChanged(this, ComponentStateListener(
              renderContext,
              sharedProgressManager,
              sharedSnackBarManager,
              childComponentCache,
              capacitor,
              queuedActions,
              previousItem,
              previousIndex,
              stackRoots,
              bar,
              logger,
              removingView,
              cancelRemoveViewSource,
              appearColor
          ))
        }.layoutParams = LinearLayout.LayoutParams(
            matchParent,
            matchParent
        )
      }.layoutParams = CoordinatorLayout.LayoutParams(
          matchParent,
          matchParent
      ).apply {
        // The behavior only takes effect because this column is a direct child of the coordinator.
        behavior = MoveUpwardBehavior()
      }

      // Translucent overlay that swallows touches while the progress indicator is shown
      frameLayout {
        // The listener object handles this overlay on each state change.
        renderContext.onStateChanged(this, ProgressOverlayStateListener)
        // Clickable lets the overlay consume taps, so views beneath it get none while it lies on
        // top; not focusable keeps it out of key focus.
        isClickable = true
        isFocusable = false
        // The window background at alpha 128 of 255 gives a roughly half-opaque veil.
        backgroundColor = context.colorAttr(android.R.attr.windowBackground).withAlpha(128)

        progressBar().layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
          gravity = Gravity.CENTER
        }
      }.layoutParams = CoordinatorLayout.LayoutParams(
          matchParent,
          matchParent
      )

      // Each tap dispatches a new Pop action; the image spans the full width and wraps its height
      // at the top edge.
      appCompatImageView {
        setOnClickListener {
          renderContext.dispatch(NavigationStackComponent.Action.Pop())
        }
      }.layoutParams = CoordinatorLayout.LayoutParams(
          matchParent,
          wrapContent
      ).apply {
        gravity = Gravity.TOP
      }
    }.layoutParams = LinearLayout.LayoutParams(
        matchParent,
        0,
        1F
    )
  }
}
