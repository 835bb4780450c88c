// Stand-in for io.apptik.widget's MultiSlider in the version the code calls (thumb count, min/max getters, tracking
// listener), which no registry serves: a slider View with one or more draggable thumbs that never pass each other, in the
// theme's colorControlNormal (track) and colorControlActivated (range and thumbs).
package io.apptik.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

public class MultiSlider extends View {

    public interface OnThumbValueChangeListener {
        void onValueChanged(MultiSlider multiSlider, Thumb thumb, int thumbIndex, int value);
    }

    public interface OnTrackingChangeListener {
        void onStartTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);

        void onStopTrackingTouch(MultiSlider multiSlider, Thumb thumb, int value);
    }

    /** One draggable value; setValue keeps it within the slider's range and between its neighbours. */
    public class Thumb {
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            int index = mThumbs.indexOf(this);
            int low = index > 0 ? mThumbs.get(index - 1).value : min;
            int high = index >= 0 && index < mThumbs.size() - 1 ? mThumbs.get(index + 1).value : max;
            this.value = Math.max(Math.max(min, low), Math.min(Math.min(max, high), value));
            invalidate();
        }
    }

    private final LinkedList<Thumb> mThumbs = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int activeColor;
    private final int trackColor;
    private int min = 0;
    private int max = 100;
    private int step = 1;
    private Thumb tracked;
    private OnThumbValueChangeListener onThumbValueChangeListener;
    private OnTrackingChangeListener onTrackingChangeListener;

    public MultiSlider(Context context) {
        this(context, null);
    }

    public MultiSlider(Context context, AttributeSet attrs) {
        // The attrs set reaches only View here, and none of the slider's own XML attributes are
        // read, unlike the library, which takes settings such as its scale and thumb count from
        // XML; a slider built from a layout therefore starts with two thumbs over 0 to 100
        // whatever the layout says.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        activeColor = themeColor(context, androidx.appcompat.R.attr.colorControlActivated, Color.DKGRAY);
        trackColor = themeColor(context, androidx.appcompat.R.attr.colorControlNormal, Color.LTGRAY);
        setNumberOfThumbs(2);
    }

    private static int themeColor(Context context, int attr, int fallback) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, fallback);
        array.recycle();
        return color;
    }

    /** Replaces the thumbs: the first one starts at min, the others at max. */
    public void setNumberOfThumbs(int count) {
        mThumbs.clear();
        for (int i = 0; i < count; i++) {
            Thumb thumb = new Thumb();
            thumb.value = i == 0 ? min : max;
            mThumbs.add(thumb);
        }
        invalidate();
    }

    public Thumb getThumb(int index) {
        return mThumbs.get(index);
    }

    public int getMin() {
        return min;
    }

    /** Moves thumbs below the new minimum up to it. */
    public void setMin(int min) {
        this.min = min;
        for (Thumb thumb : mThumbs) {
            thumb.value = Math.max(min, thumb.value);
        }
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /** Moves thumbs above the new maximum down to it. */
    public void setMax(int max) {
        this.max = max;
        for (Thumb thumb : mThumbs) {
            thumb.value = Math.min(max, thumb.value);
        }
        invalidate();
    }

    /** Dragged values snap to min plus a multiple of step. */
    public void setStep(int step) {
        this.step = Math.max(1, step);
    }

    public void setOnThumbValueChangeListener(OnThumbValueChangeListener listener) {
        this.onThumbValueChangeListener = listener;
    }

    public void setOnTrackingChangeListener(OnTrackingChangeListener listener) {
        this.onTrackingChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (24 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float radius() {
        return 8 * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + radius();
    }

    private float trackWidth() {
        return Math.max(1f, getWidth() - getPaddingRight() - radius() - trackLeft());
    }

    private float xOf(int value) {
        return max == min ? trackLeft() : trackLeft() + (value - min) * trackWidth() / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(2 * density);
        paint.setColor(trackColor);
        canvas.drawLine(trackLeft(), centerY, trackLeft() + trackWidth(), centerY, paint);
        if (!mThumbs.isEmpty()) {
            paint.setColor(activeColor);
            float from = mThumbs.size() == 1 ? trackLeft() : xOf(mThumbs.getFirst().value);
            canvas.drawLine(from, centerY, xOf(mThumbs.getLast().value), centerY, paint);
            for (Thumb thumb : mThumbs) {
                canvas.drawCircle(xOf(thumb.value), centerY, radius(), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mThumbs.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracked = nearestThumb(event.getX());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (onTrackingChangeListener != null) {
                    onTrackingChangeListener.onStartTrackingTouch(this, tracked, tracked.value);
                }
                drag(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (tracked != null) {
                    drag(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracked != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        drag(event.getX());
                    }
                    Thumb thumb = tracked;
                    tracked = null;
                    if (onTrackingChangeListener != null) {
                        onTrackingChangeListener.onStopTrackingTouch(this, thumb, thumb.value);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** The nearest thumb; of thumbs on one spot, the one that can still move towards x. */
    private Thumb nearestThumb(float x) {
        Thumb nearest = mThumbs.getFirst();
        for (Thumb thumb : mThumbs) {
            float distance = Math.abs(xOf(thumb.value) - x);
            float best = Math.abs(xOf(nearest.value) - x);
            if (distance < best || (distance == best && x > xOf(thumb.value))) {
                nearest = thumb;
            }
        }
        return nearest;
    }

    private void drag(float x) {
        float raw = min + (x - trackLeft()) * (max - min) / trackWidth();
        int snapped = min + Math.round((raw - min) / step) * step;
        int before = tracked.value;
        tracked.setValue(snapped);
        if (tracked.value != before && onThumbValueChangeListener != null) {
            onThumbValueChangeListener.onValueChanged(this, tracked, mThumbs.indexOf(tracked), tracked.value);
        }
    }
}
