/*
 * A category picker: it loads a header image and one text resource per category, then draws the
 * category names as a vertical list with a gradient bar behind the selected one. Up/down key
 * releases move the selection with wrap-around, and the list scrolls so the selection stays
 * visible. Callers read the chosen category through getSelectedName and getSelectedText.
 * loadResources has to run before getSelectedText returns real text, and unloadResources resets
 * the texts to empty strings.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CategoryMenu extends MenuScreen {
  private static int backgroundColor = 0xe0e0e0;
  private static int highlightColor = 0xa3a3a3;
  private static int itemHeight = 32;
  private static int textX = 10;
  private static int topMargin = 8;
  /**
   * Static, so it is shared by every instance; loadResources overwrites it with the number of
   * category names.
   */
  private static int itemCount = 9;
  public Image headerImage = null;
  private String[] categoryNames = new String[]{"Restaurants", "Clubs", "Bars"};
  /**
   * Parallel to categoryNames by index; holds each category's resource text while resources are
   * loaded.
   */
  private String[] categoryTexts = new String[]{"", "", ""};
  private int selectedIndex = 0;

  public CategoryMenu() {
    setScrollState(SCROLL_BOTH);
  }

  public final void loadResources() {
    // Ties the list length used by painting and key handling to the names array, so both stay
    // within its bounds.
    itemCount = this.categoryNames.length;
    this.headerImage = MenuScreen.loadImage("/rest.png");
    this.categoryTexts[0] = TextUtil.readResource("/restaurants.txt");
    this.categoryTexts[1] = TextUtil.readResource("/clubs.txt");
    this.categoryTexts[2] = TextUtil.readResource("/bars.txt");
  }

  public final void unloadResources() {
    this.headerImage = null;
    this.categoryTexts[0] = "";
    this.categoryTexts[1] = "";
    this.categoryTexts[2] = "";
    System.gc();
  }

  public final void paintContent(Graphics graphics, int width, int height) {
    graphics.setColor(0xffffff);
    graphics.fillRect(0, titleHeight(), width, availableHeight());
    // The list starts below the title area, the margin and the header image, if one is loaded.
    int y = (titleHeight() + topMargin) + (this.headerImage != null ? this.headerImage.getHeight() : 0);
    int listHeight = itemCount * itemHeight;
    int scroll = 0;
    // Worked example: if y is 68, availableHeight is 80 and selectedIndex is 2, the first check
    // sees 132 >= 40 and 96 > 80, so scroll becomes 32; the second sees 96 - 32 = 64, not above
    // 80, and stops.
    if (listHeight > availableHeight()) {
      // scroll the list so the selected item stays in the upper half of the screen
      while (y - scroll + (this.selectedIndex * itemHeight) >= availableHeight() / 2 && listHeight - scroll > availableHeight()) {
        scroll += itemHeight;
      }
    }
    y -= scroll;
    // The bar starts 2 pixels above the selected row's top.
    GradientPainter.fillGradient(graphics, 0, (this.selectedIndex * itemHeight) + y - 2, width, itemHeight, backgroundColor, highlightColor);
    for (int n = 0; n < itemCount; n++) {
      if (n == this.selectedIndex) {
        // Half a line height (>> 1) is added so the text sits lower in its 32-pixel row.
        Fonts.fontSelected.drawString(graphics, this.categoryNames[n], textX, (Fonts.fontSelected.lineHeight >> 1) + y);
      } else {
        Fonts.fontBody.drawString(graphics, this.categoryNames[n], textX, (Fonts.fontBody.lineHeight >> 1) + y);
      }
      y += itemHeight;
    }
    // The header is drawn after the list, so scrolled rows that move up under it are covered.
    if (this.headerImage != null) {
      graphics.drawImage(this.headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(Fonts.shadowImage, 0, this.headerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }
  }

  public final void update() {
  }

  public final void handleKeyPress(int keyCode) {
  }

  public final void handleKeyRelease(int keyCode) {
    int action = 0;
    // If getGameAction throws, action stays 0 and only the keypad 2/8 checks can match.
    try {
      action = getGameAction(keyCode);
    } catch (Exception e) {
    }
    if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
      // Moving past the last item wraps to the first; UP wraps the other way.
      if (this.selectedIndex == itemCount - 1) {
        this.selectedIndex = 0;
      } else {
        this.selectedIndex++;
      }
      repaint();
    } else if (action == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
      if (this.selectedIndex == 0) {
        this.selectedIndex = itemCount - 1;
      } else {
        this.selectedIndex--;
      }
      repaint();
    }
  }

  public final String getSelectedName() {
    return this.categoryNames[this.selectedIndex];
  }

  public final String getSelectedText() {
    return this.categoryTexts[this.selectedIndex];
  }
}
