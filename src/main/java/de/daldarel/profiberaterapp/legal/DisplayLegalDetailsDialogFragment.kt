/*
 * Shows a dialog with a back button, a title and a web view that renders either inline HTML or a
 * page fetched from a URL, both passed in through the fragment's arguments. newInstance writes the
 * title resource id and the Data parcelable into a Bundle, and onCreateView reads them back while
 * building the layout with Anko. For Data.Url, a progress bar overlaid in the frame is shown
 * before the fetch and hidden after the HTML is handed to the web view. The loading runs in a
 * coroutine on the fragment's lifecycle scope.
 */
package de.daldarel.profiberaterapp.legal

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.more.FischerWebViewFragment
import de.daldarel.profiberaterapp.more.FischerWebViewFragment.Data
import de.pelnora.common.exceptions.ArgumentNullException
import de.pelnora.common.exceptions.BundleNullException
import de.pelnora.common.util.DebugLog
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.setCompoundDrawablesWithDefaultIntrinsicBounds
import de.pelnora.common.util.extensions.toSelectableItem
import de.pelnora.common.util.extensions.tintVectorDrawable

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.webView
import org.jetbrains.anko.support.v4.UI

class DisplayLegalDetailsDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_TITLE removes the dialog's own title bar, so the title text view built in
        // onCreateView acts as the heading.
        setStyle(STYLE_NO_TITLE, R.style.ProfiTheme_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return UI {

            frameLayout {
                topPadding = dip(4)
                // Added first, so the content layout added after it is drawn on top of it.
                // Elevation 1 raises it above that content so it stays visible while a URL loads.
                // It is kept in a local so the web view coroutine can show and hide it.
                val progressBar = progressBar {
                    isIndeterminate = true
                    visibility = View.GONE
                    elevation = 1f
                }.lparams {
                    gravity = Gravity.CENTER
                }

                verticalLayout {
                    backgroundColorResource = R.color.white
                    verticalPadding = dip(8)

                    linearLayout {
                        bottomPadding = dip(8)

                        appCompatTextView {
                            textResource = R.string.back
                            textSize = 13f
                            textColorResource = R.color.colorFischerRed
                            setCompoundDrawablesWithDefaultIntrinsicBounds(
                                ctx.tintVectorDrawable(
                                    de.pelnora.common.R.drawable.ic_arrow_left,
                                    R.color.colorFischerRed
                                )
                            )
                            // Back only closes the dialog and returns nothing to the caller.
                            setOnClickListener {
                                dismiss()
                            }
                            toSelectableItem()
                        }.lparams {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        appCompatTextView {
                            // The terms-of-use string is used only when arguments are null. If
                            // arguments exist without the key, getInt returns 0, and the elvis
                            // operator does not replace that.
                            textResource = arguments?.getInt(title) ?: R.string.more_info_terms_of_use
                            textSize = 18f
                            gravity = Gravity.CENTER_HORIZONTAL
                        }.lparams(width = matchParent)
                    }

                    view {
                        backgroundColorResource = de.pelnora.common.R.color.colorMediumGray
                    }.lparams(width = matchParent, height = dip(1))

                    webView {
                        // Tied to the fragment's lifecycle, so the load is cancelled when the
                        // fragment is destroyed.
                        lifecycleScope.launch {
                            val bundle = arguments
                            val simpleName = Data::class.java.simpleName
                            DebugLog.d("BundleExtension", "simpleName: $simpleName")
                            // Missing arguments end the coroutine with an exception instead of
                            // leaving an empty page.
                            if (bundle == null) {
                                throw BundleNullException
                            }
                            // Uses the key newInstance writes in the usual case, Data's simple
                            // class name. API 33 and up use the class-checked overload, and older
                            // versions use the deprecated one.
                            val data: Data = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                bundle.getParcelable(simpleName, Data::class.java)
                            } else {
                                @Suppress("DEPRECATION")
                                bundle.getParcelable<Data>(simpleName)
                            }) ?: throw ArgumentNullException(simpleName)
                            when (data) {
                                is Data.Content -> {
                                    // With no base URL, relative links and resources inside inline
                                    // HTML do not resolve against any site.
                                    loadDataWithBaseURL(
                                        null,
                                        data.value,
                                        "text/html",
                                        Charsets.UTF_8.name(),
                                        null
                                    )
                                }
                                is Data.Url -> {
                                    progressBar.visibility = View.VISIBLE

                                    // A null result skips both the load and the delay, so the
                                    // spinner is hidden at once and the web view stays empty.
                                    // Otherwise the URL serves as both base URL and history URL,
                                    // so relative links resolve against the page.
                                    FischerWebViewFragment.loadHtml(data.value, true)?.let {
                                        loadDataWithBaseURL(
                                            data.value,
                                            it,
                                            "text/html",
                                            Charsets.UTF_8.name(),
                                            data.value
                                        )
                                        // keep the progress bar shown for a moment after loading
                                        delay(1000)
                                    }
                                    progressBar.visibility = View.GONE
                                }
                            }
                        }
                    }
                }.lparams(width = matchParent, height = ctx.resources.displayMetrics.heightPixels * 7 / 8) {
                    // The height is 7/8 of the screen height in pixels, so 1920 px gives 1680 px.
                    // The layout is centered with 16 dp side margins.
                    gravity = Gravity.CENTER

                    leftMargin = dip(16)
                    rightMargin = dip(16)
                }
            }
        }.view
    }

    companion object {
        /**
         * Bundle key for the title resource id, shared by newInstance and the title lookup in
         * onCreateView.
         */
        private const val title = "displayLegalDialogTitle"

        fun newInstance(
            titleRes: Int,
            data: Data
        ) = DisplayLegalDetailsDialogFragment().apply {

            arguments = Bundle().apply {
                putInt(title, titleRes)
                // When Data's simple name reads "Parcelable", the concrete subclass name, such as
                // Content or Url, becomes the key and a warning is logged.
                val key = if (Data::class.java.simpleName == "Parcelable") {
                    DebugLog.w(
                        "BundleExtension",
                        "Changed simpleName: ${data.javaClass.simpleName} (${Data::class.java.simpleName})"
                    )
                    data.javaClass.simpleName
                } else {
                    Data::class.java.simpleName
                }
                if (containsKey(key)) {
                    throw IllegalStateException("Bundle already contains key: $key")
                }
                DebugLog.d("BundleExtension", "simpleName: $key")
                putParcelable(key, data)
            }
        }

    }

}
