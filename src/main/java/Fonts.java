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

  /** The top banner image. */
  public static Image topBanner = null;
  /** The middle banner image. */
  public static Image midBanner = null;
  /** The bottom banner image. */
  public static Image bottomBanner = null;
}
