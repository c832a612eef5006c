/*
 * Stub server (a replacement of the app's backend for tests and local runs): the school bus's state.
 * Schools and lines come from the seed (schools, schoolLines, and further lines and the banners under
 * schoolBus); a line whose last station is at its school takes pupils to school ("school"), the
 * others bring them home ("home"). Dated plans are computed: one per school day (Monday to Friday)
 * of the next PLAN_DAYS days from tomorrow, at the line's first departure, each with the line's
 * inventory less the seats its unpaid and valid tickets hold. Students, orders and tickets are made
 * by the app's calls. An order makes one ticket per date and student in `tickets`, the list "my trips"
 * (MeHandler: ticket/list, ticket/refund) reads; an order is paid only through payNotice, which plays
 * WeChat's payment notice, and cancelled when its PAY_SECONDS pass unpaid.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class SchoolBusState {

    public static final int BIZ_TYPE = 7;
    /** Seconds an order waits for its payment. */
    public static final int PAY_SECONDS = 15 * 60;
    static final int PLAN_DAYS = 14;
    /** Ticket and order statuses as the app reads them (SchoolBusTicket.getItemType, PayDetailTicketAdapter). */
    public static final int UNPAID = 0, VALID = 1, RIDING = 2, CANCELLED = 3, REFUNDED = 4, DONE = 6;
    private static final String[] STATUS = {"待支付", "待出行", "行程中", "已取消", "已退款", "已退款", "已完成"};

    public static class School {
        public int schoolId;
        public String name;
        public String address;
        public double lat;
        public double lng;
        @State.Hidden public int cityId;
    }

    /** A line's station, sent as the app's RouteStation. */
    public static class Station {
        public String id;
        public int stationId;
        public String stationName;
        public double latitude;
        public double longitude;
        public String arriveTime;
        public String arrivalTime;
        public int serialNum;
        public String lineId;
        /** Walk in metres from the searched point (line/search only). */
        public String distance;
    }

    public static class Line {
        public int lineId;
        public int cityId;
        public String lineNo;
        public String lineName;
        public int schoolId;
        public double oncePrice;
        public int inventory;
        public List<Station> stations;
        /** "school" or "home", from where the school is. */
        public String lineTag;
    }

    public static class Banner {
        public String url;
        public String imgUrl;
        public String function;
        public String type;
        public String title;
        public String content;
        public String shareUrl;
    }

    public static class Student {
        public int id;
        public String name;
        public int sex;
        public int schoolId;
        public String schoolName;
        public String className;
        public String homeAddress;
        public String patriarchName;
        public String patriarchIdentityNo;
        public String patriarchPhone;
        @State.Hidden public int userId;
    }

    /** A plan (one dated departure of a line), sent as the app's LinePlan. */
    public static class Plan {
        public String linePlanId;
        public String lineId;
        public String linePlanTime;
        public int inventory;
        public String inventoryStatus;
        public double price;
        public double ticketPrice;
        @State.Hidden public int id;
        /** Not sent (transient keeps Gson off java.time). */
        public transient LocalDate date;
    }

    /** The app's SchoolBusTicket. */
    public static class Ticket {
        public int id;
        public int ticketId;
        public int orderId;
        public int lineId;
        public String lineNo;
        public int lineplanId;
        public String passengerName;
        public String onStationId;
        public String onStationName;
        public String onArrivalTime;
        public String offStationId;
        public String offStationName;
        public String offArrivalTime;
        public long ticketTime;
        public String ticketTimeStr;
        public String ticketDateStr;
        public double ticketPrice;
        public double ticketAmount;
        public int status;
        public String statusStr;
        @State.Hidden public int userId;
        /** When the ride ends (arrival at the off station). */
        @State.Hidden public long endTime;

        public void status(int status) {
            this.status = status;
            statusStr = STATUS[status];
        }
    }

    /** The app's SchoolBusOrder; the fields after orderPrice are filled from the tickets on each answer. */
    public static class Order {
        public int orderId;
        @State.Hidden public int cityId;
        public String orderNo;
        public int bizType = BIZ_TYPE;
        public String createTime;
        public String createTimeStr;
        public int orderStatus;
        public double ticketOncePrice;
        public int totalTicketNum;
        public double orderPrice;
        public double orderRealPrice;
        public double realPrice;
        public String paymentType;
        public String paymentTimeStr;
        public int waitPayTime;
        public boolean hasRefund;
        public double refundPrice;
        public int refundTimes;
        public LineInfo baseLineInfo;
        public Station onStation;
        public Station offStation;
        public List<Ticket> ticketList;
        @State.Hidden public int userId;
        @State.Hidden public int lineId;
        @State.Hidden public long expires;
        @State.Hidden public String prepayId;
    }

    /** The app's LineDetail. */
    public static class LineInfo {
        public int id;
        public int lineId;
        public int bizType = BIZ_TYPE;
        public String lineNo;
        public String lineName;
        public String lineTag;
        public int startStationId;
        public String startStationName;
        public int endStationId;
        public String endStationName;
        public String startTime;
        public String arrivalTime;
        public double oncePrice;
        public double onceTicketPrice;
        public int defaultInventory;
        public boolean canMultiSelectDate = true;
        public boolean canMultiSelectCount = true;
        public List<Station> onStationList;
        public List<Station> offStationList;
    }

    private static class Seed {
        List<Line> lines = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
    }

    public final List<School> schools;
    public final List<Line> lines;
    public final List<Banner> banners;
    public final List<Student> students = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Ticket> tickets = new ArrayList<>();
    final State state;
    int nextStudentId = 1;
    int nextOrderId = 1;
    int nextTicketId = 1;

    SchoolBusState(State state) {
        this.state = state;
        Gson gson = new Gson();
        JsonObject seed = state.seed;
        schools = gson.fromJson(seed.get("schools"), new TypeToken<List<School>>() {}.getType());
        lines = gson.fromJson(seed.get("schoolLines"), new TypeToken<List<Line>>() {}.getType());
        Seed own = seed.has("schoolBus") ? gson.fromJson(seed.get("schoolBus"), Seed.class) : new Seed();
        lines.addAll(own.lines);
        banners = own.banners;
        for (Line line : lines) {
            for (int i = 0; i < line.stations.size(); i++) {
                Station station = line.stations.get(i);
                station.id = String.valueOf(station.stationId);
                station.arrivalTime = station.arriveTime;
                station.serialNum = i + 1;
                station.lineId = String.valueOf(line.lineId);
            }
            School school = school(line.schoolId);
            Station first = line.stations.get(0), last = line.stations.get(line.stations.size() - 1);
            line.lineTag = meters(last.latitude, last.longitude, school.lat, school.lng)
                    < meters(first.latitude, first.longitude, school.lat, school.lng) ? "school" : "home";
        }
    }

    public School school(int schoolId) {
        for (School school : schools) {
            if (school.schoolId == schoolId) return school;
        }
        return null;
    }

    public Line line(int lineId) {
        for (Line line : lines) {
            if (line.lineId == lineId) return line;
        }
        return null;
    }

    public Order order(int orderId) {
        for (Order order : orders) {
            if (order.orderId == orderId) return order;
        }
        return null;
    }

    public List<Ticket> tickets(Order order) {
        List<Ticket> list = new ArrayList<>();
        for (Ticket ticket : tickets) {
            if (ticket.orderId == order.orderId) list.add(ticket);
        }
        return list;
    }

    /** The line's plans from tomorrow on, with the seats each has left. */
    public List<Plan> plans(Line line) {
        List<Plan> plans = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 1; i <= PLAN_DAYS; i++) {
            Plan plan = plan(line, today.plusDays(i));
            if (plan != null) plans.add(plan);
        }
        return plans;
    }

    /** A plan by its id (line id × 100000 + epoch day), or null when the line has no bookable plan then. */
    public Plan plan(int planId) {
        Line line = line(planId / 100000);
        LocalDate date = LocalDate.ofEpochDay(planId % 100000);
        LocalDate today = LocalDate.now();
        if (line == null || !date.isAfter(today) || date.isAfter(today.plusDays(PLAN_DAYS))) return null;
        return plan(line, date);
    }

    private Plan plan(Line line, LocalDate date) {
        if (date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY) return null;
        Plan plan = new Plan();
        plan.id = line.lineId * 100000 + (int) date.toEpochDay();
        plan.date = date;
        plan.linePlanId = String.valueOf(plan.id);
        plan.lineId = String.valueOf(line.lineId);
        plan.linePlanTime = date + " " + line.stations.get(0).arriveTime + ":00";
        plan.price = plan.ticketPrice = line.oncePrice;
        int held = 0;
        for (Ticket ticket : tickets) {
            if (ticket.lineplanId == plan.id && (ticket.status == UNPAID || ticket.status == VALID || ticket.status == RIDING)) held++;
        }
        plan.inventory = Math.max(0, line.inventory - held);
        plan.inventoryStatus = plan.inventory == 0 ? "buy" : plan.inventory < 6 ? "shortage" : "enough";
        return plan;
    }

    /** Time moves on: unpaid orders past their time are cancelled, valid tickets start and end their rides. */
    void tick(long now) {
        for (Order order : orders) {
            if (order.orderStatus == UNPAID && order.expires <= now) cancel(order);
        }
        for (Ticket ticket : tickets) {
            if ((ticket.status == VALID || ticket.status == RIDING) && ticket.ticketTime <= now) {
                ticket.status(ticket.endTime <= now ? DONE : RIDING);
            }
        }
    }

    void cancel(Order order) {
        order.orderStatus = CANCELLED;
        for (Ticket ticket : tickets(order)) ticket.status(CANCELLED);
    }

    /**
     * WeChat's payment notice for the trade number the server gave with order/payment: the order and its
     * tickets become paid. False when no unpaid order waits for that trade.
     */
    public boolean payNotice(String outTradeNo) {
        synchronized (state) {
            tick(System.currentTimeMillis());
            for (Order order : orders) {
                if (order.orderNo.equals(outTradeNo) && order.orderStatus == UNPAID && order.prepayId != null) {
                    order.orderStatus = VALID;
                    order.paymentType = "1";
                    order.paymentTimeStr = State.format(System.currentTimeMillis());
                    for (Ticket ticket : tickets(order)) ticket.status(VALID);
                    return true;
                }
            }
            return false;
        }
    }

    static long millis(LocalDate date, String time) {
        return LocalDateTime.of(date, LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Great-circle distance in metres. */
    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
