/*
 * Fills a rectangle with a vertical gradient, one horizontal line per row, moving each RGB channel
 * linearly from c1 at the top toward c2.
 */
import javax.microedition.lcdui.Graphics;

public final class GradientPainter {

	public static void fillGradient(Graphics g, int x, int y, int w, int h, int c1, int c2) {
		int r1 = (c1 >> 16) & 255;
		int g1 = (c1 >> 8) & 255;
		int b1 = c1 & 255;
		int r2 = (c2 >> 16) & 255;
		int g2 = (c2 >> 8) & 255;
		int b2 = c2 & 255;
		// Steps are scaled by 100 to keep fractions in integer math; h of zero throws
		// ArithmeticException.
		int ri = (r2 - r1) * 100 / h;
		int gi = (g2 - g1) * 100 / h;
		int bi = (b2 - b1) * 100 / h;
		int count = 0;
		for (int i = y; i < y + h; i++) {
			int r = r1 + (count * ri / 100);
			int gg = g1 + (count * gi / 100);
			int b = b1 + (count * bi / 100);
			g.setColor(r, gg, b);
			g.drawLine(x, i, x + w, i);
			count++;
		}
	}

}
