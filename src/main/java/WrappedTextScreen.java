/*
 * A plain wrapped-text page that scrolls in fixed 10-pixel steps on each up/down key release.
 * setText has to be called before painting or key handling, since both read the line list. Drawing
 * skips lines outside the area under the title.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class WrappedTextScreen extends MenuScreen {
  private int textX = 6;
  private int topPadding = 6;
  private int scrollStep = 10;
  private int scrollOffset = 0;
  private Vector lines;

  public final void setText(String str) {
    this.lines = TextUtil.split("\n", Fonts.fontBody.wrapText(str, getWidth() - (this.textX << 1)));
  }

  public final void paintContent(Graphics graphics, int width, int height) {
    graphics.setColor(0xffffff);
    graphics.fillRect(0, titleHeight(), width, availableHeight());
    int y = (this.topPadding + titleHeight()) - this.scrollOffset;
    for (int n = 0; n < this.lines.size(); n++) {
      if (y + Fonts.fontBody.lineHeight >= titleHeight() && y < titleHeight() + availableHeight()) {
        Fonts.fontBody.drawString(graphics, ((String) this.lines.elementAt(n)).trim(), this.textX, y);
      }
      // Lines are spaced by lineHeight alone; the scroll limit uses the same spacing.
      y += Fonts.fontBody.lineHeight;
    }
  }

  public final void update() {
  }

  public final void handleKeyPress(int keyCode) {
  }

  public final void handleKeyRelease(int keyCode) {
    int action = 0;
    try {
      action = getGameAction(keyCode);
    } catch (Exception e) {
    }
    if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
      // Steps down only while the content left below the offset exceeds availableHeight. For
      // example, 20 lines of 12 pixels with padding 6 give 246; with availableHeight 200, the
      // offset stops at 50.
      if ((this.topPadding + this.lines.size() * Fonts.fontBody.lineHeight) - this.scrollOffset > availableHeight()) {
        this.scrollOffset += this.scrollStep;
      }
    } else if (action == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
      this.scrollOffset -= this.scrollStep;
      if (this.scrollOffset < 0) {
        this.scrollOffset = 0;
      }
    } else {
      // Other keys return here without a repaint.
      return;
    }
    repaint();
  }
}
