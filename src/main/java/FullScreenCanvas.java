/*
 * A full-screen Canvas base class. It keeps the screen size in statics shared by all subclasses
 * and refreshes them in paint whenever a taller height is reported. It calls onShow only when the
 * canvas goes from hidden to shown. Subclasses draw through renderScreen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class FullScreenCanvas extends Canvas {
	public boolean painted = false;

	public static int screenWidth = 0;

	private static int screenHeight = 0;

	public boolean visible = false;

	public FullScreenCanvas() {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
	}

	public final void showNotify() {
		if (!this.visible)
			onShow();
		this.visible = true;
	}

	public void onShow() {
	}

	public final void hideNotify() {
		this.visible = false;
	}

	public final void paint(Graphics graphics) {
		// The stored size changes only when the canvas grows taller, so a smaller reported height
		// never shrinks it.
		if (getHeight() > screenHeight) {
			screenWidth = getWidth();
			screenHeight = getHeight();
		}
		renderScreen(graphics, screenWidth, screenHeight);
		// Set after the first completed paint; it is never cleared here.
		this.painted = true;
	}

	public abstract void renderScreen(Graphics graphics, int width, int height);

	public abstract void update();
}
