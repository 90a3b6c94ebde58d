/*
 * Plays a looping animation from a sprite sheet over a filled background, with an optional caption
 * under it. The constructor loads the sheet and sets a grid of twelve 38-pixel frames; update
 * advances one frame per call, and paintContent clips to one frame cell and offsets the whole
 * sheet so only that frame shows.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteAnimation extends MenuScreen {
    private Image image = null;
    private Marker source = null;
    private int backgroundColor = 0xffffff;
	private int frameIndex = 0;
	private int frameWidth = 0;
	private int frameHeight = 0;
	private int framesPerRow = 0;
	private int frameCount = 0;
	String caption = "";
    
    public SpriteAnimation() {
    }
    
    /**
     * Of the arguments only src and backgroundColor are used; frame height is derived from the
     * loaded image.
     */
    public SpriteAnimation(String src, int frameWidth, int frameHeight, int backgroundColor, int framesPerRow) {
    	// the sprite sheet layout is fixed: 38 pixel wide frames, 12 frames in 3 rows
    	int rows = 3;
    	int count = 12;
    	int width = 38;
    	this.frameWidth = width;
    	frameCount = count;
        this.framesPerRow = count / rows;
        try {
            this.image = Image.createImage(src);
        } catch (IOException e) {
            System.out.println("Cannot load PNG: " + src);
        }
        if (image != null) {
            // A 90-pixel-tall sheet gives 30-pixel frames.
            this.frameHeight = image.getHeight() / rows;
        }
        this.backgroundColor = backgroundColor;
    }
    
    public final void update() {
    	// Wraps after the last frame, from 11 back to 0.
    	frameIndex = frameIndex >= frameCount - 1 ? 0 : frameIndex + 1;
    }
    
    public final void paintContent(Graphics g, int width, int height) {
        // background fill
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);
        if (image == null) {
            return;
        }
        if (frameCount > 1) {
	        int centerX = width - frameWidth >> 1;
	        int centerY = height - frameHeight >> 1;
	        // Frame 5 is column 1, row 1 of the four-per-row grid, so the sheet is drawn 38 pixels
	        // left and one frame height up.
	        int adjustX = centerX - ((frameIndex % framesPerRow) * frameWidth);
	        int adjustY = centerY - ((frameIndex / framesPerRow) * frameHeight);
	        g.setClip(centerX, centerY, frameWidth, frameHeight);
	        g.drawImage(image, adjustX, adjustY, Graphics.TOP | Graphics.LEFT);
	        int y = centerY + frameHeight + 20;
	        if (caption.length() > 0)
	        	Fonts.fontBody.drawString(g, caption, (width - Fonts.fontBody.stringWidth(caption)) >> 1, y);
        } else {
            int x = (width - image.getWidth()) >> 1;
            int y = (height - image.getHeight()) >> 1;
            g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
            y += frameHeight + 20;
            if (caption.length() > 0)
            	Fonts.fontBody.drawString(g, caption, (width - Fonts.fontBody.stringWidth(caption)) >> 1, y);
        }
    }
    
    public final void handleKeyRelease(int key) {
    }
    
    public final void handleKeyPress(int key) {
    }
    
    protected final void pointerPressed(int x, int y) {
    }
}
