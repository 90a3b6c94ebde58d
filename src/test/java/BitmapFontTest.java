import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** How the body font wraps text to a width, read from the running MIDlet's font. */
public class BitmapFontTest extends GuideHarness {

    private Object font() throws Exception {
        Class fonts = screen().getClass().getClassLoader().loadClass("Fonts");
        return fonts.getField("fontBody").get(null);
    }

    private int width(Object font, String s) throws Exception {
        return (Integer) call(font, "stringWidth", s);
    }

    @Test
    public void wrapTextBreaksBetweenWordsAndKeepsNewlines() throws Exception {
        start(noServer());
        Object font = font();
        // One pixel wider than "aaa bbb" is the narrowest limit that line fits in; the second
        // check below uses exactly its width.
        int width = width(font, "aaa bbb") + 1;
        assertEquals("aaa bbb\nccc\nddd\n", call(font, "wrapText", "aaa bbb ccc\nddd", width));
        // a line exactly as wide as the limit does not fit
        assertEquals("aaa\nbbb\n", call(font, "wrapText", "aaa bbb", width - 1));
    }

    @Test
    public void wrapTextHyphenatesAWordWiderThanTheLine() throws Exception {
        start(noServer());
        Object font = font();
        // The width of "nnnn-" lets four letters and a hyphen fit per line, so the ten letters
        // split as 4, 4 and 2.
        int width = width(font, "nnnn-");
        assertEquals("a\nnnnn-\nnnnn-\nnn\n", call(font, "wrapText", "a nnnnnnnnnn", width));
    }
}
