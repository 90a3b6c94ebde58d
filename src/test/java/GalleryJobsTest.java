/*
 * Runs the gallery and map screens against a server launched once for the class from
 * stubs/GalleryServer.java, and against no server, one that holds the gallery list until a latch
 * opens, or one that answers non-image bytes. The class server's process and URL are shared by all
 * tests; the per-test server in oddServer is stopped after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.sun.net.httpserver.HttpServer;

/** The gallery, a gallery image and the server's map against the stand-in server in stubs/, and against no server, a stalling one or one that sends no image. */
public class GalleryJobsTest extends GuideHarness {
    private static Process server;
    private static String baseUrl;
    private HttpServer oddServer;

    @BeforeClass
    public static void startServer() throws Exception {
        int port = freePort();
        baseUrl = "http://localhost:" + port + "/";
        // Runs the server's source file with this JDK's java launcher, writing its output and
        // errors to the log that the startup failure names.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GalleryServer.java",
                String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(new File("target/gallery-server.log")).start();
        // Polls up to 300 times 100 ms apart, about 30 seconds; the first connection that succeeds
        // means the server listens.
        for (int i = 0; i < 300; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("the gallery stand-in did not start, see target/gallery-server.log");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Starts a server on this machine that sends the stand-in's gallery list, once the latch is down,
     * and its thumbnails, and for anything else bytes that are no image. Returns its base URL.
     */
    private String startOddServer(final CountDownLatch listSent) throws IOException {
        // Port 0 lets the system pick a free port, read back for the URL.
        oddServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        oddServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = "no image".getBytes();
            // Only the list waits on the latch; one created at zero never blocks.
            if (path.equals("/thumbs/list.php")) {
                try {
                    listSent.await();
                } catch (InterruptedException e) {
                    // send it now
                }
                body = Files.readAllBytes(Paths.get("stubs/gallery/list.txt"));
            } else if (path.startsWith("/thumbs/")) {
                // A path such as /thumbs/a.png reads stubs/gallery/thumbs/a.png; any other path,
                // map.php included, gets the text bytes with status 200.
                body = Files.readAllBytes(Paths.get("stubs/gallery", path));
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        oddServer.start();
        return "http://localhost:" + oddServer.getAddress().getPort() + "/";
    }

    @After
    public void stopOddServer() {
        if (oddServer != null) {
            oddServer.stop(0);
        }
    }

    /** Opens the gallery from the main menu and waits for every thumbnail to load. */
    private Object openGallery() throws Exception {
        startAtMenu(baseUrl);
        return thumbnailsLoaded(choose(4, "ThumbnailScreen"));
    }

    /** Waits for every thumbnail of the gallery to load. */
    private Object thumbnailsLoaded(Object gallery) throws Exception {
        Vector thumbnails = (Vector) get(gallery, "thumbnails");
        assertEquals(6, thumbnails.size());
        // Only the last thumbnail is polled, up to 100 times 100 ms; the loop after then requires
        // every thumbnail's image.
        for (int i = 0; i < 100 && get(thumbnails.lastElement(), "image") == null; i++) {
            Thread.sleep(100);
        }
        for (Object thumbnail : thumbnails) {
            assertNotNull(get(thumbnail, "image"));
        }
        return gallery;
    }

    @Test
    public void galleryLoadsItsThumbnailsIntoAGridThatTheArrowsMove() throws Exception {
        Object gallery = openGallery();
        // RIGHT from item 0 gives 1, and DOWN from 1 gives 5, a step of four.
        press(RIGHT);
        press(DOWN);
        assertEquals(5, call(gallery, "getSelectedIndex"));
        // past the last row the frame wraps to the top, past the first item to the last
        press(DOWN);
        assertEquals(3, call(gallery, "getSelectedIndex"));
        // Four LEFTs from 3 go to 2, 1 and 0, then wrap to 5.
        press(LEFT, 4);
        assertEquals(5, call(gallery, "getSelectedIndex"));
    }

    @Test
    public void galleryCancelledWhileItsListLoadsLoadsItNextTime() throws Exception {
        CountDownLatch listSent = new CountDownLatch(1);
        startAtMenu(startOddServer(listSent));
        // The held list keeps the loading animation current while SOFT_RIGHT cancels it.
        choose(4, "SpriteAnimation");
        press(SOFT_RIGHT);
        waitFor("SightMenu");
        listSent.countDown();
        // the cancelled load runs to its end
        ((Thread) get(MIDletBridge.getCurrentMIDlet(), "workerThread")).join();
        // The menu still has the gallery selected, so FIRE loads it again, and the list now comes
        // at once.
        press(FIRE);
        thumbnailsLoaded(waitFor("ThumbnailScreen"));
    }

    @Test
    public void viewShowsTheFullImageUnderItsAuthorWithItsDescription() throws Exception {
        openGallery();
        press(RIGHT, 2);
        press(SOFT_LEFT);
        Object image = waitFor("DownloadScreen");
        // The title is the author from the item's list line; the text is its description as
        // wrapped lines joined by spaces.
        assertEquals("Mia Ortiz", title(image));
        assertEquals(200, call(get(image, "image"), "getHeight"));
        assertEquals("Castle Hill from the river Early morning in May ", text(image));
        press(SOFT_RIGHT);
        waitFor("ThumbnailScreen");
        press(SOFT_RIGHT);
        waitFor("SightMenu");
    }

    @Test
    public void mapComesFromTheServer() throws Exception {
        startAtMenu(baseUrl);
        choose(2, "TextListScreen");
        press(SOFT_LEFT);
        Object map = waitFor("ImageScreen");
        // Sight 2 asks for a map 166 pixels wide at zoom 4; the server makes it 166 * 3 / 2 = 249
        // tall.
        assertEquals(baseUrl + "map.php?sight=2&size=166&zoom=4", get(map, "loadedUrl"));
        assertEquals(166, call(get(map, "image"), "getWidth"));
        assertEquals(249, call(get(map, "image"), "getHeight"));
    }

    @Test
    public void mapFallsBackToTheBundledMapWhenTheServerSendsNoImage() throws Exception {
        // A latch at zero never waits; map.php gets the text bytes, so the guide falls back to its
        // 300-pixel bundled map.
        startAtMenu(startOddServer(new CountDownLatch(0)));
        choose(2, "TextListScreen");
        press(SOFT_LEFT);
        Object map = waitFor("ImageScreen");
        assertEquals(300, call(get(map, "image"), "getHeight"));
    }

    @Test
    public void galleryWithoutAServerShowsTheNetworkError() throws Exception {
        startAtMenu();
        // With no server answering, the gallery opens an error text instead.
        Object error = choose(4, "WrappedTextScreen");
        assertEquals("Error", title(error));
        assertTrue(text(error).startsWith("Sorry, there was a problem connecting to the mobile network."));
        press(SOFT_RIGHT);
        waitFor("SightMenu");
    }
}
