// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts): a plain View that draws the data sets as
// lines on their left or right axis, with axis labels, grid, legend and a tapped point's marker; it neither zooms nor pans.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class LineChart extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";

    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final GestureDetector gestureDetector;
    private final float density;

    private LineData data;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private float extraBottomOffset;
    private OnChartGestureListener onChartGestureListener;
    private MarkerView marker;
    private Entry highlighted;
    private Highlight highlight;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                highlightNearest(e.getX());
                if (onChartGestureListener != null) {
                    onChartGestureListener.onChartSingleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onChartGestureListener != null) {
                    onChartGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onChartGestureListener != null) {
                    onChartGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (onChartGestureListener != null) {
                    onChartGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    /**
     * The description is kept for callers but never drawn, whereas MPAndroidChart draws an enabled
     * description's text at the chart's bottom right.
     */
    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        highlight = null;
        notifyDataSetChanged();
    }

    /** Recomputes the axes from the data and draws again. */
    public void notifyDataSetChanged() {
        calculateAxes();
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** Kept for callers; the stand-in does not pan. */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** The stand-in does not zoom, so there is nothing to switch. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The stand-in does not zoom, so there is nothing to switch. */
    public void setPinchZoom(boolean enabled) {
    }

    /** No grid background is drawn, so there is nothing to switch. */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** Values are never written beside the points, so there is no count to limit. */
    public void setMaxVisibleValueCount(int count) {
    }

    /** In dp. */
    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return onChartGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        this.onChartGestureListener = listener;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** The whole x range is always visible. */
    public float getLowestVisibleX() {
        return xAxis.getAxisMinimum();
    }

    public float getHighestVisibleX() {
        return xAxis.getAxisMaximum();
    }

    public float getVisibleXRange() {
        return getHighestVisibleX() - getLowestVisibleX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (onChartGestureListener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                onChartGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Every start is reported as NONE and every end as SINGLE_TAP, even after a long
                // press or fling; MPAndroidChart passes the gesture last performed, such as DRAG
                // or FLING.
                onChartGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    private void calculateAxes() {
        if (data == null) {
            return;
        }
        data.notifyDataChanged();
        xAxis.calculate(data.getXMin(), data.getXMax());
        calculate(axisLeft, data.getYRange(YAxis.AxisDependency.LEFT));
        calculate(axisRight, data.getYRange(YAxis.AxisDependency.RIGHT));
    }

    private static void calculate(YAxis axis, float[] range) {
        if (range == null) {
            axis.calculate(0f, 1f);
        } else {
            axis.calculate(range[0], range[1]);
        }
    }

    /**
     * Only the x distance counts, and ties go to the earlier data set and entry; MPAndroidChart
     * also weighs the touch's y distance when several sets have a point at the nearest x.
     */
    private void highlightNearest(float touchX) {
        if (data == null || content.width() <= 0f) {
            return;
        }
        Entry nearest = null;
        int nearestSet = -1;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry entry : data.getDataSets().get(i).getEntries()) {
                float d = Math.abs(xPixel(entry.getX()) - touchX);
                if (d < distance) {
                    distance = d;
                    nearest = entry;
                    nearestSet = i;
                }
            }
        }
        if (nearest == null || nearest == highlighted) {
            highlighted = null;
            highlight = null;
        } else {
            highlighted = nearest;
            highlight = new Highlight(nearestSet);
        }
        invalidate();
    }

    private float xPixel(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (x - xAxis.getAxisMinimum()) / range * content.width();
    }

    private float yPixel(YAxis axis, float y) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return content.bottom - (y - axis.getAxisMinimum()) / range * content.height();
    }

    private YAxis axisOf(ILineDataSet set) {
        return set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    private void useText(ComponentBase component) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(component.getTextSize() * density);
        paint.setColor(component.getTextColor());
        paint.setTypeface(component.getTypeface());
    }

    private String[] yLabels(YAxis axis) {
        int count = axis.getLabelCount();
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = axis.getValueFormatter().getFormattedValue(yValue(axis, i), axis);
        }
        return labels;
    }

    /**
     * Labels and grid lines sit at evenly spaced values from the axis minimum to its maximum, as
     * with a forced label count in MPAndroidChart; otherwise the library picks rounded interval
     * values.
     */
    private static float yValue(YAxis axis, int index) {
        return axis.getAxisMinimum() + index * (axis.getAxisMaximum() - axis.getAxisMinimum()) / (axis.getLabelCount() - 1);
    }

    private float labelsWidth(YAxis axis) {
        if (!axis.isEnabled() || data == null) {
            return 0f;
        }
        useText(axis);
        float width = 0f;
        for (String label : yLabels(axis)) {
            width = Math.max(width, paint.measureText(label));
        }
        return width + 8f * density;
    }

    private String[] xLines(String label) {
        return xAxis.isMultiLineLabel() ? label.split("\n") : new String[]{label.replace('\n', ' ')};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(12f * density);
            paint.setColor(Color.rgb(247, 189, 51));
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        calculateAxes();

        useText(xAxis);
        float lineHeight = paint.getFontSpacing();
        int xLineCount = xAxis.isMultiLineLabel() ? 2 : 1;
        float xLabelsHeight = xAxis.isEnabled() ? lineHeight * xLineCount + 4f * density : 0f;
        boolean xOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float legendHeight = legend.isEnabled() && !legend.isDrawInsideEnabled() ? legend.getTextSize() * density * 1.8f : 0f;
        boolean legendOnTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float margin = 4f * density;
        content.set(
                getPaddingLeft() + labelsWidth(axisLeft) + margin,
                getPaddingTop() + margin + (xOnTop ? xLabelsHeight : 0f) + (legendOnTop ? legendHeight : 0f),
                getWidth() - getPaddingRight() - labelsWidth(axisRight) - margin,
                getHeight() - getPaddingBottom() - margin - (xOnTop ? 0f : xLabelsHeight)
                        - (legendOnTop ? 0f : legendHeight) - extraBottomOffset * density);
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }

        drawGrid(canvas);
        drawYLabels(canvas, axisLeft);
        drawYLabels(canvas, axisRight);
        drawXLabels(canvas, xOnTop);
        for (ILineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, (LineDataSet) set);
        }
        drawLegend(canvas, legendOnTop, legendHeight);
        drawHighlight(canvas);
    }

    private void drawGrid(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                paint.setPathEffect(axis.getGridDashPathEffect());
                for (int i = 0; i < axis.getLabelCount(); i++) {
                    float y = yPixel(axis, yValue(axis, i));
                    path.reset();
                    path.moveTo(content.left, y);
                    path.lineTo(content.right, y);
                    canvas.drawPath(path, paint);
                }
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            paint.setPathEffect(xAxis.getGridDashPathEffect());
            for (int i = 0; i < xAxis.getLabelCount(); i++) {
                float x = content.left + i * content.width() / (xAxis.getLabelCount() - 1);
                path.reset();
                path.moveTo(x, content.top);
                path.lineTo(x, content.bottom);
                canvas.drawPath(path, paint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        String[] labels = yLabels(axis);
        useText(axis);
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = (left ? content.left - 4f * density : content.right + 4f * density) + axis.getLabelXOffset();
        for (int i = 0; i < labels.length; i++) {
            float y = yPixel(axis, yValue(axis, i)) + paint.getTextSize() / 3f;
            canvas.drawText(labels[i], x, y, paint);
        }
    }

    private void drawXLabels(Canvas canvas, boolean onTop) {
        if (!xAxis.isEnabled()) {
            return;
        }
        useText(xAxis);
        paint.setTextAlign(Paint.Align.CENTER);
        float lineHeight = paint.getFontSpacing();
        int count = xAxis.getLabelCount();
        for (int i = 0; i < count; i++) {
            float value = xAxis.getAxisMinimum() + i * (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) / (count - 1);
            String[] lines = xLines(xAxis.getValueFormatter().getFormattedValue(value, xAxis));
            float x = Math.max(content.left, Math.min(content.right, xPixel(value)));
            float y = onTop ? content.top - 4f * density - lineHeight * (lines.length - 1) : content.bottom + 2f * density + lineHeight;
            for (String line : lines) {
                canvas.drawText(line, x, y, paint);
                y += lineHeight;
            }
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        if (set.getEntries().isEmpty()) {
            return;
        }
        YAxis axis = axisOf(set);
        // Points are always joined by straight segments; the cubic and stepped line modes of
        // MPAndroidChart are not drawn.
        path.reset();
        boolean first = true;
        for (Entry entry : set.getEntries()) {
            float x = xPixel(entry.getX());
            float y = yPixel(axis, entry.getY());
            if (first) {
                path.moveTo(x, y);
                first = false;
            } else {
                path.lineTo(x, y);
            }
        }
        if (set.isDrawFilledEnabled()) {
            float fillTo = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, this) : axis.getAxisMinimum();
            float baseline = Math.max(content.top, Math.min(content.bottom, yPixel(axis, fillTo)));
            Path fill = new Path(path);
            fill.lineTo(xPixel(set.getEntries().get(set.getEntries().size() - 1).getX()), baseline);
            fill.lineTo(xPixel(set.getEntries().get(0).getX()), baseline);
            fill.close();
            int saveId = canvas.save();
            canvas.clipPath(fill);
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
            } else {
                // The fill uses the line colour at alpha 85; MPAndroidChart has a separate fill
                // colour, set with setFillColor.
                canvas.drawColor(Color.argb(85, Color.red(set.getColor()), Color.green(set.getColor()), Color.blue(set.getColor())));
            }
            canvas.restoreToCount(saveId);
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            for (Entry entry : set.getEntries()) {
                float x = xPixel(entry.getX());
                float y = yPixel(axis, entry.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    // The circle hole is always white; MPAndroidChart lets the hole colour be set
                    // with setCircleHoleColor.
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, set.getCircleHoleRadius() * density, paint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas, boolean onTop, float legendHeight) {
        if (!legend.isEnabled()) {
            return;
        }
        useText(legend);
        float textSize = paint.getTextSize();
        float x = content.left;
        float centerY;
        if (legend.isDrawInsideEnabled()) {
            centerY = onTop ? content.top + textSize : content.bottom - textSize;
        } else {
            centerY = onTop ? getPaddingTop() + legendHeight / 2f : getHeight() - getPaddingBottom() - legendHeight / 2f;
        }
        for (ILineDataSet item : data.getDataSets()) {
            LineDataSet set = (LineDataSet) item;
            float formSize = set.getFormSize() * density;
            Legend.LegendForm form = set.getForm() != null ? set.getForm() : legend.getForm();
            paint.setColor(set.getColor());
            // Every form but LINE is drawn as a square, including CIRCLE and NONE, and entries run
            // in one row from the content's left edge without the library's wrapping or horizontal
            // alignment.
            if (form == Legend.LegendForm.LINE) {
                paint.setStrokeWidth(Math.max(density, set.getLineWidth() * density));
                canvas.drawLine(x, centerY, x + formSize, centerY, paint);
            } else {
                canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, paint);
            }
            x += formSize + 4f * density;
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, centerY + textSize / 3f, paint);
            x += paint.measureText(set.getLabel()) + 12f * density;
        }
    }

    private void drawHighlight(Canvas canvas) {
        if (highlighted == null || highlight.getDataSetIndex() >= data.getDataSetCount()) {
            return;
        }
        LineDataSet set = (LineDataSet) data.getDataSets().get(highlight.getDataSetIndex());
        float x = xPixel(highlighted.getX());
        float y = yPixel(axisOf(set), highlighted.getY());
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(set.getHighLightColor());
        paint.setPathEffect(set.getHighlightDashPathEffect());
        // Only the vertical highlight line is drawn; MPAndroidChart's line data sets also draw a
        // horizontal one by default.
        path.reset();
        path.moveTo(x, content.top);
        path.lineTo(x, content.bottom);
        canvas.drawPath(path, paint);
        if (marker != null) {
            marker.refreshContent(highlighted, highlight);
            marker.draw(canvas, x, y);
        }
    }
}
