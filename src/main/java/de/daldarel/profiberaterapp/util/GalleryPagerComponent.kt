/*
 * Builds a flux component that shows a list of media items in a swipeable pager, with an optional
 * dot indicator laid over its bottom edge. Render creates the pager and indicator; both redraw
 * from state changes. The adapter's click, drag and play callbacks are dispatched as actions, and
 * execute turns SetMedia and SetPageIndex into store transforms. A swipe travels as
 * onPageSelected, then SetPageIndex, then the store, then onStateChanged, which only moves the
 * pager when it is not already on the stored page.
 */
package de.daldarel.profiberaterapp.util

import de.pelnora.common.tasks.TaskExtensions
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.Picasso
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.MediaViewPagerAdapter
import de.daldarel.profiberaterapp.catalog.model.MediaItem
import de.daldarel.profiberaterapp.util.GalleryPagerComponent.Action.GetCurrentIndex
import de.daldarel.profiberaterapp.util.GalleryPagerComponent.Action.OnDrag
import de.daldarel.profiberaterapp.util.GalleryPagerComponent.Action.OnItemClick
import de.daldarel.profiberaterapp.util.GalleryPagerComponent.Action.OnPlayClick
import de.daldarel.profiberaterapp.util.GalleryPagerComponent.Action.SetMedia
import de.daldarel.profiberaterapp.util.GalleryPagerComponent.Action.SetPageIndex
import de.daldarel.profiberaterapp.util.compose.gallery.Index
import de.daldarel.profiberaterapp.util.views.pageIndicator
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.extensions.crashWorkaroundViewPager
import de.pelnora.common.util.extensions.toVisibility
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import kotlinx.parcelize.Parcelize
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.onPageChangeListener

/**
 * Media view pager with an optional page indicator
 */
class GalleryPagerComponent {
   /**
    * In execute, only SetMedia and SetPageIndex change state; GetCurrentIndex reads it, and the
    * click, drag and play actions resolve to TaskExtensions.unit.
    */
   sealed class Action : FluxComponent.Action {
      class SetMedia(val media: List<MediaItem>) : Action()
      class SetPageIndex(val index: Index) : Action()
      /**
       * Called inside store.read with the stored currentIndex, not the pager's live position.
       */
      class GetCurrentIndex(val result: (Int) -> Unit) : Action()
      class OnDrag(val index: Int, val shouldLeave: Boolean) : Action()
      /**
       * item is the pager's currentItem at click time.
       */
      class OnItemClick(val view: View, val item: Int) : Action()
      class OnPlayClick(val video: MediaItem.YoutubeVideo) : Action()
   }

   /**
    * Parcelize generates the Parcelable implementation for media and currentIndex.
    */
   @Parcelize
   data class State(val media: List<MediaItem>, val currentIndex: Int) : FluxComponent.State

   /**
    * @param picasso The picasso image loader
    * @param fullScreen Show as large image
    */
   class RenderArgs(
      val fullScreen: Boolean,
      val showPageIndicator: Boolean? = true,
      val picasso: Picasso = Picasso.get())

   companion object {
      fun <E> create(capacitor: FluxCapacitor<RenderArgs, E, State, Action>): FluxComponent {
         // These locals are shared by the render callbacks and stay null until render has run.
         var viewPager: ViewPager? = null
         var mediaAdapter: MediaViewPagerAdapter? = null

         // Execute yields null for actions without a store task; the elvis turns that into a unit
         // task.
         return capacitor.createComponent(
            render = {
               frameLayout {
                  viewPager = crashWorkaroundViewPager {
                     id = de.pelnora.common.R.id.view_pager

                     // Starts with an empty list; the media arrives from state in the
                     // onStateChanged block below.
                     mediaAdapter = MediaViewPagerAdapter(
                        ctx, emptyList(), args.picasso, args.fullScreen,
                        { view -> dispatch(OnItemClick(view, currentItem)) },
                        { index, _, shouldLeave -> dispatch(OnDrag(index, shouldLeave)) },
                        { video -> dispatch(OnPlayClick(video)) }
                     ).also(::setAdapter)

                     onPageChangeListener {
                        // Each time the stored index changes, the page-selected handler is set
                        // again, so it compares against the latest value.
                        onStateValueChanged(this, { it.currentIndex }) { currentIndex ->
                           onPageSelected { index ->
                              // Need to avoid circular setCurrentItem dispatch.
                              if (index != currentIndex)
                                 // With state at 2 and a swipe to 3, this dispatches 3; the later
                                 // setCurrentItem is skipped because the pager already shows 3.
                                 dispatch(SetPageIndex(Index(index)))
                           }
                        }
                     }

                     onStateChanged(this) { state ->
                        mediaAdapter?.media = state.media
                        // Jumps without a scroll animation.
                        if (currentItem != state.currentIndex) setCurrentItem(state.currentIndex, false)
                     }
                  }.lparams(matchParent, matchParent)

                  // Both null and false leave the indicator out entirely.
                  if (args.showPageIndicator == true) {
                     pageIndicator {
                        visibility = args.showPageIndicator.toVisibility()
                        dotSize = context.dip(8)
                        dotGap = context.dip(8)
                        colorResource = R.color.colorLightGray
                        colorSelectedResource = R.color.colorPrimary

                        // Re-initialised on every state change with the current media count;
                        // viewPager is already set because the pager is built first.
                        onStateChanged(this) { state ->
                           viewPager?.run { initPageIndicator(this, state.media.size) }
                        }
                     }.lparams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                        bottomMargin = context.dip(12)
                        // Centred horizontally at the bottom of the frame, on top of the pager.
                        gravity = Gravity.BOTTOM or Gravity.CENTER
                     }
                  }
               }
            },
            execute = { action ->
               when (action) {
                  is OnItemClick,
                  is OnPlayClick,
                  is OnDrag -> null // No state change

                  is SetMedia -> store.transform { it.copy(media = action.media) }

                  // Received from page change
                  is SetPageIndex -> store.transform { it.copy(currentIndex = action.index.value) }

                  is GetCurrentIndex -> store.read { action.result(it.currentIndex) }
               }?.toUnitTask() ?: TaskExtensions.unit
            })
      }
   }
}
