/*
 * Styles a shopping cart snackbar and makes it open the cart when tapped. It sets
 * NoSwipeSnackBarBehaviour as the behavior, uses the coordinator's height as the snackbar's
 * minimum height, puts a white cart icon before the message text, and pushes ShoppingCartFragment
 * onto the navigation controller on click.
 */
package de.daldarel.profiberaterapp.catalog.product

import android.graphics.Color
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import de.daldarel.profiberaterapp.shopping_cart.ShoppingCartFragment
import de.pelnora.common.R
import de.pelnora.common.util.extensions.setCompoundDrawablesWithDefaultIntrinsicBounds
import de.pelnora.common.util.extensions.tintedVectorDrawable
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.flux.getNavigationController
import de.pelnora.common.util.views.NoSwipeSnackBarBehaviour
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.dip
import org.jetbrains.anko.find

class ShoppingCartSnackbarSetup(private val coordinator: Ref.ObjectRef<CoordinatorLayout?>, private val context: ExecutionContext<HasFragment<*>, *, *>): (Snackbar) -> Unit {
  override fun invoke(snackbar: Snackbar) {
    snackbar.setBehavior(NoSwipeSnackBarBehaviour())
    // The coordinator is assigned late; reading it before assignment fails like an uninitialized lateinit property.
    snackbar.view.minimumHeight = (coordinator.element
        ?: throw UninitializedPropertyAccessException("lateinit property coordinator has not been initialized")).height
    // Finds the snackbar's message TextView by id so the icon can be attached to it.
    val textView = snackbar.view.find<TextView>(com.karumi.dexter.R.id.snackbar_text)
    textView.setCompoundDrawablesWithDefaultIntrinsicBounds(
        textView.tintedVectorDrawable(R.drawable.ic_shopping_cart, Color.WHITE))
    // The gap between icon and text is 8 dp, converted to pixels for the screen density.
    textView.compoundDrawablePadding = textView.context.dip(8)

                snackbar.setActionTextColor(Color.WHITE)
                // A tap anywhere on the snackbar view navigates, not just a tap on the action;
                // without a navigation controller the tap does nothing.
                snackbar.view.setOnClickListener {
                  context.getNavigationController()?.push(ShoppingCartFragment.newInstance())
                }
              }
            }
