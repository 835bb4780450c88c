// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components): one coloured mark and label per data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /**
     * Lacks MPAndroidChart's other forms such as CIRCLE, NONE and DEFAULT.
     */
    public enum LegendForm { SQUARE, LINE }

    public enum LegendVerticalAlignment { TOP, BOTTOM }

    private LegendForm form = LegendForm.SQUARE;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private boolean drawInside;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }
}
