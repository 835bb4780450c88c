package de.daldarel.profiberaterapp.util.compose

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** What the tests of the app's screens look at: fragments, Compose texts and view model states. */
object ScreenProbe {

    /** Runs the main looper (frames included) until [done] or twenty seconds have passed. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(10)
        }
        return done()
    }

    fun fragments(activity: FragmentActivity): List<Fragment> = SignedInApp.allFragments(activity.supportFragmentManager.fragments)

    inline fun <reified F : Fragment> shown(activity: FragmentActivity): F? =
        fragments(activity).filterIsInstance<F>().lastOrNull { it.isAdded && !it.isRemoving }

    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Waits for a shown text view under [activity]'s window that reads [text]. */
    fun shownText(activity: Activity, text: String): TextView = SignedInApp.waitFor {
        views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
    }

    /**
     * Asks each Compose root under [view] to measure again: Robolectric draws no frame, and a
     * lazy list composes the items that a later state brings only when it is measured.
     */
    fun relayout(view: View) = views(view).filterIsInstance<RootForTest>().forEach { (it as View).requestLayout() }

    /**
     * Compose lays out a change that keeps its root's size only when the root is drawn, and Robolectric draws no
     * frames: each root is laid out first, as the next drawn frame would.
     */
    fun composeNodes(view: View): List<SemanticsNode> = views(view).filterIsInstance<RootForTest>()
        .flatMap { it.measureAndLayoutForTest(); it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false) }

    /** The texts that the Compose content under [view] shows. */
    fun composeTexts(view: View): List<String> =
        composeNodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /** The texts of [node] and of the nodes below it. */
    fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /** Scrolls the lists under [activity]'s window by [dy] until a Compose node is [found]; the innermost one. */
    fun scrollTo(activity: Activity, dy: Float = 200f, found: (SemanticsNode) -> Boolean): SemanticsNode = SignedInApp.waitFor {
        val nodes = composeNodes(activity.window.decorView)
        nodes.lastOrNull(found) ?: run { nodes.forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, dy) }; null }
    }

    /** Clicks the innermost clickable Compose node that shows a text starting with [text], scrolling to it. */
    fun tap(activity: Activity, text: String, dy: Float = 200f) {
        scrollTo(activity, dy) { node -> node.config.getOrNull(SemanticsActions.OnClick) != null && texts(node).any { it.startsWith(text) } }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** The view model that a [ViewModelFragment] got from Koin. */
    fun viewModel(fragment: ViewModelFragment<*, *, *>): FeedbackSystemViewModel<*, Any, *> =
        with(SignedInApp) { fragment.feedbackViewModel<Any?, Any>() }

    /** The state the view model's machine reached last. */
    fun state(viewModel: FeedbackSystemViewModel<*, *, *>): Any? = with(SignedInApp) { viewModel.state<Any?>() }

    /** The toolbar's navigation button, which shows the drawer toggle's icon; waits until it shows. */
    fun drawerButton(activity: Activity): View = SignedInApp.waitFor {
        val toolbar = views(activity.window.decorView).filterIsInstance<Toolbar>().first()
        views(toolbar).filterIsInstance<ImageButton>().firstOrNull { it.isShown && it.drawable === toolbar.navigationIcon }
    }

    /** Runs the main looper and draws the window, whose frames move the drawer as a device's do, until [done]. */
    fun framesUntil(activity: Activity, done: () -> Boolean): Boolean {
        val root = activity.window.decorView
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        return idleUntil { root.draw(canvas); done() }
    }

    /** Opens the drawer with its toolbar button, taps the row that reads [row] and waits until the drawer has closed. */
    fun tapDrawerRow(activity: Activity, row: String) {
        val drawer = views(activity.window.decorView).filterIsInstance<DrawerLayout>().first()
        drawerButton(activity).performClick()
        framesUntil(activity) { drawer.isDrawerOpen(GravityCompat.START) }
        (shownText(activity, row).parent as View).performClick()
        framesUntil(activity) { !drawer.isDrawerOpen(GravityCompat.START) }
    }

    /** Taps the toolbar's back arrow, which shows while the current tab can go back. */
    fun tapBackArrow(activity: Activity) = SignedInApp.waitFor {
        views(activity.window.decorView).filterIsInstance<ImageButton>()
            .singleOrNull { it.isShown && shadowOf(it.drawable).createdFromResId == de.pelnora.common.R.drawable.ic_arrow_back }
    }.performClick()

    /** Taps [view] as a finger does: the nearest clickable view that holds it takes the click. */
    fun tap(view: View) = generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()

    /** Clicks the innermost clickable Compose node under [view] that shows [text], once there is one. */
    fun tapNode(view: View, text: String) = SignedInApp.waitFor {
        composeNodes(view).lastOrNull { node -> node.config.getOrNull(SemanticsActions.OnClick) != null && text in texts(node) }
    }.config[SemanticsActions.OnClick].action!!.invoke()

    /** Types [text] into the first Compose text field under [view] as a user does: a tap on it, the text, the keyboard's action key. */
    fun type(view: View, text: String) {
        val id = SignedInApp.waitFor { composeNodes(view).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } }.id
        fun field() = composeNodes(view).first { it.id == id }
        field().config.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
        idleUntil { true }
        field().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idleUntil { true }
        field().config.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke()
    }

    /** Taps the shown text view that reads [text], once it shows. */
    fun tapText(activity: Activity, text: String) = tap(shownText(activity, text))

    /** Whether a shown text view under [activity]'s window reads [text] now. */
    fun shows(activity: Activity, text: String) =
        views(activity.window.decorView).any { it is TextView && it.isShown && it.text.toString() == text }

    /** Runs the main looper as [idleUntil] does for [millis] of real time, so that what should not happen has had its chance. */
    fun idleFor(millis: Long) = (System.currentTimeMillis() + millis).let { until -> idleUntil { System.currentTimeMillis() >= until } }
}
