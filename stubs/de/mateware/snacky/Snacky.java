// Stand-in for Snacky (de.mateware.snacky): a builder that shows a material Snackbar with the given text, colours and fonts.
package de.mateware.snacky;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds a material Snackbar on the set view with its text, a duration that is long unless set, an
 * optional action, and optional background colour plus colour, size and typeface for the message
 * and the action; build() throws without a view, and an unset colour or typeface, or a size of 0
 * or less, keeps the Snackbar's own look.
 */
public final class Snacky {

    private Snacky() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private View view;
        private CharSequence text = "";
        private CharSequence actionText;
        private View.OnClickListener actionClickListener;
        private int duration = Snackbar.LENGTH_LONG;
        private Integer backgroundColor;
        private Integer textColor;
        private Integer actionTextColor;
        private float textSize;
        private float actionTextSize;
        private Typeface textTypeface;
        private Typeface actionTextTypeface;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setActionText(CharSequence actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder setActionClickListener(View.OnClickListener listener) {
            this.actionClickListener = listener;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setActionTextColor(int color) {
            this.actionTextColor = color;
            return this;
        }

        /** Size in sp; 0 keeps the Snackbar's own size. */
        public Builder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        /** Size in sp; 0 keeps the Snackbar's own size. */
        public Builder setActionTextSize(float size) {
            this.actionTextSize = size;
            return this;
        }

        public Builder setTextTypeface(Typeface typeface) {
            this.textTypeface = typeface;
            return this;
        }

        public Builder setActionTextTypeface(Typeface typeface) {
            this.actionTextTypeface = typeface;
            return this;
        }

        /** Throws IllegalArgumentException when no view was set. */
        public Snackbar build() {
            if (view == null) {
                throw new IllegalArgumentException("Snacky needs a view");
            }
            Snackbar snackbar = Snackbar.make(view, text, duration);
            if (actionText != null) {
                snackbar.setAction(actionText, actionClickListener);
            }
            View layout = snackbar.getView();
            if (backgroundColor != null) {
                layout.setBackgroundColor(backgroundColor);
            }
            style(layout.findViewById(com.google.android.material.R.id.snackbar_text), textColor, textSize, textTypeface);
            style(layout.findViewById(com.google.android.material.R.id.snackbar_action), actionTextColor, actionTextSize, actionTextTypeface);
            return snackbar;
        }

        private static void style(TextView textView, Integer color, float size, Typeface typeface) {
            if (textView == null) {
                return;
            }
            if (color != null) {
                textView.setTextColor(color);
            }
            if (size > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }
    }
}
