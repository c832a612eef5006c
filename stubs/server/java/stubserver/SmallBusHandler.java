/*
 * Stub server (a replacement of the app's backend for tests and local runs): the small-bus host's
 * endpoints for finding a station and pricing a trip (network/smallbus/api AddressApi, BusApi,
 * CommonApi.queryServiceArea, OrderApi.query and the ticket query), answered from SmallBusState.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class SmallBusHandler {

    /** The app's answer code for a point outside every service area (SmallBusPresenter). */
    static final int NOT_IN_OPERATION = 10009;
    /** Buses within this many metres count as nearby. */
    static final double BUS_RANGE = 3000;
    /** An end point nearer than this to the start is walked, not ridden. */
    static final double MIN_TRIP = 300;

    /** The app's SmallBusStationBean. */
    static class StationAnswer {
        boolean hasStations;
        List<Address> addressList = new ArrayList<>();
        List<SmallBusState.Station> poiStationList = new ArrayList<>();
        List<SmallBusState.Station> stationList = new ArrayList<>();
    }

    /** The app's Address: a named place, or a system station (systemStationTag, stationId). */
    static class Address {
        String name;
        String district;
        String alias = "";
        double lat;
        double lng;
        double distance;
        boolean systemStationTag;
        int stationId;
        boolean inOperationArea;
    }

    /** One car type's price (the app's ConfirmBusPriceBean.*PriceBean). */
    static class Price {
        String carpoolName;
        double fixedPrice;
        double couponReducePrice;
        double finalPrice;
        int usableCouponCount;
    }

    static class PriceAnswer {
        Price sysStationPrice;
        Price poiStationPrice;
        Price shuttlePrice;
    }

    static void register(StubServer server, final State state) {
        SmallBusState bus = state.smallBus;
        server.get(StubServer.SMALL_BUS + "car/area/list", c -> {
            Integer cityId = c.integer("cityId");
            SmallBusState.City city = cityId == null ? null : bus.city(cityId);
            if (city == null) throw ApiError.fail(ApiError.NOT_FOUND, "城市不存在");
            return city.serviceAreas;
        });
        server.get(StubServer.SMALL_BUS + "car/area/operation_range/query", c -> operation(state, c.number("lat"), c.number("lng")));
        server.get(StubServer.SMALL_BUS + "car/station/list", c -> stations(state, c));
        server.get(StubServer.SMALL_BUS + "szbus/bus/list", c -> {
            double lat = c.number("lat"), lng = c.number("lng");
            long now = System.currentTimeMillis();
            List<SmallBusState.Bus> near = new ArrayList<>();
            for (SmallBusState.City city : bus.cities) {
                for (SmallBusState.Bus b : city.buses) {
                    SmallBusState.Bus at = bus.busAt(city, b, now);
                    if (SmallBusState.distance(lat, lng, at.lat, at.lng) <= BUS_RANGE) near.add(at);
                }
            }
            return near;
        });
        server.get(StubServer.SMALL_BUS + "car/address/list", c -> search(state, c));
        server.get(StubServer.SMALL_BUS + "car/carpool/judgeEndStation", c -> {
            double endLat = c.number("endLat"), endLng = c.number("endLng");
            if (bus.area(endLat, endLng) == null) throw ApiError.fail(ApiError.REFUSED, "该地点暂未开通服务，请重新选择");
            if (SmallBusState.distance(c.number("startLat"), c.number("startLng"), endLat, endLng) < MIN_TRIP) {
                throw ApiError.fail(ApiError.REFUSED, "上下车点距离太近，建议步行前往");
            }
            return null;
        });
        server.get(StubServer.SMALL_BUS + "car/carpool/query", c -> price(state, c));
        server.get(StubServer.SMALL_BUS + "order/ticket/query", c -> {
            State.User user = c.user();
            Integer ticketId = c.integer("ticketId");
            bus.ride.tick(bus.ride.now());
            // The newest first: the trip the user started last.
            for (int i = bus.tickets.size() - 1; i >= 0; i--) {
                SmallBusState.Ticket ticket = bus.tickets.get(i);
                if (ticket.userId == user.userId && (ticketId == null ? ticket.active() : ticket.ticketId == ticketId)) {
                    return ticket;
                }
            }
            throw ApiError.fail(ApiError.NOT_FOUND, ticketId == null ? "没有进行中的行程" : "行程不存在");
        });
    }

    /** The point's service: in a service area, in its city's service hours, and what the city offers. */
    static CheckOperation operation(State state, double lat, double lng) {
        State.City at = state.cityAt(lat, lng);
        SmallBusState.City city = at == null ? null : state.smallBus.city(at.cityId);
        CheckOperation answer = city == null ? new CheckOperation()
                : StubServer.GSON.fromJson(StubServer.GSON.toJson(city.operation), CheckOperation.class);
        answer.inOperationRange = state.smallBus.area(lat, lng) != null;
        answer.duringOperationTime = city == null || SmallBusState.inServiceTime(city.operation, System.currentTimeMillis());
        return answer;
    }

    /** The app's CheckOperation. */
    static class CheckOperation extends SmallBusState.Operation {
        boolean inOperationRange;
        boolean duringOperationTime = true;
    }

    /**
     * Stations within stationRange metres of the point (any distance without it), nearest first, at
     * most showStationNum of each kind when that is above 0: system stations in stationList, the
     * others in poiStationList; only system ones when rideType offers nothing but station carpool.
     * With returnPosition "true", addressList names the point after the nearest place or station.
     */
    private static StationAnswer stations(State state, Call c) {
        double lat = c.number("lat"), lng = c.number("lng");
        if (state.smallBus.area(lat, lng) == null) throw ApiError.fail(NOT_IN_OPERATION, "当前位置暂未开通服务");
        String range = c.param("stationRange");
        double max = range == null ? Double.MAX_VALUE : c.number("stationRange");
        Integer num = c.integer("showStationNum");
        boolean onlySystem = "1".equals(c.param("rideType"));
        StationAnswer answer = new StationAnswer();
        for (SmallBusState.City city : state.smallBus.cities) {
            for (SmallBusState.Station s : city.stations) {
                SmallBusState.Station near = s.at(lat, lng);
                if (near.distance > max) continue;
                if (s.stationType == 1) answer.stationList.add(near);
                else if (!onlySystem) answer.poiStationList.add(near);
            }
        }
        for (List<SmallBusState.Station> list : Arrays.asList(answer.stationList, answer.poiStationList)) {
            list.sort(Comparator.comparingDouble(s -> s.distance));
            if (num != null && num > 0 && list.size() > num) list.subList(num, list.size()).clear();
        }
        answer.hasStations = !answer.stationList.isEmpty();
        if ("true".equals(c.param("returnPosition"))) {
            List<Address> named = named(state, null, lat, lng);
            named.sort(Comparator.comparingDouble(a -> a.distance));
            if (!named.isEmpty()) answer.addressList.add(named.get(0));
        }
        return answer;
    }

    /** Places and stations whose name or alias holds the word, nearest to the city's point first. */
    private static List<Address> search(State state, Call c) {
        String word = c.param("keyword") == null ? "" : c.param("keyword").trim();
        List<Address> found = new ArrayList<>();
        if (word.isEmpty()) return found;
        boolean at = c.param("lat") != null && c.param("lng") != null;
        double lat = at ? c.number("lat") : 0, lng = at ? c.number("lng") : 0;
        for (Address a : named(state, at ? state.cityAt(lat, lng) : null, lat, lng)) {
            if (a.name.contains(word) || a.alias.contains(word)) found.add(a);
        }
        if (at) found.sort(Comparator.comparingDouble(a -> a.distance));
        return found;
    }

    /** The places and system stations of the city (of every city when null) as Addresses, with their distance from the point. */
    private static List<Address> named(State state, State.City only, double lat, double lng) {
        List<Address> all = new ArrayList<>();
        for (SmallBusState.City city : state.smallBus.cities) {
            if (only != null && only.cityId != city.cityId) continue;
            String district = state.city(city.cityId).name;
            for (SmallBusState.Place p : city.operation.places) {
                all.add(address(state, p.name, p.district, p.lat, p.lng, lat, lng));
            }
            for (SmallBusState.Station s : city.stations) {
                if (s.stationType != 1) continue;
                Address a = address(state, s.stationName, district, s.lat, s.lng, lat, lng);
                a.alias = s.alias;
                a.systemStationTag = true;
                a.stationId = s.stationId;
                all.add(a);
            }
        }
        return all;
    }

    private static Address address(State state, String name, String district, double lat, double lng, double fromLat, double fromLng) {
        Address a = new Address();
        a.name = name;
        a.district = district;
        a.lat = lat;
        a.lng = lng;
        a.distance = Math.round(SmallBusState.distance(fromLat, fromLng, lat, lng));
        a.inOperationArea = state.smallBus.area(lat, lng) != null;
        return a;
    }

    /**
     * The three car types' prices for the trip: station carpool between the chosen system stations
     * (sysStart/sysEnd; nothing without them), carpool and special car between the start and end.
     * The caller's coupon userCouponId takes off from the price of the tab tabPosition names.
     */
    private static PriceAnswer price(State state, Call c) {
        State.User user = c.userIfAny();
        int adults = c.integer("adultNum"), children = c.integer("childrenNum"), cityId = c.integer("cityId");
        double persons = adults + children == 0 ? c.integer("passengerNum") : adults + children * 0.5;
        double trip = SmallBusState.distance(c.number("startLat"), c.number("startLng"), c.number("endLat"), c.number("endLng"));
        double sysStartLat = c.number("sysStartLat"), sysEndLat = c.number("sysEndLat");
        double sysTrip = sysStartLat == 0 || sysEndLat == 0 ? -1
                : SmallBusState.distance(sysStartLat, c.number("sysStartLng"), sysEndLat, c.number("sysEndLng"));
        Integer couponId = c.integer("userCouponId");
        State.UserCoupon coupon = null;
        if (couponId != null && couponId > 0) {
            if (user == null) throw ApiError.fail(ApiError.NEED_LOGIN, "请先登录");
            for (State.UserCoupon held : user.coupons) {
                if (held.userCouponId == couponId) coupon = held;
            }
            if (coupon == null) throw ApiError.fail(ApiError.NOT_FOUND, "优惠券不存在");
        }
        int tab = c.integer("tabPosition");
        PriceAnswer answer = new PriceAnswer();
        answer.sysStationPrice = price(state, user, cityId, 1, sysTrip, persons, tab == 1 ? coupon : null);
        answer.poiStationPrice = price(state, user, cityId, 2, trip, persons, tab == 2 ? coupon : null);
        answer.shuttlePrice = price(state, user, cityId, 3, trip, persons, tab == 3 ? coupon : null);
        return answer;
    }

    static Price price(State state, State.User user, int cityId, int carType, double metres, double persons,
                       State.UserCoupon coupon) {
        Price price = new Price();
        if (metres < 0) return price;
        SmallBusState.Fare fare = state.smallBus.fare(carType);
        double one = round(fare.start + fare.perKm * Math.round(metres / 100) / 10.0);
        price.fixedPrice = round(one * persons);
        if (user != null) {
            for (State.UserCoupon held : user.coupons) {
                if (reduce(state, held, price.fixedPrice, cityId) > 0) price.usableCouponCount++;
            }
        }
        if (coupon != null) {
            price.couponReducePrice = reduce(state, coupon, price.fixedPrice, cityId);
            if (price.couponReducePrice == 0) throw ApiError.fail(ApiError.REFUSED, "该优惠券不可用于本次行程");
        }
        price.finalPrice = round(price.fixedPrice - price.couponReducePrice);
        return price;
    }

    /**
     * What the held coupon takes off the price: nothing when it is used, out of date or not for
     * this city and price (MeHandler.reason, the rule the coupon list shows); else a fixed sum,
     * the least random sum, or what a discount in tenths leaves out, never more than the price.
     */
    static double reduce(State state, State.UserCoupon held, double price, int cityId) {
        State.Coupon kind = state.coupon(held.couponId);
        if (held.used || State.parse(held.indateTimeEnd) < System.currentTimeMillis()
                || MeHandler.reason(state, kind, price, cityId) != 0) {
            return 0;
        }
        double off = kind.discount > 0 ? price * (1 - kind.discount / 10) : kind.fixedPrice > 0 ? kind.fixedPrice : kind.randomPrice;
        return round(Math.min(price, Math.max(0, off)));
    }

    private static double round(double yuan) {
        return Math.round(yuan * 10) / 10.0;
    }
}
