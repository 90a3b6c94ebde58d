/*
 * Draws a splash screen: a centred title image, a wide image below it that pans left and right one
 * pixel per update, and a credit line under both. Key handlers do nothing; the owner assigns both
 * images directly, and either may be null.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends MenuScreen {
	
	Image titleImage = null;
	Image panImage = null;
	private int panOffset = 0;
	private int panStep = 1;

	public SplashScreen() {
	}
    
    public final void paintContent(Graphics g, int width, int height) {
    	int y = titleHeight() + 10;
    	if (panImage != null)
    		g.drawImage(panImage, -panOffset, y + (titleImage != null ? titleImage.getHeight() : 0) + 5, Graphics.TOP | Graphics.LEFT);
    	if (titleImage != null)
    		g.drawImage(titleImage, (this.getWidth() - titleImage.getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
        y += ((titleImage != null ? titleImage.getHeight() : 0) + (panImage != null ? panImage.getHeight() : 0) + 15);
    	// Pins the credit line to the bottom of the content area when the images would push it
    	// lower.
    	if (y + Fonts.fontBody.lineHeight + 3 > titleHeight() + availableHeight())
    		y = titleHeight() + availableHeight() - Fonts.fontBody.lineHeight - 3;
    	Fonts.fontBody.drawString(g, "Northwind Media", (width - Fonts.fontBody.stringWidth("Northwind Media")) / 2, y);
    }
    
    public final void update() {
    	panOffset += panStep;
    	// Reverses at either end, so a 400-pixel image on a 240-pixel screen swings panOffset
    	// between 0 and 160.
    	if (panImage != null && (panOffset >= panImage.getWidth() - this.getWidth() || panOffset <= 0))
    		panStep = panStep < 0 ? 1 : -1;
    }
    
    public final void handleKeyPress(int key) {
    }
    
    public final void handleKeyRelease(int key) {
    }
}
