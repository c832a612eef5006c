/*
 * Stub server (a replacement of the app's backend for tests and local runs): the small bus's calls,
 * payments and rides, seeded from the "smallBusRide" key of seed.json (drivers, station photos and
 * opening times, the tips shown while a call waits, the customer-service number). A call makes an
 * unpaid Ride in SmallBusState.tickets; only payNotice, which plays WeChat's payment notice, marks it
 * paid (it is then listed under "my trips"). A paid call is matched MATCH_SECONDS later to the free
 * bus nearest its boarding station; with none free it waits and times out after CALL_TIMEOUT_SECONDS
 * until the rider keeps waiting. The bus then drives straight to the boarding station, arriving when
 * the call's arrival level says, waits PARKING_SECONDS and takes the rider to the alighting station;
 * a rider who has not checked in when it leaves holds an expired ticket. Where a ride is follows from
 * its times: tick() brings the rides up to the present, pass() lets time go by for them (their times
 * move back), as tests do instead of waiting.
 */
package stubserver;

import com.google.gson.Gson;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmallBusRide {

    /** rideStatus of a ticket, as the app's trip screen reads it. */
    public static final int CALLING = 1, WAITING = 20, ARRIVED = 8, RIDING = 2, DONE = 6, CANCELLED = 4, EXPIRED = 11;
    /** ticketStatus of a paid ride before and after the check-in (the ticket card's 上车验票 / 查看票据). */
    public static final int TO_CHECK_IN = 1, CHECKED_IN = 2;
    static final int MATCH_SECONDS = 10, CALL_TIMEOUT_SECONDS = 120, PARKING_SECONDS = 60, NEAR_SECONDS = 60;
    /** Latest arrival of the bus after the match, in seconds, per estimateArrivalLevel (1: 5-8 min, 2: 3-5, 3: 1-3, 4: 30 s). */
    private static final int[] LEVEL_SECONDS = {480, 480, 300, 180, 30};

    /** A ticket made by a call: the app's Ticket fields of a call and its ride, and the times the ride follows. */
    public static class Ride extends SmallBusState.Ticket {
        public int busId;
        public String busNo;
        public String busImage;
        public String driverName;
        public String driverPhoneNum;
        public int linePlanId;
        public String code;
        public int rematchType;
        public String ticketTime;
        public String ticketDate;
        public List<SmallBusState.Station> tracingStationDetail = new ArrayList<>();
        public double endSearchLat;
        public double endSearchLng;
        public String matchSuccessTime;
        public String forecastStartTime;
        public long busArriveTime;
        public int parkingTime = PARKING_SECONDS;
        public int arrivalType = 1;
        public int responsibilityType;
        public double serviceFee;
        public double refundPrice;
        public boolean hasUsedCoupon;
        public String customerPhoneNum;
        public int showShareIcon;
        public String rideTypeName;
        public int passengerCallType;
        @State.Hidden public String orderNo;
        @State.Hidden public int requestId;
        @State.Hidden int userCouponId;
        @State.Hidden int level;
        /** Epoch ms: the call's start (payment, or keeping on waiting), the match, the bus at the boarding station, its leaving, the trip's end, the check-in, the cancel. */
        @State.Hidden public long callAt, matchAt, arriveAt, leaveAt, endAt, openedAt, cancelAt;
        @State.Hidden double fromLat, fromLng;
        @State.Hidden boolean timedOut, remindedOn, remindedOff;
    }

    /** The app's Bus as seen from the ride's next station. */
    static class BusAnswer extends SmallBusState.Bus {
        boolean hasPassed;
        /** Seconds until the bus reaches the boarding station (the alighting one once it has passed). */
        long arrivalTime;
    }

    private static class Driver {
        int busId;
        String driverName;
        String driverPhoneNum;
        String busImage;
    }

    private static class StationInfo {
        int stationId;
        List<String> stationImgList;
        List<SmallBusState.ServiceTime> serviceTime;
    }

    private static class Seed {
        List<Driver> drivers;
        List<StationInfo> stations;
        List<String> tips;
        List<String> busyTips;
        String hotline;
    }

    private final State state;
    private final SmallBusState bus;
    private final Seed seed;
    int nextRequestId = 1;

    SmallBusRide(State state, SmallBusState bus) {
        this.state = state;
        this.bus = bus;
        seed = new Gson().fromJson(state.seed.get("smallBusRide"), Seed.class);
        for (StationInfo info : seed.stations) {
            for (SmallBusState.City city : bus.cities) {
                for (SmallBusState.Station s : city.stations) {
                    if (s.stationId != info.stationId) continue;
                    s.stationImgList = info.stationImgList;
                    s.serviceTime = info.serviceTime;
                }
            }
        }
        // A seeded trip in progress is a paid call whose bus was just matched.
        long now = now();
        for (MeState.Trip trip : state.me.trips) {
            if (trip.status != 0 || trip.bizType != 1) continue;
            SmallBusState.City city = bus.city(trip.cityId);
            Ride r = new Ride();
            r.ticketId = trip.ticketId;
            r.userId = trip.userId;
            r.cityId = trip.cityId;
            r.onStation = station(city, trip.onStationId);
            r.offStation = station(city, trip.offStationId);
            r.passengerNum = 1;
            r.price = r.realPrice = trip.ticketPrice;
            r.rideTypeName = trip.typeDisplay;
            r.createTime = trip.ticketTime + ":00";
            r.ticketTime = trip.ticketTime;
            r.ticketDate = trip.ticketTime.substring(0, 10);
            r.passengerCallType = city.operation.passengerCallType;
            r.customerPhoneNum = seed.hotline;
            r.level = 1;
            r.requestId = trip.requestId = nextRequestId++;
            r.status = SmallBusState.PAID;
            r.ticketStatus = TO_CHECK_IN;
            r.rideStatus = CALLING;
            r.callAt = now - MATCH_SECONDS * 1000L;
            bus.tickets.add(r);
            step(r, now);
        }
    }

    public long now() {
        return System.currentTimeMillis();
    }

    String hotline() {
        return seed.hotline;
    }

    /** The rolling tips of a waiting call, "#"-separated: the usual ones, or those for when no bus is free. */
    String tips(boolean busy) {
        return String.join("#", busy ? seed.busyTips : seed.tips);
    }

    static SmallBusState.Station station(SmallBusState.City city, int stationId) {
        for (SmallBusState.Station s : city.stations) {
            if (s.stationId == stationId) return s.at(s.lat, s.lng);
        }
        return null;
    }

    /** WeChat's notice that the order outTradeNo is paid: the call starts and shows under "my trips". False for no unpaid order of that number. */
    public boolean payNotice(String outTradeNo) {
        synchronized (state) {
            for (SmallBusState.Ticket t : bus.tickets) {
                if (t instanceof Ride && outTradeNo.equals(((Ride) t).orderNo) && t.status == SmallBusState.UNPAID
                        && t.ticketStatus == 0) {
                    paid((Ride) t, now());
                    return true;
                }
            }
            return false;
        }
    }

    /** The order is paid (or costs nothing): its coupon is spent, the call starts and the trip is listed. */
    void paid(Ride r, long now) {
        r.status = SmallBusState.PAID;
        r.ticketStatus = TO_CHECK_IN;
        r.rideStatus = CALLING;
        r.callAt = now;
        for (State.User user : state.users) {
            if (user.userId != r.userId) continue;
            for (State.UserCoupon held : user.coupons) {
                if (held.userCouponId == r.userCouponId) held.used = true;
            }
        }
        MeState.Trip trip = new MeState.Trip();
        trip.ticketId = r.ticketId;
        trip.userId = r.userId;
        trip.statusDisplay = "进行中";
        trip.typeDisplay = r.rideTypeName;
        trip.ticketPrice = r.realPrice;
        trip.ticketTime = r.ticketTime;
        trip.onStationId = r.onStation.stationId;
        trip.onStationName = r.onStation.stationName;
        trip.offStationId = r.offStation.stationId;
        trip.offStationName = r.offStation.stationName;
        trip.bizType = 1;
        trip.cityId = r.cityId;
        trip.requestId = r.requestId;
        state.me.trips.add(trip);
    }

    /** Lets the time go by for the rides: every time they keep moves back by millis. */
    public void pass(long millis) {
        synchronized (state) {
            for (SmallBusState.Ticket t : bus.tickets) {
                if (!(t instanceof Ride)) continue;
                Ride r = (Ride) t;
                r.callAt -= millis;
                if (r.matchAt > 0) {
                    r.matchAt -= millis;
                    r.arriveAt -= millis;
                    r.leaveAt -= millis;
                    r.endAt -= millis;
                }
                if (r.openedAt > 0) r.openedAt -= millis;
                if (r.cancelAt > 0) r.cancelAt -= millis;
            }
        }
    }

    /** Brings every paid ride that is not over up to the time now. */
    public void tick(long now) {
        for (SmallBusState.Ticket t : new ArrayList<>(bus.tickets)) {
            if (t instanceof Ride && t.active()) step((Ride) t, now);
        }
    }

    private void step(Ride r, long now) {
        if (r.rideStatus == CALLING) {
            long at = r.callAt + MATCH_SECONDS * 1000L;
            if (now < at || r.timedOut) return;
            SmallBusState.Bus free = freeBus(r, at);
            if (free == null) {
                r.timedOut = now >= r.callAt + CALL_TIMEOUT_SECONDS * 1000L;
                return;
            }
            match(r, free, at);
            state.push(r.userId, "matchSuccess", null);
        }
        r.matchSuccessTime = String.valueOf(r.matchAt);
        r.forecastStartTime = String.valueOf(r.arriveAt);
        r.busArriveTime = r.arriveAt;
        if (now < r.leaveAt) {
            r.rideStatus = now < r.arriveAt ? WAITING : ARRIVED;
            if (!r.remindedOn && now >= r.arriveAt - NEAR_SECONDS * 1000L) {
                r.remindedOn = true;
                remind(r, r.onStation, "on");
            }
        } else if (r.openedAt == 0) {
            end(r, EXPIRED, EXPIRED, "已过期");
        } else if (now < r.endAt) {
            r.rideStatus = RIDING;
            if (!r.remindedOff && now >= r.endAt - NEAR_SECONDS * 1000L) {
                r.remindedOff = true;
                remind(r, r.offStation, "off");
            }
        } else {
            r.showShareIcon = 1;
            end(r, DONE, SmallBusState.FINISHED, "已完成");
        }
    }

    private void remind(Ride r, SmallBusState.Station station, String type) {
        state.push(r.userId, "cmBusArrivalRemind", Map.of("stationId", station.stationId, "stationName", station.stationName, "type", type));
    }

    /** The ride is over: its statuses, and its row in "my trips" (1 finished, 2 otherwise). */
    void end(Ride r, int rideStatus, int ticketStatus, String display) {
        r.rideStatus = rideStatus;
        r.ticketStatus = ticketStatus;
        for (MeState.Trip trip : state.me.trips) {
            if (trip.ticketId != r.ticketId) continue;
            trip.status = rideStatus == DONE ? 1 : 2;
            trip.statusDisplay = display;
        }
    }

    /** The bus of the city nearest the ride's boarding station at the time that carries no other ride, or null. */
    SmallBusState.Bus freeBus(Ride r, long at) {
        SmallBusState.City city = bus.city(r.cityId);
        SmallBusState.Bus best = null;
        double nearest = 0;
        for (SmallBusState.Bus b : city.buses) {
            if (busy(b.busId)) continue;
            SmallBusState.Bus p = bus.busAt(city, b, at);
            double d = SmallBusState.distance(p.lat, p.lng, r.onStation.lat, r.onStation.lng);
            if (best == null || d < nearest) {
                best = b;
                nearest = d;
            }
        }
        return best;
    }

    private boolean busy(int busId) {
        for (SmallBusState.Ticket t : bus.tickets) {
            if (t instanceof Ride && t.active() && ((Ride) t).matchAt > 0 && ((Ride) t).busId == busId) return true;
        }
        return false;
    }

    private void match(Ride r, SmallBusState.Bus b, long at) {
        SmallBusState.Bus p = bus.busAt(bus.city(r.cityId), b, at);
        r.busId = b.busId;
        r.busNo = b.busNo;
        r.linePlanId = r.ticketId;
        for (Driver d : seed.drivers) {
            if (d.busId != b.busId) continue;
            r.driverName = d.driverName;
            r.driverPhoneNum = d.driverPhoneNum;
            r.busImage = d.busImage;
        }
        r.fromLat = p.lat;
        r.fromLng = p.lng;
        r.matchAt = at;
        r.arriveAt = at + Math.max(seconds(p.lat, p.lng, r.onStation), LEVEL_SECONDS[r.level]) * 1000L;
        r.leaveAt = r.arriveAt + PARKING_SECONDS * 1000L;
        r.endAt = r.leaveAt + seconds(r.onStation.lat, r.onStation.lng, r.offStation) * 1000L;
        r.rideStatus = WAITING;
    }

    private static long seconds(double lat, double lng, SmallBusState.Station to) {
        return Math.round(SmallBusState.distance(lat, lng, to.lat, to.lng) / SmallBusState.BUS_SPEED);
    }

    /** The ride's bus at the time: on its way to the boarding station, waiting there, or on the trip (hasPassed). */
    BusAnswer position(Ride r, long now) {
        SmallBusState.Station on = r.onStation, off = r.offStation;
        BusAnswer a = new BusAnswer();
        a.busId = r.busId;
        a.busNo = r.busNo;
        if (now < r.arriveAt) {
            place(a, r.fromLat, r.fromLng, on, (now - r.matchAt) / (double) (r.arriveAt - r.matchAt));
            a.arrivalTime = (r.arriveAt - now) / 1000;
        } else if (now < r.leaveAt || r.openedAt == 0) {
            place(a, on.lat, on.lng, off, 0);
        } else {
            place(a, on.lat, on.lng, off, Math.min(1, (now - r.leaveAt) / (double) (r.endAt - r.leaveAt)));
            a.hasPassed = true;
            a.arrivalTime = Math.max(0, (r.endAt - now) / 1000);
        }
        return a;
    }

    private static void place(BusAnswer a, double lat, double lng, SmallBusState.Station to, double f) {
        a.lat = lat + (to.lat - lat) * f;
        a.lng = lng + (to.lng - lng) * f;
        // Heading in degrees clockwise from north.
        a.angle = (float) ((Math.toDegrees(Math.atan2((to.lng - lng) * Math.cos(Math.toRadians(lat)), to.lat - lat)) + 360) % 360);
    }

    /** The user's cancels of today. */
    int cancelsToday(int userId, long now) {
        LocalDate today = day(now);
        int n = 0;
        for (SmallBusState.Ticket t : bus.tickets) {
            if (t instanceof Ride && t.userId == userId && ((Ride) t).cancelAt > 0 && day(((Ride) t).cancelAt).equals(today)) n++;
        }
        return n;
    }

    /** The user's latest cancel, 0 for none. */
    long lastCancel(int userId) {
        long last = 0;
        for (SmallBusState.Ticket t : bus.tickets) {
            if (t instanceof Ride && t.userId == userId) last = Math.max(last, ((Ride) t).cancelAt);
        }
        return last;
    }

    private static LocalDate day(long time) {
        return Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
