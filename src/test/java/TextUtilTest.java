/*
 * Calls TextUtil's static helpers directly, with no emulator: CSV splitting with quotes and
 * escapes, escaping newlines inside quotes, splitting on a delimiter string and literal
 * replacement.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The text rules that the phrase book, gallery list and menus rest on. */
public class TextUtilTest {

    @Test
    public void splitCsvKeepsCommasInsideQuotedCells() {
        assertEquals("[Where is the bank, please?, Wo ist die Bank?, vo ist dee bunk, 1, 2]",
                TextUtil.splitCsv("\"Where is the bank, please?\",Wo ist die Bank?,vo ist dee bunk,1,2").toString());
        // a quoted cell without a comma, and a quoted cell that ends the row
        assertEquals("[Hello, Hallo, a, b]", TextUtil.splitCsv("\"Hello\",Hallo,\"a\",b").toString());
        // Quotes are dropped and the commas inside them kept, so "one, two, three" stays one cell.
        assertEquals("[x, one, two, three]", TextUtil.splitCsv("x,\"one, two, three\"").toString());
        assertEquals("[x, one]", TextUtil.splitCsv("x,\"one\"").toString());
    }

    @Test
    public void splitCsvUnescapesDoubledQuotesAndNewlines() {
        // Doubled quotes become one quote, inside and outside quoted cells.
        assertEquals("[Say \"cheese\", Sag \"Kaese\"]",
                TextUtil.splitCsv("\"Say \"\"cheese\"\"\",Sag \"\"Kaese\"\"").toString());
        // The two characters backslash and n become a real newline.
        assertEquals("[line one\nline two, 3]", TextUtil.splitCsv("line one\\nline two,3").toString());
    }

    @Test
    public void escapeNewlinesOnlyInsideQuotes() {
        // Only the newline inside quotes becomes backslash-n; the one between rows stays.
        assertEquals("a,\"b\\nc\"\nd,e", TextUtil.escapeNewlines("a,\"b\nc\"\nd,e"));
    }

    @Test
    public void splitDropsTheEmptyPieceAfterTheLastDelimiter() {
        assertEquals("[a, , b]", TextUtil.split("\n", "a\n\nb\n").toString());
        // The delimiter is a whole string: :: splits, a lone ; does not.
        assertEquals("[one;two, three]", TextUtil.split("::", "one;two::three").toString());
    }

    @Test
    public void replaceAllReplacesEveryOccurrence() {
        // Pattern and replacement are literal text, not regular expressions.
        assertEquals("a\nb\nc", TextUtil.replaceAll("\\n", "\n", "a\\nb\\nc"));
        assertEquals("xx", TextUtil.replaceAll("ab", "x", "abab"));
        // No match returns the text unchanged.
        assertEquals("none", TextUtil.replaceAll("q", "z", "none"));
    }
}
