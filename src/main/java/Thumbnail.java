import javax.microedition.lcdui.Image;

/** Class/Data Structure used to hold details about items. */
final class Thumbnail {

  /** the image for this thumbnail. */
  public Image image = null;
  /** the base url for the item. */
  public String baseUrl = "";
  /** the file name of the item's thumbnail. */
  public String fileName = "";
  /** the author of the item. */
  public String author = "";
  /** the full description of the item. */
  public String description = "";

  /**
   * Initialize a Thumbnail object.
   * @param par the screen that owns the thumbnail.
   * @param base the base url of the thumbnail.
   * @param line a line of text descriptor, semicolon seperated.
   */
  public Thumbnail(ThumbnailScreen par, String base, String line) {
    baseUrl = base;

    // split the line
    String[] cells = TextUtil.splitToArray(";",line.trim());

    // A line must hold at least three semicolon-separated fields: file name, author and
    // description.
    fileName = cells[0].trim();
    author = cells[1].trim();
    // A description is kept on one list line, so escaped "\n" sequences are turned back into line
    // breaks here.
    description = TextUtil.replaceAll("\\n","\n",cells[2].trim());
  }

  /** Returns the string representation of this object. */
  public final String toString() {
    return "Thumbnail: " + fileName + " - " + author + " ("+description+")";
  }
}
