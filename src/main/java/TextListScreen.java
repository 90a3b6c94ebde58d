/*
 * A scrolling text page with an optional header image. setText (or setTextUrl) wraps the text to
 * the screen width and splits it into lines. loadResources must run after that, because it
 * measures the content height from those lines. A key press sets a scroll direction and a key
 * release clears it, while each update call moves the offset one eased step and updates the scroll
 * indicator state. paintContent draws only the lines that fall inside the area under the title.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextListScreen extends MenuScreen {
  int textX = 6;
  private int topPadding = 8;
  private int scrollOffset = 0;
  String titleText2 = "";
  String subtitle = "";
  Image headerImage = null;
  Vector lines;
  private int contentHeight = 0;
  private int scrollDirection = 0;

  public TextListScreen() {
    this.titleText2 = "";
  }

  public final void setText(String str) {
    // The wrap width is the screen width less the left margin on both sides (<< 1 doubles it).
    this.lines = TextUtil.split("\n", Fonts.fontBody.wrapText(str, getWidth() - (this.textX << 1)));
  }

  public final void setTextUrl(String str) {
    setText(TextUtil.readResource(str));
  }

  public final void setIcon(String str) {
    this.headerImage = MenuScreen.loadImage(str);
  }

  public final void setIcon(Image image) {
    this.headerImage = image;
  }

  public final void loadResources() {
    // Each line takes lineHeight + 2 pixels, the same step paintContent uses, so this height
    // matches what is drawn.
    this.contentHeight = this.topPadding + (this.lines.size() * (Fonts.fontBody.lineHeight + 2));
    if (this.headerImage != null) {
      // With a header image the title text is cleared and the image height counts toward the
      // content.
      setTitleText("");
      this.contentHeight += this.headerImage.getHeight();
    }
    if (this.contentHeight > availableHeight()) {
      setScrollState(SCROLL_DOWN);
    }
  }

  public final void unloadResources() {
    this.headerImage = null;
    this.lines = null;
    System.gc();
  }

  public final void paintContent(Graphics graphics, int width, int height) {
    graphics.setColor(0xffffff);
    graphics.fillRect(0, titleHeight(), width, availableHeight());
    int y = (this.topPadding + titleHeight()) - this.scrollOffset;
    if (this.headerImage != null) {
      y += this.headerImage.getHeight();
    }
    for (int n = 0; n < this.lines.size(); n++) {
      // Draws only the lines that overlap the band from titleHeight() to titleHeight() +
      // availableHeight().
      if (y + Fonts.fontBody.lineHeight >= titleHeight() && y < titleHeight() + availableHeight()) {
        Fonts.fontBody.drawString(graphics, ((String) this.lines.elementAt(n)).trim(), this.textX, y);
      }
      y += Fonts.fontBody.lineHeight + 2;
    }
    if (this.headerImage != null) {
      graphics.drawImage(this.headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      if (Fonts.shadowImage != null) {
        graphics.drawImage(Fonts.shadowImage, 0, this.headerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  // scrolls with a step that shrinks near the top or bottom edge
  public final void update() {
    // Step sizes are 8, 6, 4 and 2 as the offset nears 0. For example, from 10 it goes to 4, then
    // 2, then 0; the clamp stops it going below 0, and then only the down arrow is shown.
    if (this.scrollDirection < 0) {
      if (this.scrollOffset <= 18) {
        if (this.scrollOffset <= 8) {
          if (this.scrollOffset <= 4) {
            this.scrollOffset -= 2;
          } else {
            this.scrollOffset -= 4;
          }
        } else {
          this.scrollOffset -= 6;
        }
      } else {
        this.scrollOffset -= 8;
      }
      if (this.scrollOffset < 0) {
        this.scrollOffset = 0;
      }
      if (this.scrollOffset <= 0) {
        if (this.contentHeight > availableHeight()) {
          setScrollState(SCROLL_DOWN);
          return;
        }
        return;
      }
    } else if (this.scrollDirection > 0 && this.contentHeight - this.scrollOffset >= availableHeight()) {
      int remaining = (this.contentHeight - this.scrollOffset) - availableHeight();
      if (remaining <= 18) {
        if (remaining <= 8) {
          if (remaining <= 4) {
            this.scrollOffset += 2;
          } else {
            this.scrollOffset += 4;
          }
        } else {
          this.scrollOffset += 6;
        }
      } else {
        this.scrollOffset += 8;
      }
      if (this.scrollOffset <= 0) {
        return;
      }
      // Once the content end is above the view bottom, only scrolling up is offered.
      if (this.contentHeight - this.scrollOffset < availableHeight()) {
        setScrollState(SCROLL_UP);
        return;
      }
    } else {
      return;
    }
    // Reached only after a step that leaves the offset strictly between the two ends.
    setScrollState(SCROLL_BOTH);
  }

  public final void handleKeyPress(int keyCode) {
    int action = 0;
    try {
      action = getGameAction(keyCode);
    } catch (Exception e) {
    }
    if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
      this.scrollDirection = 1;
    } else if (action == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
      this.scrollDirection = -1;
    }
  }

  public final void handleKeyRelease(int keyCode) {
    this.scrollDirection = 0;
  }
}
