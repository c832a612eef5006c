/*
 * Stub server (a replacement of the app's backend for tests and local runs): what the app fetches itself, outside
 * the JSON envelope. The seed writes these addresses on SEED_HOST; StubServer hands them out on its own address.
 * - Pictures (events' ads, school-bus banners, station, car and share photos, any .png/.jpg path): drawn here, one
 *   solid colour per path, so no image files are kept.
 * - The release's package at the path of its androidPackageUrl (FileDownloader fetches it for the update).
 * - The buried points' behaviour mapping, {HOST_BURIED}/mapping (BehaviorMapping.downloading): the seed's bpMapping,
 *   raw event key to behaviour name.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public class FileHandler {

    /** The host the seed's pictures and package are written on. */
    static final String SEED_HOST = "https://www.service.example";

    private static final String MAPPING = StubServer.DATA + "user_behavior/mapping";

    /** Answers a GET for one of these; false when the request is for another endpoint. */
    static boolean serve(HttpExchange exchange, State state) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"GET".equals(exchange.getRequestMethod())) return false;
        byte[] body;
        String type;
        State.Version release = state.version.release;
        if (path.equals(MAPPING)) {
            body = state.seed.get("bpMapping").toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        } else if (release != null && path.equals(URI.create(release.androidPackageUrl).getPath())) {
            body = apk(release);
            type = "application/vnd.android.package-archive";
        } else if (path.matches(".*\\.(png|jpe?g)")) {
            boolean png = path.endsWith(".png");
            body = picture(path, png ? "png" : "jpg");
            type = png ? "image/png" : "image/jpeg";
        } else {
            return false;
        }
        System.out.println("GET " + path + " -> 200 " + type + ", " + body.length + " bytes");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        return true;
    }

    /** The package the server hands out for a release: its name and build, as bytes. */
    public static byte[] apk(State.Version release) {
        return ("uplus " + release.versionName + " build " + release.androidRecentVersion).getBytes(StandardCharsets.UTF_8);
    }

    /** A 400 x 240 picture of one colour, which the path chooses. */
    private static byte[] picture(String path, String format) throws IOException {
        BufferedImage image = new BufferedImage(400, 240, BufferedImage.TYPE_INT_RGB);
        Color colour = Color.getHSBColor((path.hashCode() & 0xff) / 256f, 0.45f, 0.85f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }
}
