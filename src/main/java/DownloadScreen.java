/*
 * Shows one image fetched over HTTP, centred under the menu title, with centred wrapped text below
 * it, and scrolls the whole block in eased steps. A caller sets the URL with setUrl and then calls
 * loadContent, which runs download and decodes the bytes. setText wraps the caption, and both it
 * and loadContent end in layoutContent, which totals contentHeight, resets scrollOffset and picks
 * the scroll-arrow state. Key presses only set scrollDirection; update, run once per frame, moves
 * scrollOffset and the arrows until the key is released.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DownloadScreen extends MenuScreen
{
    /** The URL to load data from. */
    String url = "";

    /**
     * Decoded image; null until a download decodes, and also after a failed one, since loadContent
     * clears it first.
     */
    Image image;
    /**
     * When null, every error message goes to standard output instead of being shown.
     */
    WrappedTextScreen errorScreen = null;

    /**
     * True only after the bytes for the current url decoded into an image; setUrl clears it when
     * the URL changes.
     */
    boolean loaded = false;

    /**
     * Caption already wrapped to the screen width; each entry is drawn as one line.
     */
    String[] lines = null;

    /**
     * Total pixel height of padding, image and text, compared with availableHeight to decide
     * whether scrolling is possible.
     */
    private int contentHeight = 0;
    /**
     * -1 while an up key is held, 1 while a down key is held, 0 otherwise.
     */
    private int scrollDirection = 0;
    /**
     * Pixels the content is shifted up; it is never left below 0.
     */
    private int scrollOffset = 0;

    // Keep the display so we can set the current canvas to the WrappedTextScreen
    // by itself rather than going back through the guide.
    private Display display;

    public DownloadScreen(final Display display)
    {
        // The MenuScreen constructor loads the shared fonts that setText and paintContent use.
        super();
        this.display = display;
        
        loaded = false;
    }

    /** Sets the URL to load data from. */
    public final void setUrl(final String url)
    {
        // url must be non-null. Passing the same URL again keeps loaded, so the caller can skip a
        // repeat download.
        if (!url.equals(this.url))
        {
            loaded = false;
            this.url = url;
        }
    }

    /** Downloads the image at the URL, then lays out the screen. */
    public final void loadContent()
    {
        // Cleared first so a failed download or decode leaves no stale image on screen.
        image = null;
        byte[] data = download(url);

        if (data != null)
        {
            try
            {
                image = Image.createImage(data, 0, data.length);
                // Only set here, after a successful decode, so a failed fetch leaves loaded false.
                loaded = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (errorScreen != null)
                {
                    errorScreen.setText("Unable to show the image from: " + url);
                    display.setCurrent(errorScreen);
                }
            }
        }

        // Runs even on failure, so the scroll state still matches whatever content is left.
        layoutContent();
    }

    /** Sets the text shown below the image, wrapped to the screen width. */
    public final void setText(final String text)
    {
        // Leaves 10 pixels of margin on each side.
        lines = Fonts.fontBody.wrapLines(text, getWidth() - 20);
        layoutContent();
    }

    public final void layoutContent()
    {
        // Start with the padding around the image.
        contentHeight = 20;

        if (image != null)
        {
            contentHeight += image.getHeight();
        }

        if (lines != null)
        {
            // Example: image height 100 and 3 lines of height 12 give 20 + 100 + 36 + 10 = 166.
            contentHeight += lines.length * Fonts.fontBody.lineHeight;
            contentHeight += 10;
        }

        // Any new layout starts again at the top.
        scrollOffset = 0;

        if (contentHeight > availableHeight())
        {
            setScrollState(SCROLL_DOWN);
        }
        else
        {
            setScrollState(SCROLL_NONE);
        }
    }

    byte[] download(final String url)
    {
        byte[] data = null;

        System.out.println("Downloading " + url + " ...");

        HttpConnection connection = null;
        DataInputStream input = null;

        try
        {
            // A SecurityException here means the platform refused network access; it is handled
            // below.
            connection = (HttpConnection)Connector.open(url);

            // Check response
            int response = connection.getResponseCode();
            if (response != HttpConnection.HTTP_OK)
            {
                if (errorScreen != null)
                {
                    errorScreen.setText("Invalid HTTP Response: " + response);
                    display.setCurrent(errorScreen);
                }
                else
                {
                    System.out.println("Invalid HTTP Response: " + response);
                }

                // The finally block below still closes the connection after this return.
                return null;
            }

            // Check length of content
            int length = (int)connection.getLength();
            // HttpConnection.getLength returns -1 when the length is unknown, so only the positive
            // and zero cases read a body.
            if (length > 0)
            {
                input = connection.openDataInputStream();

                // Read entire content into a fixed-size buffer
                data = new byte[length];
                // If the stream ends early, readFully throws an EOFException, which the
                // IOException handler reports as a network error.
                input.readFully(data);
            }
            else if (length == 0)
            {
                // With a zero length, the body is read byte by byte until end of stream; an empty
                // body yields an empty array, which then fails to decode.
                input = connection.openDataInputStream();

                // Read entire content into a growable container
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int value;
                while ((value = input.read()) != -1)
                {
                    buffer.write(value);
                }
                data = buffer.toByteArray();
                buffer.close();
            }
            else
            {
                if (errorScreen != null)
                {
                    errorScreen.setText("Content-Length missing in returned HTTP response.");
                    display.setCurrent(errorScreen);
                }
                else
                {
                    System.out.println("Content-Length missing in returned HTTP response.");
                }

                return null;
            }
        }
        catch (IOException errorDl)
        {
            if (errorScreen != null)
            {
                errorScreen.setText("Network Error\n\nUnable to open: " + url);
                display.setCurrent(errorScreen);
            }
            else
            {
                System.out.println("Network Error\n\nUnable to open: " + url);
            }
            return null;
        }
        catch (SecurityException errorSecurity)
        {
            if (errorScreen != null)
            {
                errorScreen.setText("Network Error\n\nWAP connection is not permitted");
                display.setCurrent(errorScreen);
            }
            else
            {
                System.out.println("Network Error\n\nWAP connection is not permitted");
            }
            return null;
        }
        finally
        {
            // Closes the stream before its connection; a failure while closing is printed and does
            // not discard data that was read.
            try
            {
                if (input != null)
                {
                    input.close();
                }

                if (connection != null)
                {
                    connection.close();
                }
            }
            catch (Exception ignored)
            {
                ignored.printStackTrace();
            }
        }

        return data;

    }

    public final void paintContent(final Graphics g, final int width, final int height)
    {
        if (image != null)
        {
            // Centres horizontally; a 120-pixel image on a 176-pixel screen starts at x = 28.
            int imageX = (width - image.getWidth()) / 2;
            int imageY = titleHeight() + 10 - scrollOffset;

            g.drawImage(image, imageX, imageY, Graphics.TOP | Graphics.LEFT);

            g.setColor(0);
            // Drawn one pixel outside the image on each side, so the frame surrounds it without
            // covering it.
            g.drawRect(imageX - 1, imageY - 1, image.getWidth() + 1, image.getHeight() + 1);

            // Text starts below the image
            int drawY = imageY + image.getHeight() + 10;

            // The text is drawn only when an image is present.
            if (lines != null)
            {
                for (int i = 0; i < lines.length; i++)
                {
                    Fonts.fontBody.drawString(g, lines[i],
                        (width - Fonts.fontBody.stringWidth(lines[i])) / 2, drawY);
                    drawY += Fonts.fontBody.lineHeight;
                }
            }
        }
    }

    public final void handleKeyPress(final int keyCode)
    {
        // Convert to native game action
        int action = 0;

        try
        {
            // Keys with no game action mapping can throw here; action then stays 0 and only the
            // digit checks apply.
            action = getGameAction(keyCode);
        }
        catch (Exception ignored)
        {
        }

        if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8)
        {
            scrollDirection = 1;
        }
        else if (action == Canvas.UP || keyCode == '2')
        {
            scrollDirection = -1;
        }
    }

    public final void handleKeyRelease(final int keyCode)
    {
        // Any key release stops the scrolling.
        scrollDirection = 0;
    }

    public final void update()
    {
        // Scrolling up, the step shrinks as the offset nears 0: an offset of 30 moves by 8, an
        // offset of 6 moves by 4.
        if (scrollDirection < 0)
        {
            if (scrollOffset > 18)
                scrollOffset -= 8;
            else if (scrollOffset > 8)
                scrollOffset -= 6;
            else if (scrollOffset > 4)
                scrollOffset -= 4;
            else
                scrollOffset -= 2;

            if (scrollOffset < 0)
            {
                scrollOffset = 0;
            }

            // At the top the up arrow is dropped, and the down arrow shows only if the content is
            // taller than the view.
            if (scrollOffset <= 0)
            {
                if (contentHeight > availableHeight())
                {
                    setScrollState(SCROLL_DOWN);
                    return;
                }

                // Can't scroll further.
                return;
            }
        }
        else if (scrollDirection > 0)
        {
            // Scrolling down, the step depends on how much content is still hidden: 30 pixels left
            // moves by 8, 6 left moves by 4.
            if (contentHeight - scrollOffset < availableHeight())
            {
                // Already at the bottom.  Can't do anything
                return;
            }

            // Get how much content remains below the visible area
            int remaining = (contentHeight - scrollOffset) - availableHeight();

            if (remaining > 18)
                scrollOffset += 8;
            else if (remaining > 8)
                scrollOffset += 6;
            else if (remaining > 4)
                scrollOffset += 4;
            else
                scrollOffset += 2;

            // With 1 pixel left, the step of 2 leaves the content 1 pixel shorter than the view,
            // so this branch shows only the up arrow.
            if (scrollOffset <= 0)
            {
                // Hasn't started yet
                return;
            }
            else if (contentHeight - scrollOffset < availableHeight())
            {
                // End has been reached
                setScrollState(SCROLL_UP);
                return;
            }
        }
        else
        {
            // Not scrolling
            return;
        }

        // Reached only when scrolling moved somewhere between top and bottom, so both arrows show.
        setScrollState(SCROLL_BOTH);
    }
}
