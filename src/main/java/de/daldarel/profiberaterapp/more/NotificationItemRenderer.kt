/*
 * Builds the notification settings screen as a view tree inside a navigation frame layout. The
 * tree holds a title, then either an explanation with an activation button (API 26 and above) or
 * one switch per notification topic (below API 26), then a country spinner. Switches and the
 * spinner pass their work to handler objects, which share one main-thread CoroutineScope created
 * for each render. The spinner lists pairs of a configuration locale string and a display name,
 * with the current country first. While the user is authorized, touches on the spinner open a
 * logout dialog instead of the dropdown.
 */
package de.daldarel.profiberaterapp.more

import android.app.Activity
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfigurations
import de.daldarel.profiberaterapp.configuration.getSupportedLocale
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.Action
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.RenderArgs
import de.daldarel.profiberaterapp.more.NotificationSettingsFragment.State
import de.daldarel.profiberaterapp.push.NotificationChannelType
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.util.defaultButton
import de.daldarel.profiberaterapp.util.compose.setStyle
import de.pelnora.common.util.LocaleString
import de.pelnora.common.util.displayCountryName
import de.pelnora.common.util.toLocale
import de.pelnora.common.util.extensions.AlertDialogBuilder
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.extensions.showDialog
import de.pelnora.common.util.flux.RenderContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.spinner
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.appcompat.v7.switchCompat

import java.util.Comparator
import java.util.Locale

internal object NotificationItemRenderer : (RenderContext<RenderArgs, State, Action>) -> View {

    /**
     * Each call inflates a fresh tree from the current render context, so nothing is reused
     * between renders.
     */
    override fun invoke(renderContext: RenderContext<RenderArgs, State, Action>): View =
        renderContext.navigationItemFrameLayout {
            scrollView {
                linearLayout {
                    orientation = LinearLayout.VERTICAL
                    verticalPadding = dip(24); horizontalPadding = dip(32)

                    appCompatTextView(init = TitleTextBinder)

                    // On API 26 and above no per-topic switches are built. Instead, body text and
                    // a button are shown, and the button dispatches EnablePushAction through the
                    // render context.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        appCompatTextView(init = BodyTextBinder)
                        defaultButton(renderContext, R.string.notification_button_activate, Action.EnablePushAction).run {
                            layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                                gravity = Gravity.LEFT
                                // The negative left margin pulls the button 4dp to the left of the
                                // text column's padding.
                                leftMargin = dip(-4)
                                bottomMargin = dip(32)
                            }
                        }
                    }

                    // This one scope is shared by every topic switch's state and click handlers
                    // and by the spinner's logout action in this render.
                    val scope = CoroutineScope(Dispatchers.Main)

                    // Before Android O (API 26) one switch per notification topic
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // The locale is read once here and passed to each handler, so all switches
                        // use the same topic list and locale.
                        val curLocale = getSupportedLocale()
                        for (channel in NotificationChannelType.notificationTopics(curLocale)) {
                            switchCompat {
                                text = context.getString(channel.displayName)
                                setStyle(FischerTextStyle.SubTitle1().copy(color = R.color.colorTextNormal))
                                // Registers the handler with the render context so the switch is
                                // updated on each state change. User taps are handled separately
                                // by the click listener on the next line.
                                renderContext.onStateChanged(this, ChannelStateChangedHandler(scope, channel, curLocale))
                                setOnClickListener(ChannelClickListener(scope, this, channel, renderContext, curLocale))
                                bottomPadding = dip(24)
                            }
                        }
                    }

                    appCompatTextView(init = CountryTitleStyle)

                    frameLayout {
                        setPadding(0, 0, 0, 0)
                        backgroundColorResource = R.color.colorLighterGray02

                        // The supported locale is read again here for the country list. It is
                        // compared by display name, not by locale string.
                        val curLocale = getSupportedLocale()
                        // Sorted countries: current country first, then other countries sorted alphabetically
                        val firebaseConfigs = firebaseFischerConfigurations()
                        // Only the four listed locale strings get the language appended, so two
                        // languages of one country get distinct names. Every other locale shows
                        // just the country name.
                        val displayNameLambda: (Locale) -> String = {
                            when (it.toString()) {
                                "de_CH", "fr_CH", "nl_BE", "fr_BE" -> it.displayCountryName() + " (${it.displayLanguage})"
                                else -> it.displayCountryName()
                            }
                        }
                        val curDisplayName = displayNameLambda(curLocale)
                        // Each Firebase configuration becomes a pair of its raw locale string and
                        // its display name. The raw string is parsed into a Locale before naming.
                        val countries = firebaseConfigs.map { it.locale to displayNameLambda(LocaleString(it.locale).toLocale()) }
                            .sortedWith(Comparator { a, b ->
                                when {
                                    // The entry matching the current display name sorts ahead of
                                    // any other, and the rest sort by String.compareTo. For
                                    // example, names B, A, C with current C sort as C, A, B.
                                    a.second == curDisplayName -> -1
                                    b.second == curDisplayName -> 1
                                    else -> a.second.compareTo(b.second)
                                }
                            })

                        verticalLayout {
                            backgroundColorResource = R.color.fischer_grey_2
                            verticalPadding = dip(2)
                            spinner {
                                backgroundColorResource = R.color.fischer_grey_2

                                // Checked once at render time. When authorized, this listener
                                // returns true for every event, so the dropdown never opens. The
                                // logout dialog shows only on ACTION_UP, and only when the context
                                // is an Activity.
                                if ((renderContext.args).openIdManager.isAuthorized) {
                                    setOnTouchListener { _, motionEvent ->
                                        if (motionEvent.action == MotionEvent.ACTION_UP) {
                                            (renderContext.ctx as? Activity)?.showDialog(
                                                AlertDialogBuilder(
                                                    messageId = R.string.logout_to_change_language,
                                                    positiveLabelId = R.string.login_logout,
                                                    onPositiveButton = LogoutSpinnerAction(renderContext, scope, this)
                                                )
                                            )
                                        }
                                        // Consuming every touch event is what keeps the spinner
                                        // closed while logged in.
                                        true
                                    }
                                }

                                // Optical bounds mode lays out children by their visual edges
                                // rather than their clip bounds.
                                setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS)
                                dropDownWidth = matchParent
                                adapter = PairSpinnerAdapter(countries, renderContext, context, R.layout.fischer_dropdown_item_1line)
                                // The selection is set while no item-selected listener is assigned
                                // yet.
                                setSelection(initialSelectionIndex(countries, curLocale))
                                // A new country is confirmed in a dialog, then applied with a restart.
                                onItemSelectedListener = CountrySpinnerListener(countries, this, renderContext, curLocale)
                            }.lparams(matchParent, wrapContent)

                            // Bottom Border
                            view {
                                // A 1dp strip in the text color acts as the spinner's bottom
                                // border.
                                backgroundColorResource = R.color.colorTextNormal
                            }.lparams(matchParent, dip(1))

                        }.lparams(matchParent, wrapContent)
                    }.lparams(matchParent, wrapContent)

                }.lparams(matchParent, wrapContent)
            }.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
        }

    /**
     * Applies the same naming rule as the lambda inside invoke, so the index lookup matches the
     * names in the list.
     */
    private fun displayName(locale: Locale) =
        when (locale.toString()) {
            "de_CH", "fr_CH", "nl_BE", "fr_BE" -> locale.displayCountryName() + " (${locale.displayLanguage})"
            else -> locale.displayCountryName()
        }

    /**
     * Returns the position of the first pair whose display name equals the current locale's name.
     * Because of the sort, this is 0 when the country is present, and -1 when no pair matches.
     */
    private fun initialSelectionIndex(countries: List<Pair<String, String>>, locale: Locale) =
        displayName(locale).let { curDisplayName -> countries.indexOfFirst { it.second == curDisplayName } }
}
