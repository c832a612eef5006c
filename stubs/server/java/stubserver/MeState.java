/*
 * Stub server (a replacement of the app's backend for tests and local runs): the state behind "my
 * trips", coupons and feedback, seeded from the "me" key of seed.json: more coupon kinds, coupons
 * users hold, small-bus trips, paid school-bus orders and the crews of the school lines. A handler
 * that makes a small-bus or airport ticket appends a Trip to trips (ticketId from nextTicketId())
 * and keeps its status and statusDisplay up to date. School-bus tickets live in
 * SchoolBusState.tickets (made by its order/create; the seed's orders are added there too).
 */
package stubserver;

import com.google.gson.Gson;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class MeState {

    /** A small-bus or airport trip as "my trips" lists it (the app's Route row). */
    public static class Trip {
        public int ticketId;
        public int userId;
        /** 0 in progress (listed first, under 进行中行程); any other value has ended. */
        public int status;
        public String statusDisplay;
        public String typeDisplay;
        public double ticketPrice;
        /** "yyyy-MM-dd HH:mm". */
        public String ticketTime;
        public int onStationId;
        public String onStationName;
        public int offStationId;
        public String offStationName;
        /** BizTypeEnum: 1 small bus, 3 airport. */
        @State.Hidden public int bizType;
        @State.Hidden public int cityId;
        /** The call (small bus) or order (airport) it came from; listUsableCoupon names it. */
        @State.Hidden public int requestId;
        /** Seed only: days from today and the time of day, which make ticketTime. */
        @State.Hidden int day;
        @State.Hidden String time;
    }

    /** Seed only: a paid school-bus order of one pupil, with a ticket per school day (days from today). */
    static class SchoolOrder {
        int userId;
        int lineId;
        int onStationId;
        int offStationId;
        String passengerName;
        List<Integer> days;
        /** Days whose ticket was refunded. */
        List<Integer> refunded = new ArrayList<>();
    }

    /** Seed: the bus, driver and escort of a school line's rides, which the ticket rows show. */
    static class Crew {
        int lineId;
        int busId;
        String busNo;
        String driverName;
        String checkmanName;
        String checkmanPhoneNum;
    }

    public static class Feedback {
        public int userId;
        public String content;
        public String time;
    }

    static class HeldCoupon {
        int userId;
        int couponId;
        String indateTimeStart;
        String indateTimeEnd;
        boolean used;
    }

    private static class Seed {
        List<State.Coupon> couponKinds;
        List<HeldCoupon> coupons;
        List<Trip> trips;
        List<SchoolOrder> schoolOrders;
        List<Crew> crews;
    }

    public final List<Trip> trips;
    final List<Crew> crews;
    public final List<Feedback> feedback = new ArrayList<>();

    MeState(State state) {
        Seed s = new Gson().fromJson(state.seed.get("me"), Seed.class);
        state.coupons.addAll(s.couponKinds);
        for (HeldCoupon h : s.coupons) {
            for (State.User user : state.users) {
                if (user.userId != h.userId) continue;
                State.UserCoupon held = state.grant(user, state.coupon(h.couponId), 0);
                held.indateTimeStart = h.indateTimeStart;
                held.indateTimeEnd = h.indateTimeEnd;
                held.used = h.used;
            }
        }
        trips = s.trips;
        for (Trip trip : trips) {
            trip.ticketTime = LocalDate.now().plusDays(trip.day) + " " + trip.time;
        }
        crews = s.crews;
        for (SchoolOrder seed : s.schoolOrders) {
            order(state, seed);
        }
    }

    /** Makes the seed's order and its tickets in SchoolBusState as its order/create would, paid. */
    private static void order(State state, SchoolOrder seed) {
        SchoolBusState sb = state.schoolBus;
        SchoolBusState.Line line = sb.line(seed.lineId);
        SchoolBusState.Order order = new SchoolBusState.Order();
        order.orderId = sb.nextOrderId++;
        order.userId = seed.userId;
        order.lineId = line.lineId;
        for (SchoolBusState.Station station : line.stations) {
            if (station.stationId == seed.onStationId) order.onStation = station;
            if (station.stationId == seed.offStationId) order.offStation = station;
        }
        LocalDate first = schoolDay(seed.days.get(0));
        long created = SchoolBusState.millis(first.minusDays(3), "20:00");
        order.orderNo = String.format("SB%s%05d", State.format(created).replaceAll("\\D", "").substring(0, 8), order.orderId);
        order.createTime = order.createTimeStr = State.format(created);
        order.paymentTimeStr = State.format(created + 60000);
        order.paymentType = "1";
        order.orderStatus = SchoolBusState.VALID;
        order.ticketOncePrice = line.oncePrice;
        for (int day : seed.days) {
            LocalDate date = schoolDay(day);
            SchoolBusState.Ticket t = new SchoolBusState.Ticket();
            t.id = t.ticketId = sb.nextTicketId++;
            t.orderId = order.orderId;
            t.userId = seed.userId;
            t.lineId = line.lineId;
            t.lineNo = line.lineNo;
            t.lineplanId = line.lineId * 100000 + (int) date.toEpochDay();
            t.passengerName = seed.passengerName;
            t.onStationId = order.onStation.id;
            t.onStationName = order.onStation.stationName;
            t.onArrivalTime = order.onStation.arriveTime;
            t.offStationId = order.offStation.id;
            t.offStationName = order.offStation.stationName;
            t.offArrivalTime = order.offStation.arriveTime;
            t.ticketTime = SchoolBusState.millis(date, t.onArrivalTime);
            t.endTime = SchoolBusState.millis(date, t.offArrivalTime);
            t.ticketDateStr = date.toString();
            t.ticketTimeStr = date + " " + t.onArrivalTime;
            t.ticketPrice = t.ticketAmount = line.oncePrice;
            t.status(seed.refunded.contains(day) ? SchoolBusState.REFUNDED : SchoolBusState.VALID);
            sb.tickets.add(t);
            order.totalTicketNum++;
            order.orderPrice += line.oncePrice;
        }
        order.orderRealPrice = order.realPrice = order.orderPrice;
        sb.orders.add(order);
    }

    /** The n-th school day (Monday to Friday) after today, or before it for a negative n. */
    static LocalDate schoolDay(int n) {
        LocalDate date = LocalDate.now();
        for (int i = 0; i < Math.abs(n); ) {
            date = date.plusDays(Integer.signum(n));
            if (date.getDayOfWeek() != DayOfWeek.SATURDAY && date.getDayOfWeek() != DayOfWeek.SUNDAY) i++;
        }
        return date;
    }

    Crew crew(int lineId) {
        for (Crew crew : crews) {
            if (crew.lineId == lineId) return crew;
        }
        return null;
    }

    public int nextTicketId() {
        int next = 1;
        for (Trip trip : trips) next = Math.max(next, trip.ticketId + 1);
        return next;
    }
}
