// Backend stand-in (test sources only): the in-memory state of the app's own backend, that is accounts, profiles,
// photos, messages, tracks and the latest-activity dates, seeded from stubs/backend/seed.json. BackendServer serves it;
// every method runs under the store's lock.
package com.drasario.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * reset clears every collection and counter, then rebuilds users, favourites, messages, tracks,
 * announcements, images and places from seed.json, so new accounts again get ids from 2001 and
 * messages get uids from 1.
 */
final class BackendStore {
    static final long ONLINE_WINDOW_MS = 10 * 60 * 1000L;

    static final class Photo {
        String filename;
        int number;
        String ratingStatus = "unrated";
        boolean verified;
    }

    static final class User {
        int id;
        String sudid = "";
        String udid = "";
        String authUid;
        boolean deleted;
        long createdMs;
        long lastActiveMs;
        int accountType;
        // profile fields under the names qoupdateaccount uses, lower-cased
        final Map<String, String> fields = new LinkedHashMap<>();
        boolean hasLocation;
        double lat;
        double lon;
        boolean locationIsTravel;
        String city = "";
        String country = "";
        String countryCode = "";
        final List<Photo> photos = new ArrayList<>();
        final Set<Integer> favourites = new LinkedHashSet<>();
        final Set<Integer> blocked = new LinkedHashSet<>();
        // users this one has sent a private photo message to: they see the private photos
        final Set<Integer> privateAccess = new HashSet<>();
        boolean doNotDisturb;
        boolean paid;
        final List<String> subscriptions = new ArrayList<>();
        boolean banned;
        String banReason = "";
        int banDurationMinutes = -1;
        long banAgreedMs;
        String banActionAllowed = "none";
        int verificationUid;
        int verificationStatus;
        String verificationInfo = "";
        boolean verificationAcknowledged;
        final List<String> selfieUrls = new ArrayList<>();
        String deviceToken = "";
        String deviceId = "";
        final Map<String, String> appSettings = new LinkedHashMap<>();
        final Set<String> hiddenMedia = new HashSet<>();

        String field(String name) {
            String value = fields.get(name.toLowerCase(Locale.ROOT));
            return value == null ? "" : value;
        }

        int intField(String name, int fallback) {
            try {
                return Integer.parseInt(field(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        boolean boolField(String name) {
            return Boolean.parseBoolean(field(name).trim());
        }

        String language() {
            String language = appSettings.get("Language");
            if (language == null || language.isEmpty()) language = field("language");
            return language.isEmpty() ? "en" : language;
        }

        boolean isOnline(long now) {
            return now - lastActiveMs < ONLINE_WINDOW_MS;
        }

        Photo mainPhoto() {
            Photo main = null;
            for (Photo photo : photos) {
                if (photo.ratingStatus.equals("problem") || photo.ratingStatus.equals("lockedByWapx")) continue;
                if (main == null || photo.number < main.number) main = photo;
            }
            return main;
        }

        int verifiedPhotosCount() {
            int count = 0;
            for (Photo photo : photos) if (photo.verified) count++;
            return count;
        }

        // the name another user sees for one of this user's photos: "private" while it is locked to him
        String photoNameFor(Photo photo, User viewer) {
            if (photo == null) return "";
            if (photo.ratingStatus.equals("lockedByUser") && viewer != this && (viewer == null || !privateAccess.contains(viewer.id))) return "private";
            return photo.filename;
        }

        void sortPhotos() {
            photos.sort((a, b) -> Integer.compare(a.number, b.number));
        }
    }

    static final class Message {
        int uid;
        int from;
        int to;
        long dtSentMs;
        boolean read;
        String type = "text";
        String value = "";
        String language = "en";
        Integer localUid;
        final Set<Integer> hiddenFor = new HashSet<>();

        boolean between(int a, int b) {
            return (from == a && to == b) || (from == b && to == a);
        }

        int otherThan(int userId) {
            return from == userId ? to : from;
        }
    }

    static final class Track {
        int from;
        int to;
        String type;
        long dtSentMs;
    }

    static final class Place {
        String name;
        double lat;
        double lon;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<Track> tracks = new ArrayList<>();
    // "chats:<user>" and "conversation:<user>:<other>" -> the last time that list changed
    final Map<String, Long> activity = new HashMap<>();
    final Map<String, String> announcements = new HashMap<>();
    final List<Place> places = new ArrayList<>();
    final List<JsonObject> welcomeMessages = new ArrayList<>();
    final Map<String, String> lastQueueMessages = new HashMap<>();
    final Map<String, String> lastRequests = new HashMap<>();
    final List<String> reports = new ArrayList<>();
    final List<String> traces = new ArrayList<>();
    final Map<String, Integer> frontalAdStats = new HashMap<>();
    // the campaign GetFrontalAds answers (Uid, ImageUrl, DestinationUrl, BackgroundColor, Duration): seed.json's, or a test's
    JsonObject frontalAd;
    // the images the media hosts draw as placeholders besides the users' photos: name -> {word, colour}
    final Map<String, JsonObject> images = new HashMap<>();
    // a grid page's size, and how many grid users an unpaid viewer sees before the paywall
    int gridPageSize;
    int freeCutOff;
    int nextUserId;
    int nextMessageUid;
    int nextVerificationUid;
    long lastMessageMs;

    long now() {
        return System.currentTimeMillis();
    }

    /** Drops all state and loads the seed file again. */
    void reset(Path seedFile) throws IOException {
        users.clear();
        messages.clear();
        tracks.clear();
        activity.clear();
        announcements.clear();
        places.clear();
        welcomeMessages.clear();
        lastQueueMessages.clear();
        lastRequests.clear();
        reports.clear();
        traces.clear();
        frontalAdStats.clear();
        images.clear();
        gridPageSize = BackendFunctions.GRID_PAGE_SIZE;
        freeCutOff = BackendFunctions.GRID_FREE_CUT_OFF;
        nextUserId = 2001;
        nextMessageUid = 1;
        nextVerificationUid = 1;
        lastMessageMs = 0;

        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject();
        long now = now();
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject seedUser = element.getAsJsonObject();
            User user = new User();
            user.id = seedUser.get("id").getAsInt();
            user.sudid = seedUser.get("sudid").getAsString();
            user.authUid = seedUser.has("authUid") ? seedUser.get("authUid").getAsString() : null;
            user.accountType = seedUser.has("accountType") ? seedUser.get("accountType").getAsInt() : 0;
            user.createdMs = now - seedUser.get("accountAgeDays").getAsLong() * 24 * 60 * 60 * 1000L;
            user.lastActiveMs = now - seedUser.get("minutesSinceSeen").getAsLong() * 60 * 1000L;
            for (Map.Entry<String, JsonElement> entry : seedUser.getAsJsonObject("fields").entrySet()) {
                user.fields.put(entry.getKey().toLowerCase(Locale.ROOT), entry.getValue().getAsString());
            }
            if (seedUser.has("lat")) {
                user.hasLocation = true;
                user.lat = seedUser.get("lat").getAsDouble();
                user.lon = seedUser.get("lon").getAsDouble();
            }
            if (seedUser.has("city")) {
                user.city = seedUser.get("city").getAsString();
                user.country = seedUser.get("country").getAsString();
                user.countryCode = seedUser.get("countryCode").getAsString();
            }
            int number = 1;
            for (JsonElement photoElement : seedUser.getAsJsonArray("photos")) {
                JsonObject seedPhoto = photoElement.getAsJsonObject();
                Photo photo = new Photo();
                photo.filename = seedPhoto.get("filename").getAsString();
                photo.number = number++;
                photo.ratingStatus = seedPhoto.get("ratingStatus").getAsString();
                photo.verified = seedPhoto.has("verified") && seedPhoto.get("verified").getAsBoolean();
                user.photos.add(photo);
            }
            users.put(user.id, user);
        }
        for (JsonElement element : seed.getAsJsonArray("favourites")) {
            JsonArray pair = element.getAsJsonArray();
            users.get(pair.get(0).getAsInt()).favourites.add(pair.get(1).getAsInt());
        }
        // oldest first, so that message uids and times rise together
        List<JsonObject> seedMessages = new ArrayList<>();
        for (JsonElement element : seed.getAsJsonArray("messages")) seedMessages.add(element.getAsJsonObject());
        seedMessages.sort((a, b) -> Long.compare(b.get("minutesAgo").getAsLong(), a.get("minutesAgo").getAsLong()));
        for (JsonObject seedMessage : seedMessages) {
            Message message = addMessage(seedMessage.get("from").getAsInt(), seedMessage.get("to").getAsInt(),
                    seedMessage.get("type").getAsString(), seedMessage.get("value").getAsString(), null,
                    now - seedMessage.get("minutesAgo").getAsLong() * 60 * 1000L);
            message.read = seedMessage.get("read").getAsBoolean();
            // the sender's app gave it a local id, as the app does for each message it sends
            message.localUid = message.uid;
        }
        for (JsonElement element : seed.getAsJsonArray("tracks")) {
            JsonObject seedTrack = element.getAsJsonObject();
            leaveTrack(seedTrack.get("from").getAsInt(), seedTrack.get("to").getAsInt(), seedTrack.get("type").getAsString(),
                    now - seedTrack.get("minutesAgo").getAsLong() * 60 * 1000L);
        }
        for (JsonElement element : seed.getAsJsonArray("welcomeMessages")) welcomeMessages.add(element.getAsJsonObject());
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("announcements").entrySet()) {
            announcements.put(entry.getKey(), entry.getValue().getAsString());
        }
        frontalAd = seed.getAsJsonObject("frontalAd");
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("images").entrySet()) {
            images.put(entry.getKey(), entry.getValue().getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("places")) {
            JsonObject seedPlace = element.getAsJsonObject();
            Place place = new Place();
            place.name = seedPlace.get("name").getAsString();
            place.lat = seedPlace.get("lat").getAsDouble();
            place.lon = seedPlace.get("lon").getAsDouble();
            places.add(place);
        }
    }

    /** The live (not deleted) user with this id, or null. */
    User liveUser(int id) {
        User user = users.get(id);
        return user == null || user.deleted ? null : user;
    }

    User createAccount(String udid) {
        User user = new User();
        user.id = nextUserId++;
        user.sudid = UUID.randomUUID().toString().replace("-", "");
        user.udid = udid == null ? "" : udid;
        user.createdMs = now();
        user.lastActiveMs = user.createdMs;
        user.fields.put("age", "-1");
        users.put(user.id, user);
        for (JsonObject welcome : welcomeMessages) {
            if (liveUser(welcome.get("from").getAsInt()) == null) continue;
            addMessage(welcome.get("from").getAsInt(), user.id, welcome.get("type").getAsString(),
                    welcome.get("value").getAsString(), null, now());
        }
        return user;
    }

    Message addMessage(int from, int to, String type, String value, Integer localUid, long dtSentMs) {
        Message message = new Message();
        message.uid = nextMessageUid++;
        message.from = from;
        message.to = to;
        // strictly rising send times keep the chats and conversation paging cursors unambiguous
        message.dtSentMs = Math.max(dtSentMs, lastMessageMs + 1);
        lastMessageMs = message.dtSentMs;
        message.type = type;
        message.value = value;
        message.localUid = localUid;
        User sender = users.get(from);
        message.language = sender == null ? "en" : sender.language();
        User recipient = users.get(to);
        if (recipient != null && recipient.blocked.contains(from)) message.hiddenFor.add(to);
        if (sender != null && type.equals("priva")) sender.privateAccess.add(to);
        messages.add(message);
        touchConversation(from, to, message.dtSentMs);
        return message;
    }

    void leaveTrack(int from, int to, String type, long dtSentMs) {
        tracks.removeIf(track -> track.from == from && track.to == to && (type.equals("clear") || track.type.equals(type)));
        if (type.equals("clear")) return;
        Track track = new Track();
        track.from = from;
        track.to = to;
        track.type = type;
        track.dtSentMs = dtSentMs;
        tracks.add(track);
    }

    void touchConversation(int a, int b, long when) {
        activity.put("chats:" + a, when);
        activity.put("chats:" + b, when);
        activity.put("conversation:" + a + ":" + b, when);
        activity.put("conversation:" + b + ":" + a, when);
    }

    /** Metres between two points on the earth (haversine). */
    static double distanceMetres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return Math.rint(6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** A stored user as JSON, for tests. */
    JsonObject snapshot(User user) {
        JsonObject out = new JsonObject();
        out.addProperty("id", user.id);
        out.addProperty("sudid", user.sudid);
        out.addProperty("udid", user.udid);
        out.addProperty("authUid", user.authUid);
        out.addProperty("deleted", user.deleted);
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> entry : user.fields.entrySet()) fields.addProperty(entry.getKey(), entry.getValue());
        out.add("fields", fields);
        if (user.hasLocation) {
            out.addProperty("lat", user.lat);
            out.addProperty("lon", user.lon);
            out.addProperty("locationIsTravel", user.locationIsTravel);
        }
        out.addProperty("city", user.city);
        out.addProperty("country", user.country);
        out.addProperty("countryCode", user.countryCode);
        JsonArray photos = new JsonArray();
        for (Photo photo : user.photos) {
            JsonObject photoJson = new JsonObject();
            photoJson.addProperty("filename", photo.filename);
            photoJson.addProperty("number", photo.number);
            photoJson.addProperty("ratingStatus", photo.ratingStatus);
            photoJson.addProperty("verified", photo.verified);
            photos.add(photoJson);
        }
        out.add("photos", photos);
        out.add("favourites", ints(user.favourites));
        out.add("blocked", ints(user.blocked));
        out.addProperty("doNotDisturb", user.doNotDisturb);
        out.addProperty("paid", user.paid);
        out.addProperty("banned", user.banned);
        out.addProperty("verificationStatus", user.verificationStatus);
        out.addProperty("verificationAcknowledged", user.verificationAcknowledged);
        out.addProperty("deviceToken", user.deviceToken);
        JsonObject settings = new JsonObject();
        for (Map.Entry<String, String> entry : user.appSettings.entrySet()) settings.addProperty(entry.getKey(), entry.getValue());
        out.add("appSettings", settings);
        return out;
    }

    static JsonArray ints(Iterable<Integer> values) {
        JsonArray array = new JsonArray();
        for (Integer value : values) array.add(value);
        return array;
    }
}
