// Backend stand-in (test sources only): the API tests and the start command use to run the stand-in of the app's
// backend (BackendServer) in-process. Each Robolectric sandbox loads test classes through its own class loader, so
// every call goes to the one BackendServer the system class loader holds: one server on port 443 and one state per JVM.
package com.drasario.backend;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Backend {
    /** Seed users (stubs/backend/seed.json). SEED_USER can be logged in as: its auth uid and secure udid are below. */
    public static final int SEED_USER = 1001;
    public static final String SEED_USER_AUTH_UID = "sam@example.com";
    public static final String SEED_USER_SUDID = "seed-sudid-1001";

    private Backend() {
    }

    /** Starts the stand-in once per JVM (later calls do nothing). Needs pom.xml's net.argLine setting. */
    public static void start() {
        call("start");
    }

    /** Drops every change and reseeds from seed.json. */
    public static void reset() {
        call("reset");
    }

    /** Bans the user: durationMinutes -1 untimed, 0 a warning, above 0 a timed kick that runs once he agrees. */
    public static void setBan(int userId, String reason, int durationMinutes, String actionAllowed) {
        call("setBan", userId, reason, durationMinutes, actionAllowed);
    }

    public static void clearBan(int userId) {
        call("clearBan", userId);
    }

    /** Marks the user paid: only then is AddSubscriptionAndroid accepted and the override "normal". */
    public static void markPaid(int userId) {
        call("markPaid", userId);
    }

    /** Makes GetFrontalAds answer this campaign (the full-screen ad) until the next reset. */
    public static void setFrontalAd(int uid, String imageUrl, String destinationUrl, String backgroundColor, int duration) {
        call("setFrontalAd", uid, imageUrl, destinationUrl, backgroundColor, duration);
    }

    /** Sets the grids' page size (100) and their free cut-off (30) for unpaid viewers until the next reset. */
    public static void setGridPaging(int pageSize, int freeCutOff) {
        call("setGridPaging", pageSize, freeCutOff);
    }

    /** Sets the result of the user's video verification (0 none, 1 processing, 2 rejected, 3 failed, 4 approved). */
    public static void setVideoVerificationStatus(int userId, int status, String additionalInfo) {
        call("setVideoVerificationStatus", userId, status, additionalInfo);
    }

    /** Sets the ServiceAnnouncements row for a language; null removes it. */
    public static void setAnnouncement(String language, String text) {
        call("setAnnouncement", language, text);
    }

    /** Sets when the user was last active, which decides his online state (online for 10 minutes). */
    public static void setLastActive(int userId, long minutesAgo) {
        call("setLastActive", userId, minutesAgo);
    }

    /** The JSON text of the last message put on the queue (e.g. "qomessages"), or null. */
    public static String lastQueueMessage(String queue) {
        return (String) call("lastQueueMessage", queue);
    }

    /** The JSON text of the last request object of the function (e.g. "TranslateText"), or null. */
    public static String lastRequest(String name) {
        return (String) call("lastRequest", name);
    }

    /** A profile field under its qoupdateaccount name (e.g. "username", "istravelling"), or null. */
    public static String profileField(int userId, String fieldName) {
        return (String) call("profileField", userId, fieldName);
    }

    /** The stored user as JSON text (fields, location, photos, favourites, blocked, flags), or null. */
    public static String userJson(int userId) {
        return (String) call("userJson", userId);
    }

    /** The id of the live account linked to this auth uid, or 0. */
    public static int userIdByAuthUid(String authUid) {
        return (Integer) call("userIdByAuthUid", authUid);
    }

    /** The stored messages between two users as a JSON array text, oldest first. */
    public static String messages(int userId, int otherUserId) {
        return (String) call("messages", userId, otherUserId);
    }

    private static Object call(String name, Object... arguments) {
        try {
            Class<?> server = Class.forName("com.drasario.backend.BackendServer", true, ClassLoader.getSystemClassLoader());
            for (Method method : server.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == arguments.length) {
                    method.setAccessible(true);
                    return method.invoke(null, arguments);
                }
            }
            throw new IllegalArgumentException("BackendServer has no " + name);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("backend stand-in: " + name + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("backend stand-in: " + name + " failed", e);
        }
    }
}
