import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.microemu.app.classloader.MIDletClassLoader;

/** How the phrase pages are split and their rows parsed. */
public class TextReaderTest extends GuideHarness {

    /** The pages of a test resource as TextReader splits them, each a list of its rows. */
    private String pages(String resource) throws Exception {
        MIDletClassLoader loader = (MIDletClassLoader) screen().getClass().getClassLoader();
        // the MIDlet's loader finds the test resources too
        loader.addURL(new File("target/test-classes").toURI().toURL());
        // This is a fresh TextReader from the MIDlet's loader, pointed at a test resource before
        // it parses.
        Object reader = loader.loadClass("TextReader").newInstance();
        Field path = reader.getClass().getDeclaredField("resourcePath");
        path.setAccessible(true);
        path.set(reader, resource);
        call(reader, "parsePages");
        // This is the pages Vector's toString, with one bracketed list of rows per page.
        return get(reader, "pages").toString();
    }

    @Test
    public void pagesSplitOnSeparatorLinesSkippingComments() throws Exception {
        start(noServer());
        // a leading separator opens no page; a trailing one leaves an empty last page
        assertEquals("[[Yes\n- Ja (yah)], [No\n- Nein (nine)], []]", pages("/pages/lead.csv"));
        // comments and blank lines are skipped, the last page needs no separator after it
        assertEquals("[[Yes\n- Ja (yah)], [Hello, you\n- Hallo (HAH-loh)], [No\n- Nein (nine)]]",
                pages("/pages/plain.csv"));
    }

    @Test
    public void badRowKeepsTheCellsItCouldRead() {
        // A row of two cells gets an empty pronunciation, and cells past the third are ignored.
        assertEquals("Yes\n- Ja ()", new ParsedEntry("Yes,Ja").toString());
        assertEquals("Yes\n- Ja (yah)", new ParsedEntry("Yes,Ja,yah,one,two").toString());
    }
}
