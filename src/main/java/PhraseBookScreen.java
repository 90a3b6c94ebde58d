import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays a two-level phrase book.
 */
public final class PhraseBookScreen extends MenuScreen {

  /** Start color of the selection bar gradient. */
  private static int selectionColor = 0xe0e0e0;
  /** End color of the selection bar gradient. */
  private static int barColor = 0xa3a3a3;
  /** The height of each list item. */
  private static int rowHeight = 32;
  /** The X offset for the list item icons. */
  private static int iconX = 2;
  /** The Y offset from title for the list. */
  private static int topPadding = 8;
  /** The number of topics presently available. */
  private static int topicCount = 10;
  /** The gap between each row in the menu list. */
  private static int rowGap = 4;

  /** An image object for to display for each topic. */
  private Image[] icons = new Image[topicCount];

  /** The names of the topics. */
  private String[] topicNames = new String[] {
    "Useful Phrases", "Seasons & Time", "Accommodation", "Travelling",
    "Business", "Food & Drink", "Shopping", "Sport",
    "Culture", "Emergency & Health" };

  /** The topics for the phrase book. */
  private static String[][] phrasesByTopic = new String[][] {
    { "Yes/No/OK", "Greetings", "Help", "Please/Thank You",
      "Questions", "About Yourself", "Likes/Dislikes" },
    { "Days", "Months", "Numbers", "Time" },
    { "Hotel - Booking", "Hotel - After Booking", "Camping & Caravaning",
      "Villas and Apartments" },
    { "Driving", "Garage/Parking", "Finding Places", "Directions",
      "Taxis", "Train", "Plane", "Bus" },
    { "Communications", "Meetings"},
    { "Restaurant", "Menu", "Food", "Drink", "Bars" },
    { "Clothes", "Holiday", "Food" },
    { "Sport", "Skiing" },
    { "Sightseeing", "Nightlife" },
    { "Emergencies", "Health" } };

  /** the index of the menu entry that is currently selected in a list. */
  private int topicIndex = 0;
  /** The index of the topic that is opened. */
  public int openTopic = -1;
  /** The entry that is selected in the phrase list. */
  private int phraseIndex = 0;

  /** A Screen to browse through the phrase book categories. */
  public PhraseBookScreen() {
    super();
    setScrollState(SCROLL_BOTH);
  }

  /**
   * Loads all the icons that will be displayed with the topics.
   */
  public final void loadIcons() {
    for (int n = 0; n < icons.length; n++) {
      // Loads /pb/pb0.png to /pb/pb9.png, one per topic index. A missing file leaves a null entry,
      // and paintContent then starts text at iconX + 15.
      icons[n] = loadImage("/pb/pb" + n + ".png");
    }
  }

  /**
   * Releases all the the icon objects and invokes the garbage collector.
   */
  public final void releaseIcons() {
    for (int n=0; n<icons.length; n++) {
      // Dropping the references lets the following gc reclaim the image memory.
      icons[n] = null;
    }
    System.gc();
  }

  /**
   * Renders the phrase book screen content.
   */
  public final void paintContent(Graphics g, int w, int h) {
    //fill the background
    g.setColor(0xffffff);
    g.fillRect(0, titleHeight(), w, availableHeight());

    //start position of the list
    int ty = titleHeight() + topPadding;
    int scrollOffset = 0;

    // the topic list is shown
    if (openTopic==-1) {

      int totalHeight = (topicCount)*rowHeight;

      //check if the selected item will be off screen
      if (totalHeight>availableHeight()) {
        while (ty - scrollOffset + (topicIndex*rowHeight)>=availableHeight()/2 && (totalHeight - scrollOffset)>availableHeight()) scrollOffset += rowHeight;
      }

      //render the selection bar
      ty = ty - scrollOffset;
      // The bar is positioned with rowHeight while rows advance by 28 + rowGap. The two must stay
      // equal (32) or the bar drifts off the selected row.
      GradientPainter.fillGradient(g, 0, ty + (topicIndex * rowHeight) - 2, w, rowHeight, selectionColor, barColor);
      for (int n = 0; n < topicCount; n++) {
        //draw the icon
        int startX = 0;
        if (icons[n]!=null) {
          startX = icons[n].getWidth();
          g.drawImage(icons[n], iconX, ty, Graphics.TOP | Graphics.LEFT);
        }

        //draw the text
        if (n==topicIndex) Fonts.fontSelected.drawString(g,topicNames[n],iconX+startX+15, ty+14 - (Fonts.fontSelected.lineHeight>>1));
        else Fonts.fontBody.drawString(g,topicNames[n],iconX+startX+15, ty+14 - (Fonts.fontBody.lineHeight>>1));
        // Must stay equal to rowHeight; see the selection bar above.
        ty += 28 + rowGap;
      }
    }
    
    // the phrases of the selected topic are shown
    else {

      // The phrase list shows the phrases of topicIndex. topicNames and phrasesByTopic must both
      // hold topicCount entries in the same order.
      int totalHeight = (phrasesByTopic[topicIndex].length)*rowHeight;

      //check if the selected item will be off screen
      if (totalHeight>availableHeight()) {
        while (ty - scrollOffset + (phraseIndex*rowHeight)>=availableHeight()/2 && (totalHeight - scrollOffset)>availableHeight()) scrollOffset += rowHeight;
      }

      //render the selection bar
      ty = ty - scrollOffset;
      GradientPainter.fillGradient(g, 0, ty + (phraseIndex * rowHeight) - 2, w, rowHeight, selectionColor, barColor);

      for (int n = 0; n < phrasesByTopic[topicIndex].length; n++) {
        int startX = 0;
        //draw the icon
        if (icons[topicIndex]!=null) {
          startX = icons[topicIndex].getWidth();
          g.drawImage(icons[topicIndex], iconX, ty, Graphics.TOP | Graphics.LEFT);
        }

        //draw the text
        if (n==phraseIndex) Fonts.fontSelected.drawString(g,phrasesByTopic[topicIndex][n],iconX+startX+15, ty+14 - (Fonts.fontSelected.lineHeight>>1));
        else Fonts.fontBody.drawString(g,phrasesByTopic[topicIndex][n],iconX+startX+15, ty+14 - (Fonts.fontBody.lineHeight>>1));
        ty += 28 + rowGap;
      }
    }
  }

  /**
   * Opens one of the topic entries in the phrase book.
   */
  public final void openTopic(final int index) {
    openTopic = index;
    
    // Passing -1 returns to the topic list.
    if (index==-1)
      setTitleText("Phrase Book");
    else
      setTitleText("Phrase Book - " + topicNames[index]);

    // Reset so the selection cannot point past the end of a shorter topic.
    phraseIndex = 0;
  }

  /** key pressed */
  public final void handleKeyPress(int keycode) {
  }

  /** key release */
  public final void handleKeyRelease(int keycode) {
    int action = 0;
    try {
      // getGameAction throws on key codes it does not recognise. action then stays 0 and only the
      // number keys are matched.
      action = getGameAction(keycode);
    }
    catch (Exception e) {}

    // topic structure key handling
    if (openTopic==-1) {
      if (action==Canvas.DOWN || keycode==Canvas.KEY_NUM8) {
        // Selection wraps from the last topic back to the first, and the other way for UP.
        if (topicIndex==topicCount-1) topicIndex = 0;
        else topicIndex++;
      }
      else if (action==Canvas.UP || keycode==Canvas.KEY_NUM2) {
        if (topicIndex==0) topicIndex = topicCount-1;
        else topicIndex--;
      }
    }

    // phrase structure key handling
    else {
      if (action==Canvas.DOWN || keycode==Canvas.KEY_NUM8) {
        if (phraseIndex==phrasesByTopic[topicIndex].length-1) phraseIndex = 0;
        else phraseIndex++;
      }
      else if (action==Canvas.UP || keycode==Canvas.KEY_NUM2) {
        if (phraseIndex==0) phraseIndex = phrasesByTopic[topicIndex].length-1;
        else phraseIndex--;
      }
    }
  }

  /**
   * Updates the screen each frame.
   */
  public final void update() {}

  public final int getTopicIndex() { return topicIndex; }
  public final int getPhraseIndex() { return phraseIndex; }

  /**
   * Reads from topicIndex, not openTopic.
   */
  public final String getCurrentPhrase() { return phrasesByTopic[topicIndex][phraseIndex]; }
}
