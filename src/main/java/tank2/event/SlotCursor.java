/*
 * Holds a wrapping selection index over a fixed number of entries, where disabled entries are
 * skipped, and draws a pulsing arrow at that entry. The arrow's position is the origin plus index
 * times the step, so callers that move the layout update the origin and step before drawing.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class SlotCursor {

  /**
   * The arrow is 22 pixels long. The back triangle's height is derived from this length (16).
   */
  private final int arrowSize = 22;
  private final int arrowHeight = arrowSize - 6;
  private int index;
  private int slotCount;
  private int originX;
  private int originY;
  private int stepX;
  private int stepY;
  private boolean[] enabled;

  public SlotCursor(final int slotCount, final int originX, final int originY, final int stepY) {
    this.slotCount = slotCount;
    this.originX = originX;
    this.originY = originY;
    this.stepY = stepY;
    // Every entry starts enabled. setEnabled can turn entries off so that moves skip them.
    enabled = new boolean[slotCount];
    for (int i = 0; i < slotCount; i++) {
      enabled[i] = true;
    }
  }

  public final void setOriginX(final int originX) {
    this.originX = originX;
  }

  public final void setOriginY(final int originY) {
    this.originY = originY;
  }

  public final void setStepY(final int stepY) {
    this.stepY = stepY;
  }

  public final void setIndex(final int index) {
    this.index = index;
  }

  public final int getIndex() {
    return index;
  }

  public final void moveNext() {
    // At most slotCount steps are tried, so the search ends even when all entries are disabled. In
    // that case the index returns to where it started.
    for (int i = 0; i < slotCount; i++) {
      index++;
      // The index wraps from the last entry to 0. For example, with four entries, 3 becomes 0.
      if (index == slotCount) {
        index = 0;
      }
      if (enabled[index]) {
        return;
      }
    }
  }

  public final void movePrevious() {
    for (int i = 0; i < slotCount; i++) {
      index--;
      // The index wraps from 0 to the last entry. For example, with four entries, 0 becomes 3.
      if (index == -1) {
        index = slotCount - 1;
      }
      if (enabled[index]) {
        return;
      }
    }
  }

  public final void setEnabled(final int index, final boolean enabled) {
    if (0 <= index && index < slotCount) {
      this.enabled[index] = enabled;
    }
  }

  public final void drawArrow(final SKMGraphics g, final int step) {
    final int[][] selectArrow = new int[][] {{0, arrowSize, 10}, {-8, 0, 0}};
    final int[][] backArrow = new int[][] {{0, 10, arrowSize}, {arrowHeight - 5, 0, 0}};
    // The brightness pulses as a triangle wave. step * 2 mod 140 is folded at 70, so step 50 gives
    // 100 and then 140 - 100 = 40. The value rises from 0 to 70 and back every 70 steps.
    int value = ((step << 1) % 140);
    if (70 <= value) {
      value = 140 - value;
    }
    final int shaded = SKMUtil.toInt(value * 2 / 3);
    // The front triangle's brightness runs from 170 to 240, and the back triangle is dimmer at two
    // thirds of the wave. The blue channel is 100 lower, giving a yellowish tint.
    int brightness = value + 255 - 85;
    int shadedBrightness = shaded + 255 - 85;
    for (int i = 0; i < 3; i++) {
      // Both triangles are shifted from their local shape to the origin plus one step per index,
      // so the arrow lines up with the selected row.
      selectArrow[0][i] += originX + stepX * index;
      selectArrow[1][i] += originY + stepY * index;
      backArrow[0][i] += originX + stepX * index;
      backArrow[1][i] += originY + stepY * index;
    }
    g.setColor(new SKMColor(brightness, brightness, brightness - 100));
    g.fillPolygon(selectArrow[0], selectArrow[1]);
    g.setColor(new SKMColor(shadedBrightness, shadedBrightness, shadedBrightness - 100));
    g.fillPolygon(backArrow[0], backArrow[1]);
  }

}
