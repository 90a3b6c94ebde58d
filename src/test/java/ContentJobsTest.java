/*
 * Walks the guide's content screens that need no server: a sight page and its map, the survival
 * page, the phrase book and the restaurant categories. Each test reaches a screen by key presses,
 * checks fields read by reflection, then backs out with SOFT_RIGHT.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Sight pages, the bundled maps, the phrase book and restaurants. */
public class ContentJobsTest extends GuideHarness {

    @Test
    public void sightPageShowsItsTextUnderItsHeaderAndScrolls() throws Exception {
        startAtMenu();
        // One DOWN from the first item, then FIRE, opens the second sight's page.
        Object page = choose(1, "TextListScreen");
        assertNotNull(get(page, "headerImage"));
        assertTrue(text(page).startsWith("St. Aldric Cathedral took nearly"));
        assertEquals("Map", get(page, "leftLabel"));
        hold(DOWN, 400);
        assertTrue((Integer) get(page, "scrollOffset") > 0);
        press(SOFT_RIGHT);
        waitFor("SightMenu");
    }

    @Test
    public void survivalPageHasNoMapKey() throws Exception {
        startAtMenu();
        // UP from the first item wraps to the last, the Survival Guide, as MenuJobsTest also
        // shows.
        press(UP);
        press(FIRE);
        Object page = waitFor("TextListScreen");
        assertTrue(text(page).startsWith("Emergencies: dial 112"));
        assertEquals("", get(page, "leftLabel"));
        // With no left label the key must do nothing, so the same screen stays current.
        press(SOFT_LEFT);
        assertEquals(page, screen());
    }

    @Test
    public void mapFallsBackToTheBundledMapWithoutAServer() throws Exception {
        startAtMenu();
        press(FIRE);
        waitFor("TextListScreen");
        press(SOFT_LEFT);
        Object map = waitFor("ImageScreen");
        assertEquals("Old Town Square Map", title(map));
        // No server answers, so the map is the bundled one, 300 pixels tall; one DOWN then scrolls
        // it by 20.
        assertEquals(300, call(get(map, "image"), "getHeight"));
        press(DOWN);
        assertEquals(20, get(map, "scrollOffset"));
        press(SOFT_RIGHT);
        waitFor("TextListScreen");
    }

    @Test
    public void phraseBookOpensATopicThenAPhrasePageAndBacksOut() throws Exception {
        startAtMenu();
        Object book = choose(5, "PhraseBookScreen");
        press(DOWN, 2);
        // SOFT_LEFT opens the third topic in place: the same screen object changes its title.
        press(SOFT_LEFT);
        assertEquals("Phrase Book - Accommodation", title(book));
        Object phrases = choose(1, "TextReader");
        assertEquals("Hotel - After Booking", title(phrases));
        assertTrue(text(phrases).startsWith("The key, please - Den Schluessel, bitte (dayn SHLUES-sel BIT-teh)"));
        press(SOFT_RIGHT);
        assertEquals(book, waitFor("PhraseBookScreen"));
        // The second SOFT_RIGHT leaves the topic for the top level, and the third leaves the book.
        press(SOFT_RIGHT);
        assertEquals("Phrase Book", title(book));
        press(SOFT_RIGHT);
        waitFor("SightMenu");
    }

    @Test
    public void restaurantsListOpensEachCategoryUnderItsHeader() throws Exception {
        startAtMenu();
        Object list = choose(6, "CategoryMenu");
        Object clubs = choose(1, "TextListScreen");
        assertEquals(get(list, "headerImage"), get(clubs, "headerImage"));
        assertTrue(text(clubs).startsWith("The Warehouse"));
        press(SOFT_RIGHT);
        waitFor("CategoryMenu");
        press(SOFT_RIGHT);
        waitFor("SightMenu");
    }
}
