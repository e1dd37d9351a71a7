// Backend stand-in (test sources only): the app's backend functions (app-backend.example/api/<Name>), user grids
// (grids-api.example/api/<Name>) and queue consumers (msgbus.example/<queue>), worked out on BackendStore. Every reply
// carries every key its handler in data/ reads: Error and Success first, then the endpoint's keys (REPLY_KEYS).
package com.drasario.backend;

import com.drasario.backend.BackendStore.Message;
import com.drasario.backend.BackendStore.Photo;
import com.drasario.backend.BackendStore.Place;
import com.drasario.backend.BackendStore.Track;
import com.drasario.backend.BackendStore.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answers the backend's named function calls and queue messages by reading and changing the shared
 * BackendStore. call starts each reply with Error false, Success true and deep copies of that
 * endpoint's REPLY_KEYS defaults, marks the caller named by ThisUserId active, and then lays the
 * keys from answer over them. answer dispatches on the name, and many cases first pass the caller
 * through need, which throws Refused for an unknown or deleted account; any RuntimeException there
 * turns the reply into Error true and Success false while the default keys stay. Names in
 * GRID_NAMES fall through to grid, which filters, sorts and pages users or lists received tracks.
 * consume works one queue message for the sender found in BoyFromId, ThisBoyId or ThisUserId, and
 * it throws Refused instead of replying. The request readers turn a missing or JSON null key into
 * 0, false, an empty string or an empty array.
 */
final class BackendFunctions {
    static final int GRID_PAGE_SIZE = 100;
    static final int GRID_FREE_CUT_OFF = 30;
    static final String[] PRODUCT_DURATIONS = {"1month", "3months", "1year"};
    static final String TRIAL_DURATION = "trial.1month";
    static final String[] APP_SETTINGS = {"OsVersion", "Locale", "Language", "PredictionLikelyToChurn", "PredictionUnlikelyToChurn",
            "PredictionLikelyToSpend", "PredictionUnlikelyToSpend"};

    // the keys each reply must carry, with the value sent when the call fails
    static final Map<String, JsonObject> REPLY_KEYS = new HashMap<>();
    static final Set<String> GRID_NAMES = new LinkedHashSet<>();

    private static void keys(String names, String json) {
        for (String name : names.split(",")) REPLY_KEYS.put(name, JsonParser.parseString(json).getAsJsonObject());
    }

    static {
        keys("GetPromotionalFeatures", "{NearestGridUnlimited:false,TravelModeUnlimited:false}");
        keys("GetRecentlySentPhotos,GetRecentlySentVideos", "{RecentlySentMedia:[]}");
        keys("GetSubscriptionOverrideAndroid", "{SubscriptionOverride:''}");
        keys("GetSubscriptionProducts", "{PromoText:'',ProductIDs:[]}");
        keys("GetTimestamp", "{TimestampMs:0}");
        keys("GetTravelSearch", "{Locations:[]}");
        keys("GetVideoVerificationStatus", "{Uid:0,Status:0,StatusAdditionalInfo:''}");
        keys("InitialiseAccount,LogInAccount", "{ErrorDescription:'',Sudid:'',UserId:0}");
        keys("LinkAccount", "{ErrorDescription:'',DidLinkAccount:false}");
        keys("MakeAccountPhotoPrivate", "{DidMakeAccountPhotoPrivate:false}");
        keys("MakeAccountPhotoPublic", "{DidMakeAccountPhotoPublic:false}");
        keys("RecordFfaStat,ReportUser,UnblockUser,UnfavouriteUser,FavouriteUser,BlockUser,AddSubscriptionAndroid", "{}");
        keys("ReorderAccountPhotos", "{DidReorderAccountPhotos:false}");
        keys("SubmitVideoVerificationRequest", "{DidSubmitSuccessfully:false}");
        keys("TranslateText", "{TranslatedText:''}");
        keys("UpdateAppSettings", "{DidUpdateAppSettings:false}");
        keys("UpdateVideoVerificationRequest", "{DidUpdateSuccessfully:false}");
        keys("AccountPhotoUploaded", "{AccountPhotoUploaded:false}");
        keys("ActivateDoNotDisturb", "{DidActivateDoNotDisturb:false}");
        keys("DeactivateDoNotDisturb", "{DidDeactivateDoNotDisturb:false}");
        keys("ConfirmBanAgreement", "{DidConfirmBanAgreement:false}");
        keys("DeleteAccount", "{DidDeleteAccount:false}");
        keys("DeleteAccountPhoto", "{DidDeleteAccountPhoto:false}");
        keys("DeleteConversations", "{DidDeleteConversations:false}");
        keys("DeleteMessages", "{DidDeleteMessages:false}");
        keys("DeleteRecentlySentMedia", "{DidDeleteRecentlySentMedia:false}");
        keys("GetAccount", "{Status:'error',User:null}");
        keys("GetAccountPhotos", "{Photos:[]}");
        keys("GetAreUsersOnline", "{OnlineUserIds:[]}");
        keys("GetChats", "{DidReachEnd:true,DtNowMs:0,Chats:[]}");
        keys("GetConversation", "{DidReachEnd:true,DtNowMs:0,AccountType:0,Conversation:[]}");
        keys("GetNewMessages", "{UnreadMessagesCount:0,DtNowMs:0,NewMessages:[]}");
        keys("GetDoesAccountExist", "{AccountExists:false}");
        keys("GetFacesInProfileCount", "{Count:0}");
        keys("GetFrontalAds", "{Uid:0,BackgroundColor:'',DestinationUrl:'',ImageUrl:'',Duration:0}");
        keys("GetIsBanned", "{IsBanned:false,Reason:'',DurationMinutes:-1,RemainingMinutes:0,ActionAllowed:'none'}");
        keys("GetProfile", "{User:{Uid:0}}");
        keys("GetProfileStatus", "{ProfileStatus:''}");
        String grids = "GetUsersBlocked,GetUsersFavourites,GetUsersGlobal,GetUsersLocal,GetUsersNearest,GetUsersTravel";
        keys(grids, "{Users:null}");
        keys("GetUsersTracks", "{DtNowMs:0,Tracks:[]}");
        keys("GetUsersTracksCount", "{TracksCount:0,DtNowMs:0}");
        Collections.addAll(GRID_NAMES, (grids + ",GetUsersTracks,GetUsersTracksCount").split(","));
    }

    private final BackendStore store;

    BackendFunctions(BackendStore store) {
        this.store = store;
    }

    /** A call the stand-in refuses as an error (Error true, Success false). */
    static final class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /**
     * Answers one function call. The reply starts from REPLY_KEYS, so a failure still carries every key; Success
     * false without an error is a handler's own answer.
     */
    JsonObject call(String name, JsonObject request, long now) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Error", false);
        reply.addProperty("Success", true);
        for (Map.Entry<String, JsonElement> entry : REPLY_KEYS.get(name).entrySet()) reply.add(entry.getKey(), entry.getValue().deepCopy());
        try {
            User caller = store.liveUser(integer(request, "ThisUserId", 0));
            if (caller != null) caller.lastActiveMs = now;
            for (Map.Entry<String, JsonElement> entry : answer(name, request, caller, now).entrySet()) reply.add(entry.getKey(), entry.getValue());
        } catch (RuntimeException e) {
            BackendServer.log(name + " refused: " + e);
            reply.addProperty("Error", true);
            reply.addProperty("Success", false);
        }
        return reply;
    }

    private static User need(User caller) {
        if (caller == null) throw new Refused("no such account, or the account was deleted");
        return caller;
    }

    private JsonObject answer(String name, JsonObject request, User caller, long now) {
        JsonObject out = new JsonObject();
        switch (name) {
            // accounts
            case "InitialiseAccount": {
                User user = store.createAccount(string(request, "Udid"));
                out.addProperty("Sudid", user.sudid);
                out.addProperty("UserId", user.id);
                return out;
            }
            case "LinkAccount": {
                User user = need(caller);
                String authUid = string(request, "AuthUid");
                User holder = authUid.isEmpty() ? null : findByAuthUid(authUid);
                if (authUid.isEmpty() || (holder != null && holder != user)) {
                    out.addProperty("ErrorDescription", authUid.isEmpty() ? "missingAuthUid" : "authUidLinkedToAnotherAccount");
                    return out;
                }
                user.authUid = authUid;
                out.addProperty("DidLinkAccount", true);
                return out;
            }
            case "LogInAccount": {
                User user = findByAuthUid(string(request, "AuthUid"));
                if (user == null) {
                    out.addProperty("Success", false);
                    out.addProperty("ErrorDescription", "userShouldRegister");
                    return out;
                }
                user.lastActiveMs = now;
                out.addProperty("Sudid", user.sudid);
                out.addProperty("UserId", user.id);
                return out;
            }
            case "GetAccount": {
                User user = store.users.get(integer(request, "ThisUserId", 0));
                if (user == null || !user.sudid.equals(string(request, "Sudid"))) {
                    out.addProperty("Status", "notauthenticated");
                } else if (user.deleted) {
                    out.addProperty("Status", "deleted");
                } else {
                    out.addProperty("Status", "live");
                    out.add("User", account(user));
                }
                return out;
            }
            case "GetDoesAccountExist":
                out.addProperty("AccountExists", caller != null);
                return out;
            case "DeleteAccount": {
                User user = need(caller);
                if (user.authUid != null && !user.authUid.equals(string(request, "AuthUserId"))) return out;
                user.deleted = true;
                user.authUid = null;
                out.addProperty("DidDeleteAccount", true);
                return out;
            }
            case "GetProfile":
                out.add("User", profile(need(caller), store.liveUser(integer(request, "OtherUserId", 0)),
                        dbl(request, "ThisUserLat"), dbl(request, "ThisUserLon"), now));
                return out;
            case "GetProfileStatus": {
                User user = need(caller);
                User other = store.liveUser(integer(request, "OtherUserId", 0));
                String status = other == null ? "deleted"
                        : other.blocked.contains(user.id) || user.blocked.contains(other.id) ? "blocked" : "active";
                out.addProperty("ProfileStatus", status);
                return out;
            }
            case "GetAreUsersOnline": {
                need(caller);
                JsonArray online = new JsonArray();
                for (JsonElement id : array(request, "UserIds")) {
                    User user = store.liveUser(id.getAsInt());
                    if (user != null && user.isOnline(now)) online.add(user.id);
                }
                out.add("OnlineUserIds", online);
                return out;
            }
            // users
            case "FavouriteUser":
                need(caller).favourites.add(existing(request));
                return out;
            case "UnfavouriteUser":
                need(caller).favourites.remove(integer(request, "OtherUserId", 0));
                return out;
            case "BlockUser": {
                User user = need(caller);
                int other = existing(request);
                user.blocked.add(other);
                user.favourites.remove(other);
                if (bool(request, "DeleteOtherUserMessages")) hideConversation(user.id, other, false, now);
                return out;
            }
            case "UnblockUser":
                need(caller).blocked.remove(integer(request, "OtherUserId", 0));
                return out;
            case "ReportUser":
                store.reports.add(need(caller).id + " reported " + existing(request) + " type " + integer(request, "ReportType", -1)
                        + ": " + string(request, "Reason"));
                return out;
            // messages
            case "GetChats":
                return chats(need(caller), request, now);
            case "GetConversation":
                return conversation(need(caller), request, now);
            case "GetNewMessages":
                return newMessages(need(caller), request, now);
            case "DeleteMessages": {
                User user = need(caller);
                int other = integer(request, "OtherUserId", 0);
                Set<Integer> uids = intSet(array(request, "MessageUids"));
                Set<Integer> localUids = intSet(array(request, "LocalUids"));
                for (Message message : store.messages) {
                    if (message.from != user.id || message.to != other) continue;
                    if (uids.contains(message.uid) || (message.localUid != null && localUids.contains(message.localUid))) {
                        message.type = "delet";
                        message.value = "";
                    }
                }
                store.touchConversation(user.id, other, now);
                out.addProperty("DidDeleteMessages", true);
                return out;
            }
            case "DeleteConversations": {
                User user = need(caller);
                for (JsonElement other : array(request, "OtherUserIds")) {
                    hideConversation(user.id, other.getAsInt(), bool(request, "DeleteOtherUserMessages"), now);
                }
                out.addProperty("DidDeleteConversations", true);
                return out;
            }
            // photos and media
            case "AccountPhotoUploaded": {
                User user = need(caller);
                int number = integer(request, "Number", 0);
                String filename = string(request, "Filename");
                if (number < 1 || filename.isEmpty()) throw new Refused("Filename and a Number from 1 are needed");
                user.photos.removeIf(photo -> photo.number == number);
                Photo photo = new Photo();
                photo.filename = filename;
                photo.number = number;
                user.photos.add(photo);
                user.sortPhotos();
                out.addProperty("AccountPhotoUploaded", true);
                return out;
            }
            case "GetAccountPhotos": {
                JsonArray photos = new JsonArray();
                for (Photo photo : need(caller).photos) {
                    JsonObject photoJson = new JsonObject();
                    photoJson.addProperty("Filename", photo.filename);
                    photoJson.addProperty("Number", photo.number);
                    photoJson.addProperty("RatingStatus", photo.ratingStatus);
                    photoJson.addProperty("IsVerified", photo.verified);
                    photos.add(photoJson);
                }
                out.add("Photos", photos);
                return out;
            }
            case "MakeAccountPhotoPrivate":
            case "MakeAccountPhotoPublic": {
                Photo photo = photo(need(caller), string(request, "Filename"));
                boolean makePrivate = name.equals("MakeAccountPhotoPrivate");
                // a photo locked or refused by the moderators stays as it is
                boolean changed = photo != null && !photo.ratingStatus.equals("problem") && !photo.ratingStatus.equals("lockedByWapx");
                if (changed) photo.ratingStatus = makePrivate ? "lockedByUser" : "visible";
                out.addProperty(makePrivate ? "DidMakeAccountPhotoPrivate" : "DidMakeAccountPhotoPublic", changed);
                return out;
            }
            case "DeleteAccountPhoto": {
                User user = need(caller);
                Photo photo = photo(user, string(request, "Filename"));
                if (photo != null) {
                    user.photos.remove(photo);
                    for (int i = 0; i < user.photos.size(); i++) user.photos.get(i).number = i + 1;
                }
                out.addProperty("DidDeleteAccountPhoto", photo != null);
                return out;
            }
            case "ReorderAccountPhotos": {
                User user = need(caller);
                JsonArray filenames = array(request, "PhotoFilenames");
                JsonArray numbers = array(request, "PhotoNumbers");
                boolean allFound = filenames.size() == numbers.size();
                for (int i = 0; allFound && i < filenames.size(); i++) allFound = photo(user, filenames.get(i).getAsString()) != null;
                if (allFound) {
                    for (int i = 0; i < filenames.size(); i++) photo(user, filenames.get(i).getAsString()).number = numbers.get(i).getAsInt();
                    user.sortPhotos();
                }
                out.addProperty("DidReorderAccountPhotos", allFound);
                return out;
            }
            case "GetRecentlySentPhotos":
            case "GetRecentlySentVideos": {
                User user = need(caller);
                String type = name.equals("GetRecentlySentPhotos") ? "photo" : "video";
                Set<String> media = new LinkedHashSet<>();
                for (int i = store.messages.size() - 1; i >= 0; i--) {
                    Message message = store.messages.get(i);
                    if (message.from == user.id && message.type.equals(type) && !user.hiddenMedia.contains(type + ":" + message.value)) media.add(message.value);
                }
                JsonArray list = new JsonArray();
                for (String filename : media) list.add(filename);
                out.add("RecentlySentMedia", list);
                return out;
            }
            case "DeleteRecentlySentMedia": {
                User user = need(caller);
                String type = string(request, "Type").equals("photos") ? "photo" : "video";
                for (JsonElement filename : array(request, "Filenames")) user.hiddenMedia.add(type + ":" + filename.getAsString());
                out.addProperty("DidDeleteRecentlySentMedia", true);
                return out;
            }
            // bans, do not disturb, verification
            case "GetIsBanned": {
                User user = need(caller);
                expireBan(user, now);
                out.addProperty("IsBanned", user.banned);
                if (user.banned) {
                    out.addProperty("Reason", user.banReason);
                    out.addProperty("DurationMinutes", user.banDurationMinutes);
                    out.addProperty("RemainingMinutes", remainingBanMinutes(user, now));
                    out.addProperty("ActionAllowed", actionAllowed(user));
                }
                return out;
            }
            case "ConfirmBanAgreement": {
                User user = need(caller);
                if (user.banned && user.banDurationMinutes == 0) user.banned = false;
                else if (user.banned && user.banDurationMinutes > 0 && user.banAgreedMs == 0) user.banAgreedMs = now;
                out.addProperty("DidConfirmBanAgreement", true);
                return out;
            }
            case "ActivateDoNotDisturb":
                need(caller).doNotDisturb = true;
                out.addProperty("DidActivateDoNotDisturb", true);
                return out;
            case "DeactivateDoNotDisturb":
                need(caller).doNotDisturb = false;
                out.addProperty("DidDeactivateDoNotDisturb", true);
                return out;
            case "SubmitVideoVerificationRequest": {
                User user = need(caller);
                List<String> urls = new ArrayList<>();
                for (String key : new String[]{"SelfiePhotoInitialUrl", "SelfiePhotoLookingUrl", "SelfiePhotoSmilingUrl", "SelfiePhotoEyesClosedUrl"}) {
                    if (!string(request, key).isEmpty()) urls.add(string(request, key));
                }
                if (urls.size() == 4) {
                    user.selfieUrls.clear();
                    user.selfieUrls.addAll(urls);
                    user.verificationUid = store.nextVerificationUid++;
                    user.verificationStatus = 1;
                    user.verificationInfo = "";
                    user.verificationAcknowledged = false;
                }
                out.addProperty("DidSubmitSuccessfully", urls.size() == 4);
                return out;
            }
            case "GetVideoVerificationStatus": {
                User user = need(caller);
                out.addProperty("Uid", user.verificationUid);
                out.addProperty("Status", user.verificationStatus);
                out.addProperty("StatusAdditionalInfo", user.verificationStatus == 4 ? String.valueOf(user.verifiedPhotosCount()) : user.verificationInfo);
                return out;
            }
            case "UpdateVideoVerificationRequest": {
                User user = need(caller);
                boolean known = user.verificationUid > 0 && integer(request, "Uid", 0) == user.verificationUid
                        && string(request, "UpdateField").equals("resultAcknowledged");
                if (known) user.verificationAcknowledged = Boolean.parseBoolean(string(request, "UpdateValue"));
                out.addProperty("DidUpdateSuccessfully", known);
                return out;
            }
            case "GetFacesInProfileCount": {
                // no face detection here: each photo the moderators have not refused counts as one face
                int count = 0;
                for (Photo photo : need(caller).photos) if (!photo.ratingStatus.equals("problem")) count++;
                out.addProperty("Count", count);
                return out;
            }
            // subscriptions: unpaid unless a test marked the user paid (BackendServer.markPaid)
            case "GetSubscriptionOverrideAndroid":
                out.addProperty("SubscriptionOverride", need(caller).paid ? "normal" : "");
                return out;
            case "AddSubscriptionAndroid": {
                User user = need(caller);
                if (!user.paid) {
                    out.addProperty("Success", false);
                    return out;
                }
                user.subscriptions.add(string(request, "ProductId") + " " + string(request, "OrderId"));
                return out;
            }
            case "GetSubscriptionProducts": {
                JsonArray products = new JsonArray();
                for (String duration : PRODUCT_DURATIONS) products.add("com.drasario.premium." + duration);
                // the trial is offered to accounts that never subscribed
                if (caller == null || caller.subscriptions.isEmpty()) products.add("com.drasario.premium." + TRIAL_DURATION);
                out.add("ProductIDs", products);
                return out;
            }
            case "GetPromotionalFeatures":
                return out;
            // plain answers
            case "GetTimestamp":
                out.addProperty("TimestampMs", now);
                return out;
            case "UpdateAppSettings": {
                User user = need(caller);
                for (String key : APP_SETTINGS) if (request.has(key)) user.appSettings.put(key, string(request, key));
                out.addProperty("DidUpdateAppSettings", true);
                return out;
            }
            case "TranslateText": {
                // no translation service here: the text comes back marked with the target language, HTML-escaped as the
                // service sends it
                String source = string(request, "SourceLanguage");
                String target = string(request, "TargetLanguage");
                String text = string(request, "UntranslatedText");
                out.addProperty("TranslatedText", escapeHtml(source.equals(target) ? text : "[" + target + "] " + text));
                return out;
            }
            case "GetTravelSearch": {
                JsonArray locations = new JsonArray();
                String terms = string(request, "SearchTerms").trim().toLowerCase(Locale.ROOT);
                for (Place place : store.places) {
                    if (terms.isEmpty() || !place.name.toLowerCase(Locale.ROOT).contains(terms)) continue;
                    JsonObject location = new JsonObject();
                    location.addProperty("PlaceName", place.name);
                    location.addProperty("Lat", place.lat);
                    location.addProperty("Lon", place.lon);
                    locations.add(location);
                }
                out.add("Locations", locations);
                return out;
            }
            case "GetFrontalAds":
                // no advertiser here: seed.json's campaign or the one a test set (Backend.setFrontalAd); none (Uid 0) for null
                if (store.frontalAd != null) for (Map.Entry<String, JsonElement> key : store.frontalAd.entrySet()) out.add(key.getKey(), key.getValue());
                return out;
            case "RecordFfaStat":
                store.frontalAdStats.merge(string(request, "Type") + ":" + integer(request, "Uid", 0), 1, Integer::sum);
                return out;
            default:
                if (GRID_NAMES.contains(name)) return grid(name, need(caller), request, now);
                throw new Refused("no handler for " + name);
        }
    }

    // <editor-fold desc="accounts and profiles">
    private User findByAuthUid(String authUid) {
        if (authUid.isEmpty()) return null;
        for (User user : store.users.values()) if (!user.deleted && authUid.equals(user.authUid)) return user;
        return null;
    }

    private int existing(JsonObject request) {
        int other = integer(request, "OtherUserId", 0);
        if (store.liveUser(other) == null) throw new Refused("no user " + other);
        return other;
    }

    private static JsonObject account(User user) {
        JsonObject out = new JsonObject();
        out.addProperty("Age", user.intField("age", -1));
        out.addProperty("Height", user.intField("height", -1));
        out.addProperty("Weight", user.intField("weight", -1));
        out.addProperty("Role", user.intField("role", 0));
        out.addProperty("RelationshipStatus", user.intField("relationshipStatus", 0));
        out.addProperty("Username", user.field("username"));
        out.addProperty("Tagline", user.field("tagline"));
        out.addProperty("Instagram", user.field("instagram"));
        out.addProperty("Twitter", user.field("twitter"));
        Photo main = user.mainPhoto();
        out.addProperty("PhotoFilename", main == null ? null : main.filename);
        out.addProperty("IsTravelling", user.boolField("istravelling"));
        out.addProperty("PhotoIsPrivate", main != null && main.ratingStatus.equals("lockedByUser"));
        out.addProperty("ShowPersonalisedAds", user.boolField("personalisedAds"));
        out.addProperty("CanShareLocationData", user.boolField("shareLocationData"));
        return out;
    }

    private JsonObject profile(User viewer, User other, double viewerLat, double viewerLon, long now) {
        JsonObject out = new JsonObject();
        if (other == null || other.blocked.contains(viewer.id)) {
            out.addProperty("Uid", 0);
            return out;
        }
        out.addProperty("Uid", other.id);
        out.addProperty("Username", other.field("username"));
        out.addProperty("TagLine", other.field("tagline"));
        out.addProperty("Instagram", other.field("instagram"));
        out.addProperty("Twitter", other.field("twitter"));
        out.addProperty("Language", other.language());
        out.addProperty("Age", other.intField("age", -1));
        out.addProperty("Height", other.intField("height", -1));
        out.addProperty("Weight", other.intField("weight", -1));
        out.addProperty("Role", other.intField("role", 0));
        out.addProperty("Distance", miles(other, viewerLat, viewerLon));
        out.addProperty("IsFavourite", viewer.favourites.contains(other.id));
        out.addProperty("IsBlocked", viewer.blocked.contains(other.id));
        out.addProperty("IsOnline", other.isOnline(now));
        out.addProperty("LastSeenOnline", lastSeen(other, now));
        out.addProperty("IsTravelling", other.boolField("istravelling"));
        out.addProperty("TrustAge", (int) ((now - other.createdMs) / (24 * 60 * 60 * 1000L)));
        out.addProperty("TrustIsAuthLinked", other.authUid != null);
        out.addProperty("TrustVerifiedPhotosCount", other.verifiedPhotosCount());
        out.addProperty("TrustRealLocation", other.city.isEmpty() ? other.country : other.city + ", " + other.country);
        out.addProperty("PhotoMainFilename", other.photoNameFor(other.mainPhoto(), viewer));
        out.addProperty("TrustAccountType", other.accountType);
        JsonArray photos = new JsonArray();
        for (Photo photo : other.photos) {
            if (photo.ratingStatus.equals("problem") || photo.ratingStatus.equals("lockedByWapx")) continue;
            JsonObject photoJson = new JsonObject();
            photoJson.addProperty("Filename", other.photoNameFor(photo, viewer));
            photoJson.addProperty("IsVerified", photo.verified);
            photos.add(photoJson);
        }
        out.add("Photos", photos);
        return out;
    }

    /** Metres from the point to the user, -1 when his location is unknown. */
    private static double distance(User user, double lat, double lon) {
        return user.hasLocation ? BackendStore.distanceMetres(lat, lon, user.lat, user.lon) : -1.0;
    }

    /** The Distance the app reads: miles (its formatter takes miles), -1 when unknown. */
    private static double miles(User user, double lat, double lon) {
        return user.hasLocation ? Math.rint(distance(user, lat, lon) * 0.000621371 * 1000) / 1000 : -1.0;
    }

    private static String lastSeen(User user, long now) {
        if (user.isOnline(now)) return "Online now";
        long minutes = (now - user.lastActiveMs) / 60000;
        if (minutes < 60) return "Last seen " + minutes + (minutes == 1 ? " minute ago" : " minutes ago");
        if (minutes < 24 * 60) return "Last seen " + minutes / 60 + (minutes / 60 == 1 ? " hour ago" : " hours ago");
        return "Last seen " + minutes / (24 * 60) + (minutes / (24 * 60) == 1 ? " day ago" : " days ago");
    }

    private static Photo photo(User user, String filename) {
        for (Photo photo : user.photos) if (photo.filename.equals(filename)) return photo;
        return null;
    }
    // </editor-fold>

    // <editor-fold desc="bans">
    private static int remainingBanMinutes(User user, long now) {
        if (user.banDurationMinutes <= 0 || user.banAgreedMs == 0) return 0;
        long left = user.banAgreedMs + user.banDurationMinutes * 60000L - now;
        return (int) ((left + 59999) / 60000);
    }

    /** A timed ban ends once its minutes have run out after the user agreed to it. */
    private static void expireBan(User user, long now) {
        if (user.banned && user.banDurationMinutes > 0 && user.banAgreedMs > 0 && remainingBanMinutes(user, now) <= 0) user.banned = false;
    }

    /** A ban that asks for video verification follows the state of the user's verification request. */
    private static String actionAllowed(User user) {
        if (!user.banActionAllowed.equals("videoVerification")) return user.banActionAllowed;
        switch (user.verificationStatus) {
            case 1: return "videoVerificationProcessing";
            case 2: return "videoVerificationRejected";
            case 3: return "videoVerificationFailed";
            case 4: return "videoVerificationApproved";
            default: return "videoVerification";
        }
    }
    // </editor-fold>

    // <editor-fold desc="messages">
    private boolean visible(Message message, int viewerId) {
        return !message.hiddenFor.contains(viewerId);
    }

    private void hideConversation(int userId, int otherId, boolean forBoth, long now) {
        for (Message message : store.messages) {
            if (!message.between(userId, otherId)) continue;
            message.hiddenFor.add(userId);
            if (forBoth) message.hiddenFor.add(otherId);
        }
        store.touchConversation(userId, otherId, now);
    }

    /** A message as the viewer's app reads it; the sender's name and photo go with it. */
    private JsonObject messageJson(Message message, User viewer) {
        User sender = store.users.get(message.from);
        JsonObject out = new JsonObject();
        out.addProperty("Uid", message.uid);
        out.addProperty("UserFromId", message.from);
        out.addProperty("UserToId", message.to);
        out.addProperty("DtSentMs", message.dtSentMs);
        out.addProperty("IsRead", message.read);
        out.addProperty("Language", message.language);
        out.addProperty("PhotoFilename", sender == null ? "" : sender.photoNameFor(sender.mainPhoto(), viewer));
        out.addProperty("Type", message.type);
        out.addProperty("Username", sender == null ? "" : sender.field("username"));
        out.addProperty("Value", message.value);
        if (message.from == viewer.id && message.localUid != null) out.addProperty("LocalUid", message.localUid);
        else out.add("LocalUid", JsonNull.INSTANCE);
        return out;
    }

    /**
     * One entry per conversation, newest first: the latest message seen from the viewer's side, so UserFromId is the
     * viewer and UserToId, Username and PhotoFilename are the other user's. LocalUid is set when the viewer sent it;
     * IsRead is false while the conversation holds unread messages to the viewer.
     */
    private JsonObject chats(User viewer, JsonObject request, long now) {
        Map<Integer, Message> latest = new LinkedHashMap<>();
        Set<Integer> unread = new LinkedHashSet<>();
        for (Message message : store.messages) {
            if (!visible(message, viewer.id) || (message.from != viewer.id && message.to != viewer.id)) continue;
            latest.put(message.otherThan(viewer.id), message);
            if (message.to == viewer.id && !message.read) unread.add(message.from);
        }
        List<Message> ordered = new ArrayList<>(latest.values());
        ordered.sort((a, b) -> a.dtSentMs != b.dtSentMs ? Long.compare(b.dtSentMs, a.dtSentMs)
                : Integer.compare(b.otherThan(viewer.id), a.otherThan(viewer.id)));
        long afterTimeMs = lng(request, "AfterTimeMs");
        int afterUserId = integer(request, "AfterUserId", -1);
        boolean unreadOnly = string(request, "Filter").equals("unread");
        int howMany = Math.max(1, integer(request, "HowMany", 50));
        JsonArray chats = new JsonArray();
        int left = 0;
        for (Message message : ordered) {
            int other = message.otherThan(viewer.id);
            if (unreadOnly && !unread.contains(other)) continue;
            if (afterTimeMs > 0 && (message.dtSentMs > afterTimeMs || (message.dtSentMs == afterTimeMs && other >= afterUserId))) continue;
            if (chats.size() == howMany) {
                left++;
                continue;
            }
            User otherUser = store.users.get(other);
            JsonObject chat = messageJson(message, viewer);
            chat.addProperty("UserFromId", viewer.id);
            chat.addProperty("UserToId", other);
            chat.addProperty("Username", otherUser == null ? "" : otherUser.field("username"));
            chat.addProperty("PhotoFilename", otherUser == null ? "" : otherUser.photoNameFor(otherUser.mainPhoto(), viewer));
            chat.addProperty("IsRead", !unread.contains(other));
            chats.add(chat);
        }
        JsonObject out = new JsonObject();
        out.addProperty("DidReachEnd", left == 0);
        out.addProperty("DtNowMs", now);
        out.add("Chats", chats);
        return out;
    }

    /** The newest HowMany messages with the other user sent before AfterTimeMs (0: the newest), oldest first. */
    private JsonObject conversation(User viewer, JsonObject request, long now) {
        int otherId = integer(request, "OtherUserId", 0);
        long afterTimeMs = lng(request, "AfterTimeMs");
        int howMany = Math.max(1, integer(request, "HowMany", 100));
        List<Message> page = new ArrayList<>();
        for (Message message : store.messages) {
            if (message.between(viewer.id, otherId) && visible(message, viewer.id) && (afterTimeMs <= 0 || message.dtSentMs < afterTimeMs)) page.add(message);
        }
        boolean reachedEnd = page.size() <= howMany;
        if (!reachedEnd) page = page.subList(page.size() - howMany, page.size());
        JsonArray conversation = new JsonArray();
        for (Message message : page) {
            User sender = store.users.get(message.from);
            JsonObject item = messageJson(message, viewer);
            item.addProperty("IsTravelling", sender != null && sender.boolField("istravelling"));
            item.addProperty("ProfileAgeDays", sender == null ? 0 : (int) ((now - sender.createdMs) / (24 * 60 * 60 * 1000L)));
            item.addProperty("IsPhotoVerified", sender != null && sender.verifiedPhotosCount() > 0);
            conversation.add(item);
        }
        User other = store.users.get(otherId);
        JsonObject out = new JsonObject();
        out.addProperty("DidReachEnd", reachedEnd);
        out.addProperty("DtNowMs", now);
        out.addProperty("AccountType", other == null ? 0 : other.accountType);
        out.add("Conversation", conversation);
        return out;
    }

    /** Unread messages to the viewer sent after LastCheckedForNewMessagesMs; the count is of conversations with unread messages. */
    private JsonObject newMessages(User viewer, JsonObject request, long now) {
        long since = lng(request, "LastCheckedForNewMessagesMs");
        JsonArray list = new JsonArray();
        Set<Integer> unreadFrom = new LinkedHashSet<>();
        for (Message message : store.messages) {
            if (message.to != viewer.id || !visible(message, viewer.id)) continue;
            if (message.read) continue;
            unreadFrom.add(message.from);
            if (message.dtSentMs > since) list.add(messageJson(message, viewer));
        }
        JsonObject out = new JsonObject();
        out.addProperty("UnreadMessagesCount", unreadFrom.size());
        out.addProperty("DtNowMs", now);
        out.add("NewMessages", list);
        return out;
    }
    // </editor-fold>

    // <editor-fold desc="grids">
    private JsonObject grid(String name, User viewer, JsonObject request, long now) {
        JsonObject out = new JsonObject();
        if (name.equals("GetUsersTracks") || name.equals("GetUsersTracksCount")) {
            long since = lng(request, "LastViewedTracksMs");
            List<Track> received = new ArrayList<>();
            for (Track track : store.tracks) {
                User sender = store.liveUser(track.from);
                if (track.to == viewer.id && sender != null && !viewer.blocked.contains(sender.id) && track.dtSentMs > since) received.add(track);
            }
            received.sort((a, b) -> Long.compare(b.dtSentMs, a.dtSentMs));
            out.addProperty("DtNowMs", now);
            if (name.equals("GetUsersTracksCount")) {
                out.addProperty("TracksCount", received.size());
                return out;
            }
            JsonArray list = new JsonArray();
            for (Track track : received) {
                User sender = store.users.get(track.from);
                JsonObject item = new JsonObject();
                item.addProperty("UserId", sender.id);
                item.addProperty("Username", sender.field("username"));
                item.addProperty("PhotoFilename", sender.photoNameFor(sender.mainPhoto(), viewer));
                item.addProperty("DtSentMs", track.dtSentMs);
                item.addProperty("Type", track.type);
                item.addProperty("IsFavourite", viewer.favourites.contains(sender.id));
                item.addProperty("IsOnline", sender.isOnline(now));
                item.addProperty("IsTravelling", sender.boolField("istravelling"));
                list.add(item);
            }
            out.add("Tracks", list);
            return out;
        }
        double lat = dbl(request, "Lat");
        double lon = dbl(request, "Lon");
        boolean listOnly = name.equals("GetUsersFavourites") || name.equals("GetUsersBlocked");
        List<User> found = new ArrayList<>();
        for (User user : store.users.values()) {
            // the viewer's own cell is in the grids too (the app marks it with the edit icon)
            if (user.deleted) continue;
            if (name.equals("GetUsersFavourites")) {
                if (viewer.favourites.contains(user.id) && !user.blocked.contains(viewer.id)) found.add(user);
            } else if (name.equals("GetUsersBlocked")) {
                if (viewer.blocked.contains(user.id)) found.add(user);
            } else if (shown(user, viewer, request, now, !name.equals("GetUsersGlobal"))) {
                found.add(user);
            }
        }
        if (name.equals("GetUsersGlobal")) {
            found.sort((a, b) -> Long.compare(b.lastActiveMs, a.lastActiveMs));
        } else if (!listOnly) {
            found.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
        }
        if (name.equals("GetUsersLocal")) {
            double radius = Math.max(dbl(request, "MinDistanceLimitMetres"), dbl(request, "MaxDistanceLimitMetres"));
            found.removeIf(user -> distance(user, lat, lon) > radius);
        }
        int total = found.size();
        int skip = listOnly || name.equals("GetUsersLocal") ? 0 : Math.max(0, integer(request, "Skip", 0));
        int pageSize = listOnly || name.equals("GetUsersLocal") ? total : store.gridPageSize;
        List<User> page = found.subList(Math.min(skip, total), Math.min(total, skip + pageSize));
        // the free cut-off is the server's own: only an account marked paid sees past it
        boolean unlimited = listOnly || viewer.paid;
        JsonArray list = new JsonArray();
        for (User user : page) {
            JsonObject item = new JsonObject();
            item.addProperty("Uid", user.id);
            item.addProperty("Username", user.field("username"));
            item.addProperty("PhotoFilename", user.photoNameFor(user.mainPhoto(), viewer));
            item.addProperty("Distance", miles(user, lat, lon));
            item.addProperty("IsFavourite", viewer.favourites.contains(user.id));
            item.addProperty("IsOnline", user.isOnline(now));
            item.addProperty("IsTravelling", user.boolField("istravelling"));
            list.add(item);
        }
        JsonObject users = new JsonObject();
        users.addProperty("ResultComplete", skip + page.size() >= total);
        users.addProperty("ResultCount", total);
        users.addProperty("ResultFreeCutOff", unlimited ? total : store.freeCutOff);
        users.addProperty("ResultFrom", skip);
        users.addProperty("ResultTo", skip + page.size());
        users.add("Users", list);
        out.add("Users", users);
        return out;
    }

    /** The grid filters: blocks either way, a location, online state, a public photo, role and age. */
    private static boolean shown(User user, User viewer, JsonObject request, long now, boolean needsLocation) {
        if (viewer.blocked.contains(user.id) || user.blocked.contains(viewer.id)) return false;
        if (needsLocation && !user.hasLocation) return false;
        if (bool(request, "HideOfflineUsers") && !user.isOnline(now)) return false;
        Photo main = user.mainPhoto();
        if (bool(request, "HideNoPublicPhotoUsers") && (main == null || user.photoNameFor(main, viewer).equals("private"))) return false;
        String[] roleFlags = {null, "ShowActiveUsers", "ShowActiveVersUsers", "ShowVersUsers", "ShowPassiveUsers", "ShowPassiveVersUsers"};
        int role = user.intField("role", 0);
        if (role > 0 && role < roleFlags.length && request.has(roleFlags[role]) && !bool(request, roleFlags[role])) return false;
        int age = user.intField("age", -1);
        if (age > 0 && request.has("MinAge") && age < integer(request, "MinAge", 0)) return false;
        // the app sends -1 for an age bound the filter leaves unset
        return age <= 0 || integer(request, "MaxAge", -1) < 0 || age <= integer(request, "MaxAge", -1);
    }
    // </editor-fold>

    // <editor-fold desc="queues">
    static final Set<String> QUEUES = new LinkedHashSet<>(Arrays.asList("qomarkconversationasread", "qoregisterdevicetokens",
            "qomessagesrequestprivates", "qomessages", "qoleavetrack", "qotrace", "qoupdateaccount", "qolocations", "qolocationsdescriptions"));

    /** Works one queue message, as the backend's queue consumer would once the message is stored. */
    void consume(String queue, JsonObject message, long now) {
        int senderId = message.has("BoyFromId") ? integer(message, "BoyFromId", 0)
                : message.has("ThisBoyId") ? integer(message, "ThisBoyId", 0) : integer(message, "ThisUserId", 0);
        User sender = store.liveUser(senderId);
        if (sender == null) throw new Refused("no such account " + senderId);
        sender.lastActiveMs = now;
        switch (queue) {
            case "qomessages": {
                int to = integer(message, "BoyToId", 0);
                if (store.liveUser(to) == null) throw new Refused("no user " + to);
                Integer localUid = message.has("LocalUid") ? integer(message, "LocalUid", 0) : null;
                // a message the queue delivered twice is stored once
                for (Message stored : store.messages) {
                    if (localUid != null && localUid != 0 && stored.from == sender.id && localUid.equals(stored.localUid)) return;
                }
                store.addMessage(sender.id, to, string(message, "Type"), string(message, "Value"), localUid, now);
                return;
            }
            case "qomessagesrequestprivates": {
                int to = integer(message, "BoyToId", 0);
                if (store.liveUser(to) == null) throw new Refused("no user " + to);
                store.addMessage(sender.id, to, "sendprivates", "", null, now);
                return;
            }
            case "qomarkconversationasread": {
                int other = integer(message, "ThatBoyId", 0);
                for (Message stored : store.messages) if (stored.from == other && stored.to == sender.id) stored.read = true;
                store.touchConversation(sender.id, other, now);
                return;
            }
            case "qoleavetrack": {
                int to = integer(message, "BoyToId", 0);
                if (store.liveUser(to) == null) throw new Refused("no user " + to);
                store.leaveTrack(sender.id, to, string(message, "TrackType"), now);
                return;
            }
            case "qoupdateaccount":
                sender.fields.put(string(message, "FieldName").toLowerCase(Locale.ROOT), string(message, "FieldValue"));
                return;
            case "qolocations":
                sender.hasLocation = true;
                sender.lat = dbl(message, "Lat");
                sender.lon = dbl(message, "Lon");
                sender.locationIsTravel = bool(message, "IsTravel");
                return;
            case "qolocationsdescriptions":
                sender.city = string(message, "City");
                sender.country = string(message, "Country");
                sender.countryCode = string(message, "CountryCode");
                return;
            case "qoregisterdevicetokens":
                sender.deviceToken = string(message, "DeviceToken");
                sender.deviceId = string(message, "DeviceId");
                return;
            case "qotrace":
                store.traces.add(sender.id + " " + string(message, "Category") + ": " + string(message, "Message"));
                return;
            default:
                throw new Refused("no consumer for queue " + queue);
        }
    }
    // </editor-fold>

    // <editor-fold desc="reading requests">
    static int integer(JsonObject object, String key, int fallback) {
        JsonElement value = object.get(key);
        if (value == null || value.isJsonNull()) return fallback;
        try {
            return value.getAsInt();
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static long lng(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0L : value.getAsLong();
    }

    static double dbl(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0.0 : value.getAsDouble();
    }

    static boolean bool(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && !value.isJsonNull() && (value.getAsJsonPrimitive().isBoolean() ? value.getAsBoolean() : Boolean.parseBoolean(value.getAsString()));
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static Set<Integer> intSet(JsonArray array) {
        Set<Integer> values = new LinkedHashSet<>();
        for (JsonElement element : array) values.add(element.getAsInt());
        return values;
    }

    static String escapeHtml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
    // </editor-fold>
}
