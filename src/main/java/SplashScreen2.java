import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full screen splash that shows two images and ends after a timeout
 * or when a key is pressed.
 */
public final class SplashScreen2 extends FullScreenCanvas {
    /** Top Image to display on the splash screen. */
    Image topImage;
    /** Bottom Image to display on the splash screen. */
    Image bottomImage;
    /** The Main Class object of the midlet */
    private TravelGuide guide = null;
    /** The time to display the splash screen in milliseconds. */
    private long timeoutMs = -1;
    /** The timestamp when the splash screen was displayed. */
    private long startTime = 0;
    /** A flag to indicate if the splash screen has finished is minimum time. */
    private boolean finished = false;

    public SplashScreen2(TravelGuide guide, int showTimeMs) {
        setFullScreenMode(true);
        this.guide = guide;
        timeoutMs = showTimeMs;
        finished = false;     
    }

    /** Loads the top and bottom images. */
    public final void loadImages() {
        topImage = MenuScreen.loadImage("/splash_top.png");
        bottomImage = MenuScreen.loadImage("/splash_bottom.png");
    }

    public final void renderScreen(Graphics g, int w, int h) {
        // Cls
        g.setColor(0x000000);
        g.fillRect(0, 0, w, h);
        //start drawing stuff here
        if (topImage != null && bottomImage != null) {
            // The two images plus a 20-pixel gap are centred vertically as a group. For example, h
            // 320, images 100 and 60 give top 70 and the bottom image at 190.
            int areaHeight = h - (topImage.getHeight() + bottomImage.getHeight() + 20 /*Space between*/);
            int top = areaHeight / 2;
                g.drawImage(topImage, (w - topImage.getWidth()) / 2, top, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bottomImage, (w - bottomImage.getWidth()) / 2, top + topImage.getHeight() + 20, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void onShow() {
        // The timeout counts from when the screen is shown, not from construction.
        startTime = System.currentTimeMillis();
        finished = false;
    }

    public final void update() {
        // A timeout of zero or less disables the timer, leaving a key press as the only exit.
        // finished stops exitApp being called again on later updates.
        if (timeoutMs>0 && !finished && System.currentTimeMillis() - startTime > timeoutMs) {
            if(guide!=null) guide.exitApp();
            finished = true;
        }
    }

    public final void keyPressed(int keycode) {
        // Every key press calls exitApp, whether or not the timer has already fired.
        if (guide!=null) guide.exitApp();
        finished = true;
    }
}
