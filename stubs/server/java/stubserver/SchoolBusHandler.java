/*
 * Stub server (a replacement of the app's backend for tests and local runs): the school-bus host's
 * endpoints (network/schoolbus/api) but for "my trips" (ticket/list, ticket/refund): banners, schools,
 * address search over the seed's named places, line search, line detail, plans, the purchase history,
 * students (with an SMS code printed to the log, as at login), and orders with their payment request.
 * State lives in SchoolBusState.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.SchoolBusState.Line;
import stubserver.SchoolBusState.Order;
import stubserver.SchoolBusState.Plan;
import stubserver.SchoolBusState.Station;
import stubserver.SchoolBusState.Student;
import stubserver.SchoolBusState.Ticket;

/**
 * Registers GET and POST handlers under the school-bus prefix that read and change the shared
 * SchoolBusState and State. The order handlers call sb.tick with the current time before they look
 * at an order's status. Adding or editing a student uses up the verify code that passenger/smsCode
 * stored for the same phone, so the code must be fetched first. order/payment only sets a prepay
 * id and leaves the order unpaid.
 */
class SchoolBusHandler {

    /** Answer code of order/create while the user has an unpaid order (OrderPresenter.createOrder). */
    static final int HAS_UNPAID = 200007;
    /** How far a pupil walks to or from a station (line/search). */
    static final double WALK = 1500;
    private static final long CODE_LIFE = 5 * 60 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String P = StubServer.SCHOOL_BUS;

    static class StudentBody {
        int id;
        String name;
        int sex;
        int schoolId;
        String className;
        String homeAddress;
        String patriarchName;
        String patriarchPhone;
        String patriarchIdentityNo;
        String vcode;
    }

    static class OrderBody {
        int cityId;
        int lineId;
        int onStationId;
        int offStationId;
        String linePlanIds;
        String passengerIds;
    }

    static class IdBody {
        int orderId;
    }

    static void register(StubServer server, final State state) {
        final SchoolBusState sb = state.schoolBus;
        server.get(P + "config/init", c -> {
            c.userIfAny();
            return Collections.singletonMap("bannerList", sb.banners);
        });
        server.get(P + "school/list", c -> {
            Integer cityId = c.integer("cityId");
            List<SchoolBusState.School> list = new ArrayList<>();
            for (SchoolBusState.School school : sb.schools) {
                if (cityId == null || school.cityId == cityId) list.add(school);
            }
            return Collections.singletonMap("schoolList", list);
        });
        server.get(P + "search/address", c -> Collections.singletonMap("resultList", places(state, c)));
        server.get(P + "line/search", c -> search(sb, c));
        server.get(P + "line/info", c -> info(line(sb, c.integer("lineId")), true));
        server.get(P + "linePlan/list", c -> {
            Line line = line(sb, c.integer("lineId"));
            Map<String, Object> time = new LinkedHashMap<>();
            time.put("startTime", line.stations.get(0).arriveTime);
            time.put("stationList", line.stations);
            time.put("linePlanList", sb.plans(line));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("lineInfo", info(line, false));
            result.put("timeList", Collections.singletonList(time));
            return result;
        });
        server.get(P + "ticket/purchasesRecord", c -> history(sb, c.userIfAny(), c.integer("maxNum")));
        server.get(P + "passenger/list", c -> Collections.singletonMap("list", students(sb, c.user().userId)));
        server.get(P + "passenger/smsCode", c -> {
            c.user();
            String phone = c.string("patriarchPhone");
            if (!phone.matches("1\\d{10}")) throw ApiError.fail(ApiError.BAD_PARAM, "请输入正确的手机号码");
            // The secret of the sign is not known here (the add and edit screens sign with different
            // keys), so only its presence is checked.
            c.string("sign");
            State.VerifyCode code = new State.VerifyCode();
            code.code = String.format("%06d", RANDOM.nextInt(1000000));
            code.expires = System.currentTimeMillis() + CODE_LIFE;
            state.codes.put(phone, code);
            System.out.println("SMS to " + phone + ": verify code " + code.code);
            return new StubServer.Answer(null, "验证码已发送");
        });
        server.post(P + "passenger/add", c -> {
            State.User user = c.user();
            StudentBody body = c.body(StudentBody.class);
            Student student = new Student();
            student.id = sb.nextStudentId++;
            student.userId = user.userId;
            fill(state, student, body);
            sb.students.add(student);
            return new StubServer.Answer(student, "验证成功");
        });
        server.post(P + "passenger/edit", c -> {
            StudentBody body = c.body(StudentBody.class);
            Student student = student(sb, c.user(), body.id);
            fill(state, student, body);
            return new StubServer.Answer(student, "保存成功");
        });
        server.post(P + "passenger/delete", c -> {
            StudentBody body = c.body(StudentBody.class);
            Student student = student(sb, c.user(), body.id);
            sb.students.remove(student);
            return new StubServer.Answer(student, "删除成功");
        });
        server.post(P + "order/create", c -> create(sb, c.user(), c.body(OrderBody.class)));
        server.get(P + "order/info", c -> view(sb, order(sb, c.user(), c.integer("orderId"))));
        server.get(P + "order/waitPay", c -> {
            State.User user = c.user();
            sb.tick(System.currentTimeMillis());
            for (Order order : sb.orders) {
                if (order.userId == user.userId && order.orderStatus == SchoolBusState.UNPAID) return view(sb, order);
            }
            throw ApiError.fail(ApiError.NOT_FOUND, "没有未支付订单");
        });
        server.post(P + "order/cancel", c -> {
            Order order = unpaid(sb, order(sb, c.user(), c.body(IdBody.class).orderId));
            sb.cancel(order);
            return new StubServer.Answer(null, "取消订单成功");
        });
        server.post(P + "order/payment", c -> {
            Order order = unpaid(sb, order(sb, c.user(), c.body(IdBody.class).orderId));
            // A prepay for WeChat: the order stays unpaid until WeChat's notice (SchoolBusState.payNotice).
            order.prepayId = "wx" + Long.toHexString(RANDOM.nextLong());
            Map<String, Object> payment = new LinkedHashMap<>();
            payment.put("paymentType", 1);
            payment.put("orderId", order.orderId);
            payment.put("orderNo", order.orderNo);
            payment.put("outTradeNo", order.orderNo);
            payment.put("prepayId", order.prepayId);
            payment.put("payStr", Long.toHexString(RANDOM.nextLong()));
            payment.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            payment.put("sign", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
            return payment;
        });
    }

    private static Line line(SchoolBusState sb, Integer lineId) {
        Line line = lineId == null ? null : sb.line(lineId);
        if (line == null) throw ApiError.fail(ApiError.NOT_FOUND, "线路不存在");
        return line;
    }

    static SchoolBusState.LineInfo info(Line line, boolean stations) {
        SchoolBusState.LineInfo info = new SchoolBusState.LineInfo();
        Station first = line.stations.get(0), last = line.stations.get(line.stations.size() - 1);
        info.id = info.lineId = line.lineId;
        info.lineNo = line.lineNo;
        info.lineName = line.lineName;
        info.lineTag = line.lineTag;
        info.startStationId = first.stationId;
        info.startStationName = first.stationName;
        info.endStationId = last.stationId;
        info.endStationName = last.stationName;
        info.startTime = first.arriveTime;
        info.arrivalTime = last.arriveTime;
        info.oncePrice = info.onceTicketPrice = line.oncePrice;
        info.defaultInventory = line.inventory;
        if (stations) {
            // One boards anywhere but at the end, and gets off anywhere but at the start.
            info.onStationList = line.stations.subList(0, line.stations.size() - 1);
            info.offStationList = line.stations.subList(1, line.stations.size());
        }
        return info;
    }

    /** The seed's named places (stations of the cities and lines, schools) whose name or address holds the word, nearest first. */
    private static List<Map<String, Object>> places(State state, Call c) {
        String word = c.string("keyword");
        Map<String, Map<String, Object>> found = new LinkedHashMap<>();
        for (JsonElement city : state.seed.getAsJsonArray("cities")) {
            String district = city.getAsJsonObject().get("name").getAsString();
            for (JsonElement e : city.getAsJsonObject().getAsJsonArray("stations")) {
                JsonObject s = e.getAsJsonObject();
                place(found, word, s.get("stationName").getAsString(), s.get("position").getAsString(), district,
                        s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            }
        }
        for (SchoolBusState.School school : state.schoolBus.schools) {
            State.City city = state.city(school.cityId);
            place(found, word, school.name, school.address, city == null ? null : city.name, school.lat, school.lng);
        }
        for (Line line : state.schoolBus.lines) {
            State.City city = state.city(line.cityId);
            for (Station s : line.stations) {
                place(found, word, s.stationName, s.stationName, city == null ? null : city.name, s.latitude, s.longitude);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>(found.values());
        String lat = c.param("lat"), lng = c.param("lng");
        if (lat != null && lng != null) {
            double la = c.number("lat"), ln = c.number("lng");
            list.sort(Comparator.comparingDouble(p -> SchoolBusState.meters(la, ln, (double) p.get("lat"), (double) p.get("lng"))));
        }
        return list;
    }

    private static void place(Map<String, Map<String, Object>> found, String word, String name, String address,
            String district, double lat, double lng) {
        if (found.containsKey(name) || !name.contains(word) && !address.contains(word)) return;
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("name", name);
        place.put("detail_address", address);
        place.put("district", district);
        place.put("lat", lat);
        place.put("lng", lng);
        found.put(name, place);
    }

    /**
     * Lines to the school at the search's end (school lines, under "schoolList") or from the school at its
     * start (home lines, "homeList") that run from a station within a walk of the start to a later one within
     * a walk of the end, each with those stations and the walks.
     */
    private static Map<String, List<Map<String, Object>>> search(SchoolBusState sb, Call c) {
        double sLat = c.number("startLat"), sLng = c.number("startLng"), eLat = c.number("endLat"), eLng = c.number("endLng");
        Map<String, List<Map<String, Object>>> result = new HashMap<>();
        result.put("schoolList", new ArrayList<>());
        result.put("homeList", new ArrayList<>());
        for (Line line : sb.lines) {
            SchoolBusState.School school = sb.school(line.schoolId);
            boolean toSchool = "school".equals(line.lineTag);
            if (SchoolBusState.meters(school.lat, school.lng, toSchool ? eLat : sLat, toSchool ? eLng : sLng) > 100) continue;
            List<Station> stations = line.stations;
            int on = nearest(stations, 0, stations.size() - 1, sLat, sLng);
            int off = nearest(stations, on + 1, stations.size(), eLat, eLng);
            double onWalk = SchoolBusState.meters(sLat, sLng, stations.get(on).latitude, stations.get(on).longitude);
            double offWalk = SchoolBusState.meters(eLat, eLng, stations.get(off).latitude, stations.get(off).longitude);
            if (onWalk > WALK || offWalk > WALK) continue;
            Map<String, Object> route = new LinkedHashMap<>();
            route.put("lineId", line.lineId);
            route.put("lineNo", line.lineNo);
            route.put("lineName", line.lineName);
            route.put("lineTag", line.lineTag);
            route.put("startStationName", stations.get(0).stationName);
            route.put("endStationName", stations.get(stations.size() - 1).stationName);
            route.put("oncePrice", line.oncePrice);
            route.put("onceTicketPrice", line.oncePrice);
            route.put("onStation", walk(stations.get(on), onWalk));
            route.put("offStation", walk(stations.get(off), offWalk));
            result.get(toSchool ? "schoolList" : "homeList").add(route);
        }
        return result;
    }

    private static int nearest(List<Station> stations, int from, int to, double lat, double lng) {
        int best = from;
        for (int i = from; i < to; i++) {
            Station s = stations.get(i), b = stations.get(best);
            if (SchoolBusState.meters(lat, lng, s.latitude, s.longitude) < SchoolBusState.meters(lat, lng, b.latitude, b.longitude)) best = i;
        }
        return best;
    }

    private static Station walk(Station station, double meters) {
        Station copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(station), Station.class);
        copy.distance = String.valueOf(Math.round(meters));
        return copy;
    }

    /** The user's latest distinct (line, on, off) purchases, newest first. */
    private static List<Map<String, Object>> history(SchoolBusState sb, State.User user, Integer maxNum) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (int i = sb.orders.size() - 1; user != null && i >= 0 && (maxNum == null || list.size() < maxNum); i--) {
            Order order = sb.orders.get(i);
            String key = order.lineId + "/" + order.onStation.stationId + "/" + order.offStation.stationId;
            if (order.userId != user.userId || order.paymentType == null || seen.contains(key)) continue;
            seen.add(key);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("lineInfo", info(sb.line(order.lineId), false));
            record.put("onStation", order.onStation);
            record.put("offStation", order.offStation);
            list.add(record);
        }
        return list;
    }

    private static List<Student> students(SchoolBusState sb, int userId) {
        List<Student> list = new ArrayList<>();
        for (Student student : sb.students) {
            if (student.userId == userId) list.add(student);
        }
        return list;
    }

    private static Student student(SchoolBusState sb, State.User user, int id) {
        for (Student student : sb.students) {
            if (student.id == id && student.userId == user.userId) return student;
        }
        throw ApiError.fail(ApiError.NOT_FOUND, "宝贝信息不存在");
    }

    /** Takes the form into the student once the SMS code of the parent's phone checks out. */
    private static void fill(State state, Student student, StudentBody body) {
        if (body.name == null || body.name.isEmpty()) throw ApiError.fail(ApiError.BAD_PARAM, "请输入宝贝姓名");
        SchoolBusState.School school = state.schoolBus.school(body.schoolId);
        if (school == null) throw ApiError.fail(ApiError.BAD_PARAM, "请选择所在学校");
        State.VerifyCode code = body.patriarchPhone == null ? null : state.codes.get(body.patriarchPhone);
        if (code == null || code.expires < System.currentTimeMillis()) throw ApiError.fail(ApiError.BAD_CODE, "验证码已失效，请重新获取");
        if (!code.code.equals(body.vcode)) throw ApiError.fail(ApiError.BAD_CODE, "验证码错误");
        state.codes.remove(body.patriarchPhone);
        student.name = body.name;
        student.sex = body.sex;
        student.schoolId = school.schoolId;
        student.schoolName = school.name;
        student.className = body.className;
        student.homeAddress = body.homeAddress;
        student.patriarchName = body.patriarchName;
        student.patriarchPhone = body.patriarchPhone;
        student.patriarchIdentityNo = body.patriarchIdentityNo;
    }

    /**
     * An unpaid order with a ticket per plan and student, priced once per ticket. Refused while the user has
     * an unpaid order (HAS_UNPAID), for stations not in riding order on the line, plans of other lines or
     * days, others' students, and plans without enough seats.
     */
    private static Order create(SchoolBusState sb, State.User user, OrderBody body) {
        long now = System.currentTimeMillis();
        sb.tick(now);
        for (Order order : sb.orders) {
            if (order.userId == user.userId && order.orderStatus == SchoolBusState.UNPAID) {
                throw ApiError.fail(HAS_UNPAID, "您有未支付订单");
            }
        }
        Line line = line(sb, body.lineId);
        int on = -1, off = -1;
        for (int i = 0; i < line.stations.size(); i++) {
            if (line.stations.get(i).stationId == body.onStationId) on = i;
            if (line.stations.get(i).stationId == body.offStationId) off = i;
        }
        if (on < 0 || off <= on) throw ApiError.fail(ApiError.BAD_PARAM, "请选择上车站点和下车站点");
        List<Student> students = new ArrayList<>();
        for (int id : ids(body.passengerIds)) students.add(student(sb, user, id));
        List<Plan> plans = new ArrayList<>();
        for (int id : ids(body.linePlanIds)) {
            Plan plan = sb.plan(id);
            if (plan == null || id / 100000 != line.lineId) throw ApiError.fail(ApiError.NOT_FOUND, "班次不存在或已发车");
            plans.add(plan);
        }
        if (students.isEmpty() || plans.isEmpty()) throw ApiError.fail(ApiError.BAD_PARAM, "请选择日期和宝贝");
        for (Plan plan : plans) {
            if (plan.inventory < students.size()) throw ApiError.fail(ApiError.REFUSED, "余票不足");
        }
        Order order = new Order();
        order.userId = user.userId;
        order.lineId = line.lineId;
        order.cityId = body.cityId;
        order.onStation = line.stations.get(on);
        order.offStation = line.stations.get(off);
        order.createTime = order.createTimeStr = State.format(now);
        order.expires = now + SchoolBusState.PAY_SECONDS * 1000L;
        order.orderId = sb.nextOrderId++;
        order.orderNo = String.format("SB%s%05d", State.format(now).replaceAll("\\D", "").substring(0, 8), order.orderId);
        order.ticketOncePrice = line.oncePrice;
        for (Plan plan : plans) {
            for (Student student : students) {
                Ticket t = new Ticket();
                t.id = t.ticketId = sb.nextTicketId++;
                t.orderId = order.orderId;
                t.userId = user.userId;
                t.lineId = line.lineId;
                t.lineNo = line.lineNo;
                t.lineplanId = plan.id;
                t.passengerName = student.name;
                t.onStationId = order.onStation.id;
                t.onStationName = order.onStation.stationName;
                t.onArrivalTime = order.onStation.arriveTime;
                t.offStationId = order.offStation.id;
                t.offStationName = order.offStation.stationName;
                t.offArrivalTime = order.offStation.arriveTime;
                t.ticketTime = SchoolBusState.millis(plan.date, t.onArrivalTime);
                t.endTime = SchoolBusState.millis(plan.date, t.offArrivalTime);
                t.ticketDateStr = plan.date.toString();
                t.ticketTimeStr = plan.date + " " + t.onArrivalTime;
                t.ticketPrice = t.ticketAmount = line.oncePrice;
                t.status(SchoolBusState.UNPAID);
                sb.tickets.add(t);
                order.totalTicketNum++;
                order.orderPrice += line.oncePrice;
            }
        }
        order.orderRealPrice = order.realPrice = order.orderPrice;
        sb.orders.add(order);
        return view(sb, order);
    }

    /** "12,15," → [12, 15]. */
    private static List<Integer> ids(String list) {
        List<Integer> ids = new ArrayList<>();
        for (String id : list == null ? new String[0] : list.split(",")) {
            if (id.trim().isEmpty()) continue;
            try {
                ids.add(Integer.valueOf(id.trim()));
            } catch (NumberFormatException e) {
                throw ApiError.fail(ApiError.BAD_PARAM, "参数格式错误");
            }
        }
        return ids;
    }

    private static Order order(SchoolBusState sb, State.User user, Integer orderId) {
        sb.tick(System.currentTimeMillis());
        Order order = orderId == null ? null : sb.order(orderId);
        if (order == null || order.userId != user.userId) throw ApiError.fail(ApiError.NOT_FOUND, "订单不存在");
        return order;
    }

    private static Order unpaid(SchoolBusState sb, Order order) {
        if (order.orderStatus == SchoolBusState.CANCELLED) throw ApiError.fail(ApiError.REFUSED, "订单已取消");
        if (order.orderStatus != SchoolBusState.UNPAID) throw ApiError.fail(ApiError.REFUSED, "订单已支付");
        return order;
    }

    /** The order with what its tickets say now: the seconds left to pay, refunds, the line. */
    static Order view(SchoolBusState sb, Order order) {
        order.ticketList = sb.tickets(order);
        order.waitPayTime = order.orderStatus == SchoolBusState.UNPAID
                ? (int) Math.max(0, (order.expires - System.currentTimeMillis()) / 1000) : 0;
        order.refundTimes = 0;
        order.refundPrice = 0;
        for (Ticket t : order.ticketList) {
            if (t.status == SchoolBusState.REFUNDED) {
                order.refundTimes++;
                order.refundPrice += t.ticketAmount;
            }
        }
        order.hasRefund = order.refundTimes > 0;
        order.baseLineInfo = info(sb.line(order.lineId), false);
        return order;
    }
}
