/*
 * Turns an incoming intent's data string into a product screen. The first match of the activity's
 * product-number pattern loses its leading slash, is zero-padded to six characters and is looked
 * up through the catalog service. On a result, the first entry's variant fragment is pushed on the
 * UI thread; when the task chain faults, a bottom snackbar naming the padded number is dispatched.
 * Nothing happens when the intent has no data or nothing matches.
 */
package de.daldarel.profiberaterapp.main

import android.content.Intent
import android.view.Gravity
import android.widget.FrameLayout
import bolts.Task
import bolts.TaskCompletionSource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.util.views.CustomSnackbarView
import de.pelnora.common.tasks.continueWith
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.util.extensions.appCompatTextView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

private class DeepLinkHandler(private val intent: Intent, private val activity: MainActivity) : (TaskCompletionSource<Unit>) -> Unit {
    override fun invoke(newTask: TaskCompletionSource<Unit>) {
        // A null data string skips the whole handler.
        intent.getDataString()
            ?.run {
                // find yields only the first match, and its value still carries the slash.
                val productNumberWithLeadingSlash =
                    MainActivity.FISCHER_PRODUCT_NUMBER_WITH_LEADING_SLASH_REGEX.find(this)?.value

                productNumberWithLeadingSlash?.run {
                    // Drops the slash, so "/12345" becomes "12345".
                    val productNumber = substring(1)
                    // Pads only when shorter than six, so "12345" becomes "012345", while a
                    // seven-digit number stays as it is.
                    val bestCatalogNumber = productNumber.padStart(6, '0')

                    activity.catalogService.productList(listOf(bestCatalogNumber), null)
                        .onSuccessResult(Task.UI_THREAD_EXECUTOR) { response ->
                            response.firstOrNull()?.let {
                                activity.push(ProductVariantFragment.newInstance(it.productVariant))
                            }
                        }
                        .continueWith(Task.UI_THREAD_EXECUTOR) { task ->
                            if (task.isFaulted) {
                                // With no dispatcher the not-found message is silently dropped.
                                activity.dispatcher?.run {
                                    dispatch(MainActivity.Action.ShowBottomSnackbarMessage(CustomSnackbarView(activity).apply {
                                        frameLayout {
                                            lparams(matchParent, wrapContent)
                                            setBackgroundResource(R.color.white)
                                            // 16 dp is converted to pixels once and used for all
                                            // four sides.
                                            context.dip(16).run {
                                                setPadding(this, this, this, this)
                                            }
                                            appCompatTextView {
                                                // Shows the padded number that was searched, not the
                                                // raw one from the link.
                                                text = activity.getString(R.string.product_not_found_in_catalog, bestCatalogNumber)
                                            }.apply {
                                                layoutParams = FrameLayout.LayoutParams(
                                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                                ).apply {
                                                    gravity = Gravity.CENTER
                                                }
                                            }
                                        }
                                    }))
                                }
                            }
                        }
                }
            }
    }
}
