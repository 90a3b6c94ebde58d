/*
 * Stand-in for Northwind Media's gallery and map server, the server behind the
 * MIDlet's Sprite-Gallery-URL setting, which can't be had here. It serves, under
 * http://localhost:PORT/ :
 *   thumbs/list.php         one line "file;author;description" per item, from gallery/list.txt
 *   thumbs/<file>           that item's thumbnail, from gallery/thumbs/
 *   full/<n>.png            item n's full image, from gallery/full/
 *   map.php?sight=<i>&size=<w>&zoom=<z>   a plain map, a PNG w pixels wide, drawn for the request
 * and 404 for anything else.
 *
 * Start it from the project's root: java stubs/GalleryServer.java [port]   (port 8765 by default, as in the JAD)
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GalleryServer {
    static final File DATA = new File("stubs/gallery");

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", GalleryServer::handle);
        server.start();
        System.out.println("Gallery and map stand-in on http://localhost:" + port + "/");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        String type = "image/png";
        try {
            if (path.equals("/thumbs/list.php")) {
                body = Files.readAllBytes(new File(DATA, "list.txt").toPath());
                type = "text/plain";
            } else if (path.matches("/thumbs/[\\w-]+\\.png") || path.matches("/full/\\d+\\.png")) {
                File file = new File(DATA, path.substring(1));
                if (file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                }
            } else if (path.equals("/map.php")) {
                body = map(query(exchange.getRequestURI().getRawQuery()));
            }
        } catch (RuntimeException e) {
            // a query without its numbers
            send(exchange, 400, "text/plain", ("Bad request: " + e.getMessage()).getBytes());
            return;
        }
        if (body == null) {
            send(exchange, 404, "text/plain", "Not found".getBytes());
        } else {
            send(exchange, 200, type, body);
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.put(pair.substring(0, equals), pair.substring(equals + 1));
                }
            }
        }
        return params;
    }

    /** A plain map of the sight: size wide, half as tall again, streets every 10 * zoom pixels, the sight in the middle. */
    static byte[] map(Map<String, String> params) throws IOException {
        int sight = Integer.parseInt(params.get("sight"));
        int width = Integer.parseInt(params.get("size"));
        int zoom = Integer.parseInt(params.get("zoom"));
        if (width < 1 || width > 2000 || zoom < 1) {
            throw new IllegalArgumentException("size must be 1 to 2000, zoom at least 1");
        }
        int height = width * 3 / 2;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xf2eee0));
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0xc8c0a8));
        for (int x = (sight * 7) % (10 * zoom); x < width; x += 10 * zoom) {
            g.drawLine(x, 0, x, height);
        }
        for (int y = (sight * 11) % (10 * zoom); y < height; y += 10 * zoom) {
            g.drawLine(0, y, width, y);
        }
        g.setColor(new Color(0xc0504d));
        g.fillOval(width / 2 - zoom * 2, height / 2 - zoom * 2, zoom * 4, zoom * 4);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
