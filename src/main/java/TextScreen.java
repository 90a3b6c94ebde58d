import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Displays scrollable lines of text.
 */
public final class TextScreen extends MenuScreen {

  /* the lines of text in the description. */
  Vector lines;

  /**
   * the left margin for the text.
   */
  int textX = 6;
  /**
   * the minimum gap between the title and the first line of text.
   */
  private int topMargin = 6;
  /**
   * the number of pixels to scroll up or down for a scroll event.
   */
  private int scrollStep = 10;
  /**
   * the y offset of the text.
   */
  private int scrollOffset = 0;

  /** Creates an empty text screen. */
  public TextScreen() {
    super();
  }

  /**
   * Sets the text, wrapped into lines that fit the screen width.
   */
  public final void setText(String text) {
    // Wraps to the width at call time minus both margins (textX << 1 = 12). Needs fontBody loaded,
    // and must run before the screen is painted or keyed, since lines starts null.
    lines = TextUtil.split("\n", Fonts.fontBody.wrapText(text, getWidth() - (textX << 1)));
  }

  /**
   * Renders a wrapped text screen.
   */
  public final void paintContent(Graphics g, int w, int h) {
    //fill the background
    g.setColor(0xffffff);
    g.fillRect(0, titleHeight(), w, availableHeight());
    int y = topMargin + titleHeight() - scrollOffset;

    //loop through the lines and draw each one
    for (int n=0; n<lines.size(); n++) {
      // Lines outside the visible band are skipped, but y still advances so later lines keep their
      // positions.
      if (y+Fonts.fontBody.lineHeight >= titleHeight() && y < titleHeight()+availableHeight()) {
        String line = ((String)lines.elementAt(n)).trim();
        Fonts.fontBody.drawString(g, line, textX, y);
      }
      y += Fonts.fontBody.lineHeight;
    }
  }

  /**
   * Invoked when a key on the screen is pressed.
   */
  public final void handleKeyPress(int keycode) {
  }

  /**
   * Invoked when a key on the screen is released.
   */
  public final void handleKeyRelease(int keycode) {
    int action = 0;
    try {
      action = getGameAction(keycode);
    }
    catch (Exception e) {}

    if (action==Canvas.DOWN || keycode==Canvas.KEY_NUM8) {
      // scroll only while the text runs on below the screen
      if (topMargin + lines.size() * Fonts.fontBody.lineHeight - scrollOffset > availableHeight())
        scrollOffset += scrollStep;
      repaint();
    }
    else if (action==Canvas.UP || keycode==Canvas.KEY_NUM2) {
      scrollOffset -= scrollStep;
      // Clamp so the first line never moves below its resting position.
      if (scrollOffset<0) scrollOffset = 0;
      repaint();
    }
  }

  /** Update cycle. */
  public final void update() {}
}
