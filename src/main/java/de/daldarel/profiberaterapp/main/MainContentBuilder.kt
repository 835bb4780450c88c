/*
 * Builds the main screen's view tree from a render context: a drawer layout whose main area stacks
 * a top toolbar, a content frame with snackbar hosts, and a bottom navigation bar, plus a side
 * navigation drawer and its toggle. The constructor's Ref holders are shared with the caller, and
 * this builder fills several of them (snackbar managers, bottom navigation, drawer toggle) while
 * building, so the created objects can be reached afterwards. Behaviour that depends on later
 * state is not set here but handed to handlers through onStateChanged and onStateValueChanged. The
 * companion helper empties and dismisses a held connectivity snackbar.
 */
package de.daldarel.profiberaterapp.main

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.main.MainActivity.Action
import de.daldarel.profiberaterapp.main.MainActivity.RenderArgs
import de.daldarel.profiberaterapp.main.MainActivity.State
import de.daldarel.profiberaterapp.util.ListAction
import de.daldarel.profiberaterapp.util.ListItem
import de.daldarel.profiberaterapp.util.views.CustomSnackBarManager
import de.pelnora.common.navigation.SnackBarManager
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.genericRecyclerView
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.design.bottomNavigationView
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.design.navigationView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.drawerLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

internal class MainContentBuilder(
    private val toolbar: Ref.ObjectRef<Toolbar>,
    private val customSnackbarManager: Ref.ObjectRef<CustomSnackBarManager>,
    private val snackbarManager: Ref.ObjectRef<SnackBarManager>,
    private val topCustomSnackbarManager: Ref.ObjectRef<CustomSnackBarManager>,
    private val navigation: Ref.ObjectRef<BottomNavigationView>,
    private val switchingTabProgrammatically: Ref.BooleanRef,
    private val actionBarDrawerToggle: Ref.ObjectRef<ActionBarDrawerToggle>
) : Function1<RenderContext<RenderArgs, State, Action>, View> {
    /**
     * Running inside with(renderContext) lets render, onStateChanged, args and ctx resolve against
     * the render context, and nested builders refer to it as this@with.
     */
    override fun invoke(renderContext: RenderContext<RenderArgs, State, Action>): View = with(renderContext) {
        drawerLayout {
            coordinatorLayout {

                layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)
                // The toolbar is rendered first and pinned to the top of the coordinator with its
                // natural height.
                render(ToolbarContent(toolbar)).apply {
                    layoutParams = CoordinatorLayout.LayoutParams(matchParent, wrapContent).apply {
                        gravity = Gravity.TOP
                    }
                }
                // Children of this frame are stacked in declaration order, so the top and bottom
                // snackbar hosts added after the container draw above its content.
                frameLayout {
                    layoutParams = CoordinatorLayout.LayoutParams(matchParent, matchParent)
                    onStateChanged(StateChangeHandler(this@with))

                    frameLayout {
                        // A fixed id lets other code find this frame by id and place the screen
                        // content in it.
                        id = R.id.container
                        layoutParams = FrameLayout.LayoutParams(matchParent, matchParent)
                    }

                    coordinatorLayout {
                        // The top snackbar manager is bound to this overlay coordinator and
                        // published through the shared holder.
                        topCustomSnackbarManager.element = TopSnackbarSetup(this)
                    }

                    coordinatorLayout {
                        layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                            gravity = Gravity.BOTTOM
                        }

                        // A 3dp strip pinned to the bottom edge of the bottom snackbar host.
                        appCompatImageView {
                            imageResource = R.drawable.bottom_elevation
                        }.lparams(matchParent, dip(3)) {
                            gravity = Gravity.BOTTOM
                        }
                        // Both bottom snackbar managers are bound to the same coordinator, so
                        // snackbars from either appear in one place above the bottom edge.
                        customSnackbarManager.element = SnackbarProvider(this)
                        snackbarManager.element = BottomSnackbarProvider(this, this@with)
                    }
                    // A new holder is created for each build and handed to the handler below, so
                    // it stays alive for as long as this view tree receives state updates.
                    val connectivityIndicator = Ref.ObjectRef<Snackbar>()
                    onStateValueChanged(StateValueFilter, StateValueHandler(
                        connectivityIndicator,
                        this@with,
                        snackbarManager
                    ))

                }

                verticalLayout {
                    bottomNavigationView {
                        // The background comes from the theme's windowBackground attribute rather
                        // than a fixed colour.
                        backgroundResource = ctx.resourceIdAttribute(android.R.attr.windowBackground)
                        itemIconTintList = createIconTintColors(this@with)
                        itemTextColor = createTextTintColors(this@with)
                        createMenuItems(menu)
                        // This flag belongs only to this bar's handler, unlike
                        // switchingTabProgrammatically, which is shared with the caller through
                        // the constructor.
                        val navigationTabFlag = Ref.BooleanRef()
                        onStateChanged(
                            NavigationStateHandler(
                                navigationTabFlag,
                                this@with,
                                navigation,
                                switchingTabProgrammatically
                            )
                        )
                    }.lparams(matchParent, wrapContent).also {
                        // The same bar is both registered with the activity and stored in the
                        // shared holder.
                        args.activity.setNavigation(it)
                        navigation.element = it
                    }
                }.lparams(matchParent, wrapContent) {
                    gravity = Gravity.BOTTOM
                }
            }
            // Reads toolbar.element, so the toolbar holder must already be filled by this point,
            // before the drawer toggle below uses it too.
            args.activity.setSupportActionBar(toolbar.element) // setupDrawer

            val navigationDrawer = navigationView {
                // Clears the navigation view's own children so only the custom layout below is
                // shown in the drawer.
                removeAllViews()

                verticalLayout {
                    layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                    bottomPadding = dip(32)

                    // Spacer with an initial height equal to the platform status bar dimension;
                    // getIdentifier returns 0 when that resource is not found, and the height then
                    // falls back to 0.
                    val statusBarHeight = view {
                        val identifier = resources.getIdentifier(
                            "status_bar_height",
                            "dimen",
                            "android"
                        )
                        layoutParams = LinearLayout.LayoutParams(
                            matchParent,
                            if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0
                        )
                    }

                    // Once window insets arrive, the spacer takes the real top inset instead; for
                    // a top inset of 63 px it becomes 63 px tall. Returning the insets lets them
                    // keep being dispatched.
                    statusBarHeight.setOnApplyWindowInsetsListener { _, insets ->
                        statusBarHeight.layoutParams =
                                LinearLayout.LayoutParams(matchParent, insets.systemWindowInsetTop)
                        insets
                    }


                    appCompatImageView {
                        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                            .apply { gravity = Gravity.CENTER }
                        imageResource = R.drawable.app_logo
                    }

                    // The item handler gets both the render context and the drawer layout.
                    genericRecyclerView(RecyclerItemBinder, RecyclerItemHandler(renderContext, this@drawerLayout)).apply {
                        layoutManager = LinearLayoutManager(context)
                    }
                    // This block fills the remaining height with bottom gravity, so the entries
                    // added here sit at the foot of the drawer.
                    verticalLayout {
                        layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
                        gravity = Gravity.BOTTOM
                        (ctx as MainActivity).run {
                            val config = firebaseFischerConfig()
                            // The privacy and company-details entries pass a flag that is true
                            // only when the matching config value is non-null.
                            showBottomTitle(this@verticalLayout, ListItem(R.string.more_privacy, null, ListAction.DATA_PROTECTION, emptyList()), this@drawerLayout, config.dataProtection != null) //start privacy if available
                            showBottomTitle(this@verticalLayout, ListItem(R.string.more_company_details, null, ListAction.COMPANY_DETAILS, emptyList()), this@drawerLayout, config.companyDetails != null)
                            // The Info entry is passed without that flag and carries three child
                            // items.
                            showBottomTitle(this@verticalLayout, ListItem(
                                R.string.more_info,
                                null,
                                ListAction.INFO,
                                listOf(
                                    ListItem(R.string.more_info_licenses, null, ListAction.LICENSES, emptyList()),
                                    ListItem(R.string.more_info_terms_of_use, null, ListAction.TERMS_OF_USE, emptyList()),
                                    ListItem(R.string.app_version_title, null, ListAction.APP_VERSION, emptyList())
                                )
                            ), this@drawerLayout)
                        }
                    }
                }
            }.lparams(wrapContent, matchParent) {
                // START gravity makes this the drawer that opens from the start edge.
                gravity = Gravity.START
            }

            // The same string resource is given as both the open and the close description.
            ActionBarDrawerToggle(
                args.activity, this@drawerLayout, toolbar.element, R.string.open_product_variant, R.string.open_product_variant
            ).run {
                drawerArrowDrawable.color =
                        ContextCompat.getColor(navigationDrawer.context, R.color.colorPrimary)
                isDrawerIndicatorEnabled = true
                // Registering the toggle as a drawer listener makes its arrow icon follow the
                // drawer as it opens and closes.
                this@drawerLayout.addDrawerListener(this)
                onStateChanged(ToggleStateHandler(this@drawerLayout))
                actionBarDrawerToggle.element = this
            }
        }
    }

    companion object {
        // Dismisses the connectivity snackbar if one is held and clears the reference
        internal fun dismissConnectivitySnackbar(snackbar: Ref.ObjectRef<Snackbar>) {
            // The holder is read once and cleared before dismissing; if it is already empty,
            // nothing happens.
            val current = snackbar.element
            if (current != null) {
                snackbar.element = null
                current.dismiss()
            }
        }
    }
}
