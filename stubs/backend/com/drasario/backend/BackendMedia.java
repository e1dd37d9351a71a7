// Backend stand-in (test sources only): the app's media hosts, which serve its photos, video thumbnails and audio
// messages by name (GET /<path>/<name>.<ext>, the same on every media host). A file the app uploaded through the storage
// stand-in (com.google.firebase.storage, bucket mediauploads.example) is served under each path the app builds for it:
// an account photo or a photo message under photoslarge/, photoslarge720/ and photosthumbnailgrid300/, an audio message
// under audio/. A seed user's photo, a video's thumbnail (the app uploads only the video) and the images seed.json names
// (the composer's tiles, the ad, "private": the name of a photo locked to the viewer) are placeholders drawn here: one
// solid square, in the colour and with the word seed.json gives, else in a colour of the name's own. Any other name
// answers 404.
package com.drasario.backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class BackendMedia {
    static final List<String> HOSTS = Arrays.asList("media.example", "media.photos.example", "media.app.example", "media.chatapp.example",
            "videos.chatapp.example", "media-storage.example", "storage.example", "storage.app.example", "photostorage.example",
            "media.mobile-app.example", "benderstoragelive.blob.core.windows.net");
    // the folder the storage stand-in keeps the bucket gs://mediauploads.example in
    private static final File UPLOADS = new File(new File(System.getProperty("java.io.tmpdir"), "firebase-storage"), "mediauploads.example");
    private static final Pattern PATH = Pattern.compile("/(?:photoslarge|photoslarge720|photosthumbnailgrid300)/([\\w.-]+)\\.(jpg|png)"
            + "|/videosthumbnail300/([\\w.-]+?)(?:_button)?\\.jpg|/audio/([\\w.-]+)\\.m4a");
    private static final int SIZE = 300;

    private final BackendStore store;

    BackendMedia(BackendStore store) {
        this.store = store;
    }

    void serve(HttpExchange exchange, String host, String path) throws IOException {
        Matcher match = PATH.matcher(path);
        JsonObject look = null;
        if (match.matches() && exchange.getRequestMethod().equals("GET")) {
            if (match.group(4) != null) {
                File audio = new File(UPLOADS, "oaudiomessagesuploaded/" + match.group(4) + ".m4a");
                if (audio.isFile()) {
                    BackendServer.send(exchange, 200, "audio/mp4", Files.readAllBytes(audio.toPath()));
                    return;
                }
            } else if (match.group(3) != null) {
                if (new File(UPLOADS, "ovideosmessagesuploaded/" + match.group(3) + ".mp4").isFile()) look = new JsonObject();
            } else {
                for (String folder : new String[]{"ophotosaccountuploaded", "ophotosmessagesuploaded"}) {
                    File photo = new File(UPLOADS, folder + "/" + match.group(1) + ".jpg");
                    if (photo.isFile()) {
                        BackendServer.send(exchange, 200, "image/jpeg", Files.readAllBytes(photo.toPath()));
                        return;
                    }
                }
                look = placeholderLook(match.group(1));
            }
        }
        if (look == null) {
            BackendServer.log("no media: " + exchange.getRequestMethod() + " " + host + path);
            BackendServer.send(exchange, 404, "text/plain", "not found");
            return;
        }
        boolean png = "png".equals(match.group(2));
        BackendServer.send(exchange, 200, png ? "image/png" : "image/jpeg", placeholder(match.group(3) != null ? match.group(3) : match.group(1), look, png));
    }

    /** The word and colour of a name seed.json gives (none for a seed user's photo), or null for an unknown name. */
    private JsonObject placeholderLook(String name) {
        synchronized (store) {
            if (store.images.containsKey(name)) return store.images.get(name);
            for (BackendStore.User user : store.users.values()) {
                for (BackendStore.Photo photo : user.photos) if (photo.filename.equals(name)) return new JsonObject();
            }
            return null;
        }
    }

    private static byte[] placeholder(String name, JsonObject look, boolean png) throws IOException {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // without a colour, names that differ in one letter get hues far apart (golden-ratio steps)
        graphics.setColor(look.has("colour") ? Color.decode(look.get("colour").getAsString())
                : Color.getHSBColor((float) (name.hashCode() * 0.618034 % 1), 0.6f, 0.65f));
        graphics.fillRect(0, 0, SIZE, SIZE);
        String word = look.has("word") ? look.get("word").getAsString() : "";
        if (!word.isEmpty()) {
            graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            graphics.setColor(Color.WHITE);
            Font font = new Font(Font.SANS_SERIF, Font.BOLD, 64);
            FontMetrics metrics = graphics.getFontMetrics(font);
            font = font.deriveFont(Math.min(64f, 64f * SIZE * 0.8f / metrics.stringWidth(word)));
            graphics.setFont(font);
            metrics = graphics.getFontMetrics();
            graphics.drawString(word, (SIZE - metrics.stringWidth(word)) / 2, (SIZE - metrics.getHeight()) / 2 + metrics.getAscent());
        }
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, png ? "png" : "jpg", out);
        return out.toByteArray();
    }
}
