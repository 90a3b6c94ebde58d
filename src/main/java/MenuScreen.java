import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The standard menu canvas.  This class simplifies displaying the
 * optional title, footer labels and an optional options popup.
 */
public abstract class MenuScreen extends FullScreenCanvas
{
    /**
     * The pressed flags drive the button highlight, and let keyReleased drop the host's later
     * release of a soft key.
     */
    private boolean leftPressed = false;
    private boolean rightPressed = false;
    
    private String leftLabel = "";
    private String rightLabel = "";
    private String titleText = "";
    
    /**
     * The top of the 20-pixel bottom bar. It is recomputed in the constructor, in renderScreen and
     * in sizeChanged.
     */
    private int bottomBarY;

    private Vector options;
    private boolean optionsEnabled = false;
    private boolean selecting = false;
    private int optionsWidth = 0;
    /**
     * Index into options. It wraps at both ends in keyPressed and is reset to 0 when the list
     * opens.
     */
    private int selectedOption = 0;
    
    private TravelGuide guide; // The main application
    
    /**
     * renderScreen draws the up arrow for UP or BOTH, and the down arrow for DOWN or BOTH.
     */
    private int scrollState = MenuScreen.SCROLL_NONE;
    public final static int SCROLL_NONE = 0;
    public final static int SCROLL_UP = 1;
    public final static int SCROLL_DOWN = 2;
    public final static int SCROLL_BOTH = 3;
    
    /**
     * The key code passed to the guide when an option is chosen
     * from the options list.
     */
    public static int optionKey = -100;
    
    /**
     * Fonts and images are static and loaded once, when fontBody is still null. fontSelected and
     * fontBody share one instance.
     */
    public MenuScreen()
    {
        // Setup the static resources on the class, the first time
        // one of these screens is created.
        if (Fonts.fontBody == null)
        {
            Fonts.fontTitle = new BitmapFont("/menu/swis_white");
            Fonts.fontHeading = null;
            Fonts.fontSelected = Fonts.fontBody = new BitmapFont("/menu/franklin");
            Fonts.scrollUpImage = MenuScreen.loadImage("/menu/scroll_up.png");
            Fonts.scrollDownImage = MenuScreen.loadImage("/menu/scroll_down.png");
            Fonts.shadowImage = MenuScreen.loadImage("/menu/shadow.png");
        }

        options = new Vector();
        // The height here may differ from the final canvas height. renderScreen recomputes it on
        // every frame.
        bottomBarY = getHeight() - 20;
    }
    
    /**
     * Controls click scrolling of the canvas contents.  This
     * allows clicking up/down only whichever way makes sense.
     */
    public final void setScrollState(final int state)
    {
        scrollState = state;
    }
    
    public final void renderScreen(Graphics g, int width, int height)
    {
        bottomBarY = height - 20;
        // Clear with background color
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        
        // Paint the subclass' content
        paintContent(g, width, height);
        
        // Make sure subclass didn't leave a weird clipping area, or
        // gradient drawing won't work correctly.
        g.setClip(0, 0, width, height);
        
        // Gradient fill in bottom bar.
        GradientPainter.fillGradient(g, 0, bottomBarY, width, 20, 0x22aa, 0x0c57);
        
        // Get these local so user can't change it while rendering
        String lLbl = leftLabel;
        String rLbl = rightLabel;
        
        // While the options list is open, the soft labels read Select and Cancel instead.
        if (selecting)
        {
            lLbl = "Select";
            rLbl = "Cancel";
        }
        
        // Draw left label text
        if (lLbl.length() > 0)
        {
            // Button highlight is two fifths of the screen width.
            int buttonWidth = ((width / 5) << 1);
            // Each button highlight is two fifths of the width. For example, width 176 gives 35 <<
            // 1 = 70.
            int x = 0;
            
            // Draw highlight on button if it is pressed.
            if (leftPressed)
            {
                GradientPainter.fillGradient(g, 0, bottomBarY, buttonWidth, 20, 0x334ebb, 0x333d79);
                // A pressed label is drawn one pixel down and right.
                Fonts.fontTitle.drawString(g, lLbl, x + 5 + 1, bottomBarY + 4 + 1);
            }
            else
                Fonts.fontTitle.drawString(g, lLbl, x + 5, bottomBarY + 4);
        }
        
        // Draw right label text
        if (rLbl.length() > 0)
        {
            // Button highlight is two fifths of the screen width.
            int buttonWidth = ((width / 5) << 1);
            int x = width;
            // The right label is right-aligned with a 5-pixel margin.
            int xOffset = Fonts.fontTitle.stringWidth(rLbl) + 5;
            
            // Draw highlight on button if it is pressed.
            if (rightPressed)
            {
                GradientPainter.fillGradient(g, width - buttonWidth, bottomBarY, buttonWidth,   20,
                                             0x334ebb, 0x333d79);
                Fonts.fontTitle.drawString(g, rLbl, x - xOffset + 1, bottomBarY + 4 + 1);
            }
            else
                Fonts.fontTitle.drawString(g, rLbl, x - xOffset, bottomBarY + 4);
        }
        
        // Draw title text, if any
        if (titleText.length() > 0)
        {
            // The title bar is 24 pixels high, which matches titleHeight().
            GradientPainter.fillGradient(g, 0, 0, width, 24, 0x1ba9, 0x1062);
            int x = (width - Fonts.fontTitle.stringWidth(titleText)) >> 1;
            Fonts.fontTitle.drawString(g, titleText, x, 6);
            if (Fonts.shadowImage != null)
                g.drawImage(Fonts.shadowImage, 0, 24, Graphics.TOP | Graphics.LEFT);
        }
        
        // Draw scroll arrows
        if ((scrollState == MenuScreen.SCROLL_UP || scrollState == MenuScreen.SCROLL_BOTH)
            && Fonts.scrollUpImage != null && Fonts.scrollDownImage != null)
        {
            // Neither arrow is drawn unless both arrow images loaded. The down arrow sits below
            // the up arrow inside the bottom bar.
            g.drawImage(Fonts.scrollUpImage, (width - Fonts.scrollUpImage.getWidth()) >> 1,
                        bottomBarY + 4, Graphics.TOP | Graphics.LEFT);
        }
        if ((scrollState == MenuScreen.SCROLL_DOWN || scrollState == MenuScreen.SCROLL_BOTH)
            && Fonts.scrollUpImage != null && Fonts.scrollDownImage != null)
        {
            g.drawImage(Fonts.scrollDownImage, (width - Fonts.scrollUpImage.getWidth()) >> 1,
                        bottomBarY + Fonts.scrollDownImage.getHeight() + 6, Graphics.TOP | Graphics.LEFT);
        }
        
        // Draw top of bottom bar.
        if (Fonts.shadowImage != null)
            g.drawImage(Fonts.shadowImage, 0, bottomBarY, Graphics.TOP | Graphics.LEFT);
        
        // If "options" list is up, draw that.
        if (selecting)
        {
            // The options list stacks upward from the bottom bar. For example, 3 options with
            // items 16 pixels high form a 48-pixel box whose top is at bottomBarY - 50.
            int itemHeight = Fonts.fontTitle.lineHeight + 4;
            
            // Draw base rectangle behind the options.
            g.setColor(0x1188);
            // The box is 24 pixels wider than the widest option.
            GradientPainter.fillGradient(g, 2, bottomBarY - (itemHeight * options.size()) - 2,  optionsWidth + 24, itemHeight * options.size(),  0x22aa, 0x0c57);
            // Highlight the selected option.
            GradientPainter.fillGradient(g, 2,
                bottomBarY - (itemHeight * options.size()) - 2 + (itemHeight * selectedOption),  optionsWidth + 24, itemHeight,  0x334ebb, 0x333d79);
            g.setColor(0);
            g.drawRect(2, bottomBarY - (itemHeight * options.size()) - 2,
                       optionsWidth + 24, itemHeight * options.size());

            // Draw action commands
            int y = (bottomBarY - (itemHeight * options.size()));
            for (int i = 0; i < options.size(); i++)
            {
                String item = (String)(options.elementAt(i));
                Fonts.fontTitle.drawString(g, item, 6 + 2, y);
                
                y += itemHeight;
            }
        }
    }

    /**
     * Loads an image from resources, or returns null if
     * it couldn't be loaded.
     */
    public final static Image loadImage(final String filename)
    {
        try
        {
            // Any failure, including a missing resource, returns null. Callers must check for
            // null.
            return Image.createImage(filename);
        }
        catch (Exception e)
        {
            System.out.println("Unable to load image: " + filename);
            return null;
        }
    }
    
    public final void setLeftLabel(final String s)
    {
        // After trimming, a blank label is not drawn and the soft key press is swallowed in
        // keyReleased.
        leftLabel = s.trim(); // Remove whitespace
    }
    
    public final void setRightLabel(final String s)
    {
        rightLabel = s.trim(); // Remove whitespace
    }
    
    public final void setTitleText(final String s)
    {
        titleText = s;
    }

    public final void addOption(final String s)
    {
        options.addElement(s);
        // optionsWidth only grows and tracks the widest option added.
        if (Fonts.fontTitle.stringWidth(s) > optionsWidth)
        {
            optionsWidth = Fonts.fontTitle.stringWidth(s);
        }
    }

    public final void enableOptions(final boolean b)
    {
        optionsEnabled = b;
    }

    public final void sizeChanged(final int width, final int height)
    {
        bottomBarY = height - 20;
    }
    
    /**
     * Hides the options list.
     */
    public final void onShow()
    {
        // Each time the screen is shown, the options list starts closed.
        selecting = false;
    }
    
    /**
     * Returns the total amount of available space below the title
     * and above the buttons.
     */
    public final int availableHeight()
    {
        // For example, a 208-pixel canvas with a title gives 188 - 24 = 164.
        return (bottomBarY - titleHeight());
    }


    /**
     * Returns the height of the title, or 0 if there is no title.
     */
    public final int titleHeight()
    {
        if (titleText.length() > 0)
            return 24;
        
        return 0;
    }
    
    /**
     * Invoked by superclass to paint the menu.
     */
    public abstract void paintContent(Graphics g, int width, int height);
    
    /**
     * Invoked by superclass to pass along key code/native action
     * to the canvas.
     */
    public abstract void handleKeyPress(int keyCode);
    
    /**
     * Invoked by superclass to pass along key code/native action
     * to the canvas.
     */
    public abstract void handleKeyRelease(int keyCode);
    
    /**
     * Invoked by the repaint thread before each repaint.
     */
    public abstract void update();
    
    /**
     * Sets the application that handles commands from this screen.
     */
    public final void setGuide(final TravelGuide guide)
    {
        // This must be set before any key release is forwarded, since keyReleased calls the guide
        // without a null check.
        this.guide = guide;
    }
    
    /**
     * Returns the text of the option selected by the user.
     */
    public final String getSelectedOption()
    {
        // With no options added, elementAt throws ArrayIndexOutOfBoundsException.
        return (String)options.elementAt(selectedOption);
    }
    
    public final void keyPressed(final int keyCode)
    {
        // Convert to native game action
        int action = 0;
        
        try
        {
            action = getGameAction(keyCode);
        }
        catch (Exception e)
            {}
        
        if (selecting)
        {
            if (keyCode == SoftKeys.softLeftKey)
            {
                leftPressed = true;
            }
            else if (keyCode == SoftKeys.softRightKey)
            {
                rightPressed = true;
            }
            else if (action == Canvas.DOWN && selecting)
            {
                // Moving down past the last option wraps to the first.
                selectedOption++;
                if (selectedOption == options.size())
                {
                    selectedOption = 0;
                }
            }
            else if (action == Canvas.UP)
            {
                selectedOption--;
                if (selectedOption < 0)
                {
                    selectedOption = options.size() - 1;
                }
            }
        }
        else
        {
            if (keyCode == SoftKeys.softLeftKey)
            {
                leftPressed = true;
            }
            else if (keyCode == SoftKeys.softRightKey)
            {
                rightPressed = true;
            }
        }
        
        // Send event to subclass
        if (!selecting)
        {
            // The subclass receives presses only while the options list is closed.
            handleKeyPress(keyCode);
        }
        
        // If it's a soft key, we handle presses as releases.  This way
        // when the user presses the other button, it doesn't seem like
        // they're currently pressing this one.
        if (keyCode == SoftKeys.softRightKey
            || keyCode == SoftKeys.softLeftKey)
        {
            // A soft key is released at once. The host's own release that follows is then ignored,
            // because its pressed flag is already false.
            keyReleased(keyCode);
        }
    }
    
    public final void keyReleased(final int keyCode)
    {
        // A soft key's press was already handled as its release (see
        // keyPressed): drop the host's own release of it that follows.
        if ((keyCode == SoftKeys.softLeftKey && !leftPressed)
            || (keyCode == SoftKeys.softRightKey && !rightPressed))
        {
            return;
        }
        
        // Convert to native game action
        int action = 0;
        
        try
        {
            action = getGameAction(keyCode);
        }
        catch (Exception e)
        {}
        
        if (selecting)
        {
            if (keyCode == SoftKeys.softLeftKey)
            {
                leftPressed = false;
            }
            else if (keyCode == SoftKeys.softRightKey)
            {
                // The right soft key cancels. The list closes and no command is sent.
                selecting = false;
                rightPressed = false;
            }
            
            // Select by left soft key, FIRE or '5'. The guide receives optionKey with action -1
            // and reads the choice through getSelectedOption().
            if (keyCode == SoftKeys.softLeftKey || action == Canvas.FIRE
                || keyCode == '5')
            {
                selecting = false;
                guide.handleCommand(this,  MenuScreen.optionKey, -1);
                return;
            }
        }
        else
        {
            if (keyCode == SoftKeys.softLeftKey)
            {
                leftPressed = false;
                // The left soft key opens the list only when options are enabled. The first option
                // is preselected.
                if (optionsEnabled && !selecting)
                {
                    selecting = true;
                    selectedOption = 0;
                }
            }
            else if (keyCode == SoftKeys.softRightKey)
            {
                rightPressed = false;
            }
            
            // The press that opened the list is not forwarded to the guide.
            if (!selecting)
            {
                // If it's a MenuScreen that uses the soft-keys, eat the press if the label is blank.
                if ((keyCode == SoftKeys.softLeftKey && leftLabel.length() == 0)
                    || (keyCode == SoftKeys.softRightKey && rightLabel.length() == 0))
                {
                    return;
                }
                
                // Pass the key to the application
	            guide.handleCommand(this, keyCode, action);
                
                // Tell screen
                handleKeyRelease(keyCode);
            }
        }
    }
}
