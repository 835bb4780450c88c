/*
 * Adds Anko DSL builders for views Anko lacks (PhotoView, _YouTubePlayerView, MapView,
 * SwitchMaterial, NestedScrollableView) and helpers that build and show Snacky snackbars. Each
 * builder passes a view factory and the caller's init block to ankoView. For snackbars,
 * themedSnackbarBuilder looks up the app's colors and hands them to snackbarBuilder, which adds
 * fonts and text sizes. The private snackbar then sets the anchor view, message, action and
 * indefinite duration, builds the snackbar and shows it. The two public entry points differ only
 * in where the colors come from.
 */
package de.daldarel.profiberaterapp.util

import android.view.View
import android.view.ViewManager
import androidx.core.content.ContextCompat
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.maps.MapView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.switchmaterial.SwitchMaterial
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.util.views.NestedScrollableView
import de.mateware.snacky.Snacky
import de.pelnora.common.util.extensions.fontBold
import de.pelnora.common.util.extensions.fontLight
import org.jetbrains.anko.custom.ankoView

/**
 * The no-argument overload passes an empty init block, so the view is created and added with
 * default settings only.
 */
fun ViewManager.photoView(): PhotoView = photoView {}

fun ViewManager.photoView( func: PhotoView.() -> Unit ): PhotoView {
    // A theme of 0 leaves the context unwrapped; the factory creates the view, init runs on it,
    // and ankoView adds it to the receiving parent.
    return ankoView( { ctx -> PhotoView(ctx) }, theme = 0, init = func )
}

fun ViewManager.youTubePlayerView(): _YouTubePlayerView = youTubePlayerView {}

fun ViewManager.youTubePlayerView( func: _YouTubePlayerView.() -> Unit ): _YouTubePlayerView {
    return ankoView( { ctx -> _YouTubePlayerView(ctx) }, theme = 0, init = func )
}

fun ViewManager.mapView(): MapView = mapView {}

fun ViewManager.mapView(init: MapView.() -> Unit ): MapView {
    // This only creates and adds the MapView; forwarding the activity or fragment lifecycle calls
    // to it is left to the caller.
    return ankoView( { ctx -> MapView(ctx) }, theme = 0, init = init )
}

/**
 * The three colors are resolved from the view's context on every call, so they follow that
 * context's resources.
 */
fun themedSnackbarBuilder(view: View): Snacky.Builder {
    return snackbarBuilder(
            view,
            ContextCompat.getColor(view.context, R.color.colorSoftGray),
            ContextCompat.getColor(view.context, R.color.colorTextNormal),
            ContextCompat.getColor(view.context, R.color.colorPrimary)
    )
}

fun snackbarBuilder(
        view: View,
        backgroundColor: Int,
        textColor: Int,
        actionColor: Int
): Snacky.Builder {

        // The builder holds only styling at this point; the anchor view, text, action and duration
        // are added later in the private snackbar.
        return Snacky.builder()
                .setBackgroundColor(backgroundColor)
                .setTextColor(textColor)
                .setTextTypeface(view.context.fontLight)
                .setTextSize(14f)
                .setActionTextSize(19f)
                .setActionTextColor(actionColor)
                .setActionTextTypeface(view.context.fontBold)
}

/**
 * Both public snackbar functions funnel into this one, which completes whatever builder it is
 * given and shows the result.
 */
private fun snackbar(
        builder: Snacky.Builder,
        view: View,
        message: String,
        actionText: String,
        action: View.() -> Unit
    ): Snackbar
{
    val snackbar  = builder
            .setView(view)
            .setDuration(Snackbar.LENGTH_INDEFINITE)
            .setText(message)
            .setActionText(actionText)
            .setActionClickListener {
                // The clicked view becomes the receiver of the caller's action block.
                action.invoke( it )
            }
            .build()

    // The snackbar is already showing when it is returned, so callers use the return value only to
    // dismiss or inspect it.
    snackbar.show()
    return snackbar
}

fun themedSnackbar(
        view: View,
        message: String,
        actionText: String,
        action: View.() -> Unit
): Snackbar {
    return snackbar( themedSnackbarBuilder(view), view, message, actionText, action )
}

fun snackbar(
        view: View,
        backgroundColor: Int,
        textColor: Int,
        actionColor: Int,
        message: String,
        actionText: String,
        action: View.() -> Unit
): Snackbar {
    return snackbar( snackbarBuilder( view, backgroundColor, textColor, actionColor), view, message, actionText, action )
}

inline fun ViewManager.switchMaterial(init: SwitchMaterial.() -> Unit): SwitchMaterial {
    return ankoView( { ctx -> SwitchMaterial(ctx) }, theme = 0, init = init)
}

/**
 * A non-zero theme makes ankoView wrap the context in that theme before NestedScrollableView is
 * constructed.
 */
inline fun ViewManager.nestedScrollableView(theme: Int = 0, noinline init: NestedScrollableView.() -> Unit): NestedScrollableView {
    return ankoView({ ctx ->
        NestedScrollableView(ctx)
    }, theme, init)
}
