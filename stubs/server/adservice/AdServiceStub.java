/*
 * Stand-in for the ad_service server (stubs/, see README), for the tests and the start command.
 * It listens on 127.0.0.1:80; HOST_URL's host reaches it through -Djdk.net.hosts.file=stubs/hosts.
 * - updatedownloadcount.php counts the installs posted per packagename and answers the count.
 * - gettheme.php answers the theme catalog of stubs/themes.csv as a JSON array, its fields named
 *   as the app's theme table columns.
 * - images/<id>.png (a theme) and images/thumb_<id>.png (its thumbnail) are PNGs of the theme's
 *   one colour.
 */
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class AdServiceStub {
    private static final String BASE = "http://adservice.example/ad_service/";
    private static final Pattern IMAGE = Pattern.compile("/ad_service/images/(thumb_)?(\\d+)\\.png");
    private static final Map<String, Integer> installs = new ConcurrentHashMap<>();
    private static HttpServer server;

    private AdServiceStub() {
    }

    /** Starts the server once; where one already listens (another class loader's), that one serves. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (BindException alreadyServed) {
            return;
        }
        server.createContext("/ad_service/updatedownloadcount.php", AdServiceStub::countInstall);
        server.createContext("/ad_service/gettheme.php", AdServiceStub::catalog);
        server.createContext("/ad_service/images/", AdServiceStub::image);
        server.start();
    }

    private static void countInstall(HttpExchange exchange) throws IOException {
        String packageName = null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals("packagename")) {
                packageName = URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
            }
        }
        if (packageName == null || packageName.isEmpty()) {
            answer(exchange, 400, "text/plain", "packagename missing".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int count = installs.merge(packageName, 1, Integer::sum);
        answer(exchange, 200, "text/plain", String.valueOf(count).getBytes(StandardCharsets.UTF_8));
    }

    private static void catalog(HttpExchange exchange) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String[] theme : themes()) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"theme_id\":").append(theme[0])
                    .append(",\"theme_layout\":\"").append(theme[2])
                    .append("\",\"display_image\":\"").append(BASE).append("images/thumb_").append(theme[0])
                    .append(".png\",\"theme_url\":\"").append(BASE).append("images/").append(theme[0])
                    .append(".png\",\"category_id\":").append(theme[1]).append('}');
        }
        answer(exchange, 200, "application/json", json.append(']').toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void image(HttpExchange exchange) throws IOException {
        Matcher m = IMAGE.matcher(exchange.getRequestURI().getPath());
        if (m.matches()) {
            for (String[] theme : themes()) {
                if (theme[0].equals(m.group(2))) {
                    int width = m.group(1) == null ? 432 : 108;
                    BufferedImage image = new BufferedImage(width, width * 768 / 432, BufferedImage.TYPE_INT_RGB);
                    int rgb = Integer.parseInt(theme[3], 16);
                    for (int y = 0; y < image.getHeight(); y++) {
                        for (int x = 0; x < width; x++) {
                            image.setRGB(x, y, rgb);
                        }
                    }
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(image, "png", png);
                    answer(exchange, 200, "image/png", png.toByteArray());
                    return;
                }
            }
        }
        answer(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
    }

    /** The rows of stubs/themes.csv: theme_id, category_id, theme_layout, colour. */
    private static List<String[]> themes() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs", "themes.csv"));
        return lines.subList(1, lines.size()).stream().map(line -> line.split(",")).toList();
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
