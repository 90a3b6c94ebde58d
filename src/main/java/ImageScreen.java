import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A screen to display full-size image sources.
 */
public final class ImageScreen extends MenuScreen {
  
  /** the minimum gap between the top of the title and the top of the image. */
  int topMargin = 12;
  /** the number of pixels to scroll by for each scroll event. */
  private int scrollStep = 20;
  /** an offset for the image vertical position. */
  private int scrollOffset = 0;
  
  /** The title of the image if any. */
  String label = "";
  /** The image descriptor. */
  Image image = null;
  /** The URL to the image. */
  String url = "";
  /** The resource path of the bundled image. */
  String resourcePath = "";
  
  /** The url for the image that is loaded in memory, "none" if nothing.
   * This prevents unneeded reloading and buffering of images that are
   * already loaded into memory.
   */
  private String loadedUrl = "none";
  
  /** Keep track of the y value of the bottom of the image. */
  int imageBottom = 0;
  
  /** initialize the image screen. */
  public ImageScreen() {
    super();
    label = "";
    loadedUrl = "none";
  }
  
  /** Sets the URL to download the image from. */
  public final void setUrl(String url) {
    this.url = url;
  }

  /** Sets the resource path of the bundled image. */
  public final void setResourcePath(String path) {
    resourcePath = path;
  }

  /**
   * Loads the bundled image from the resource path.
   */
  public final void loadResourceImage() {
    // A missing resource leaves image null; the screen then paints only the white background.
    image = MenuScreen.loadImage(resourcePath);
    // nothing downloaded is in memory now
    loadedUrl = "none";

    imageBottom = topMargin;
    if (image != null) imageBottom += image.getHeight();

    // a new image starts at its top
    scrollOffset = 0;
    // The scroll arrow reflects whether the image runs past the visible area, e.g. topMargin 12 +
    // height 300 = 312 > 250 shows the down arrow.
    if (imageBottom>availableHeight()) {
      setScrollState(SCROLL_DOWN);
    }
    else {
      setScrollState(SCROLL_NONE);
    }
  }

  /**
   * This downloads the image from the url.
   * @return true if the image was loaded successfully.
   */
  public final boolean loadImage() {
    byte[] data = null;

    // Skip the download when this URL is already decoded in memory. "none" never equals a URL, so
    // the first call always downloads.
    if (loadedUrl.equals(url)) {
      return true;
    }

    System.out.println("Downloading " + url + " ...");

    HttpConnection conn = null;
    DataInputStream dis = null;
    ByteArrayOutputStream bos = null;

    try {
      // Open the HTTP/WAP connection to the image
      conn = (HttpConnection)Connector.open(url, Connector.READ, true);
      // The finally block below still closes the connection when this returns early on a non-OK
      // status.
      int response = conn.getResponseCode();
      if (response!=HttpConnection.HTTP_OK) {
        //print the error for display at the bottom
        System.out.println("Invalid HTTP Response: " + response);
        return false;
      }

      // Open the DataInputStream
      int imageLength = (int)conn.getLength(); 

      // If the length is known then use it to read the data
      if (imageLength > 0) {
        // getLength() returns -1 when the server sends no length, which takes the read-to-EOF
        // branch.
        dis = conn.openDataInputStream();
        data = new byte[imageLength];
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
    catch (IOException ioe) {
      System.out.println("Network Error - Unable to open: " + url);
      return false;
    }
    catch (SecurityException se) {
      System.out.println("Network Error - WAP connection is not permitted");
      return false;
    }
    finally {
      try {
        // Clean-up
        if (dis != null) dis.close();
        if (conn != null) conn.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Store the image that was read from the web,
    try {
      // createImage throws on data it cannot decode. This is caught, so loadedUrl stays unchanged
      // and the next call retries.
      image = Image.createImage(data, 0, data.length);
    }
    catch(Exception e) {
      e.printStackTrace();
      return false;
    }

    // Recorded only after a successful decode, so failures are never cached.
    loadedUrl = url;
      
    // determine whether or not the bottom clicky is required
    imageBottom = topMargin;
    if (image != null) imageBottom += image.getHeight();

    // a new image starts at its top
    scrollOffset = 0;
    if (imageBottom>availableHeight()) {
      setScrollState(SCROLL_DOWN);
    }
    else {
      setScrollState(SCROLL_NONE);
    }

    return true;
  }
  
  /**
   * Renders the content of an image screen.
   */
  public final void paintContent(Graphics g, int w, int h) {
    //fill the background
    g.setColor(0xffffff);
    g.fillRect(0, titleHeight(), w, availableHeight());

    //calculate the y position for the image
    int y = topMargin + titleHeight() - scrollOffset;

    //render the image data - centered on the screen
    if (image!=null) {
      // Centred horizontally. An image wider than the screen gets a negative x and is cropped
      // equally on both sides.
      int x = (w-image.getWidth())/2;
      g.drawImage(image,x,y,Graphics.TOP | Graphics.LEFT);
      g.setColor(0);
      // drawRect spans width+1 pixels, so width+1 puts the border one pixel outside the image on
      // every side.
      g.drawRect(x-1, y-1, image.getWidth()+1, image.getHeight()+1);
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
    if (getGameAction(keycode)==Canvas.DOWN) {

      // Scroll only while the image bottom has not yet come into view. The last 20-pixel step may
      // carry it past the bottom edge.
      if (!(imageBottom - scrollOffset < availableHeight())) {
        scrollOffset += scrollStep;
  
        if (scrollOffset>0) {
          // Once the bottom is visible, only the up arrow remains meaningful.
          if (imageBottom - scrollOffset < availableHeight())
            setScrollState(SCROLL_UP);
          else
            setScrollState(SCROLL_BOTH);
        }
      }
      repaint();
    }
    else if (getGameAction(keycode)==Canvas.UP) {
      scrollOffset -= scrollStep;
      // Clamp so the image top never moves below its resting position.
      if (scrollOffset<0) scrollOffset = 0;

      if (scrollOffset>0)
        setScrollState(SCROLL_BOTH);
      else if (imageBottom>availableHeight())
        setScrollState(SCROLL_DOWN);

      repaint();
    }
  }

  /** Update cycle. */
  public final void update() {}
}
