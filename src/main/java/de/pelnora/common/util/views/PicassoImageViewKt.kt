/*
 * Anko-style builders that add a PicassoImageView to a parent, plus an into overload that routes a
 * request's result to a Callback.
 */
package de.pelnora.common.util.views

import android.view.ViewManager

import com.squareup.picasso.Callback
import com.squareup.picasso.RequestCreator

import org.jetbrains.anko.internals.AnkoInternals

fun ViewManager.picassoImageView(theme: Int = 0): PicassoImageView {
    return picassoImageView(theme) {}
}

fun ViewManager.picassoImageView(theme: Int = 0, init: PicassoImageView.() -> Unit): PicassoImageView {
    return AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), theme).run {
        PicassoImageView(this).also {
            init(it)
            AnkoInternals.addView(this@picassoImageView, it)
        }
    }
}

inline fun RequestCreator.into(imageView: PicassoImageView, callback: Callback): RequestCreator = also {
    // The callback is stored before into because Picasso can deliver a memory-cached bitmap
    // synchronously inside that call.
    imageView.callback = callback
    it.into(imageView)
}
