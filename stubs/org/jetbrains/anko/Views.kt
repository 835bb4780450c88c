// Stand-in for Anko (org.jetbrains.anko), written from this project's callers: builders that create a view and add it to the parent.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.Space
import android.widget.Spinner
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.verticalLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, theme, init)

inline fun Context.verticalLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, theme, init)

inline fun ViewManager.linearLayout(theme: Int = 0, init: _LinearLayout.() -> Unit = {}): _LinearLayout =
    ankoView({ _LinearLayout(it) }, theme, init)

inline fun ViewManager.frameLayout(theme: Int = 0, init: _FrameLayout.() -> Unit = {}): _FrameLayout =
    ankoView({ _FrameLayout(it) }, theme, init)

inline fun Context.frameLayout(theme: Int = 0, init: _FrameLayout.() -> Unit = {}): _FrameLayout =
    ankoView({ _FrameLayout(it) }, theme, init)

inline fun ViewManager.relativeLayout(theme: Int = 0, init: _RelativeLayout.() -> Unit = {}): _RelativeLayout =
    ankoView({ _RelativeLayout(it) }, theme, init)

inline fun ViewManager.tableLayout(theme: Int = 0, init: _TableLayout.() -> Unit = {}): _TableLayout =
    ankoView({ _TableLayout(it) }, theme, init)

inline fun ViewManager.tableRow(theme: Int = 0, init: _TableRow.() -> Unit = {}): _TableRow =
    ankoView({ _TableRow(it) }, theme, init)

inline fun ViewManager.scrollView(theme: Int = 0, init: _ScrollView.() -> Unit = {}): _ScrollView =
    ankoView({ _ScrollView(it) }, theme, init)

inline fun ViewManager.view(theme: Int = 0, init: View.() -> Unit = {}): View =
    ankoView({ View(it) }, theme, init)

inline fun ViewManager.space(theme: Int = 0, init: Space.() -> Unit = {}): Space =
    ankoView({ Space(it) }, theme, init)

inline fun ViewManager.progressBar(theme: Int = 0, init: ProgressBar.() -> Unit = {}): ProgressBar =
    ankoView({ ProgressBar(it) }, theme, init)

inline fun ViewManager.horizontalProgressBar(theme: Int = 0, init: ProgressBar.() -> Unit = {}): ProgressBar =
    ankoView({ ProgressBar(it, null, android.R.attr.progressBarStyleHorizontal) }, theme, init)

/**
 * Anko's imageView, imageButton and textView builders also take a theme argument; these take none
 * and always pass a theme of 0 to ankoView.
 */
inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}): ImageView =
    ankoView({ ImageView(it) }, 0, init)

inline fun ViewManager.imageView(imageResource: Int, init: ImageView.() -> Unit = {}): ImageView =
    ankoView({ ImageView(it) }, 0) {
        setImageResource(imageResource)
        init()
    }

inline fun ViewManager.imageButton(init: ImageButton.() -> Unit = {}): ImageButton =
    ankoView({ ImageButton(it) }, 0, init)

inline fun ViewManager.imageButton(imageResource: Int, init: ImageButton.() -> Unit = {}): ImageButton =
    ankoView({ ImageButton(it) }, 0) {
        setImageResource(imageResource)
        init()
    }

inline fun ViewManager.textView(init: TextView.() -> Unit = {}): TextView =
    ankoView({ TextView(it) }, 0, init)

inline fun ViewManager.textView(text: CharSequence?, init: TextView.() -> Unit = {}): TextView =
    ankoView({ TextView(it) }, 0) {
        setText(text)
        init()
    }

inline fun ViewManager.checkBox(theme: Int = 0, init: CheckBox.() -> Unit = {}): CheckBox =
    ankoView({ CheckBox(it) }, theme, init)

inline fun ViewManager.spinner(theme: Int = 0, init: Spinner.() -> Unit = {}): Spinner =
    ankoView({ Spinner(it) }, theme, init)

inline fun ViewManager.seekBar(theme: Int = 0, init: SeekBar.() -> Unit = {}): SeekBar =
    ankoView({ SeekBar(it) }, theme, init)

inline fun ViewManager.ratingBar(theme: Int = 0, init: RatingBar.() -> Unit = {}): RatingBar =
    ankoView({ RatingBar(it) }, theme, init)

inline fun ViewManager.webView(theme: Int = 0, init: WebView.() -> Unit = {}): WebView =
    ankoView({ WebView(it) }, theme, init)
