/*
 * A line-background span that draws a short status label near the bottom of a line: red text for
 * type 1 and black text for type 0.
 */
package calendar.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

public class StatusTextSpan implements LineBackgroundSpan {
  public static int abnormalType = 0X01;
  /**
   * Never assigned, so it is 0.
   */
  public static int normalType;
  private int type;
  private int color;
  private String label;

  public StatusTextSpan(int type) {
    this.type = type;
    if (type == abnormalType) {
      color = 0xffff0000;
      label = "异常";
    } else if (type == normalType) {
      color = 0xff000000;
      label = "正常";
    }
  }

  @Override
  public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
    int oldColor = paint.getColor();
    float oldSize = paint.getTextSize();
    paint.setColor(color);
    // The halving happens in int arithmetic, so an odd sum loses its half pixel before the value
    // becomes a float.
    float centerx = (right + left) / 2;
    // Treats each character as one text-size square, so 2 characters at size 30 give a width of
    // 60, and the label starts 30 left of centre.
    float textwidth = label.length() * oldSize;
    canvas.drawText(label, centerx - textwidth / 2.0F, baseline + bottom - 15, paint);
    // Restores the caller's colour on the shared Paint; the text size is read but never changed.
    paint.setColor(oldColor);
  }
}
