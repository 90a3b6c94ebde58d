import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A filmstrip like menu with thumnail images for downloadable items.
 */
public final class ThumbnailScreen extends MenuScreen {
  /** The base URL to load thumbnails and images from. */
  private String baseUrl = "";
  /** the list of thumbnails. */
  Vector thumbnails;

  /** Placeholder to show for images that have not been loaded yet. */
  private Image placeholderImage;

  /** The width of each thumnail. */
  private int thumbWidth = 35;
  /** The height of each thumbnail. */
  private int thumbHeight = 35;
  /**
   * the index of the thumbnail that is presently selected.
   */
  int selectedIndex = 0;
  /** reference to the display object. */
  private Display display;

  /**
   * the screen to display to the user if an error occurs when
   * downloading the list.
   */
  WrappedTextScreen errorScreen = null;

  /** a flag that indicates if the list and images have been downloaded yet. */
  boolean loaded = false;

  /** the cancel flag, cleared when a download starts. */
  private boolean cancelled = false;

  /** Initialize an instance of a filmstrip menu. */
  public ThumbnailScreen(String base, Display display) {
    super();
    this.baseUrl = base;
    this.display = display;

    //load the placeholder image
    placeholderImage = loadImage("/placeholder.png");
    loaded = false;
    thumbnails = new Vector();
  }

  /**
   * Downloads the thumbnail list and stores an entry
   * for each line in the thumbnails Vector.
   */
  public final boolean loadThumbnailList() {
    // The error path below dereferences errorScreen, so it must be set before this is called.
    cancelled = false;

    String contents;

    //download the thumbnail list
    try {
      // A non-OK status yields an empty string instead of an exception.
      contents = downloadText(baseUrl+"list.php");
    }
    catch (Exception e) {
      System.out.println(e.toString());
      errorScreen.setText(e.getMessage());
      display.setCurrent(errorScreen);
      return false;
    }

    // Each line becomes a Thumbnail, and any line with fewer than three fields throws out of the
    // constructor.
    Vector lines = TextUtil.split("\n", contents);

    //parse the thumbnail list
    thumbnails = new Vector();
    for (int n = 0; n < lines.size(); n++) {
      Thumbnail thumb = new Thumbnail(this,baseUrl,(String)lines.elementAt(n));
      thumbnails.addElement(thumb);
    }

    loaded = true;
    return true;
  }
  
  /**
   * Loads the each thumbnail image.
   */
  public final boolean loadThumbnailImages() {
    cancelled = false;

    for (int n=0; n<thumbnails.size(); n++) {
      Thumbnail thumb = (Thumbnail)thumbnails.elementAt(n);

      //download the thumbnail image
      try {
        String imgSrc = thumb.baseUrl+thumb.fileName;
        // downloadImage returns null on any failure. The placeholder is then drawn for this entry.
        thumb.image = downloadImage(imgSrc);
      }
      catch (Exception e) {
        System.out.println("Unable to load thumbnail: " +
                thumb.baseUrl + thumb.fileName);
      }
    }

    loaded = true;
    return true;
  }

  /**
   * Downloads the text at the specified URL.
   */
  private String downloadText(String source) throws IOException {
    byte[] srcData = null;

    //get the data
    srcData = downloadBytes(source); 

    //no data was received
    if (srcData==null) return "";

    //return the string data
    return new String(srcData);
  }

  /**
   * downloads an image from the specified URL.
   */
  Image downloadImage(String source) {

    //download the image data
    byte[] srcData = null;
    try {
      srcData = downloadBytes(source); 
    }
    catch (Exception e) {
      errorScreen.setText(e.toString());
      display.setCurrent(errorScreen);
    }

    try {
      // When the download failed, srcData is null, so this line throws, and the catch returns
      // null.
      System.out.println("Image data length " + srcData.length + " bytes");
      return Image.createImage(srcData,0,srcData.length);
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Downloads the byte data for the specified URL.
   */
  private byte[] downloadBytes(String url) throws IOException {

    byte[] data = null;
    System.out.println("Downloading " + url + " ...");
    HttpConnection conn = null;
    DataInputStream dis = null;
    ByteArrayOutputStream bos = null;

    try {
      // Open the HTTP/WAP connection to the image
      conn = (HttpConnection)Connector.open(url);
      int response = conn.getResponseCode();
      if (response==HttpConnection.HTTP_OK) {

        // Open the Source Data DataInputStream
        int contentLength = (int)conn.getLength(); 

        // If the length is known then use it to read the data
        if (contentLength > 0) {
          dis = conn.openDataInputStream();
          data = new byte[contentLength];
          dis.readFully(data);
        }
        // If the length is unknown then read to EOF
        else {
          dis = conn.openDataInputStream();
          bos = new ByteArrayOutputStream(); 
          int ch;
          while (( ch = dis.read()) != -1) {
            bos.write(ch);
          }
          data = bos.toByteArray();
          bos.close();
        }

      }
      else {
        if (errorScreen!=null) {
          errorScreen.setText("Invalid HTTP Response: " + response);
          display.setCurrent(errorScreen);
        } else {
          //print the error for display at the bottom
          System.out.println("Invalid HTTP Response: " + response);
        }
        // The error screen is shown only when one is set. Callers get null either way.
        return null;
      }

    }
    catch (IOException ioe) {
      // Replaced with a user-facing message, which loadThumbnailList shows through getMessage().
      throw new IOException(
          "Sorry, there was a problem connecting to the mobile network.\n" +
          "\n" +
          "Please check your settings and try again.");
    }
    catch (SecurityException se) {
      throw new SecurityException(
          "Sorry, there was a problem connecting to the mobile network.\n\n" +
          "Please check your settings and try again.");
    }
    finally {
      try {
        // Clean-up
        if (dis != null) dis.close();
        // Runs on every path, including the early null return above.
        if (conn != null) conn.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    return data;
  }

  /**
   * Thumbnail Screen content drawing function.
   */
  public final void paintContent(Graphics g, int w, int h) {
    int horizontalSpace = thumbWidth<<2;
    int verticalSpace = thumbHeight<<2;
    // Four thumbnails per row with five equal gaps. For example, w 240 gives a gap of 20 and x
    // positions 20, 75, 130, 185.
    int offsetX = (w-horizontalSpace)/5;
    // Vertical spacing assumes four rows the same way.
    int offsetY = (availableHeight()-verticalSpace)/5;

    //set the X offset inside the row and the starting point for each row.
    int startX = offsetX; int x = startX;
    int y = titleHeight()+offsetY;

    for (int n=0; n<thumbnails.size(); n++) {
      Thumbnail thumb = (Thumbnail)thumbnails.elementAt(n);
      if (thumb.image!=null) g.drawImage(thumb.image,x,y,Graphics.TOP | Graphics.LEFT);
      else if (placeholderImage!=null) {
        g.drawImage(placeholderImage,x,y,Graphics.TOP | Graphics.LEFT);
      }

      if (n==selectedIndex) g.setColor(0x0000cc);
      else g.setColor(0xffffff);
      // The outline spans x-2 to x+thumbWidth+1, leaving a one-pixel gap around the image.
      g.drawRect(x-2,y-2,thumbWidth+3,thumbHeight+3);

      //select the next position
      x += thumbWidth+offsetX;
      // Wraps once another thumbnail plus gap would pass the right edge. At w 240, x 240 wraps
      // after the fourth column.
      if (x + thumbWidth + offsetX > getWidth()) {
        y += thumbHeight+offsetY;
        x = startX;
      }
    }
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

    if (action==Canvas.RIGHT || keycode==Canvas.KEY_NUM6) {
      selectedIndex++;
      if (selectedIndex==thumbnails.size()) selectedIndex = 0;
    }
    else if (action==Canvas.LEFT || keycode==Canvas.KEY_NUM4) {
      selectedIndex--;
      if (selectedIndex<0) selectedIndex = thumbnails.size()-1;
    }
    else if (action==Canvas.UP || keycode==Canvas.KEY_NUM2) {
      // Moving by 4 matches the four-column grid. The loop wraps by whole list lengths, and the
      // size check stops it spinning on an empty list.
      selectedIndex -= 4;
      while (selectedIndex<0 && thumbnails.size()>0) selectedIndex += thumbnails.size();
    }
    else if (action==Canvas.DOWN || keycode==Canvas.KEY_NUM8) {
      selectedIndex += 4;
      while (selectedIndex>=thumbnails.size() && thumbnails.size()>0) selectedIndex -= thumbnails.size();
    }
    else if (action==Canvas.FIRE || keycode==Canvas.KEY_NUM5) {
      System.out.println("Selected image " + selectedIndex);
    }
  }

  /**
   * Invoked when a key on the screen is pressed.
   */
  public final void handleKeyPress(int keycode) {
  }

  /** returns the index of the currently selected item. */
  public final int getSelectedIndex() {
    return selectedIndex;
  }

  /** returns the author of the currently selected item. */
  public final String getSelectedAuthor() {
    // Requires a non-empty list with selectedIndex in range.
    Thumbnail thumb = (Thumbnail)thumbnails.elementAt(selectedIndex);
    return thumb.author;
  }

  /** returns the description of the currently selected item. */
  public final String getSelectedDescription() {
    Thumbnail thumb = (Thumbnail)thumbnails.elementAt(selectedIndex);
    return thumb.description;
  }

  public final void update() {}
}
