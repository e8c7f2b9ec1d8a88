// Stand-in for the LegacyTableView library (no registry serves it): a scrollable table with the members the app calls.
package com.levitnudi.legacytableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LegacyTableView extends HorizontalScrollView {
    public static final int CUSTOM = 1;
    public static final int ODD = 2;
    public static final int CENTER = 3;
    public static final int BOLD = 4;

    private static final List<String> pendingTitle = new ArrayList<>();
    private static final List<String> pendingContent = new ArrayList<>();

    private String[] title = new String[0];
    private String[] content = new String[0];
    private float titleTextSize = 16, contentTextSize = 14;
    private int titleAlignment = Gravity.START, contentAlignment = Gravity.START;
    private int titleTextColor = Color.BLACK, contentTextColor = Color.BLACK;
    private int headerTop = Color.LTGRAY, headerBottom = Color.LTGRAY;
    private int oddColor = Color.TRANSPARENT, borderColor = Color.GRAY;
    private int padding = 8, titleStyle = Typeface.NORMAL;
    private boolean highlightOdd;

    public LegacyTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the header cells of the next table. */
    public static void insertLegacyTitle(String... cells) {
        pendingTitle.clear();
        for (String cell : cells) pendingTitle.add(cell);
    }

    /** Appends one row of cells to the next table. */
    public static void insertLegacyContent(String... cells) {
        for (String cell : cells) pendingContent.add(cell);
    }

    /** Returns the header cells inserted so far and starts a new table. */
    public static String[] readLegacyTitle() {
        String[] cells = pendingTitle.toArray(new String[0]);
        pendingTitle.clear();
        return cells;
    }

    /** Returns the content cells inserted so far, row after row, and starts a new table. */
    public static String[] readLegacyContent() {
        String[] cells = pendingContent.toArray(new String[0]);
        pendingContent.clear();
        return cells;
    }

    /**
     * The theme is ignored in this stub, so the table keeps the colours set by the other setters;
     * the library's setTheme applies one of its preset colour schemes.
     */
    public void setTheme(int theme) { }

    public void setTitle(String[] title) { this.title = title; }

    public void setContent(String[] content) { this.content = content; }

    public void setTitleTextSize(int size) { titleTextSize = size; }

    public void setContentTextSize(int size) { contentTextSize = size; }

    /**
     * No shadow is drawn here either way, unlike the library, which draws one under the table when
     * this is true.
     */
    public void setBottomShadowVisible(boolean visible) { }

    public void setHighlight(int highlight) { highlightOdd = highlight == ODD; }

    public void setFooterTextAlignment(int alignment) { }

    public void setTitleTextAlignment(int alignment) { titleAlignment = gravity(alignment); }

    public void setContentTextAlignment(int alignment) { contentAlignment = gravity(alignment); }

    public void setTitleTextColor(String color) { titleTextColor = Color.parseColor(color); }

    public void setContentTextColor(String color) { contentTextColor = Color.parseColor(color); }

    public void setTablePadding(int padding) { this.padding = padding; }

    public void setBackgroundOddColor(String color) { oddColor = Color.parseColor(color); }

    public void setHeaderBackgroundLinearGradientTOP(String color) { headerTop = Color.parseColor(color); }

    public void setHeaderBackgroundLinearGradientBOTTOM(String color) { headerBottom = Color.parseColor(color); }

    public void setBorderSolidColor(String color) { borderColor = Color.parseColor(color); }

    public void setTitleFont(int font) { titleStyle = font == BOLD ? Typeface.BOLD : Typeface.NORMAL; }

    /** Lays the title and the content out as a table, one row per title-length run of cells. */
    public void build() {
        removeAllViews();
        TableLayout table = new TableLayout(getContext());
        table.setBackgroundColor(borderColor);
        int columns = Math.max(1, title.length);
        TableRow header = new TableRow(getContext());
        header.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {headerTop, headerBottom}));
        for (String cell : title) header.addView(cell(cell, titleTextSize, titleTextColor, titleAlignment, titleStyle));
        table.addView(header);
        for (int start = 0, row = 1; start < content.length; start += columns, row++) {
            TableRow tableRow = new TableRow(getContext());
            tableRow.setBackgroundColor(highlightOdd && row % 2 == 1 ? oddColor : Color.WHITE);
            for (int i = start; i < Math.min(start + columns, content.length); i++) {
                tableRow.addView(cell(content[i], contentTextSize, contentTextColor, contentAlignment, Typeface.NORMAL));
            }
            table.addView(tableRow);
        }
        ScrollView vertical = new ScrollView(getContext());
        vertical.addView(table);
        addView(vertical);
    }

    private TextView cell(String text, float size, int color, int gravity, int style) {
        TextView view = new TextView(getContext());
        view.setText(Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        view.setTextColor(color);
        view.setGravity(gravity);
        view.setTypeface(Typeface.DEFAULT, style);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private static int gravity(int alignment) {
        return alignment == CENTER ? Gravity.CENTER : Gravity.START;
    }
}
