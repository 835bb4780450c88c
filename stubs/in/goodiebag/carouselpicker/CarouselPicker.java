// Stand-in for CarouselPicker (in.goodiebag.carouselpicker): a ViewPager that shows text items side by
// side, the current one centred between its neighbours, with only the members this app calls.
package in.goodiebag.carouselpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.Objects;

/**
 * Pages through text items, each page a grey title above a black value; onMeasure pads both sides
 * so one 64 dp item sits centred with its neighbours showing, then sets the pager's height to the
 * tallest page measured at that width, e.g. a 360 px width at density 2 gives 128 px items and 116
 * px side padding.
 */
public class CarouselPicker extends ViewPager {

    private static final int ITEM_WIDTH_DP = 64;

    public CarouselPicker(Context context) {
        super(context);
        setClipToPadding(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side padding leaves one item's width in the middle, so the neighbours show beside it.
        int side = Math.max(0, (MeasureSpec.getSize(widthMeasureSpec) - dp(getContext(), ITEM_WIDTH_DP)) / 2);
        setPadding(side, 0, side, 0);
        // The first pass adds the pages; the second takes the tallest page's height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(dp(getContext(), ITEM_WIDTH_DP), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** One page: a small title above its value. */
    public static class TextItem {
        private final String title;
        private final String value;

        public TextItem(String title, String value) {
            this.title = title;
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof TextItem
                    && Objects.equals(title, ((TextItem) other).title)
                    && Objects.equals(value, ((TextItem) other).value);
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, value);
        }
    }

    public static class CarouselViewAdapter extends PagerAdapter {
        private final Context context;
        private final List<TextItem> items;

        public CarouselViewAdapter(Context context, List<TextItem> items) {
            this.context = context;
            this.items = items;
        }

        /** True when both adapters show the same items in the same order. */
        public boolean isEqual(CarouselViewAdapter other) {
            return items.equals(other.items);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextItem item = items.get(position);
            LinearLayout page = new LinearLayout(context);
            page.setOrientation(LinearLayout.VERTICAL);
            page.setGravity(Gravity.CENTER_HORIZONTAL);
            page.addView(text(item.title, 10, Color.GRAY), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 12)));
            page.addView(text(item.value, 16, Color.BLACK), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 32)));
            container.addView(page);
            return page;
        }

        private TextView text(String text, int sizeSp, int color) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
            view.setTextColor(color);
            view.setGravity(Gravity.CENTER);
            view.setMaxLines(1);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
