/*
 * Auto-complete text view that throttles filtering: each typed change replaces any pending filter
 * request on a main-looper handler. The handler runs the real filtering at once if the last
 * request was more than the delay ago, otherwise after the rest of that delay. The handler holds
 * the view only weakly, and its queue is cleared on detach.
 */
package de.pelnora.common.util.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatAutoCompleteTextView

import java.lang.ref.WeakReference

class DelayAutoCompleteTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatAutoCompleteTextView(context, attrs, defStyleAttr) {
    private val mHandler = AvoidingMemoryLeakHandler(this)
    private var mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY
    private var lastTime: Long = 0

    protected override fun performFiltering(text: CharSequence, keyCode: Int) {
        mHandler.removeMessages(MESSAGE_TEXT_CHANGED)
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastTime > mAutoCompleteDelay) {
            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text))
        } else {
            // Example: with a 1000 ms delay and the last request 300 ms ago, the wait is 700 ms; a
            // newer keystroke removes it first.
            mHandler.sendMessageDelayed(
                mHandler.obtainMessage(MESSAGE_TEXT_CHANGED, text),
                (mAutoCompleteDelay - (currentTime - lastTime)).toLong()
            )
        }
        // lastTime marks when this request was made, not when filtering will run.
        lastTime = System.currentTimeMillis()
    }

    internal fun filter(text: CharSequence, keyCode: Int) {
        super.performFiltering(text, keyCode)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mHandler.removeCallbacksAndMessages(null)
    }

    private class AvoidingMemoryLeakHandler(activity: DelayAutoCompleteTextView) :
        Handler(Looper.getMainLooper()) {

        private val delayAutoCompleteTextViewWeakReference: WeakReference<DelayAutoCompleteTextView> =
            WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val view = delayAutoCompleteTextViewWeakReference.get()
            // keyCode comes from arg1, which obtainMessage(what, obj) leaves at 0.
            view?.filter(msg.obj as CharSequence, msg.arg1)
        }
    }

    companion object {
        private const val DEFAULT_AUTOCOMPLETE_DELAY = 1_000
        private const val MESSAGE_TEXT_CHANGED = 100
    }

}
