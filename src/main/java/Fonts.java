import javax.microedition.lcdui.Image;

/**
 * Holds static referrences to all of the fonts and other global graphics.
 */
public final class Fonts {
  /** The font used to display titles. */
  public static BitmapFont fontTitle = null;
  /** The font used to display headings. */
  public static BitmapFont fontHeading = null;

  /** The font used for body text. */
  public static BitmapFont fontBody = null;
  /** The font used for selected entries. */
  public static BitmapFont fontSelected = null;

  /** The scroll up arrow, drawn on the bottom bar. */
  public static Image scrollUpImage = null;
  /** The scroll down arrow, drawn on the bottom bar. */
  public static Image scrollDownImage = null;
  /** The shadow drawn below the title bar or a header image, and on top of the bottom bar. */
  public static Image shadowImage = null;
}
