/*
 * Hosts the catalog screen: a one-tab FragmentTabController fills the container with the catalog
 * root fragment, while a flux component built from a FluxCapacitor draws the app bar and keeps
 * title, subtitle and search-view state in a store. Lifecycle callbacks, menu events, title
 * changes of the visible fragment and search-view toggles become Action objects sent through the
 * dispatcher. The execute block in create turns them into State changes or toolbar transitions,
 * and onStateChanged callbacks in the toolbar then redraw background, insets, back button and
 * title. Push, pop and back are handed to the tab controller's current navigation controller, and
 * State is Parcelable so it can be restored from the saved instance state.
 */
package de.daldarel.profiberaterapp.catalog

import android.animation.LayoutTransition
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import bolts.Task
import com.google.android.material.appbar.AppBarLayout
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.ExpectsResult
import de.daldarel.profiberaterapp.catalog.root.CatalogRootFragment
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.util.ProfiActivity
import de.daldarel.profiberaterapp.util.interfaces.HasExpandableSearchView
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.feedbacksystem.android.enableViewModelFragmentNavigation
import de.pelnora.common.navigation.FragmentNavigationController
import de.pelnora.common.navigation.FragmentNavigationController.NavigationAnimationAction
import de.pelnora.common.navigation.FragmentTabController
import de.pelnora.common.navigation.NavigationController
import de.pelnora.common.navigation.NavigationState
import de.pelnora.common.navigation.Titled
import de.pelnora.common.navigation.showDialog
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.connectivity.Connectivity
import de.pelnora.common.util.connectivity.ConnectivityArgs
import de.pelnora.common.util.connectivity.ConnectivityService
import de.pelnora.common.util.connectivity.ConnectivityState
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.fromHtml
import de.pelnora.common.util.extensions.fontRegular
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.showDialog
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatcher
import de.pelnora.common.util.flux.FluxFactory
import de.pelnora.common.util.flux.FluxFragment
import de.pelnora.common.util.flux.RenderContext
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.design.appBarLayout
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.appcompat.v7.toolbar
import org.koin.android.ext.android.getDefaultScope
import kotlin.LazyThreadSafetyMode

class CatalogActivity :
  ProfiActivity(), NavigationController, Titled.TitleChangedListener, HasExpandableSearchView {

  /**
   * Resolved from the default Koin scope on first access, which first happens inside onCreate.
   */
  private val fluxFactory: FluxFactory by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getDefaultScope().get<FluxFactory>()
  }
  /**
   * Passed into ExecuteArgs, which exposes it through ConnectivityArgs to the flux layer; resolved
   * lazily like fluxFactory.
   */
  private val connectivityService: ConnectivityService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    getDefaultScope().get<ConnectivityService>()
  }

  /**
   * Null before onCreate and after onDestroy; every use goes through a safe call, so callbacks
   * outside that window do nothing.
   */
  private var tabController: FragmentTabController? = null

  /**
   * The fragment whose title is shown; navigationStateChanged compares against it to skip repeats
   * and to detach the old fragment's title listener.
   */
  private var currentFragment: Fragment? = null

  /**
   * Assigned only after the component exists, so dispatches from menu or search callbacks before
   * that point are dropped by the safe calls.
   */
  private var dispatcher: FluxDispatcher<Action>? = null

  /**
   * Holds the flux component whose view becomes the content view; cleared in onDestroy.
   */
  private var component: FluxComponent? = null

  /**
   * setTheme has to come before super.onCreate for the theme to take effect, and fragment
   * navigation is enabled on the same container id that the tab controller and the rendered frame
   * layout use.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    setTheme(R.style.ProfiTheme)
    enableViewModelFragmentNavigation(R.id.container)
    super.onCreate(savedInstanceState)

    // The saved bundle is passed on so the tab controller can restore its fragments; the tab list
    // has a single entry, the catalog root fragment keyed by the navigation_catalog id.
    tabController = FragmentTabController(
      this,
      supportFragmentManager,
      R.id.container,
      savedInstanceState,
      {
        listOf(
          R.id.navigation_catalog to CatalogRootFragment.newInstance(ExpectsResult(true))
        )
      }
    ).apply {

      // Tab switches and in-tab navigation both go through navigationStateChanged, so the title
      // follows the visible fragment either way.
      tabListener = { fragment, _ -> navigationStateChanged(fragment) }

      navigationListener = object : FragmentNavigationController.NavigationListener {
        override fun onNavigateToFragment(fragment: Fragment?) {
          // A null fragment leaves the current fragment and title untouched.
          navigationStateChanged(fragment ?: return)
        }

        override fun onTransition(
          transaction: FragmentTransaction,
          action: NavigationAnimationAction
        ) {
          // Actions not listed below reach the else branch and get no custom animation on the
          // transaction.
          when (action) {

            // Forward navigation slides the new fragment in from the right and the old one out to
            // the left; PUSH_POP_CURRENT shares PUSH's animation.
            NavigationAnimationAction.PUSH_POP_CURRENT,
            NavigationAnimationAction.PUSH -> {
              transaction.setCustomAnimations(
                R.animator.slide_in_from_right,
                R.animator.slide_out_to_left
              )
            }

            NavigationAnimationAction.PUSH_SHORT_DELAY -> {
              transaction.setCustomAnimations(
                R.animator.short_delay_slide_in_from_right,
                R.animator.short_delay_slide_out_to_left
              )
            }

            NavigationAnimationAction.PUSH_LONG_DELAY -> {
              transaction.setCustomAnimations(
                R.animator.long_delay_slide_in_from_right,
                R.animator.long_delay_slide_out_to_left
              )
            }

            // The four-argument form also sets the pop-enter and pop-exit animations, so reversing
            // this transaction on the back stack plays the same leftward slide.
            NavigationAnimationAction.POP,
            NavigationAnimationAction.RESET -> {
              transaction.setCustomAnimations(
                R.animator.slide_in_from_left,
                R.animator.slide_out_to_right,
                R.animator.slide_in_from_left,
                R.animator.slide_out_to_right
              )
            }

            NavigationAnimationAction.SLIDE -> {
              transaction.setCustomAnimations(
                R.animator.slide_in_from_bottom,
                R.animator.slide_out_from_top
              )
            }

            else -> Unit
          }
        }
      }
    }

    // One dispatcher instance is handed to the capacitor and later kept in the field, so actions
    // dispatched by the activity reach this component.
    val dispatcher: FluxDispatcher<Action> = fluxFactory.dispatcher()

    // State comes from the saved bundle when fromSavedInstanceState yields one; otherwise it
    // starts at tab 0 with no title, and connectivity and search expansion take their default
    // values.
    component = create(
      fluxFactory.createCapacitor(
        this,
        RenderArgs(
          activity = this
        ),
        ExecuteArgs(
          activity = this,
          catalogService = getDefaultScope().get(),
          connectivityService = connectivityService
        ),
        fluxFactory.store(
          FluxComponent.State.fromSavedInstanceState(savedInstanceState) as State?
            ?: State(
              selectedTab = 0,
              currentTitle = null,
              currentSubTitle = null
            )
        ),
        dispatcher
      )
    )
    // Dispatched through the local reference because the field is assigned only on the next line.
    dispatcher.dispatch(Action.OnCreate)
    this.dispatcher = dispatcher

    // supportActionBar is null until a toolbar has been set; the safe call then skips this setup.
    // When present, the home icon is hidden and custom views are enabled.
    supportActionBar?.run {
      setDisplayShowHomeEnabled(false)
      setDisplayShowCustomEnabled(true)
      show()
    }

    setContentView(component?.view)
  }

  /**
   * Re-announces the visible tab fragment; navigationStateChanged ignores it if it is already
   * currentFragment, so this only changes the title when the visible fragment differs from
   * currentFragment.
   */
  override fun onResume() {
    super.onResume()
    tabController?.currentFragment?.also { navigationStateChanged(it) }
  }

  /**
   * The base result is returned unchanged; the menu is only forwarded as an action, and its
   * execute branch returns a finished task without touching state.
   */
  override fun onPrepareOptionsMenu(menu: Menu): Boolean =
    super.onPrepareOptionsMenu(menu).also {
      dispatcher?.dispatch(Action.UpdateOptionsMenu(menu))
    }

  /**
   * Stores the flag in State through an action; the toolbar background, content inset and
   * back-button tint react to it.
   */
  override fun setSearchViewExpandState(isExpanded: Boolean) {
    dispatcher?.dispatch(Action.SetIsSearchViewExpanded(isExpanded))
  }

  /**
   * Switches the title source: the previous Titled fragment loses its listener only if this
   * activity is still the one registered, the new fragment gets this activity as listener, and its
   * title and subtitle are dispatched. A fragment that is not Titled dispatches UpdateTitle(null,
   * null), which clears the title; passing the current fragment again returns at once.
   */
  private fun navigationStateChanged(fragment: Fragment) {
    if (currentFragment == fragment) {
      return
    }
    currentFragment?.run { this as? Titled }?.takeIf { it.titleChangedListener == this }?.also {
      it.titleChangedListener = null
    }
    currentFragment = fragment
    val titled = fragment as? Titled
    titled?.titleChangedListener = this
    dispatcher?.dispatch(Action.UpdateTitle(titled?.title(this), titled?.subTitle(this)))
  }

  /**
   * Drops the controller, fragment and component references before the base teardown.
   */
  override fun onDestroy() {
    tabController = null
    currentFragment = null
    component = null
    super.onDestroy()
  }

  /**
   * Called by the current Titled fragment; title and subtitle are both read again from it, not
   * taken from a cached value.
   */
  override fun onTitleChanged(title: Titled) {
    dispatcher?.dispatch(
      Action.UpdateTitle(title.title(this), title.subTitle(this))
    )
  }

  /**
   * The search item starts a toolbar transition, but the event still goes on to super, so it is
   * not consumed here.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    if (item.itemId == R.id.action_search) {
      dispatcher?.dispatch(Action.SearchSelected)
    }
    return super.onOptionsItemSelected(item)
  }

  /**
   * Evaluates to Unit when there is no tab controller or navigation controller, making the push a
   * no-op.
   */
  override fun push(
    fragment: Fragment,
    action: NavigationAnimationAction,
    screenOrientation: ViewModelFragment.ScreenOrientation?
  ) =
    tabController?.currentNavigationController?.push(fragment, action, screenOrientation) ?: Unit

  override fun pop() {
    tabController?.currentNavigationController?.pop()
  }

  override fun clearStack() = Unit

  /**
   * Dialogs requested after the fragment manager has saved its state are dropped instead of shown.
   */
  override fun showDialog(dialog: DialogFragment) {
    if (!supportFragmentManager.isStateSaved) {
      supportFragmentManager.showDialog(dialog)
    }
  }

  /**
   * The positive button always carries the dialog_delete label, whatever title and message are
   * passed.
   */
  override fun showDialog(
    title: Int,
    message: Int,
    onNegativeButton: (() -> Unit)?,
    onPositiveButton: () -> Unit
  ) {
    showDialog(
      AlertDialogBuilder(
        titleId = title,
        messageId = message,
        positiveLabelId = R.string.dialog_delete,
        onPositiveButton = onPositiveButton,
        onNegativeButton = onNegativeButton
      )
    )
  }

  /**
   * Pops within the current tab's stack when it can; only when nothing can be popped does the
   * activity's own back handling run.
   */
  private fun defaultBehavior() {
    if (tabController?.currentNavigationController?.canPop == true) {
      tabController?.currentNavigationController?.pop()
    } else {
      super.onBackPressed()
    }
  }

  /**
   * A FluxFragment is given defaultBehavior as its fallback callback; when currentFragment is null
   * or not a FluxFragment, the elvis branch runs defaultBehavior directly.
   */
  override fun onBackPressed() {
    (currentFragment as? FluxFragment<*>)?.run {
      onBackPressed {
        defaultBehavior()
      }
    } ?: run {
      defaultBehavior()
    }
  }

  /**
   * Each event the activity forwards into the flux component; every subtype has exactly one branch
   * in the execute block of create.
   */
  sealed class Action : FluxComponent.Action {
    object OnCreate : Action()
    class UpdateOptionsMenu(val menu: Menu?) : Action()
    class UpdateTitle(val title: String?, val subTitle: String?) : Action()
    object SearchSelected : Action()
    class SetIsSearchViewExpanded(val isExpanded: Boolean) : Action()
  }

  /**
   * Parcelable app-bar state; writeToParcel and CREATOR must use the same field order: tab, title,
   * subtitle, connectivity, then the expanded flag stored as 1 or 0.
   */
  data class State(
    override val selectedTab: Int,
    override val currentTitle: String?,
    override val currentSubTitle: String?,
    override val connectivity: Connectivity = Connectivity.Cellular.Unknown,
    val isSearchViewExpanded: Boolean = false
  ) : NavigationState, ConnectivityState<State> {
    /**
     * Replaces only the connectivity and keeps every other field.
     */
    override fun copyState(connectivity: Connectivity): State = copy(connectivity = connectivity)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.run {
        writeInt(selectedTab)
        writeString(currentTitle)
        writeString(currentSubTitle)
        writeParcelable(connectivity, flags)
        writeInt(if (isSearchViewExpanded) 1 else 0)
      }
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<State> {
        // Reads fields in write order; the !! makes a missing connectivity value throw instead of
        // producing a null.
        override fun createFromParcel(parcel: Parcel): State = State(
          selectedTab = parcel.readInt(),
          currentTitle = parcel.readString(),
          currentSubTitle = parcel.readString(),
          connectivity = parcel.readParcelable(State::class.java.classLoader)!!,
          isSearchViewExpanded = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<State?> = arrayOfNulls(size)
      }
    }
  }

  /**
   * Gives render code the activity for the back-button click, the regular font and
   * setSupportActionBar.
   */
  class RenderArgs(
    val activity: CatalogActivity
  )

  /**
   * Implements LifecycleOwner by forwarding to the activity, so anything that needs a
   * LifecycleOwner from these args observes the activity's lifecycle.
   */
  class ExecuteArgs(
    val activity: CatalogActivity,
    val catalogService: CatalogService,
    override val connectivityService: ConnectivityService
  ) : ConnectivityArgs, LifecycleOwner {
    override val lifecycle: Lifecycle get() = activity.lifecycle
  }

  companion object {

    // The given mapping is always called with true.
    private fun View.updateVisibility(isNonNull: (Boolean) -> Int) {
      visibility = true.run(isNonNull)
    }

    /**
     * Render builds a coordinator layout with the app bar on top and the fragment container below
     * it, then installs the captured toolbar as the support action bar. Execute maps each Action
     * to a Bolts task; only UpdateTitle and SetIsSearchViewExpanded change State, and
     * SearchSelected only starts a transition.
     */
    fun create(
      capacitor: FluxCapacitor<RenderArgs, ExecuteArgs, State, Action>
    ): FluxComponent {
      // Filled while building the toolbar UI; used as support action bar and transition root.
      val toolbar = Ref.ObjectRef<Toolbar>()

      return capacitor.run {
        createComponent(
          render = {
            coordinatorLayout {

              layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)

              render {
                createToolbarUI(
                  toolbarRef = toolbar,
                  activity = args.activity
                )
              }.lparams(matchParent, wrapContent) {
                gravity = Gravity.TOP
              }

              // The top padding equals the action bar size, the same height given to the toolbar,
              // so fragment content starts below the app bar that overlays it in the coordinator
              // layout.
              frameLayout {
                id = R.id.container
                topPadding = ctx
                  .dimensionValue(android.R.attr.actionBarSize)
                  .roundToInt()
              }
                .lparams(matchParent, matchParent)
            }.also {
              // toolbar.element is filled by createToolbarUI while the layout above is built, so
              // it is set by the time this block runs.
              args.activity.setSupportActionBar(toolbar.element)
            }
          },
          execute = { action ->
            when (action) {

              // OnCreate does no work and changes no state.
              Action.OnCreate -> Task.forResult(Unit)

              is Action.UpdateOptionsMenu -> Task.forResult(Unit)

              is Action.UpdateTitle -> store.transform {
                // Title and subtitle are replaced together, so a null subtitle clears any earlier
                // one.
                it.copy(
                  currentTitle = action.title,
                  currentSubTitle = action.subTitle
                )
              }.toUnitTask()

              is Action.SearchSelected -> AutoTransition()
                .apply { setDuration(150) }
                .let {
                  // Animates the next layout changes inside the toolbar captured during render
                  // over 150 ms.
                  TransitionManager.beginDelayedTransition(
                    toolbar.element,
                    it
                  )
                }
                .toUnitTask()

              is Action.SetIsSearchViewExpanded -> store.transform {
                // Only the expansion flag changes; the onStateChanged blocks in createToolbarUI
                // then recolour the bar and reset the inset.
                it.copy(
                  isSearchViewExpanded = action.isExpanded
                )
              }.toUnitTask()
            }
          }
        )
      }
    }

    /**
     * Each onStateChanged block re-applies view properties from the latest State; the toolbar is
     * stored in toolbarRef so create can install it as action bar and use it as transition root.
     */
    private fun RenderContext<RenderArgs, State, Action>.createToolbarUI(
      toolbarRef: Ref.ObjectRef<Toolbar>,
      activity: CatalogActivity
    ): AppBarLayout = appBarLayout {

      onStateChanged(this) {
        // Primary colour while search is expanded, white otherwise.
        backgroundResource = it.isSearchViewExpanded.run {
          when {
            this -> R.color.colorPrimary
            else -> R.color.white
          }
        }
      }

      toolbar {

        onStateChanged(this) {
          // The left inset stays 0; the right inset is 96dp normally and 0 while search is
          // expanded, freeing the full width.
          setContentInsetsAbsolute(0, it.isSearchViewExpanded.run {
            when {
              this -> 0
              else -> dip(96)
            }
          })
          (getChildAt(1) as? ImageView)?.setColorFilter(
            ContextCompat.getColor(context, R.color.white)
          )
        }

        linearLayout {

          // Animates visibility changes of the back button and the title within this row.
          layoutTransition = LayoutTransition()

          // Starts GONE; its state block sets visibility and a tint that is white on the
          // primary-coloured expanded bar and the normal text colour otherwise.
          imageButton(de.pelnora.common.R.drawable.ic_arrow_back_24dp) {

            backgroundResource = context.resourceIdAttribute(
              androidx.appcompat.R.attr.selectableItemBackgroundBorderless
            )

            leftPadding = dip(13)
            rightPadding = dip(8)
            verticalPadding = dip(10.5f)

            visibility = View.GONE

            setOnClickListener {
              // Goes through the activity's onBackPressed so a FluxFragment gets the chance to
              // handle back first.
              activity.onBackPressed()
            }

            onStateChanged(this) {

              updateVisibility {
                when {
                  it -> View.VISIBLE
                  else -> View.GONE
                }
              }

              setColorFilter(
                ContextCompat.getColor(
                  context,
                  it.isSearchViewExpanded.run {
                    when {
                      this -> R.color.white
                      else -> R.color.colorTextNormal
                    }
                  }
                )
              )
            }
          }.lparams(wrapContent, wrapContent) {
            gravity = Gravity.CENTER_VERTICAL
            // The -16dp end margin cancels the title's 16dp start margin, so the title sits
            // directly against the button.
            marginEnd = dip(-16)
          }

          appCompatTextView {

            visibility = View.GONE

            // With 16 to 20 in steps of 4, the text autosizes to either 16sp or 20sp.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 16, 20, 4, TypedValue.COMPLEX_UNIT_SP)

            textColorResource = R.color.colorTextNormal
            typeface = activity.fontRegular
            maxLines = 2
            textSize = 20f
            gravity = Gravity.CENTER
            ellipsize = TextUtils.TruncateAt.END
            setLineSpacing(0f, 1.1f)

            onStateChanged(this) { state ->
              if (text != state.currentTitle) {
                // The title is rendered from HTML via fromHtml; a null title clears the text.
                text = state.currentTitle?.run { fromHtml() }
              }
              updateVisibility {
                when {
                  it -> View.VISIBLE
                  else -> View.GONE
                }
              }
            }
          }
            .lparams(matchParent, matchParent) {
              marginStart = dip(16)
              marginEnd = dip(8)
              verticalMargin = dip(4)
            }
        }
          .lparams(matchParent, matchParent) {
            marginEnd = dip(8)
          }
      }
        .lparams(
          matchParent,
          context.dimensionValue(android.R.attr.actionBarSize).roundToInt()
        ) {
          // With no scroll flags the toolbar stays fixed and does not scroll away with the
          // content.
          scrollFlags = 0
        }.also {
          // Kept for create's setSupportActionBar call and the SearchSelected transition.
          toolbarRef.element = it
        }
    }
  }
}
