/*
 * Stands in for the app's back end, the ASP.NET Web API that the Retrofit services in
 * com.pridavio.nep.data.remote.services call, and for the Google Places Autocomplete and Geocoding
 * web APIs that GoogleService calls. It keeps an in-memory store loaded from stubs/server/seed.json
 * and serves it on a free port of 127.0.0.1.
 */
package com.pridavio.nep.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each collection of the seed is a JSON array of objects already in the keys the app's models
 * read. Keys starting with "_" are the server's own (passwords, group members, read marks) and
 * never leave it. Seed strings "{base}" become the server's address, and "@N" or "@NTHH:mm" become
 * the date N days from today (UTC), so events always sit around the day the server starts.
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern DAY = Pattern.compile("@([+-]?\\d+)(?:T(\\d\\d:\\d\\d))?");
    private static final String CRITICAL = "Critical";
    /** NotificationType of the notifications that report a change to an event. */
    private static final int EVENT_UPDATE = 7;
    /** Visibility of a document listed on the documents page; uploads of pictures use another. */
    private static final int DOCUMENTS_PAGE = 1;

    /** The three general rows of the settings screen and the user flags they switch. */
    private static final Map<String, String> SETTINGS = Map.of("Share Phone Number", "HidePhoneNumber",
            "Event Notifications", "EventNotifications", "Document Notifications", "DocumentNotifications");
    private static final List<String> CATEGORIES = List.of("CategoryFood", "CategoryEquipment", "CategoryClothing",
            "CategoryAdvertising", "CategoryOffice", "CategoryOther");

    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer server;
    private static ExecutorService executor;
    private static String base;
    private static JsonObject db;
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();

    private StubServer() {
    }

    /**
     * Loads the seed afresh (stubs/server/seed.json, relative to the project folder it runs in)
     * and serves it, on the same port when already running; returns the base URL, e.g.
     * "http://127.0.0.1:5123/", which is both the API
     * and the maps address.
     */
    public static synchronized String start() throws IOException {
        if (server == null) {
            // A running server keeps its port, so an app already pointed at it stays so.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            executor = Executors.newCachedThreadPool();
            server.setExecutor(executor);
            server.createContext("/", StubServer::exchange);
            server.start();
        }
        tokens.clear();
        files.clear();
        db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), UTF_8)).getAsJsonObject();
        fill(db);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /**
     * The stored objects of one collection (e.g. "Notes"), as the server keeps them, so a caller
     * can check what the app sent.
     */
    public static synchronized JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stub server at " + start());
    }

    // ---------------------------------------------------------------------------------------
    // Endpoints: one per service method, on the same path, method and parameter names.

    static {
        // AccountService (sent without the session token)
        on("POST", "api/Account/SignIn", false, r -> {
            JsonObject user = byEmail(r.s("Email"));
            int appId = r.i("ApplicationId");
            if (user == null || !has(user, "_Apps", appId) || !r.s("Password").equals(str(user, "_Password"))) {
                throw new Fail(400, "The user name or password is incorrect.");
            }
            if (flag(user, "IsBlocked")) {
                throw new Fail(400, "This account is blocked.");
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, str(user, "UserId"));
            JsonObject o = new JsonObject();
            o.addProperty("AccessToken", token);
            o.addProperty("TokenExpirationUTC", System.currentTimeMillis() + 14L * 24 * 3600 * 1000);
            o.addProperty("UserId", str(user, "UserId"));
            o.addProperty("IsAdmin", flag(user, "IsAdmin"));
            o.addProperty("UserRole", num(user, "UserRole"));
            o.addProperty("IsTempPassword", flag(user, "_TempPassword"));
            o.addProperty("ApplicationId", appId);
            return o;
        });
        on("GET", "api/Account/GetOrganizationsByEmail", false, r -> {
            JsonObject user = byEmail(r.s("userNameOrEmail"));
            return list("Applications", a -> user != null && has(user, "_Apps", num(a, "Id"))).stream().map(a -> {
                JsonObject o = new JsonObject();
                o.addProperty("ApplicationId", num(a, "Id"));
                o.addProperty("ApplicationName", str(a, "Name"));
                return o;
            }).collect(Collectors.toList());
        });
        on("POST", "api/Account/ResetPasswordFromMobileApp", false, r -> {
            JsonObject user = byEmail(r.s("userName"));
            if (user == null || !r.s("oldPassword").equals(str(user, "_Password"))) {
                throw new Fail(400, "Incorrect password.");
            }
            user.addProperty("_Password", password(r.s("newPassword")));
            user.addProperty("_TempPassword", false);
            return null;
        });
        on("POST", "api/Account/ForgotPassword", false, r -> {
            JsonObject user = byEmail(r.s("userName"));
            if (user == null || r.i("applicationId") != 0 && !has(user, "_Apps", r.i("applicationId"))) {
                throw new Fail(400, "No user is registered with this e-mail.");
            }
            String temporary = UUID.randomUUID().toString().substring(0, 8);
            user.addProperty("_Password", temporary);
            user.addProperty("_TempPassword", true);
            mail(str(user, "Email"), "Password reset", "Your temporary password is " + temporary);
            return null;
        });
        on("POST", "api/Account/Register", false, r -> {
            if (r.s("Email").isEmpty() || byEmail(r.s("Email")) != null) {
                throw new Fail(400, "Email '" + r.s("Email") + "' is already taken.");
            }
            if (!r.s("Password").equals(r.s("ConfirmPassword"))) {
                throw new Fail(400, "The password and confirmation password do not match.");
            }
            JsonObject user = copy(r.body, "ApplicationId", "Password", "ConfirmPassword");
            user.addProperty("UserId", UUID.randomUUID().toString());
            user.addProperty("UserRole", 2);
            user.addProperty("_Password", password(r.s("Password")));
            JsonArray apps = new JsonArray();
            apps.add(r.i("ApplicationId") != 0 ? r.i("ApplicationId") : num(table("Applications").get(0).getAsJsonObject(), "Id"));
            user.add("_Apps", apps);
            table("Users").add(user);
            return null;
        });

        // ApplicationsService, ApplicationUserGroupsService
        on("POST", "api/Applications/RegisterApplicationUserDevice", true, r -> {
            table("Devices").remove(find("Devices", "DeviceId", r.s("DeviceId")));
            JsonObject device = copy(r.body);
            device.addProperty("Id", nextId("Devices", "Id"));
            table("Devices").add(device);
            JsonObject o = new JsonObject();
            o.add("ApplicationUserDevice", device);
            return o;
        });
        on("GET", "api/Applications/{applicationId}", true, r -> {
            int appId = r.i("applicationId");
            JsonObject app = copy(get("Applications", "Id", appId));
            if (!has(r.user, "_Apps", appId)) {
                throw new Fail(403, "You are not a member of this organisation.");
            }
            app.add("ApplicationUserGroups", arr(list("UserGroups", g -> num(g, "ApplicationId") == appId)));
            if (!r.b("includeLinkTree")) {
                app.remove("Links");
            }
            return app;
        });
        on("GET", "api/ApplicationUserGroups/GetApplicationUserGroupDTOsByUserIdAndApplicationId", true,
                r -> groupsOf(r.s("userId"), r.i("applicationId")));

        // SystemUsersService
        on("GET", "api/SystemUsers/{applicationId}/{userId}", true, r -> {
            int appId = r.i("applicationId");
            JsonObject user = get("Users", "UserId", r.s("userId"));
            JsonObject o = new JsonObject();
            o.add("ApplicationUser", userOut(user, appId));
            JsonArray saved = new JsonArray();
            JsonArray unsaved = new JsonArray();
            for (JsonObject field : list("ProfileFields", f -> num(f, "ApplicationId") == appId)) {
                JsonObject f = copy(field);
                String value = str(user.getAsJsonObject("_Fields"), str(f, "Id"));
                if (!value.isEmpty()) {
                    f.addProperty("Value", value);
                    saved.add(f);
                } else {
                    unsaved.add(f);
                }
            }
            o.add("ProfileFields", saved);
            o.add("UnsavedProfileFields", unsaved);
            return o;
        });
        on("GET", "api/SystemUsers/{applicationId}", true, r -> members(r.i("applicationId"), u -> true)
                .sorted(Comparator.comparing((JsonObject u) -> str(u, "FirstName").toLowerCase()).thenComparing(u -> str(u, "LastName").toLowerCase()))
                .collect(Collectors.toList()));
        on("GET", "api/SystemUsers/BoardOfDirectors/{applicationId}", true, r -> members(r.i("applicationId"), u -> num(u, "SortOrder") >= 1)
                .sorted(Comparator.comparingInt(u -> num(u, "SortOrder"))).collect(Collectors.toList()));
        on("PUT", "api/SystemUsers/UpdateApplicationUserProfileAsAdmin", true, r -> {
            if (!flag(r.user, "IsAdmin") && num(r.user, "UserRole") != 3) {
                throw new Fail(403, "Only administrators and user managers may edit other members.");
            }
            return saveProfile(r, true);
        });
        on("PUT", "api/SystemUsers/UpdateApplicationUserProfile", true, r -> {
            if (!r.s("UserId").equals(str(r.user, "UserId"))) {
                throw new Fail(403, "You may only edit your own profile.");
            }
            return saveProfile(r, false);
        });
        on("POST", "api/SystemUsers/UpdateApplicationUserProfileFields", true, r -> {
            saveFields(r.s("UserId"), r.body.getAsJsonArray("UpdatedFields"));
            return null;
        });
        on("POST", "api/SystemUsers/SyncUpdateProfileFields", true, r -> {
            saveFields(r.s("UserId"), r.body.getAsJsonArray("ProfileFields"));
            JsonObject o = new JsonObject();
            o.addProperty("Success", true);
            return o;
        });
        on("GET", "api/SystemUsers/PushNotificationSettings/{applicationId}/{userId}", true, r -> {
            JsonObject user = get("Users", "UserId", r.s("userId"));
            return list("NotificationCategories", c -> num(c, "ApplicationId") == r.i("applicationId")).stream().map(c -> {
                JsonObject o = new JsonObject();
                o.addProperty("NotificationCategoryId", num(c, "Id"));
                o.addProperty("Enable", !has(user, "_MutedCategories", num(c, "Id")));
                return o;
            }).collect(Collectors.toList());
        });
        on("POST", "api/SystemUsers/TogglePushNotificationForCategory", true, r -> {
            JsonObject user = get("Users", "UserId", r.s("UserId"));
            boolean enabled = r.b("IsEnabled");
            int categoryId = r.i("NotificationCategoryId");
            if (categoryId > 0) {
                JsonArray muted = user.has("_MutedCategories") ? user.getAsJsonArray("_MutedCategories") : new JsonArray();
                muted.remove(new JsonPrimitive(categoryId));
                if (!enabled) {
                    muted.add(categoryId);
                }
                user.add("_MutedCategories", muted);
            } else {
                String key = SETTINGS.get(r.s("NotificationSettingName"));
                if (key == null) {
                    throw new Fail(400, "Unknown setting " + r.s("NotificationSettingName") + ".");
                }
                user.addProperty(key, key.equals("HidePhoneNumber") != enabled);
            }
            return settings(user);
        });
        on("POST", "api/SystemUsers/SignOut", true, r -> {
            table("Devices").remove(find("Devices", "DeviceId", r.s("DeviceId")));
            tokens.remove(r.token);
            return null;
        });
        on("GET", "api/SystemUsers/Settings/{applicationId}/{userId}", true, r -> settings(get("Users", "UserId", r.s("userId"))));

        // CalendarsService
        on("GET", "api/Calendars/GetPersonalCalendarId", true, r -> {
            JsonObject calendar = find("Calendars", "_OwnerId", r.s("userId"));
            if (calendar == null) {
                calendar = new JsonObject();
                calendar.addProperty("Id", "p-" + r.s("userId"));
                calendar.addProperty("Title", "Personal");
                calendar.addProperty("ApplicationId", r.i("applicationId"));
                calendar.addProperty("_OwnerId", r.s("userId"));
                table("Calendars").add(calendar);
            }
            return calendar;
        });
        on("GET", "api/Calendars/GetAllCalendarDTOsByApplicationAndUserId", true, r -> list("Calendars",
                c -> num(c, "ApplicationId") == r.i("applicationId") && (!c.has("_OwnerId") || str(c, "_OwnerId").equals(r.s("userId")))));

        // CalendarEventsService
        on("GET", "api/CalendarEvents/Timezones", true, r -> table("Timezones"));
        on("GET", "api/CalendarEvents/GetCurrentCalendarEvents", true,
                r -> events(r.i("urlCodeOrId"), r.s("userId"), e -> r.b("includeExpired") || !expired(e)));
        on("GET", "api/CalendarEvents/GetCalendarEventsByApplicationIdAndUserId", true,
                r -> events(r.i("applicationId"), r.s("userId"), e -> true));
        on("GET", "api/CalendarEvents/SearchCalendarEventsBySearchTerms", true, r -> events(r.i("applicationId"), r.s("userId"),
                e -> str(e, "CalendarId").equals(r.s("calendarId")) && contains(r.s("searchTerm"), e, "Title", "Details", "LocationName")));
        on("GET", "api/CalendarEvents/GetAllVisibleFeaturedCalendarEventDTOsByApplicationIdAndUserId", true,
                r -> events(r.i("applicationId"), r.s("userId"), e -> flag(e, "Featured") && !expired(e)));
        on("GET", "api/CalendarEvents/{eventId}", true, r -> eventOut(get("Events", "Id", r.s("eventId"))));
        on("POST", "api/CalendarEvents", true, r -> {
            JsonObject event = copy(r.body);
            event.addProperty("Id", UUID.randomUUID().toString());
            event.addProperty("ApplicationId", r.i("ApplicationId"));
            event.addProperty("UserId", str(r.user, "UserId"));
            JsonObject calendar = list("Calendars", c -> num(c, "ApplicationId") == r.i("ApplicationId") && !c.has("_OwnerId")).get(0);
            event.addProperty("CalendarId", str(calendar, "Id"));
            event.addProperty("CalendarTitle", str(calendar, "Title"));
            event.addProperty("CreatedAt", now());
            return saveEvent(event, r, "New event");
        });
        on("PUT", "api/CalendarEvents", true, r -> {
            JsonObject event = ownEvent(r, r.s("Id"));
            merge(event, r.body, "Id", "ApplicationId", "UserId", "CalendarId", "CreatedAt");
            return saveEvent(event, r, "Event updated");
        });
        on("DELETE", "api/CalendarEvents/{eventId}", true, r -> {
            table("Events").remove(ownEvent(r, r.s("eventId")));
            return null;
        });

        // GoogleService (Places Autocomplete and Geocoding by place id)
        on("GET", "maps/api/place/autocomplete/json", false, r -> google(r, "predictions", list("Places",
                p -> !r.s("input").trim().isEmpty() && contains(r.s("input").trim(), p, "name", "formatted_address")).stream().map(p -> {
                    // Each prediction carries only place_id and a description joined from the seed
                    // place's name and address, matched as a case-insensitive substring of the
                    // input, whereas Google's predictions come from its own place data and also
                    // carry fields such as terms, types and structured_formatting.
                    JsonObject o = new JsonObject();
                    o.addProperty("place_id", str(p, "place_id"));
                    o.addProperty("description", str(p, "name") + ", " + str(p, "formatted_address"));
                    return o;
                }).collect(Collectors.toList())));
        // Results are the seed's place objects as stored, found by exact place_id, and every
        // parameter but place_id and key is ignored, where Google's Geocoding service also honours
        // parameters such as language.
        on("GET", "maps/api/geocode/json", false, r -> google(r, "results", list("Places", p -> str(p, "place_id").equals(r.s("place_id")))));

        // SponsorsService, ShuttlesService
        on("GET", "api/Sponsors/GetSponsorDTOById", true, r -> sponsors(r, s -> true));
        on("GET", "api/Sponsors/GetSponsorDTOByCategory", true, r -> sponsors(r,
                s -> CATEGORIES.stream().anyMatch(c -> r.b("c" + c.substring(1)) && flag(s, c))));
        on("POST", "api/Sponsors/MarkFavorite", true, r -> favorite(r, true));
        on("POST", "api/Sponsors/RemoveFavorite", true, r -> favorite(r, false));
        on("GET", "api/Shuttles/GetShuttleDTOById", true, r -> list("Hotels", h -> num(h, "ApplicationId") == r.i("applicationId")));

        // NotificationsService
        on("GET", "api/Notifications/GetNotificationsForUser", true, r -> notifications(r,
                n -> !r.b("normalNotificationsOnly") || num(n, "NotificationType") != EVENT_UPDATE));
        on("GET", "api/Notifications/GetNotificationsForUserByNotificationType", true, r -> notifications(r,
                n -> str(n, "NotificationType").equals(r.s("notificationListType"))));
        on("GET", "api/Notifications/GetNotificationsForUserByExcludedNotificationType", true, r -> notifications(r,
                n -> num(n, "NotificationType") != r.i("excludedNotificationType")));
        on("GET", "api/Notifications/GetNotificationsForUserByNotificationCategoryId", true, r -> notifications(r,
                n -> n.has("NotificationCategory") && num(n.getAsJsonObject("NotificationCategory"), "Id") == r.i("notificationCategoryId")));
        on("POST", "api/Notifications/MarkNotificationAsRead", true, r -> {
            JsonObject n = get("Notifications", "NotificationId", r.i("notificationId"));
            if (!has(n, "_ReadBy", r.s("userId"))) {
                n.getAsJsonArray("_ReadBy").add(r.s("userId"));
            }
            return null;
        });
        on("GET", "api/Notifications/GetUnreadNotificationsCount", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("Value", notifications(r, n -> !has(n, "_ReadBy", r.s("userId"))).size());
            return o;
        });
        on("GET", "api/Notifications/Categories/{applicationId}", true,
                r -> list("NotificationCategories", c -> num(c, "ApplicationId") == r.i("applicationId")));
        on("GET", "api/Notifications/{notificationId}", true,
                r -> notificationOut(get("Notifications", "NotificationId", r.i("notificationId")), r.s("userId")));
        on("POST", "api/Notifications/CreateUserGroupNotification", true, StubServer::createNotification);
        on("POST", "api/Notifications/CreateUserGroupNotificationByType", true, StubServer::createNotification);
        on("POST", "api/Notifications/CreateEmail", true, r -> {
            if (r.s("FromEmailAddress").isEmpty() || r.s("Subject").isEmpty() || r.s("Message").isEmpty()) {
                throw new Fail(400, "The request is invalid.");
            }
            JsonObject mail = mail(setting(r.i("ApplicationId"), "ContactEmail"), r.s("Subject"), r.s("Message"));
            mail.addProperty("From", r.s("FromDisplayName") + " <" + r.s("FromEmailAddress") + ">");
            return null;
        });

        // PostsService
        on("GET", "api/Posts/GetJoomlaMembersOnlyNews", true, r -> list("NewsCategories", c -> num(c, "ApplicationId") == r.i("applicationId")));
        on("GET", "api/Posts/GetJoomlaPublicNews", true, r -> list("NewsCategories", c -> num(c, "ApplicationId") == r.i("applicationId")).stream()
                .flatMap(c -> list(c.getAsJsonArray("Posts"), p -> flag(p, "_Public")).stream()).collect(Collectors.toList()));

        // DocumentsService, DocumentCategoriesService, DownloadService
        on("POST", "api/Documents/CreatePrivateDocumentOrImage", true, r -> {
            String name = r.fileNames.values().stream().findFirst().orElseThrow(() -> new Fail(400, "No file was sent."));
            int id = nextId("Documents", "Id");
            String path = "files/" + id + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
            files.put(path, r.parts.get(r.fileNames.keySet().iterator().next()));
            JsonObject document = new JsonObject();
            document.addProperty("Id", id);
            document.addProperty("Name", name);
            document.addProperty("FileUrl", base + path);
            document.addProperty("Extension", name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            document.addProperty("ApplicationId", r.i("applicationId"));
            document.add("VisibleForUserGroups", new JsonArray());
            document.addProperty("_CreatedByUserId", r.s("createdByUserId"));
            document.addProperty("_Visibility", r.i("visibility"));
            document.addProperty("_FolderId", 0);
            table("Documents").add(document);
            return document;
        });
        on("GET", "api/Documents/GetAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage", true, r -> documents(r.i("applicationId"), -1));
        on("GET", "api/DocumentCategories/GetAllDocumentDTOsByApplicationIdAndVisibilityOnDocumentsPage", true, r -> {
            JsonObject root = new JsonObject();
            root.addProperty("Id", 0);
            root.addProperty("Name", "Documents");
            root.addProperty("ApplicationId", r.i("applicationId"));
            return folder(root, r.i("applicationId"));
        });
        on("GET", "files/{name}", false, r -> {
            byte[] bytes = files.get("files/" + r.s("name"));
            if (bytes == null) {
                throw new Fail(404, "No file " + r.s("name") + ".");
            }
            return bytes;
        });

        // NotesService
        on("GET", "api/Notes/GetAllNotesByUserIdAndApplicationId", true,
                r -> list("Notes", n -> str(n, "UserId").equals(r.s("userId")) && num(n, "ApplicationId") == r.i("applicationId")));
        on("POST", "api/Notes", true, r -> {
            JsonObject note = copy(r.body);
            note.addProperty("Id", nextId("Notes", "Id"));
            note.addProperty("UserId", str(r.user, "UserId"));
            note.addProperty("CreatedAt", now());
            table("Notes").add(note);
            return note;
        });
        on("PUT", "api/Notes", true, r -> {
            JsonObject note = ownNote(r, r.i("Id"));
            merge(note, r.body, "Id", "UserId", "ApplicationId", "CreatedAt");
            return note;
        });
        on("DELETE", "api/Notes/{noteId}", true, r -> {
            table("Notes").remove(ownNote(r, r.i("noteId")));
            return null;
        });
    }

    // ---------------------------------------------------------------------------------------
    // What the endpoints share.

    private static JsonObject byEmail(String email) {
        return list("Users", u -> str(u, "Email").equalsIgnoreCase(email.trim())).stream().findFirst().orElse(null);
    }

    /** Web API's password rule; the message is the one its ModelState gives. */
    private static String password(String password) {
        if (password.length() < 6) {
            throw new Fail(400, "The request is invalid. The Password must be at least 6 characters long.");
        }
        return password;
    }

    private static JsonObject mail(String to, String subject, String message) {
        JsonObject mail = new JsonObject();
        mail.addProperty("To", to);
        mail.addProperty("Subject", subject);
        mail.addProperty("Message", message);
        mail.addProperty("SentAt", now());
        table("Emails").add(mail);
        return mail;
    }

    private static String setting(int appId, String name) {
        for (JsonElement s : get("Applications", "Id", appId).getAsJsonArray("ApplicationSettings")) {
            if (str(s.getAsJsonObject(), "SettingName").equals(name)) {
                return str(s.getAsJsonObject(), "SettingValue");
            }
        }
        return "";
    }

    private static List<JsonObject> groupsOf(String userId, int appId) {
        return list("UserGroups", g -> num(g, "ApplicationId") == appId && has(g, "_Members", userId));
    }

    private static JsonObject userOut(JsonObject user, int appId) {
        JsonObject o = copy(user);
        o.addProperty("ApplicationId", appId);
        o.addProperty("FullName", str(user, "FirstName") + " " + str(user, "LastName"));
        o.add("UserGroups", arr(groupsOf(str(user, "UserId"), appId)));
        return o;
    }

    private static java.util.stream.Stream<JsonObject> members(int appId, Predicate<JsonObject> p) {
        return list("Users", u -> has(u, "_Apps", appId) && p.test(u)).stream().map(u -> userOut(u, appId));
    }

    private static JsonObject saveProfile(Req r, boolean asAdmin) {
        JsonObject user = get("Users", "UserId", r.s("UserId"));
        if (r.s("FirstName").trim().isEmpty() || r.s("LastName").trim().isEmpty()) {
            throw new Fail(400, "The request is invalid. First and last name are required.");
        }
        merge(user, r.body, asAdmin ? new String[]{"UserId", "ApplicationId", "UserGroups", "FullName"}
                : new String[]{"UserId", "ApplicationId", "UserGroups", "FullName", "IsAdmin", "UserRole", "IsBlocked", "SortOrder", "Title"});
        return userOut(user, r.body.has("ApplicationId") ? r.i("ApplicationId") : num(user, "ApplicationId"));
    }

    /** Keeps each field's value under its Id in the user's "_Fields". */
    private static void saveFields(String userId, JsonArray fields) {
        JsonObject user = get("Users", "UserId", userId);
        JsonObject values = user.has("_Fields") ? user.getAsJsonObject("_Fields") : new JsonObject();
        for (JsonElement f : fields == null ? new JsonArray() : fields) {
            JsonObject field = f.getAsJsonObject();
            values.add(str(field, "Id"), field.has("Value") ? field.get("Value") : new JsonPrimitive(""));
        }
        user.add("_Fields", values);
    }

    private static JsonObject settings(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("HidePhoneNumber", flag(user, "HidePhoneNumber"));
        o.addProperty("EventNotifications", !user.has("EventNotifications") || flag(user, "EventNotifications"));
        o.addProperty("DocumentNotifications", !user.has("DocumentNotifications") || flag(user, "DocumentNotifications"));
        return o;
    }

    /**
     * Events of the application the user may see: those of a shared calendar aimed at no group or
     * at one of the user's groups (all of them for an administrator), and those of the user's own
     * calendar. Sorted by start.
     */
    private static List<JsonObject> events(int appId, String userId, Predicate<JsonObject> p) {
        JsonObject user = get("Users", "UserId", userId);
        Set<Integer> groups = groupsOf(userId, appId).stream().map(g -> num(g, "Id")).collect(Collectors.toSet());
        return list("Events", e -> num(e, "ApplicationId") == appId && p.test(e) && (str(e, "CalendarId").startsWith("p-")
                ? str(e, "CalendarId").equals("p-" + userId)
                : flag(user, "IsAdmin") || ids(e, "ApplicationUserGroupIds").isEmpty() || ids(e, "ApplicationUserGroupIds").stream().anyMatch(groups::contains)))
                .stream().sorted(Comparator.comparing(e -> str(e, "StartDate"))).map(StubServer::eventOut).collect(Collectors.toList());
    }

    private static boolean expired(JsonObject event) {
        return str(event, "EndDate").compareTo(now()) < 0;
    }

    private static JsonObject eventOut(JsonObject event) {
        JsonObject o = copy(event);
        Set<Integer> ids = ids(event, "ApplicationUserGroupIds");
        o.add("ApplicationUserGroupDTOs", arr(list("UserGroups", g -> ids.contains(num(g, "Id")))));
        return o;
    }

    /** An event the signed-in user may change: an administrator's, or one the user made. */
    private static JsonObject ownEvent(Req r, String id) {
        JsonObject event = get("Events", "Id", id);
        if (!flag(r.user, "IsAdmin") && !str(event, "UserId").equals(str(r.user, "UserId"))) {
            throw new Fail(403, "Only administrators may change this event.");
        }
        return event;
    }

    /**
     * Stores the event, and when the request asks for it tells the event's groups with an event
     * update notification pointing at it.
     */
    private static JsonObject saveEvent(JsonObject event, Req r, String subject) {
        if (str(event, "Title").trim().isEmpty() || str(event, "StartDate").compareTo(str(event, "EndDate")) > 0) {
            throw new Fail(400, "The request is invalid. A title is required and the event must end after it starts.");
        }
        event.addProperty("UpdatedAt", now());
        if (!table("Events").contains(event)) {
            table("Events").add(event);
        }
        if (flag(event, "SendNotification")) {
            JsonObject n = notification(num(event, "ApplicationId"), subject, str(event, "Title"), ids(event, "ApplicationUserGroupIds"), null);
            n.addProperty("NotificationType", EVENT_UPDATE);
            n.addProperty("ObjectId", str(event, "Id"));
        }
        return eventOut(event);
    }

    private static List<JsonObject> notifications(Req r, Predicate<JsonObject> p) {
        int appId = r.i("applicationId");
        String userId = r.s("userId");
        Set<Integer> groups = groupsOf(userId, appId).stream().map(g -> num(g, "Id")).collect(Collectors.toSet());
        List<JsonObject> found = list("Notifications", n -> num(n, "ApplicationId") == appId && p.test(n)
                && (ids(n, "_GroupIds").isEmpty() || ids(n, "_GroupIds").stream().anyMatch(groups::contains)))
                .stream().sorted(Comparator.comparing((JsonObject n) -> str(n, "CreatedAt")).reversed())
                .map(n -> notificationOut(n, userId)).collect(Collectors.toList());
        if (r.query.containsKey("page")) {
            int size = r.i("pageSize");
            int from = Math.min(found.size(), Math.max(0, r.i("page") - 1) * size);
            return found.subList(from, Math.min(found.size(), from + size));
        }
        return found;
    }

    private static JsonObject notificationOut(JsonObject n, String userId) {
        JsonObject o = copy(n);
        o.addProperty("IsRead", has(n, "_ReadBy", userId));
        return o;
    }

    private static JsonObject notification(int appId, String subject, String message, Set<Integer> groupIds, JsonObject category) {
        JsonObject n = new JsonObject();
        n.addProperty("NotificationId", nextId("Notifications", "NotificationId"));
        n.addProperty("ApplicationId", appId);
        n.addProperty("Subject", subject);
        n.addProperty("Message", message);
        n.addProperty("CreatedAt", now());
        n.addProperty("NotificationType", 1);
        n.addProperty("IsCritical", category != null && CRITICAL.equals(str(category, "Name")));
        n.add("NotificationCategory", category == null ? null : copy(category, "ApplicationId"));
        JsonArray groups = new JsonArray();
        groupIds.forEach(groups::add);
        n.add("_GroupIds", groups);
        n.add("_ReadBy", new JsonArray());
        table("Notifications").add(n);
        return n;
    }

    /** Sends to user groups; a critical one goes under the "Critical" category. Administrators only. */
    private static Object createNotification(Req r) {
        if (!flag(r.user, "IsAdmin")) {
            throw new Fail(403, "Only administrators may send notifications.");
        }
        int appId = r.i("ApplicationId");
        Set<Integer> groups = ids(r.body, "ApplicationUserGroupIds");
        JsonObject category = r.b("IsCritical")
                ? list("NotificationCategories", c -> num(c, "ApplicationId") == appId && CRITICAL.equals(str(c, "Name"))).get(0)
                : find("NotificationCategories", "Id", r.i("NotificationCategoryId"));
        if (r.s("Subject").trim().isEmpty() || r.s("Message").trim().isEmpty() || groups.isEmpty() || category == null) {
            throw new Fail(400, "The request is invalid. Subject, message, user groups and a category are required.");
        }
        JsonObject n = notification(appId, r.s("Subject"), r.s("Message"), groups, category);
        n.addProperty("FromUserId", r.s("FromUserId"));
        JsonObject o = new JsonObject();
        o.add("Notification", notificationOut(n, str(r.user, "UserId")));
        return o;
    }

    private static List<JsonObject> sponsors(Req r, Predicate<JsonObject> p) {
        return list("Sponsors", s -> num(s, "ApplicationId") == r.i("applicationId") && p.test(s)).stream().map(s -> {
            JsonObject o = copy(s);
            o.addProperty("FavoredByCurrentUser", has(s, "_FavoredBy", r.s("userId")));
            return o;
        }).collect(Collectors.toList());
    }

    private static Object favorite(Req r, boolean mark) {
        JsonObject sponsor = get("Sponsors", "RegistrantId", r.i("RegistrantId"));
        JsonArray by = sponsor.has("_FavoredBy") ? sponsor.getAsJsonArray("_FavoredBy") : new JsonArray();
        by.remove(new JsonPrimitive(r.s("UserId")));
        if (mark) {
            by.add(r.s("UserId"));
        }
        sponsor.add("_FavoredBy", by);
        return null;
    }

    /** Documents of the application on the documents page, in one folder or (folderId -1) all. */
    private static List<JsonObject> documents(int appId, int folderId) {
        return list("Documents", d -> num(d, "ApplicationId") == appId && num(d, "_Visibility") == DOCUMENTS_PAGE
                && (folderId < 0 || num(d, "_FolderId") == folderId));
    }

    private static JsonObject folder(JsonObject folder, int appId) {
        int id = num(folder, "Id");
        JsonArray children = new JsonArray();
        for (JsonObject child : list("Folders", f -> num(f, "ApplicationId") == appId && num(f, "ParentId") == id)) {
            JsonObject c = copy(child);
            c.addProperty("Parent", str(folder, "Name"));
            children.add(folder(c, appId));
        }
        folder.add("Children", children);
        folder.add("Documents", arr(documents(appId, id)));
        return folder;
    }

    private static JsonObject ownNote(Req r, int id) {
        JsonObject note = get("Notes", "Id", id);
        if (!str(note, "UserId").equals(str(r.user, "UserId"))) {
            throw new Fail(403, "This reminder belongs to another user.");
        }
        return note;
    }

    /** Google's answer shape: the items under their key and a status the app may read. */
    private static JsonObject google(Req r, String key, List<JsonObject> items) {
        JsonObject o = new JsonObject();
        // Any non-empty key is accepted and a denied answer carries no error_message, whereas
        // Google rejects an unknown key with REQUEST_DENIED and explains the refusal in
        // error_message.
        o.add(key, arr(r.s("key").isEmpty() ? new ArrayList<>() : items));
        o.addProperty("status", r.s("key").isEmpty() ? "REQUEST_DENIED" : items.isEmpty() ? "ZERO_RESULTS" : "OK");
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Store helpers.

    private static List<JsonObject> list(String name, Predicate<JsonObject> p) {
        return list(table(name), p);
    }

    private static List<JsonObject> list(JsonArray array, Predicate<JsonObject> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : array) {
            if (p.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject find(String name, String key, Object value) {
        return list(name, o -> o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equals(String.valueOf(value)))
                .stream().findFirst().orElse(null);
    }

    private static JsonObject get(String name, String key, Object value) {
        JsonObject o = find(name, key, value);
        if (o == null) {
            throw new Fail(404, "No " + name + " item with " + key + " " + value + ".");
        }
        return o;
    }

    private static int nextId(String name, String key) {
        return list(name, o -> true).stream().mapToInt(o -> num(o, key)).max().orElse(0) + 1;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key) {
        return str(o, key).isEmpty() ? 0 : o.get(key).getAsInt();
    }

    private static boolean flag(JsonObject o, String key) {
        return Boolean.parseBoolean(str(o, key));
    }

    private static boolean has(JsonObject o, String arrayKey, Object value) {
        return o.has(arrayKey) && o.get(arrayKey).isJsonArray() && o.getAsJsonArray(arrayKey).contains(value instanceof Number
                ? new JsonPrimitive((Number) value) : new JsonPrimitive(String.valueOf(value)));
    }

    private static Set<Integer> ids(JsonObject o, String arrayKey) {
        Set<Integer> ids = new HashSet<>();
        if (o.has(arrayKey) && o.get(arrayKey).isJsonArray()) {
            o.getAsJsonArray(arrayKey).forEach(e -> ids.add(e.getAsInt()));
        }
        return ids;
    }

    private static boolean contains(String text, JsonObject o, String... keys) {
        for (String key : keys) {
            if (str(o, key).toLowerCase().contains(text.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** A deep copy without the given keys. */
    private static JsonObject copy(JsonObject o, String... without) {
        JsonObject c = o.deepCopy();
        for (String key : without) {
            c.remove(key);
        }
        return c;
    }

    private static void merge(JsonObject into, JsonObject from, String... locked) {
        Set<String> keep = Set.of(locked);
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            if (!keep.contains(e.getKey()) && !e.getKey().startsWith("_")) {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    private static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DATE);
    }

    /** Replaces the seed's "{base}" and "@N" tokens, and makes the bytes of every file it names. */
    private static JsonElement fill(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                entry.setValue(fill(entry.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, fill(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().replace("{base}", base);
            Matcher m = DAY.matcher(s);
            if (m.matches()) {
                s = LocalDate.now(ZoneOffset.UTC).plusDays(Integer.parseInt(m.group(1)))
                        .atTime(m.group(2) == null ? LocalTime.MIDNIGHT : LocalTime.parse(m.group(2))).format(DATE);
            }
            if (s.startsWith(base + "files/")) {
                String path = s.substring(base.length());
                files.computeIfAbsent(path, p -> p.endsWith(".pdf") ? pdf(p.substring(6, p.length() - 4)) : png(p));
            }
            return new JsonPrimitive(s);
        }
        return e;
    }

    /** A one-colour PNG; a name ending in six hex digits ("logo-1565C0.png") picks the colour. */
    private static byte[] png(String name) {
        Matcher m = Pattern.compile("([0-9A-Fa-f]{6})\\.png$").matcher(name);
        int rgb = m.find() ? Integer.parseInt(m.group(1), 16) : name.hashCode() & 0xFFFFFF;
        int w = 64;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + w * 3);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(w).put((byte) 8).put((byte) 2).array());
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF showing the given title. */
    private static byte[] pdf(String title) {
        String text = "BT /F1 18 Tf 40 100 Td (" + title.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 200] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(ISO_8859_1);
    }

    // ---------------------------------------------------------------------------------------
    // HTTP.

    private interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        /** Path variables when the path fits, else null. Web API matches case-insensitively. */
        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || parts.length != path.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equalsIgnoreCase(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** One call: its path, query and body values by name, the caller and any uploaded parts. */
    private static final class Req {
        Map<String, String> vars = new HashMap<>();
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        JsonObject user;
        String token;
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();

        String s(String key) {
            // The exact name is sought in the path, then the query, then the body, so a value sent
            // under another letter case reads as empty here, whereas ASP.NET Web API binds query
            // values and JSON body properties whatever their case.
            String v = vars.containsKey(key) ? vars.get(key) : query.containsKey(key) ? query.get(key) : str(body, key);
            return v == null ? "" : v;
        }

        int i(String key) {
            return s(key).isEmpty() ? 0 : Integer.parseInt(s(key));
        }

        boolean b(String key) {
            return Boolean.parseBoolean(s(key));
        }
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void on(String method, String path, boolean auth, Handler handler) {
        ROUTES.add(new Route(method, path, auth, handler));
    }

    private static void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try (InputStream in = ex.getRequestBody()) {
            byte[] body = in.readAllBytes();
            Object result;
            synchronized (StubServer.class) {
                result = dispatch(ex, body);
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                String path = ex.getRequestURI().getPath();
                type = path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "image/png"
                        : path.matches(".*\\.jpe?g$") ? "image/jpeg" : "application/octet-stream";
            } else {
                out = result == null ? new byte[0] : GSON.toJson(strip(GSON.toJsonTree(result))).getBytes(UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = message(f.getMessage());
        } catch (Exception e) {
            code = 500;
            // The exception's own text is added to Message, whereas Web API answers an unhandled
            // error with "An error has occurred." and puts any details under separate keys such as
            // ExceptionMessage, which by default it leaves out for remote callers.
            out = message("An error has occurred. " + e);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static byte[] message(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return GSON.toJson(o).getBytes(UTF_8);
    }

    private static Object dispatch(HttpExchange ex, byte[] body) throws Exception {
        String[] path = ex.getRequestURI().getPath().substring(1).split("/");
        Route route = null;
        Req r = new Req();
        for (Route candidate : ROUTES) {
            Map<String, String> vars = candidate.match(ex.getRequestMethod(), path);
            // A literal segment wins over a path variable, as in Web API's attribute routes.
            if (vars != null && (route == null || vars.size() < r.vars.size())) {
                route = candidate;
                r.vars = vars;
            }
        }
        if (route == null) {
            throw new Fail(404, "No HTTP resource was found that matches the request URI '" + ex.getRequestURI() + "'.");
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] kv = pair.split("=", 2);
            r.query.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
        }
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            multipart(r, body, contentType);
        } else if (body.length > 0) {
            r.body = new JsonParser().parse(new String(body, UTF_8)).getAsJsonObject();
        }
        if (route.auth) {
            String header = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
            r.token = header.startsWith("Bearer ") ? header.substring(7) : "";
            r.user = tokens.containsKey(r.token) ? find("Users", "UserId", tokens.get(r.token)) : null;
            if (r.user == null) {
                throw new Fail(401, "Authorization has been denied for this request.");
            }
        }
        return route.handler.handle(r);
    }

    private static void multipart(Req r, byte[] body, String contentType) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            r.parts.put(name, part.substring(split + 4, part.length() - 2).getBytes(ISO_8859_1));
            if (head.contains("filename=\"")) {
                r.fileNames.put(name, head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
            }
        }
    }

    /** Drops the server's own "_" keys from an answer. */
    private static JsonElement strip(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (!entry.getKey().startsWith("_")) {
                    o.add(entry.getKey(), strip(entry.getValue()));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(strip(x)));
            return a;
        }
        return e;
    }
}
