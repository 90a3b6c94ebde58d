/*
 * Shows one page of a text resource as wrapped lines that scroll while an up or down key is held.
 * parsePages must run before painting: it splits the resource into pages, picks the one at
 * pageIndex, wraps it to the screen width and measures its height. A key press sets
 * scrollDirection, a release clears it, and each update moves scrollOffset by an easing step and
 * reports the possible scroll directions through setScrollState.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextReader extends MenuScreen {
	private int margin = 6;
	private int topMargin = 8;
	private int scrollOffset = 0;
    String resourcePath = "";
    private Vector pages;
    private Vector currentPage;
	private String[] lines;
	private int contentHeight = 0;
    private int scrollDirection = 0;
    int pageIndex = 0;
    
    public final void parsePages() {
    	pages = new Vector();
    	Vector curPage = new Vector();
    	String buf = TextUtil.readResource(resourcePath);
    	buf = TextUtil.escapeNewlines(buf);
    	// pages are separated by lines starting with "---", lines starting with "#" are skipped
    	boolean pastFirstLine = false;
    	while (buf.length() > 0) {
    		int idx = -1;
    		if ((idx = buf.indexOf('\n')) >= 0) {
		    	String s = buf.substring(0, idx);
		    	buf = buf.substring(idx + 1);
		    	if (s.startsWith("---")) {
		    		// A separator on the very first line opens no empty leading page.
		    		if (pastFirstLine) {
		    			pages.addElement(curPage);
		    			curPage = new Vector();
		    		}
		    	} else if (!s.startsWith("#") && s.length() > 0) {
		    		curPage.addElement(new ParsedEntry(s));
		    	}
		    	pastFirstLine = true;
    		} else {
		    	if (buf.startsWith("---")) {
		    		if (pastFirstLine) {
		    			pages.addElement(curPage);
		    			curPage = new Vector();
		    		}
		    	} else if (!buf.startsWith("#") && buf.length() > 0) {
		    		curPage.addElement(new ParsedEntry(buf));
		    	}
	    		break;
    		}
    	}
		// The final page is always added, even if empty, so text ending in a separator has an
		// empty last page.
		pages.addElement(curPage);
    	// A pageIndex past the last page makes elementAt throw.
    	currentPage = (Vector)pages.elementAt(pageIndex);
    	contentHeight = topMargin;
    	String s = "";
    	for (int i = 0; i < currentPage.size(); i++) {
    		s += ((ParsedEntry)currentPage.elementAt(i)).toString() + "\n\n";
    	}
    	lines = Fonts.fontBody.wrapLines(s, getWidth() - (margin << 1));
    	// Each line takes lineHeight plus 2 pixels; ten 12-pixel lines give 8 + 140 = 148.
    	contentHeight += lines.length *  (Fonts.fontBody.lineHeight + 2);
    	if (contentHeight > this.availableHeight())
    		this.setScrollState(SCROLL_DOWN);
    }
    
	public final void release() {
    	currentPage = null;
    	pages = null;
    	System.gc();
    }
	
    public final void paintContent(Graphics g, int width, int height) {
    	// background fill
    	g.setColor(0xffffff);
    	g.fillRect(0, titleHeight(), width, availableHeight());
    	int y = topMargin + titleHeight() - scrollOffset;
    	int lineHt = Fonts.fontBody.lineHeight;
    	g.setColor(0x333333);
    	for (int i = 0; i < lines.length; i++) {
    		// Skips lines wholly outside the content area.
    		if (y + lineHt >= titleHeight() && y < titleHeight() + availableHeight()) {
    			Fonts.fontBody.drawString(g, lines[i], margin, y);
    		}
    		y += lineHt + 2;
    	}
    }
    
    public final void handleKeyPress(int key) {
    	int action = 0;
    	// getGameAction may throw for a code that is not a valid key; action then stays 0 and only
    	// the number keys scroll.
    	try {
    		action = this.getGameAction(key);
    	} catch (Exception e) {
    	}
 		if (action == Canvas.DOWN || key == Canvas.KEY_NUM8) {
 			this.scrollDirection = 1;
 		} else if (action == Canvas.UP || key == Canvas.KEY_NUM2) {
 			this.scrollDirection = -1;
 		}
    }
    
    public final void handleKeyRelease(int key) {
    	this.scrollDirection = 0;
    }
    
    public final void update() {
    	if (scrollDirection < 0) {
    		// Steps shrink near the top; an offset of 20 goes 12, 6, 2, 0.
    		if (scrollOffset > 18)
    			scrollOffset -= 8;
    		else if (scrollOffset > 8)
    			scrollOffset -= 6;
    		else if (scrollOffset > 4)
    			scrollOffset -= 4;
    		else 
    			scrollOffset -= 2;
    		if (scrollOffset < 0)
    			scrollOffset = 0;
    		if (scrollOffset <= 0) {
    			if (contentHeight > this.availableHeight())
    				this.setScrollState(SCROLL_DOWN);
    			return;
    		}
    	} else if (scrollDirection > 0) { 
        	// Already at the bottom, downward scrolling does nothing.
        	if (contentHeight - scrollOffset < this.availableHeight())
        		return;
    		int diff = contentHeight - scrollOffset - this.availableHeight();
    		if (diff > 18)
    			scrollOffset += 8;
    		else if (diff > 8)
    			scrollOffset += 6;
    		else if (diff > 4)
    			scrollOffset += 4;
    		else 
    			scrollOffset += 2;
    		if (scrollOffset <= 0)
    			return;
    		// A diff of 1 still steps 2, so the end can be passed by a pixel; from there only
    		// upward scrolling remains.
    		if (contentHeight - scrollOffset < this.availableHeight()) {
    			this.setScrollState(SCROLL_UP);
    			return;
    		}
    	} else {
    		return;
    	}
    	this.setScrollState(SCROLL_BOTH);
    }
}
