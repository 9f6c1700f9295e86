// Stand-in back end (stubs/server): files and images and the H5 pages. Employee photos and
// other images are plain solid placeholders; pages are plain HTML with the go_back() the app's WebViews call.
package stubserver;

import static stubserver.Store.str;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers GET paths by trying photo, image, H5-page, download-page and file prefixes in that
 * order, giving {200, type, bytes} or null. A photo path must have seven one-character folders
 * equal to the first seven characters of a known employee id, e.g.
 * /photos/1/2/3/4/5/6/7/1234567.jpg. Images are a 96×96 fill whose hue comes from the name's hash,
 * and files come from the store's files table as Base64 or text.
 */
final class Media {
    private final Store store;

    Media(Store store) {
        this.store = store;
    }

    /** {status, content type, bytes} for a GET, or null when nothing is there. */
    Object[] get(String path) {
        if (path.startsWith("/photos/")) {
            String[] parts = path.substring("/photos/".length()).split("/");
            String file = parts[parts.length - 1];
            String id = file.endsWith(".jpg") ? file.substring(0, file.length() - 4) : "";
            boolean dirsMatch = parts.length == 8 && id.length() >= 7;
            for (int i = 0; dirsMatch && i < 7; i++) {
                dirsMatch = parts[i].equals(id.substring(i, i + 1));
            }
            return dirsMatch && store.find("employees", "id", id) != null ? ok("image/jpeg", photo(id)) : null;
        }
        if (path.startsWith("/images/") && path.length() > "/images/".length()) {
            String name = path.substring("/images/".length());
            return name.endsWith(".png") ? ok("image/png", image(name, "png")) : ok("image/jpeg", image(name, "jpg"));
        }
        if (path.startsWith("/h5/") && path.endsWith(".html")) {
            String name = path.substring("/h5/".length(), path.length() - ".html".length());
            Object title = store.map("h5Pages").get(name);
            return title == null ? null : ok("text/html; charset=utf-8", page(String.valueOf(title), name));
        }
        if (path.equals("/download/") || path.equals("/download")) {
            Map<String, Object> v = store.map("appVersion");
            return ok("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>客户端下载</title></head><body>"
                    + "<h1>客户端下载</h1><p><a href=\"" + Xml.esc(str(v, "apk")) + "\">HR " + Xml.esc(str(v, "latest"))
                    + "</a></p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
        for (String prefix : new String[] {"/files/", "/download/"}) {
            if (path.startsWith(prefix)) {
                Map<String, Object> f = store.find("files", "name", path.substring(prefix.length()));
                if (f != null) {
                    byte[] bytes = f.containsKey("base64") ? Base64.getMimeDecoder().decode(str(f, "base64"))
                            : str(f, "text").getBytes(StandardCharsets.UTF_8);
                    return ok(str(f, "type").isEmpty() ? "application/octet-stream" : str(f, "type"), bytes);
                }
            }
        }
        return null;
    }

    private static Object[] ok(String type, byte[] body) {
        return new Object[] {200, type, body};
    }

    /** The employee photo: a solid JPEG whose colour follows the id. */
    static byte[] photo(String employeeId) {
        return image("photo-" + employeeId, "jpg");
    }

    static byte[] image(String name, String format) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] page(String title, String name) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + Xml.esc(title) + "</title>"
                + "<script>function go_back(){if(window.AndroidBackHome){AndroidBackHome.backHome();}else{history.back();}}</script>"
                + "</head><body><h1 id=\"title\">" + Xml.esc(title) + "</h1><p id=\"page\">" + Xml.esc(name) + "</p>"
                + "<button onclick=\"go_back()\">返回</button></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }
}
