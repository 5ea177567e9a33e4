/*
 * Shows and hides the inherited wave: startAnim makes it visible, release sets it to GONE so it
 * takes no layout space, and setVolume only stores the value.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import android.content.Context;

/**
 * Volume wave shown while the word-card player records; draws like RecordWaveView and keeps the
 * last volume given.
 */
public class WaveLineView extends RecordWaveView {
    private int volume;

    public WaveLineView(Context context) {
        super(context);
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void startAnim() {
        setVisibility(VISIBLE);
    }

    public void release() {
        setVisibility(GONE);
    }
}
