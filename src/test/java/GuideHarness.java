import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs TravelGuide headless in MicroEmulator, presses its keys and reads its
 * screens. The MIDlet's classes come from MicroEmulator's own class loader, so
 * they are read by class name and reflection.
 */
public abstract class GuideHarness {
    /**
     * These are the key codes the tests send for the arrows, fire and the two soft keys.
     */
    protected static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    protected static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /** Starts the MIDlet from the project's JAD, its server setting pointed at baseUrl. */
    protected void start(String baseUrl) throws Exception {
        // The JAD's Sprite-Gallery-URL line is rewritten, so each test picks its own server or
        // none.
        String jad = new String(Files.readAllBytes(Paths.get("src/main/jad/TravelGuide.jad")), "UTF-8")
                .replaceAll("Sprite-Gallery-URL: .*", "Sprite-Gallery-URL: " + baseUrl);
        File file = File.createTempFile("TravelGuide", ".jad");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            out.write(jad);
        }
        Headless.main(new String[] {"--propertiesjad", file.getPath(), "TravelGuide"});
        // The splash is the first screen, so waiting for it means the MIDlet is up before any key
        // is sent.
        waitFor("SplashScreen");
    }

    /** Starts the MIDlet, then continues to the main menu. */
    protected void startAtMenu(String baseUrl) throws Exception {
        start(baseUrl);
        press(SOFT_LEFT);
        waitFor("SightMenu");
    }

    /** Starts the MIDlet with no server behind its setting, then continues to the main menu. */
    protected void startAtMenu() throws Exception {
        startAtMenu(noServer());
    }

    /** A base URL on this machine that no server answers. */
    protected static String noServer() throws Exception {
        return "http://localhost:" + freePort() + "/";
    }

    /** A local port that nothing listens on. */
    protected static int freePort() throws Exception {
        // Port 0 lets the system choose an unused port, which is read back and then released.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Ends the MIDlet if it still runs, so the next test starts a new one. */
    @After
    public void exitGuide() throws Exception {
        Object midlet = MIDletBridge.getCurrentMIDlet();
        // Only a running TravelGuide is ended; another MIDlet that is current after the guide
        // ended itself is left alone.
        if (midlet != null && midlet.getClass().getName().equals("TravelGuide")) {
            call(midlet, "exitApp");
        }
    }

    protected static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    protected static Object screen() {
        return display().getCurrent();
    }

    /** Presses and releases a key as the host does, then lets the MIDlet handle it. */
    protected static void press(int key) throws InterruptedException {
        // the same display for both: a press may end the MIDlet before its release
        DisplayAccess display = display();
        display.keyPressed(key);
        display.keyReleased(key);
        // This gives the MIDlet 150 ms to handle the key before the test reads its state.
        Thread.sleep(150);
    }

    /** Presses a key several times. */
    protected static void press(int key, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /** Moves a list's highlight down, selects that line with FIRE and waits for the screen it opens. */
    protected static Object choose(int downs, String className) throws InterruptedException {
        press(DOWN, downs);
        press(FIRE);
        return waitFor(className);
    }

    /** Holds a key down for a while, as for scrolling, then releases it. */
    protected static void hold(int key, long millis) throws InterruptedException {
        display().keyPressed(key);
        Thread.sleep(millis);
        display().keyReleased(key);
        Thread.sleep(150);
    }

    /** Waits for a screen of the class to be current and returns it. */
    protected static Object waitFor(String className) throws InterruptedException {
        // This polls every 100 ms for up to 150 tries, about 15 s.
        for (int i = 0; i < 150; i++) {
            Object current = screen();
            if (current != null && current.getClass().getName().equals(className)) {
                return current;
            }
            Thread.sleep(100);
        }
        Object current = screen();
        throw new AssertionError("expected " + className + ", the screen is "
                + (current == null ? null : current.getClass().getName()));
    }

    /** Reads a field of an object, declared in its class or a superclass. */
    protected static Object get(Object target, String name) throws Exception {
        // Private fields are read too, walking up from the object's class; the first class
        // declaring the name wins.
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a method of an object with the arguments, which must match its parameter types exactly. */
    protected static Object call(Object target, String name, Object... args) throws Exception {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Only the name and argument count are matched, so the first such method found is
                // called, and invoke throws if the arguments do not suit its parameters.
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** The title a MenuScreen draws in its own title bar. */
    protected static String title(Object screen) throws Exception {
        return (String) get(screen, "titleText");
    }

    /** The lines of text a screen holds, joined with spaces. */
    protected static String text(Object screen) throws Exception {
        Object lines = get(screen, "lines");
        StringBuilder all = new StringBuilder();
        // a String[] on some screens, a Vector on others
        Object[] array = lines instanceof Vector ? ((Vector) lines).toArray() : (Object[]) lines;
        // Every line, the last one too, is followed by one space.
        for (Object line : array) {
            all.append(line).append(' ');
        }
        return all.toString();
    }
}
