/*
 * Draws a vertical index of a leading glyph plus A to Z and scrolls a ListView to the section
 * touched. setListView reads the list's adapter as a SectionIndexer, so the adapter must already
 * be set; onDraw sets the row height that onTouchEvent uses to map a touch to a letter.
 */
package com.sollevex.map.search.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

public class SideBar extends View {
    private char[] letters;

    private int sectionHeight;
    private int textSize;
    private TextView hintView;

    private ListView listView;
    private SectionIndexer sectionIndexer = null;

    public SideBar(Context context) {
        super(context);
        initLetters();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLetters();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLetters();
    }

    private void initLetters() {
        letters = new char[]{'热', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
    }

    public final void setListView(ListView listView) {
        this.listView = listView;
        sectionIndexer = (SectionIndexer) listView.getAdapter();
    }

    public final void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        float x = getMeasuredWidth() / 2;

        // Each of the 27 letters gets an equal slice of the height: for 810 px that is 30 px, and
        // the 25 px text fits. At 540 px the slice is 20, so the text shrinks to 19 to stay below
        // one row.
        sectionHeight = getMeasuredHeight() / (letters.length);
        textSize = 25;
        if (sectionHeight < textSize) {
            textSize = sectionHeight - 1;
        }
        paint.setTextSize(textSize);

        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(String.valueOf(letters[i]), x, (sectionHeight) * i + 20, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        final int y = (int) event.getY();
        // Integer division maps y to a row, and values past either end are clamped, so a drag
        // beyond the strip still selects the first or last letter.
        final int idx = y / sectionHeight;
        int position;
        if (idx >= letters.length) {
            position = letters.length - 1;
        } else if (idx < 0) {
            position = 0;
        } else {
            position = idx;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText("" + letters[position]);
            if (sectionIndexer == null) {
                sectionIndexer = (SectionIndexer) listView.getAdapter();
            }
            // The char widens to its code (for example 'A' becomes 65) as the section argument; -1
            // means no such section, and the list is then left where it is.
            int selection = sectionIndexer.getPositionForSection(letters[position]);
            if (selection != -1) {
                listView.setSelection(selection);
            }
        } else {
            hintView.setVisibility(View.INVISIBLE);
        }
        return true;
    }

}
