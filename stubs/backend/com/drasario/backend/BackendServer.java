// Backend stand-in (test sources only): a small working replacement of the app's own backend. It serves HTTPS on
// 127.0.0.1:443 and routes by Host: app-backend.example and grids-api.example (POST /api/<Name>, JSON),
// msgbus.example (Azure Storage queues: POST /<queue>/messages), tables-one.example / tables-two.example (Azure
// tables: GET /<Table>(PartitionKey='..',RowKey='..')) and the media hosts (BackendMedia: photos, thumbnails, audio).
// The setting that sends the app's hosts here is the hosts file and trust store the build writes to target/net/
// (build/backend-net.sh), given to the JVM by pom.xml's net.argLine.
// Tests reach it through Backend; `mvn -q test-compile exec:exec@backend` runs it alone.
package com.drasario.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * One static store is shared by the request threads and the test calls, and each is guarded by
 * synchronizing on that store, so a request's read or change of it happens as one step. start sets
 * the folder from which reset reads seed.json. Every request enters handle, which picks a route by
 * the Host header with any port stripped, and each route answers through send.
 */
public final class BackendServer {
    static final String PASSWORD = "changeit";
    private static final Pattern TABLE_PATH = Pattern.compile("/(\\w+)\\(PartitionKey='([^']*)',RowKey='([^']*)'\\)");
    private static final Pattern MESSAGE_TEXT = Pattern.compile("<MessageText>([^<]*)</MessageText>");
    private static final DateTimeFormatter RFC_1123 = DateTimeFormatter.RFC_1123_DATE_TIME.withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter ODATA_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'0000Z'").withZone(ZoneOffset.UTC);

    private static final BackendStore store = new BackendStore();
    private static final BackendFunctions functions = new BackendFunctions(store);
    private static final BackendMedia media = new BackendMedia(store);
    private static HttpsServer server;
    private static File netDir;

    private BackendServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        log("serving https://" + java.net.InetAddress.getByName("app-backend.example").getHostAddress() + ":443 for app-backend.example, grids-api.example, msgbus.example, tables-one.example,"
                + " tables-two.example and the media hosts " + BackendMedia.HOSTS + " (seed users: " + store.users.keySet() + "); Ctrl-C stops it");
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per JVM and seeds it; later calls do nothing. The TLS context comes from a private
     * Conscrypt provider: under Robolectric, Conscrypt is provider 1 and the JDK's own TLS server fails with it.
     */
    static synchronized void start() throws Exception {
        if (server != null) return;
        String dir = System.getProperty("backend.dir");
        String trustStore = System.getProperty("javax.net.ssl.trustStore");
        if (dir == null && trustStore == null) {
            throw new IllegalStateException("the backend stand-in needs the net setting: -Djavax.net.ssl.trustStore=<build>/net/trust.p12 (pom.xml net.argLine)");
        }
        netDir = dir != null ? new File(dir) : new File(trustStore).getAbsoluteFile().getParentFile();
        reset();

        KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = Files.newInputStream(new File(netDir, "server.p12").toPath())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        Provider conscrypt = org.conscrypt.Conscrypt.newProvider();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("PKIX", conscrypt);
        keyManagers.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", conscrypt);
        context.init(keyManagers.getKeyManagers(), null, null);

        // binds where the setting points the app's hosts (127.0.0.1 unless the build's backend.ip says otherwise)
        HttpsServer https = HttpsServer.create(new InetSocketAddress(java.net.InetAddress.getByName("app-backend.example"), 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        https.createContext("/", BackendServer::handle);
        https.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        // started from a daemon thread, so that the server's dispatcher thread is a daemon too and never holds the JVM
        Thread starter = new Thread(https::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        server = https;
    }

    // <editor-fold desc="test-only calls (reached through Backend)">
    static void reset() throws IOException {
        synchronized (store) {
            store.reset(new File(netDir, "seed.json").toPath());
        }
    }

    static void setBan(int userId, String reason, int durationMinutes, String actionAllowed) {
        synchronized (store) {
            BackendStore.User user = user(userId);
            user.banned = true;
            user.banReason = reason;
            user.banDurationMinutes = durationMinutes;
            user.banActionAllowed = actionAllowed;
            user.banAgreedMs = 0;
        }
    }

    static void clearBan(int userId) {
        synchronized (store) {
            user(userId).banned = false;
        }
    }

    static void markPaid(int userId) {
        synchronized (store) {
            user(userId).paid = true;
        }
    }

    static void setFrontalAd(int uid, String imageUrl, String destinationUrl, String backgroundColor, int duration) {
        synchronized (store) {
            JsonObject campaign = new JsonObject();
            campaign.addProperty("Uid", uid);
            campaign.addProperty("ImageUrl", imageUrl);
            campaign.addProperty("DestinationUrl", destinationUrl);
            campaign.addProperty("BackgroundColor", backgroundColor);
            campaign.addProperty("Duration", duration);
            store.frontalAd = campaign;
        }
    }

    static void setGridPaging(int pageSize, int freeCutOff) {
        synchronized (store) {
            store.gridPageSize = pageSize;
            store.freeCutOff = freeCutOff;
        }
    }

    static void setVideoVerificationStatus(int userId, int status, String additionalInfo) {
        synchronized (store) {
            BackendStore.User user = user(userId);
            if (user.verificationUid == 0) user.verificationUid = store.nextVerificationUid++;
            user.verificationStatus = status;
            user.verificationInfo = additionalInfo;
            // an approved verification verifies the photos the user holds
            if (status == 4) for (BackendStore.Photo photo : user.photos) photo.verified = true;
        }
    }

    static void setAnnouncement(String language, String text) {
        synchronized (store) {
            if (text == null) store.announcements.remove(language);
            else store.announcements.put(language, text);
        }
    }

    static void setLastActive(int userId, long minutesAgo) {
        synchronized (store) {
            user(userId).lastActiveMs = store.now() - minutesAgo * 60000L;
        }
    }

    static String lastQueueMessage(String queue) {
        synchronized (store) {
            return store.lastQueueMessages.get(queue);
        }
    }

    static String lastRequest(String name) {
        synchronized (store) {
            return store.lastRequests.get(name);
        }
    }

    static String profileField(int userId, String fieldName) {
        synchronized (store) {
            return user(userId).fields.get(fieldName.toLowerCase(Locale.ROOT));
        }
    }

    static String userJson(int userId) {
        synchronized (store) {
            BackendStore.User user = store.users.get(userId);
            return user == null ? null : store.snapshot(user).toString();
        }
    }

    static int userIdByAuthUid(String authUid) {
        synchronized (store) {
            for (BackendStore.User user : store.users.values()) if (!user.deleted && authUid.equals(user.authUid)) return user.id;
            return 0;
        }
    }

    static String messages(int userId, int otherUserId) {
        synchronized (store) {
            StringBuilder out = new StringBuilder("[");
            for (BackendStore.Message message : store.messages) {
                if (!message.between(userId, otherUserId)) continue;
                JsonObject json = new JsonObject();
                json.addProperty("uid", message.uid);
                json.addProperty("from", message.from);
                json.addProperty("to", message.to);
                json.addProperty("dtSentMs", message.dtSentMs);
                json.addProperty("read", message.read);
                json.addProperty("type", message.type);
                json.addProperty("value", message.value);
                json.addProperty("localUid", message.localUid);
                json.add("hiddenFor", BackendStore.ints(message.hiddenFor));
                out.append(out.length() > 1 ? "," : "").append(json);
            }
            return out.append("]").toString();
        }
    }

    private static BackendStore.User user(int userId) {
        BackendStore.User user = store.users.get(userId);
        if (user == null) throw new IllegalArgumentException("no user " + userId + " in the backend stand-in");
        return user;
    }
    // </editor-fold>

    // <editor-fold desc="serving">
    static void log(String line) {
        System.err.println("[backend] " + line);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (Boolean.getBoolean("backend.verbose")) log(exchange.getRequestMethod() + " " + host + path);
            switch (host) {
                case "app-backend.example":
                case "grids-api.example":
                    function(exchange, host, path, body);
                    break;
                case "msgbus.example":
                    queue(exchange, path, body);
                    break;
                case "tables-one.example":
                case "tables-two.example":
                    table(exchange, host, path);
                    break;
                default:
                    if (BackendMedia.HOSTS.contains(host)) {
                        media.serve(exchange, host, path);
                        break;
                    }
                    log("unknown host " + host + path);
                    send(exchange, 404, "text/plain", "no such host here: " + host);
            }
        } catch (RuntimeException e) {
            log("failed: " + exchange.getRequestURI() + ": " + e);
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** POST /api/<Name> with {"Request<Name>":{...}}; the grids host serves the GetUsers* names, the other host the rest. */
    private static void function(HttpExchange exchange, String host, String path, byte[] body) throws IOException {
        String name = path.startsWith("/api/") ? path.substring(5) : "";
        boolean known = BackendFunctions.REPLY_KEYS.containsKey(name)
                && BackendFunctions.GRID_NAMES.contains(name) == host.equals("grids-api.example");
        JsonObject request = null;
        try {
            JsonElement outer = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            JsonElement inner = outer.isJsonObject() ? outer.getAsJsonObject().get("Request" + name) : null;
            if (inner != null && inner.isJsonObject()) request = inner.getAsJsonObject();
        } catch (RuntimeException e) {
            request = null;
        }
        if (!known || !exchange.getRequestMethod().equals("POST") || request == null) {
            log("unknown endpoint or body: " + exchange.getRequestMethod() + " " + host + path);
            JsonObject error = new JsonObject();
            error.addProperty("Error", true);
            error.addProperty("Success", false);
            error.addProperty("ErrorDescription", known ? "expected a POST of {\"Request" + name + "\":{...}}" : "unknown endpoint " + name);
            send(exchange, known ? 400 : 404, "application/json; charset=utf-8", error.toString());
            return;
        }
        JsonObject reply;
        synchronized (store) {
            store.lastRequests.put(name, request.toString());
            reply = functions.call(name, request, store.now());
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString());
    }

    /** Azure Storage "Put Message": the text is Base64 in the XML body; the reply is 201 with a QueueMessagesList. */
    private static void queue(HttpExchange exchange, String path, byte[] body) throws IOException {
        String[] parts = path.split("/");
        String queue = parts.length == 3 && parts[2].equals("messages") ? parts[1] : "";
        // Only a POST that adds a message is served here; any other method gets 404 QueueNotFound.
        // In Azure Storage the same path also reads, peeks and clears messages. No Authorization
        // header or signature is checked here either, whereas Azure Storage refuses an unsigned
        // request with 403.
        if (!BackendFunctions.QUEUES.contains(queue) || !exchange.getRequestMethod().equals("POST")) {
            log("unknown queue request: " + exchange.getRequestMethod() + " msgbus.example" + path);
            sendStorageError(exchange, 404, "QueueNotFound", "The specified queue does not exist.");
            return;
        }
        Matcher text = MESSAGE_TEXT.matcher(new String(body, StandardCharsets.UTF_8));
        JsonObject message;
        try {
            // A MessageText that is not Base64 of a JSON object is refused here with 400. Azure
            // Storage stores any XML-valid text, since Base64 is only the client's encoding.
            if (!text.find()) throw new IllegalArgumentException("no MessageText");
            message = JsonParser.parseString(new String(Base64.getDecoder().decode(text.group(1).trim()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            log("bad message for " + queue + ": " + e);
            sendStorageError(exchange, 400, "InvalidXmlDocument", "XML specified is not syntactically valid.");
            return;
        }
        long now;
        synchronized (store) {
            now = store.now();
            store.lastQueueMessages.put(queue, message.toString());
            try {
                // The consumer runs at once, before the reply, so its effects are in the store by
                // the time the app's send returns. Azure Storage only keeps the message until a
                // reader fetches it, and no message can be read back from this server.
                functions.consume(queue, message, now);
            } catch (RuntimeException e) {
                // the queue has taken the message; only its consumer fails, as it would behind a real queue
                log("queue " + queue + " consumer refused " + message + ": " + e);
            }
        }
        String inserted = RFC_1123.format(Instant.ofEpochMilli(now));
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><QueueMessagesList><QueueMessage><MessageId>" + UUID.randomUUID()
                + "</MessageId><InsertionTime>" + inserted + "</InsertionTime><ExpirationTime>"
                + RFC_1123.format(Instant.ofEpochMilli(now + 7L * 24 * 60 * 60 * 1000)) + "</ExpirationTime><PopReceipt>"
                + Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8))
                + "</PopReceipt><TimeNextVisible>" + inserted + "</TimeNextVisible></QueueMessage></QueueMessagesList>";
        send(exchange, 201, "application/xml", xml);
    }

    /** Azure table "Query Entity" for the three tables the app reads; a missing row is a 404. */
    private static void table(HttpExchange exchange, String host, String path) throws IOException {
        Matcher match = TABLE_PATH.matcher(path);
        // Only a GET of one entity by both keys is served here. Azure table queries with $filter,
        // and all writes, get 400 InvalidInput here, and no request signature is checked.
        if (!match.matches() || !exchange.getRequestMethod().equals("GET")) {
            log("unknown table request: " + exchange.getRequestMethod() + " " + host + path);
            sendTableError(exchange, 400, "InvalidInput", "One of the request inputs is not valid.");
            return;
        }
        String table = match.group(1);
        String partitionKey = match.group(2);
        String rowKey = match.group(3);
        Long timestampMs = null;
        String text = null;
        synchronized (store) {
            if (host.equals("tables-one.example") && table.equals("MessagesChatsLatestActivity") && partitionKey.equals(rowKey)) {
                timestampMs = store.activity.get("chats:" + partitionKey);
            } else if (host.equals("tables-one.example") && table.equals("MessagesConversationsLatestActivity")) {
                timestampMs = store.activity.get("conversation:" + partitionKey + ":" + rowKey);
            } else if (host.equals("tables-two.example") && table.equals("ServiceAnnouncements") && partitionKey.equals("wapx")) {
                text = store.announcements.get(rowKey);
                // An announcement row takes the request time as its Timestamp, so the value
                // changes on every read. A stored Azure table entity keeps the Timestamp set when
                // it was last written.
                if (text != null) timestampMs = store.now();
            } else {
                log("unknown table: " + host + path);
                sendTableError(exchange, 404, "TableNotFound", "The table specified does not exist.");
                return;
            }
        }
        if (timestampMs == null) {
            sendTableError(exchange, 404, "ResourceNotFound", "The specified resource does not exist.");
            return;
        }
        JsonObject entity = new JsonObject();
        entity.addProperty("odata.metadata", "https://" + host + "/$metadata#" + table + "/@Element");
        entity.addProperty("PartitionKey", partitionKey);
        entity.addProperty("RowKey", rowKey);
        entity.addProperty("Timestamp", ODATA_TIME.format(Instant.ofEpochMilli(timestampMs)));
        if (text != null) entity.addProperty("Text", text);
        send(exchange, 200, "application/json;odata=minimalmetadata;streaming=true;charset=utf-8", entity.toString());
    }

    private static void sendStorageError(HttpExchange exchange, int status, String code, String message) throws IOException {
        send(exchange, status, "application/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message></Error>");
    }

    private static void sendTableError(HttpExchange exchange, int status, String code, String message) throws IOException {
        send(exchange, status, "application/json;odata=minimalmetadata;charset=utf-8", "{\"odata.error\":{\"code\":\"" + code
                + "\",\"message\":{\"lang\":\"en-US\",\"value\":\"" + message + "\"}}}");
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
        return out.toByteArray();
    }
    // </editor-fold>
}
