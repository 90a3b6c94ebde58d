/*
 * Checks the guide's start and main menu as a user drives them: the splash and its Continue key,
 * moving the menu highlight, the options pop-up with Select, About and Exit, and both ways out
 * through the closing splash.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/** Start, the main menu, About and Exit, as a user presses the keys. */
public class MenuJobsTest extends GuideHarness {

    @Test
    public void startShowsSplashThenMenuTitledWithTheMidletName() throws Exception {
        start(noServer());
        Object splash = screen();
        assertNotNull(get(splash, "titleImage"));
        assertNotNull(get(splash, "panImage"));
        assertEquals("Continue", get(splash, "leftLabel"));
        // SOFT_LEFT, labelled Continue, leaves the splash for the main menu with its first item
        // selected.
        press(SOFT_LEFT);
        Object menu = waitFor("SightMenu");
        assertEquals("Wayfarer Companion", title(menu));
        assertEquals("Old Town Square", call(menu, "getSelectedName"));
    }

    @Test
    public void menuMovesAndItsOptionsPopUpAndCancel() throws Exception {
        startAtMenu();
        Object menu = screen();
        press(DOWN, 2);
        assertEquals(2, call(menu, "getSelectedIndex"));
        // From index 2, three UPs pass 1 and 0 and wrap to the last item.
        press(UP, 3);
        assertEquals("Survival Guide", call(menu, "getSelectedName"));
        press(SOFT_LEFT);
        // SOFT_LEFT opens the options in place: the menu stays current with its selecting flag
        // set.
        assertTrue((Boolean) get(menu, "selecting"));
        Vector options = (Vector) get(menu, "options");
        assertEquals("[Select, About, Exit]", options.toString());
        press(SOFT_RIGHT);
        assertEquals(false, get(menu, "selecting"));
        assertEquals(menu, screen());
    }

    @Test
    public void aboutShowsNorthwindTextAndBackReturns() throws Exception {
        startAtMenu();
        press(SOFT_LEFT);
        // SOFT_LEFT opens the options, DOWN moves to About, and SOFT_LEFT selects it.
        press(DOWN);
        press(SOFT_LEFT);
        Object about = waitFor("TextScreen");
        assertEquals("About", title(about));
        assertTrue(text(about).contains("Northwind Media."));
        // the text fits the screen, so down does not scroll it away
        press(DOWN, 3);
        assertEquals(0, get(about, "scrollOffset"));
        press(SOFT_RIGHT);
        waitFor("SightMenu");
    }

    @Test
    public void exitKeyShowsClosingSplashThatEndsAfterItsTimeout() throws Exception {
        startAtMenu();
        press(SOFT_RIGHT);
        Object splash = waitFor("SplashScreen2");
        assertNotNull(get(splash, "topImage"));
        assertNotNull(get(splash, "bottomImage"));
        // The closing splash is still current after 4 seconds; waitFor then allows up to 15 more
        // for the List that replaces it.
        Thread.sleep(4000);
        assertEquals(splash, screen());
        waitFor("javax.microedition.lcdui.List");
    }

    @Test
    public void optionsExitShowsClosingSplashThatEndsOnAKey() throws Exception {
        startAtMenu();
        press(SOFT_LEFT);
        // Two DOWNs from Select reach Exit, and FIRE picks it.
        choose(2, "SplashScreen2");
        // A key ends the closing splash without waiting for its timeout.
        press(FIRE);
        waitFor("javax.microedition.lcdui.List");
    }
}
