/*
 * Takes over touches only while a word listener is set. The down position is remembered, and on
 * release the character offset under that point is found from the text layout and widened to the
 * surrounding word. A non-empty word is reported together with this view and the down point in
 * screen coordinates; otherwise the touch is consumed without a report.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui.selectword;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import h5.WordClickListener;

/**
 * A text view whose words can be tapped: a tap reports the English word under the finger.
 */
public class SelectableTextView extends AppCompatTextView {

    private WordClickListener wordClickListener;
    private float downX;
    private float downY;

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnWordClickListener(WordClickListener listener) {
        this.wordClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (wordClickListener == null) {
            // With no listener set, the view behaves like a plain text view.
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            // Returning true on down is needed to receive the matching up event; the down point,
            // not the up point, picks the word.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            String word = wordAt(getOffsetAt(downX, downY));
            if (word.length() > 0) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                // The view's screen position plus the touch offset inside it gives the tap point
                // on screen.
                location[0] += (int) downX;
                location[1] += (int) downY;
                wordClickListener.wordClicked(word, this, location);
            }
            // Consumed even when no word was hit, so normal click handling never sees the up
            // event.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private int getOffsetAt(float x, float y) {
        Layout layout = getLayout();
        if (layout == null) {
            return -1;
        }
        // The touch y is moved into layout space by removing the top padding and adding the
        // scroll, then mapped to a line.
        int line = layout.getLineForVertical((int) y - getTotalPaddingTop() + getScrollY());
        // Gives the offset nearest x on that line, which is the line end when the tap lands past
        // the text.
        return layout.getOffsetForHorizontal(line, x - getTotalPaddingLeft() + getScrollX());
    }

    /** The run of letters (and apostrophes) around the offset, or "" when there is none. */
    public String wordAt(int offset) {
        CharSequence text = getText();
        // An offset equal to the length is allowed; the first loop then looks back from the last
        // character.
        if (offset < 0 || text == null || offset > text.length()) {
            return "";
        }
        int start = offset;
        int end = offset;
        // Scans left, then right, over word characters, e.g. offset 2 in "it's ok" gives "it's". A
        // tap on the space after it (offset 4) still returns "it's", because the left scan starts
        // at the character before the offset.
        while (start > 0 && isWordChar(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && isWordChar(text.charAt(end))) {
            end++;
        }
        return text.subSequence(start, end).toString();
    }

    private static boolean isWordChar(char c) {
        // Only ASCII letters count, so digits, hyphens and accented letters end a word.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '\'';
    }
}
