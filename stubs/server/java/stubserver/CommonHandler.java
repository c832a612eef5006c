/*
 * Stub server (a replacement of the app's backend for tests and local runs): the small-bus host's
 * CommonApi endpoints (network/smallbus/api/CommonApi): cities, home tabs, app init, home events
 * and the update check.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class CommonHandler {

    static void register(StubServer server, final State state) {
        server.get(StubServer.SMALL_BUS + "sys/city/curCity/query", c -> {
            State.City city = state.cityAt(c.number("lat"), c.number("lng"));
            if (city == null) throw ApiError.fail(ApiError.NOT_FOUND, "当前城市暂未开通服务");
            return city;
        });
        server.get(StubServer.SMALL_BUS + "sys/city/list", c -> state.cities);
        server.get(StubServer.SMALL_BUS + "sys/index/tabs", c -> tabs(state, c.integer("cityId")));
        // The app reads nothing of it; a token it sends must still be known.
        server.get(StubServer.SMALL_BUS + "sys/index/init", c -> {
            c.userIfAny();
            return null;
        });
        server.get(StubServer.SMALL_BUS + "sys/index/event/list", c -> events(state, c.userIfAny()));
        server.get(StubServer.SMALL_BUS + "sys/version/update", c -> update(state.version));
    }

    /** The city's tabs in serialNum order; none without a city (the app then shows its own small-bus tab). */
    private static List<State.Tab> tabs(State state, Integer cityId) {
        List<State.Tab> tabs = new ArrayList<>();
        if (cityId == null) return tabs;
        State.City city = state.city(cityId);
        if (city == null) throw ApiError.fail(ApiError.NOT_FOUND, "城市不存在");
        tabs.addAll(city.tabs);
        Collections.sort(tabs, Comparator.comparingInt(t -> t.serialNum));
        return tabs;
    }

    /** Running events; a logged-in user gets his completion records and no longer sees what he claimed. */
    private static List<State.Event> events(State state, State.User user) {
        long now = System.currentTimeMillis();
        List<State.Event> list = new ArrayList<>();
        for (State.Event event : state.events) {
            if (!EventHandler.running(event, now) || user != null && user.claimed.contains(event.activityId)) {
                continue;
            }
            State.Event copy = new State.Event();
            copy.actUrl = event.actUrl;
            copy.activityId = event.activityId;
            copy.activityType = event.activityType;
            copy.imageUrl = event.imageUrl;
            if (user != null) {
                copy.userId = user.userId;
                copy.completeRecordId = state.record(user, event.activityId);
            }
            list.add(copy);
        }
        return list;
    }

    /**
     * The release when it is newer than the app's build: type 1 (forced) below the minimum version,
     * else 2 (optional). No data when the app is up to date.
     */
    private static Object update(State.VersionInfo info) {
        State.Version release = info.release;
        if (release == null || release.androidRecentVersion <= info.clientVersion) {
            return new StubServer.Answer(null, "已经是最新版本");
        }
        State.Version version = StubServer.GSON.fromJson(StubServer.GSON.toJson(release), State.Version.class);
        version.type = info.clientVersion < release.androidMinimumVersion ? 1 : 2;
        return version;
    }
}
