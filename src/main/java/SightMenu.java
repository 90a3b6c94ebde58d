/*
 * Draws a vertical menu of icon-and-label rows, with one label per line of /menu.txt and icons
 * /sight0.png, /sight1.png and so on. loadMenu must run before painting, because paintContent
 * reads labels. Key releases move the selection, wrapping at both ends, and each paint scrolls the
 * list in whole rows to keep the selection near the middle.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SightMenu extends MenuScreen
{
    /**
     * The static fields are shared by every instance; loadMenu overwrites itemCount for all of
     * them.
     */
    private static int highlightColor = 0xe0e0e0;
    private static int rowColor = 0xa3a3a3;
    private static int rowHeight = 32;
    private static int iconX = 2;
    private static int topPadding = 8;
    private static int itemCount = 9;

    /**
     * Sized from itemCount before loadMenu replaces it with the label count.
     */
    private Image[] icons = new Image[SightMenu.itemCount];
    private String[] labels = null;

    private int selected = 0;

    public SightMenu()
    {
        // Both arrows always show, since the selection wraps in either direction.
        setScrollState(MenuScreen.SCROLL_BOTH);
    }

    public final void loadMenu()
    {
        // Carriage returns are already stripped by readResource, and trim drops a trailing newline
        // that would otherwise add an empty label.
        labels = TextUtil.splitToArray("\n", TextUtil.readResource("/menu.txt").trim());

        itemCount = labels.length;

        for (int i = 0; i < itemCount; i++)
            icons[i] = MenuScreen.loadImage("/sight" + i + ".png");
    }

    public final void paintContent(final Graphics g, final int width, final int height)
    {
        g.setColor(0xffffff);
        g.fillRect(0, titleHeight(), width, availableHeight());

        int iconY = titleHeight() + SightMenu.topPadding;
        int scroll = 0;

        // The list scrolls only when this total is taller than the view.
        int totalHeight = SightMenu.topPadding + (SightMenu.itemCount * SightMenu.rowHeight);

        if (totalHeight > availableHeight())
        {
            // Example: with no title, a view of 200 and 9 rows, the total is 296; for selected 5
            // the row top goes 168, 136, 104, 72, stopping at scroll 96.
            while ((iconY - scroll + (SightMenu.rowHeight * selected)) >= (availableHeight() / 2)
                && (totalHeight - scroll) > availableHeight())
            {
                scroll += SightMenu.rowHeight;
            }
        }

        // Subtract the scroll
        iconY -= scroll;

        // Draw selected hilite
        GradientPainter.fillGradient(g, 0, iconY + (SightMenu.rowHeight * selected) - 2, width, SightMenu.rowHeight,
            SightMenu.highlightColor, SightMenu.rowColor);

        for (int i = 0; i < SightMenu.itemCount; i++)
        {
            int iconWidth = 0;
            int iconHeight = 0;

            // With no icon, width and height stay 0, so the label sits at the icon column and is
            // centred on the row top.
            if (icons[i] != null)
            {
                iconWidth = icons[i].getWidth();
                iconHeight = icons[i].getHeight();
                g.drawImage(icons[i], SightMenu.iconX, iconY, Graphics.TOP | Graphics.LEFT);
            }

            if (i == selected)
            {
                // Label is centred vertically on the icon: iconY plus half the icon height, minus
                // half a line.
                Fonts.fontSelected.drawString(g, labels[i],
                    SightMenu.iconX + iconWidth + 15,
                    iconY + (iconHeight >> 1)
                    - (Fonts.fontSelected.lineHeight >> 1));
            }
            else
            {
                Fonts.fontBody.drawString(g, labels[i],
                    SightMenu.iconX + iconWidth + 15,
                    iconY + (iconHeight >> 1)
                    - (Fonts.fontBody.lineHeight >> 1));
            }

            iconY += SightMenu.rowHeight;
        }
    }

    public final void handleKeyPress(int keyCode)
    {
    }

    /**
     * The selection moves on key release only; handleKeyPress does nothing.
     */
    public final void handleKeyRelease(int keyCode)
    {
        // Convert to native game action
        int action = 0;
        try
        {
            action = getGameAction(keyCode);
        }
        catch (Exception ignored)
        {}

        // Scroll down
        if (action == Canvas.DOWN || keyCode == '8')
        {
            // Moving down from the last row wraps to the first.
            if (selected == (SightMenu.itemCount - 1))
            {
                selected = 0;
            }
            else
            {
                selected++;
            }

            repaint();
        }
        // Scroll up
        else if (action == Canvas.UP
            || keyCode == '2')
        {
            // Moving up from the first row wraps to the last.
            if (selected == 0)
            {
                selected = SightMenu.itemCount - 1;
            }
            else
            {
                selected--;
            }

            repaint();
        }
    }

    public final int getSelectedIndex()
    {
        return selected;
    }

    public final String getSelectedName()
    {
        return labels[selected];
    }

    public final void update()
    {
        // nothing
    }
}
