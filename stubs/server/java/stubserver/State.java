/*
 * Stub server (a replacement of the app's backend for tests and local runs): its in-memory state.
 * Loaded from stubs/server/seed.json at each start; users, tokens, verify codes and claimed prizes
 * made while it runs live here too. Fields marked @Hidden come from the seed (or are kept by the
 * server) and are never sent to the app. Seed parts that no endpoint reads yet (stations, buses,
 * service areas, schools, school lines) stay in the raw seed object for later endpoints.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    /** A field the app never sees. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Hidden {
    }

    public static class City {
        public int cityId;
        public String code;
        public String name;
        public double lat;
        public double lng;
        public int level;
        /** The city's boundary, [lat, lng] corners: queryCurrentCity answers the city containing the point. */
        @Hidden public List<double[]> area;
        @Hidden public List<Tab> tabs;
    }

    public static class Tab {
        public int bizType;
        public int serialNum;
        public int cityId;
        public String name;
        public String aliasName;
    }

    /** A home event (ad); a copy per user is sent, with userId and completeRecordId filled. */
    public static class Event {
        public String actUrl;
        public int activityId;
        public int activityType;
        public String completeRecordId;
        public String imageUrl;
        public int userId;
        @Hidden public String startTime;
        @Hidden public String endTime;
        @Hidden public List<Integer> prizeCouponIds;
    }

    /** A coupon kind; users hold UserCoupons made from it. */
    public static class Coupon {
        public int couponId;
        public String name;
        public String description;
        public int type;
        public double fixedPrice;
        public double randomPrice;
        public double randomPriceMax;
        public double discount;
        public double useConditionValue;
        public int useConditionType;
        public String useConditionDisplay;
        public int productType;
        public String useCity;
        public int validDays;
    }

    public static class UserCoupon {
        public int userCouponId;
        public int couponId;
        public String indateTimeStart;
        public String indateTimeEnd;
        /** Spent on a payment: listed among the invalid coupons then (MeHandler). */
        public boolean used;
    }

    public static class User {
        public int userId;
        public String token;
        public String phoneNum;
        @Hidden public List<UserCoupon> coupons = new ArrayList<>();
        /** activityId → completeRecordId of the events this user has seen; claimed ones are in claimed. */
        @Hidden public Map<Integer, String> records = new HashMap<>();
        @Hidden public Set<Integer> claimed = new HashSet<>();
    }

    public static class Version {
        public int id;
        public int module;
        public int type;
        public long publishTime;
        public String publisherName;
        public String content;
        public int androidRecentVersion;
        public String androidPackageUrl;
        public int androidMinimumVersion;
        public int status;
        public String versionName;
    }

    public static class VersionInfo {
        /** The build the app reports as its own ("V2.5.1 build 180"): the app sends no version. */
        public int clientVersion;
        public Version release;
    }

    static class VerifyCode {
        String code;
        long expires;
    }

    private static class Seed {
        List<City> cities;
        List<Event> events;
        List<Coupon> coupons;
        List<User> users;
        VersionInfo version;
    }

    public static final String TIME = "yyyy-MM-dd HH:mm:ss";

    public final JsonObject seed;
    public final List<City> cities;
    public final List<Event> events;
    public final List<Coupon> coupons;
    public final List<User> users;
    public final VersionInfo version;
    /** School bus: schools, lines, plans, students, orders and their tickets (SchoolBusState). */
    public final SchoolBusState schoolBus;
    /** My trips, the coupons users hold beyond the users' seed, and feedback (MeState). */
    public final MeState me;
    /** Small bus: service areas, stations, buses, service hours, places, fares and tickets (SmallBusState). */
    public final SmallBusState smallBus;
    final Map<String, VerifyCode> codes = new HashMap<>();
    /** The app's push sockets (PushServer); handlers send small-bus events through push(). */
    public final PushServer.Hub sockets = new PushServer.Hub();
    /** What the app uploaded to the data host (DataHandler). */
    public final DataHandler.Uploads uploads = new DataHandler.Uploads();
    private int nextUserId = 1001;
    private int nextUserCouponId = 1;
    private int nextRecordId = 1;

    State(String json) {
        Gson gson = new Gson();
        seed = gson.fromJson(json, JsonObject.class);
        Seed s = gson.fromJson(seed, Seed.class);
        cities = s.cities;
        events = s.events;
        coupons = s.coupons;
        users = s.users;
        version = s.version;
        schoolBus = new SchoolBusState(this);
        for (City city : cities) {
            for (Tab tab : city.tabs) {
                tab.cityId = city.cityId;
            }
        }
        for (User user : users) {
            nextUserId = Math.max(nextUserId, user.userId + 1);
            for (UserCoupon coupon : user.coupons) {
                coupon.userCouponId = nextUserCouponId++;
            }
        }
        me = new MeState(this);
        smallBus = new SmallBusState(this);
    }

    /** Reads stubs/server/seed.json, looked for from the working directory upwards. */
    static State load() throws IOException {
        File dir = new File("").getAbsoluteFile();
        while (dir != null) {
            File file = new File(dir, "stubs/server/seed.json");
            if (file.isFile()) {
                return new State(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
            dir = dir.getParentFile();
        }
        throw new IOException("stubs/server/seed.json not found from " + new File("").getAbsolutePath());
    }

    public City city(int cityId) {
        for (City city : cities) {
            if (city.cityId == cityId) return city;
        }
        return null;
    }

    /** The first city whose area contains the point, or null. */
    public City cityAt(double lat, double lng) {
        for (City city : cities) {
            if (contains(city.area, lat, lng)) return city;
        }
        return null;
    }

    /** Ray casting over the polygon's [lat, lng] corners. */
    static boolean contains(List<double[]> polygon, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double[] a = polygon.get(i);
            double[] b = polygon.get(j);
            if ((a[0] > lat) != (b[0] > lat) && lng < (b[1] - a[1]) * (lat - a[0]) / (b[0] - a[0]) + a[1]) {
                in = !in;
            }
        }
        return in;
    }

    public Coupon coupon(int couponId) {
        for (Coupon coupon : coupons) {
            if (coupon.couponId == couponId) return coupon;
        }
        return null;
    }

    public User userByToken(String token) {
        for (User user : users) {
            if (token.equals(user.token)) return user;
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User user : users) {
            if (phone.equals(user.phoneNum)) return user;
        }
        return null;
    }

    User addUser(String phone) {
        User user = new User();
        user.userId = nextUserId++;
        user.phoneNum = phone;
        users.add(user);
        return user;
    }

    /** Gives the user a coupon of that kind, valid from now for the kind's validDays. */
    UserCoupon grant(User user, Coupon coupon, long now) {
        UserCoupon held = new UserCoupon();
        held.userCouponId = nextUserCouponId++;
        held.couponId = coupon.couponId;
        held.indateTimeStart = format(now);
        held.indateTimeEnd = format(now + coupon.validDays * 24L * 3600 * 1000);
        user.coupons.add(held);
        return held;
    }

    /** The user's completion record of an event, made on first sight. */
    String record(User user, int activityId) {
        String id = user.records.get(activityId);
        if (id == null) {
            id = String.valueOf(nextRecordId++);
            user.records.put(activityId, id);
        }
        return id;
    }

    /**
     * Sends {"type":"bus","event":event,"data":data} to the user's open push sockets; false when he has none. The app
     * shows matchSuccess and cmBusArrivalRemind (data {stationId, stationName, type "on"/"off"}) as notices, and
     * refreshes the trip on routeUpdateNotify.
     */
    public boolean push(int userId, String event, Object data) {
        return sockets.push(userId, event, data);
    }

    /** The last verify code issued to the phone and still valid, or null (for tests; the app gets it by "SMS"). */
    public synchronized String verifyCode(String phone) {
        VerifyCode code = codes.get(phone);
        return code == null || code.expires < System.currentTimeMillis() ? null : code.code;
    }

    public static String format(long time) {
        return new SimpleDateFormat(TIME).format(new Date(time));
    }

    public static long parse(String time) {
        try {
            return new SimpleDateFormat(TIME).parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time in seed: " + time);
        }
    }
}
