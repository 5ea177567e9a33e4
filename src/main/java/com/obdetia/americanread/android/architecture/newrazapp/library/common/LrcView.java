/*
 * Keeps two parallel lists, times and lines, sorted by start time and filled by setLrc or
 * setLrcPath. updateTime turns a play position into a line index. onDraw then places every line
 * relative to that index, so updateTime is the only per-frame input the view needs.
 */
package com.obdetia.americanread.android.architecture.newrazapp.library.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Lyrics view: parses lrc text ([mm:ss.xx]line), highlights and centres the line at the play time
public class LrcView extends View {

    /**
     * Matches [mm:ss], [mm:ss.xx] or [mm:ss:xx]; group 3, the fraction, is optional.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    /**
     * Parallel to lines: entry i is the start time in ms of line i, kept in ascending order by
     * parseLine.
     */
    private final List<Long> times = new ArrayList<Long>();
    private final List<String> lines = new ArrayList<String>();
    private int currentLine = 0;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        normalPaint.setTextSize(16 * density);
        normalPaint.setColor(Color.WHITE);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(18 * density);
        currentPaint.setColor(Color.YELLOW);
        currentPaint.setTextAlign(Paint.Align.CENTER);
    }

    // lyrics as text
    public void setLrc(String content) {
        times.clear();
        lines.clear();
        currentLine = 0;
        if (content != null) {
            // Literal backslash-n pairs are first turned into real line breaks, then the rows are
            // split on LF or CRLF.
            for (String row : content.replace("\\n", "\n").split("\r?\n")) {
                parseLine(row);
            }
        }
        invalidate();
    }

    // lyrics from a file
    public void setLrcPath(String path) {
        StringBuilder sb = new StringBuilder();
        File file = path == null ? null : new File(path);
        // A null path, a missing file or a read error leaves the text empty or partial, and setLrc
        // then shows whatever rows were read.
        if (file != null && file.exists()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"))) {
                String row;
                while ((row = reader.readLine()) != null) {
                    sb.append(row).append('\n');
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setLrc(sb.toString());
    }

    // current line from the play position in ms
    public void updateTime(long timeMs) {
        int index = 0;
        // The times are in ascending order, so the last entry not after timeMs is the line now
        // playing. Before the first time, the index stays 0. Example: times 0, 5000 and 9000 with
        // timeMs 6000 give index 1.
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) <= timeMs) {
                index = i;
            }
        }
        updateLrc(index);
    }

    // current line by index
    public void updateLrc(int index) {
        if (index != currentLine) {
            currentLine = index;
            // postInvalidate allows this call off the UI thread; nothing is redrawn when the index
            // has not changed.
            postInvalidate();
        }
    }

    public int getLineCount() {
        return lines.size();
    }

    public String getCurrentLine() {
        return currentLine < lines.size() ? lines.get(currentLine) : "";
    }

    private void parseLine(String row) {
        Matcher m = TIME_TAG.matcher(row);
        List<Long> rowTimes = new ArrayList<Long>();
        int end = 0;
        // Only tags that follow one another from the start of the row count. A tag later in the
        // row stays part of the text, and a row with no leading tag adds nothing.
        while (m.find() && m.start() == end) {
            long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
            if (m.group(3) != null) {
                String frac = m.group(3);
                // A two-digit fraction is read as hundredths; any other length is added as ms.
                // Example: [01:02.50] gives 60000 + 2000 + 500 = 62500.
                ms += frac.length() == 2 ? Long.parseLong(frac) * 10 : Long.parseLong(frac);
            }
            rowTimes.add(ms);
            end = m.end();
        }
        String text = row.substring(end).trim();
        for (Long t : rowTimes) {
            int pos = 0;
            // Inserting after equal times keeps rows with the same time in file order. A row with
            // several tags is stored once for each tag.
            while (pos < times.size() && times.get(pos) <= t) {
                pos++;
            }
            times.add(pos, t);
            lines.add(pos, text);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lines.isEmpty()) {
            return;
        }
        float x = getWidth() / 2f;
        // Example: density 2 gives 36 px current text and 64.8 px between lines, with the current
        // line drawn at the vertical centre.
        float lineHeight = currentPaint.getTextSize() * 1.8f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < lines.size(); i++) {
            float y = centerY + (i - currentLine) * lineHeight;
            // Lines above the top edge, or more than one line height below the bottom, are not
            // drawn.
            if (y < 0 || y > getHeight() + lineHeight) {
                continue;
            }
            canvas.drawText(lines.get(i), x, y, i == currentLine ? currentPaint : normalPaint);
        }
    }
}
