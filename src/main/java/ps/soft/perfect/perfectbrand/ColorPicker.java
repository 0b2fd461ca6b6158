/*
 * Builds a colour-choice grid in code, with no layout file: getColorPicker turns the fixed COLORS
 * table into a list of Integers, backs a GridView with an ArrayAdapter whose getView paints plain
 * views, and sizes everything from the screen density.
 */
package ps.soft.perfect.perfectbrand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * A grid of colour swatches. Each item of the grid's adapter is the swatch's colour as an Integer
 * ARGB value, so a click listener reads the picked colour with getItemAtPosition(position).
 */
public class ColorPicker {

    /**
     * 42 opaque colours, written six per row; swatches appear in this order.
     */
    private static final int[] COLORS = {
            0xFF000000, 0xFF424242, 0xFF757575, 0xFFBDBDBD, 0xFFEEEEEE, 0xFFFFFFFF,
            0xFFB71C1C, 0xFFF44336, 0xFFFF8A80, 0xFF880E4F, 0xFFE91E63, 0xFFF48FB1,
            0xFF4A148C, 0xFF9C27B0, 0xFFCE93D8, 0xFF311B92, 0xFF673AB7, 0xFFB39DDB,
            0xFF0D47A1, 0xFF2196F3, 0xFF90CAF9, 0xFF006064, 0xFF00BCD4, 0xFF80DEEA,
            0xFF004D40, 0xFF009688, 0xFF80CBC4, 0xFF1B5E20, 0xFF4CAF50, 0xFFA5D6A7,
            0xFF827717, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFD700, 0xFFFFC107, 0xFFFF9800,
            0xFFE65100, 0xFFFF5722, 0xFF3E2723, 0xFF795548, 0xFFBCAAA4, 0xFF263238
    };

    /**
     * Returns a new GridView of square swatches, 48 dp wide columns fitted to the available width.
     */
    public static GridView getColorPicker(Context context) {
        // Sizes are converted from dp to pixels; at density 2.0 a swatch is 96 px and the gap 8
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        final int size = Math.round(48 * density);
        int gap = Math.round(4 * density);

        GridView grid = new GridView(context);
        // AUTO_FIT fits as many columns of at least the given width as the width allows, and
        // STRETCH_COLUMN_WIDTH then shares out the leftover space.
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(size);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setHorizontalSpacing(gap);
        grid.setVerticalSpacing(gap);
        grid.setPadding(gap, gap, gap, gap);

        // The ints are boxed into a list because ArrayAdapter needs objects, which is why
        // getItemAtPosition returns an Integer.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int color : COLORS) {
            colors.add(color);
        }
        // Resource id 0 is never inflated, because getView below builds every view itself.
        grid.setAdapter(new ArrayAdapter<Integer>(context, 0, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View swatch = convertView;
                // A recycled swatch keeps its layout params, so only its colour is reset below.
                if (swatch == null) {
                    swatch = new View(getContext());
                    swatch.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, size));
                }
                // The Integer item unboxes to the int ARGB colour painted as the swatch's
                // background.
                swatch.setBackgroundColor(getItem(position));
                return swatch;
            }
        });
        return grid;
    }
}
