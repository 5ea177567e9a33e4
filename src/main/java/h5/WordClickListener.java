/*
 * Template for word taps: callers invoke wordClicked, which passes the word, the view and the tap
 * location to the subclass's onWordClick.
 */
package h5;

import android.view.View;

/**
 * Told which word of a text view was tapped: the word, the view and the tap's screen location.
 */
public abstract class WordClickListener {

    protected abstract void onWordClick(String word, View textView, int[] location);

    public void wordClicked(String word, View textView, int[] location) {
        onWordClick(word, textView, location);
    }
}
