package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.net.Uri
import com.squareup.picasso.Target
import de.pelnora.common.util.views.PicassoImageView

/**
 * Maps a state to its step image; the step's image name is appended to a fixed base path.
 */
internal object CalculatorStepImageLoader : (PicassoImageView, CalculatorFragment.State) -> Unit by { view, state ->
    val url = Uri.parse("https://images.vendor.example/app/${state.calculatorStep.image}")
    // The view is both an ImageView and a Target, so the Target overload is picked explicitly
    view.load(url).into(view as Target)
}
