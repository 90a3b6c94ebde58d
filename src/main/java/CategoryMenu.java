import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CategoryMenu extends MenuScreen {
  private static int backgroundColor = 0xe0e0e0;
  private static int highlightColor = 0xa3a3a3;
  private static int itemHeight = 32;
  private static int textX = 10;
  private static int topMargin = 8;
  private static int itemCount = 9;
  public Image headerImage = null;
  private String[] categoryNames = new String[]{"Restaurants", "Clubs", "Bars"};
  private String[] categoryTexts = new String[]{"", "", ""};
  private int selectedIndex = 0;

  public CategoryMenu() {
    setScrollState(SCROLL_BOTH);
  }

  public final void loadResources() {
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

  public final void paintContent(Graphics graphics, int i, int i2) {
    graphics.setColor(0xffffff);
    graphics.fillRect(0, titleHeight(), i, availableHeight());
    int titleHeight = (titleHeight() + topMargin) + (this.headerImage != null ? this.headerImage.getHeight() : 0);
    int i3 = itemCount * itemHeight;
    int i4 = 0;
    if (i3 > availableHeight()) {
      // scroll the list so the selected item stays in the upper half of the screen
      while (titleHeight - i4 + (this.selectedIndex * itemHeight) >= availableHeight() / 2 && i3 - i4 > availableHeight()) {
        i4 += itemHeight;
      }
    }
    titleHeight -= i4;
    GradientPainter.fillGradient(graphics, 0, (this.selectedIndex * itemHeight) + titleHeight - 2, i, itemHeight, backgroundColor, highlightColor);
    for (int i5 = 0; i5 < itemCount; i5++) {
      BitmapFont bitmapFont;
      if (i5 == this.selectedIndex) {
        bitmapFont = Fonts.fontSelected;
        Fonts.fontSelected.drawString(graphics, this.categoryNames[i5], textX, (bitmapFont.lineHeight >> 1) + titleHeight);
      } else {
        bitmapFont = Fonts.fontBody;
        Fonts.fontBody.drawString(graphics, this.categoryNames[i5], textX, (bitmapFont.lineHeight >> 1) + titleHeight);
      }
      titleHeight += itemHeight;
    }
    if (this.headerImage != null) {
      graphics.drawImage(this.headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(Fonts.bottomBanner, 0, this.headerImage.getHeight(), Graphics.TOP | Graphics.LEFT);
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
