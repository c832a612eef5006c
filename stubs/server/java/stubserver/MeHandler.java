/*
 * Stub server (a replacement of the app's backend for tests and local runs): the "me" endpoints:
 * my trips (small-bus OrderApi.list, school-bus TicketApi.listTicket and refund), my coupons and
 * the coupons usable for a payment (UserApi), and feedback (CommonApi.feedback), answered from
 * MeState and the users' coupons in State.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MeHandler {

    static class RefundBody {
        String ticketIds;
    }

    static class FeedbackBody {
        String content;
    }

    static void register(StubServer server, final State state) {
        server.get(StubServer.SMALL_BUS + "order/ticket/list", c -> trips(state.me, c.user(), c.integer("bizType"),
                c.integer("index"), c.integer("size")));
        server.get(StubServer.SCHOOL_BUS + "ticket/list", c -> schoolTickets(state, c.user(), c.integer("index"),
                c.integer("size")));
        server.post(StubServer.SCHOOL_BUS + "ticket/refund", c -> refund(state, c.user(), c.body(RefundBody.class)));
        server.get(StubServer.SMALL_BUS + "urm/user/coupon/list", c -> coupons(state, c.user()));
        server.get(StubServer.SMALL_BUS + "urm/user/coupon/v2/usable/list", c -> usable(state, c.user(),
                c.number("ticketPrice"), c.integer("cityId")));
        server.get(StubServer.SMALL_BUS + "urm/user/coupon/usable/list", c -> {
            State.User user = c.user();
            int requestId = (int) c.number("requestId");
            for (MeState.Trip trip : state.me.trips) {
                if (trip.userId == user.userId && trip.requestId == requestId) {
                    return usable(state, user, trip.ticketPrice, trip.cityId);
                }
            }
            throw ApiError.fail(ApiError.NOT_FOUND, "订单不存在");
        });
        server.post(StubServer.SMALL_BUS + "sys/feedback", c -> {
            State.User user = c.user();
            FeedbackBody body = c.body(FeedbackBody.class);
            if (body.content == null || body.content.trim().isEmpty()) {
                throw ApiError.fail(ApiError.BAD_PARAM, "请输入反馈内容");
            }
            MeState.Feedback feedback = new MeState.Feedback();
            feedback.userId = user.userId;
            feedback.content = body.content.trim();
            feedback.time = State.format(System.currentTimeMillis());
            state.me.feedback.add(feedback);
            return new StubServer.Answer(null, "提交成功");
        });
    }

    /**
     * The user's trips of the business, those in progress first, then newest (highest ticketId)
     * first; a page of size rows after the row whose ticketId is index (0 = from the start).
     */
    private static List<MeState.Trip> trips(MeState me, State.User user, Integer bizType, Integer index, Integer size) {
        List<MeState.Trip> mine = new ArrayList<>();
        for (MeState.Trip trip : me.trips) {
            if (trip.userId == user.userId && bizType != null && trip.bizType == bizType) mine.add(trip);
        }
        mine.sort(Comparator.comparing((MeState.Trip t) -> t.status != 0).thenComparing(t -> -t.ticketId));
        int from = 0;
        if (index != null && index != 0) {
            from = mine.size();
            for (int i = 0; i < mine.size(); i++) {
                if (mine.get(i).ticketId == index) from = i + 1;
            }
        }
        return new ArrayList<>(mine.subList(from, Math.min(mine.size(), from + (size == null ? 10 : size))));
    }

    /**
     * The user's school-bus tickets (SchoolBusState) in four lists: unpaid, riding and coming ones in
     * full on page 1 (by ride time), the ended ones (latest first) paged by index (from 1) and size.
     */
    private static Map<String, List<JsonObject>> schoolTickets(State state, State.User user, Integer index, Integer size) {
        int page = index == null || index < 1 ? 1 : index;
        int rows = size == null ? 20 : size;
        state.schoolBus.tick(System.currentTimeMillis());
        List<SchoolBusState.Ticket> mine = new ArrayList<>();
        for (SchoolBusState.Ticket ticket : state.schoolBus.tickets) {
            if (ticket.userId == user.userId) mine.add(ticket);
        }
        mine.sort(Comparator.comparingLong(t -> t.ticketTime));
        List<JsonObject> waitPay = new ArrayList<>(), process = new ArrayList<>(), future = new ArrayList<>(),
                complete = new ArrayList<>();
        for (SchoolBusState.Ticket ticket : mine) {
            JsonObject row = row(state.me, ticket);
            if (ticket.status == SchoolBusState.UNPAID) waitPay.add(row);
            else if (ticket.status == SchoolBusState.RIDING) process.add(row);
            else if (ticket.status == SchoolBusState.VALID) future.add(row);
            else complete.add(0, row);
        }
        Map<String, List<JsonObject>> result = new LinkedHashMap<>();
        boolean first = page == 1;
        result.put("waitPayTicketList", first ? waitPay : new ArrayList<>());
        result.put("processTicketList", first ? process : new ArrayList<>());
        result.put("futuerTicketList", first ? future : new ArrayList<>());
        int from = Math.min(complete.size(), (page - 1) * rows);
        result.put("completeTicketList", new ArrayList<>(complete.subList(from, Math.min(complete.size(), from + rows))));
        return result;
    }

    /**
     * The ticket with what its row shows beside it, unless the ticket has it already: the line's bus,
     * driver and escort, and the code the escort checks (computed from the ticket).
     */
    private static JsonObject row(MeState me, SchoolBusState.Ticket ticket) {
        JsonObject row = StubServer.GSON.toJsonTree(ticket).getAsJsonObject();
        JsonObject extra = new JsonObject();
        MeState.Crew crew = me.crew(ticket.lineId);
        if (crew != null) {
            extra = StubServer.GSON.toJsonTree(crew).getAsJsonObject();
            extra.remove("lineId");
        }
        extra.addProperty("identifyCode", String.format("%06d", (ticket.ticketId * 7919L + ticket.lineplanId) % 1000000));
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            if (!row.has(e.getKey()) || row.get(e.getKey()).isJsonNull()) row.add(e.getKey(), e.getValue());
        }
        return row;
    }

    /** Refunds the named tickets (ids separated by commas): all must be the user's, paid and still to come. */
    private static Object refund(State state, State.User user, RefundBody body) {
        state.schoolBus.tick(System.currentTimeMillis());
        List<SchoolBusState.Ticket> tickets = new ArrayList<>();
        for (String id : (body.ticketIds == null ? "" : body.ticketIds).split(",")) {
            if (id.trim().isEmpty()) continue;
            SchoolBusState.Ticket found = null;
            for (SchoolBusState.Ticket ticket : state.schoolBus.tickets) {
                if (String.valueOf(ticket.ticketId).equals(id.trim()) && ticket.userId == user.userId) found = ticket;
            }
            if (found == null) throw ApiError.fail(ApiError.NOT_FOUND, "车票不存在");
            if (found.status != SchoolBusState.VALID) throw ApiError.fail(ApiError.REFUSED, "该车票当前不可退");
            tickets.add(found);
        }
        if (tickets.isEmpty()) throw ApiError.fail(ApiError.BAD_PARAM, "请选择要退的车票");
        for (SchoolBusState.Ticket ticket : tickets) {
            ticket.status(SchoolBusState.REFUNDED);
        }
        return new StubServer.Answer(null, "退票成功");
    }

    /** The user's coupons: valid ones (unused, not expired), then used (status 1) and expired (2) ones. */
    private static Map<String, List<JsonObject>> coupons(State state, State.User user) {
        long now = System.currentTimeMillis();
        List<JsonObject> valid = new ArrayList<>(), invalid = new ArrayList<>();
        for (State.UserCoupon held : user.coupons) {
            int status = held.used ? 1 : State.parse(held.indateTimeEnd) < now ? 2 : 0;
            (status == 0 ? valid : invalid).add(view(state, held, status, 0, null));
        }
        return result(valid, invalid);
    }

    /**
     * The user's valid coupons split into those usable for a payment of the price in the city and
     * those not, which carry why (isAvalibale -1 another city, -3 the price is below the condition).
     */
    private static Map<String, List<JsonObject>> usable(State state, State.User user, double price, Integer cityId) {
        long now = System.currentTimeMillis();
        List<JsonObject> valid = new ArrayList<>(), invalid = new ArrayList<>();
        for (State.UserCoupon held : user.coupons) {
            if (held.used || State.parse(held.indateTimeEnd) < now) continue;
            int reason = reason(state, state.coupon(held.couponId), price, cityId);
            if (reason == 0) {
                valid.add(view(state, held, 0, 0, null));
            } else {
                invalid.add(view(state, held, 0, reason, reason == -1 ? "指定城市不可用" : "金额不足"));
            }
        }
        return result(valid, invalid);
    }

    /**
     * 0 when a coupon of the kind can pay for the price in the city; -1 when it is for another city,
     * -3 when the price is below its condition (useConditionValue, -1 = none).
     */
    static int reason(State state, State.Coupon kind, double price, Integer cityId) {
        State.City city = cityId == null ? null : state.city(cityId);
        if (kind.useCity != null && !kind.useCity.isEmpty() && (city == null || !kind.useCity.equals(city.name))) {
            return -1;
        }
        return kind.useConditionValue >= 0 && price < kind.useConditionValue ? -3 : 0;
    }

    /** The held coupon as the app's UserCoupon: its kind's terms with its own id, validity and state. */
    private static JsonObject view(State state, State.UserCoupon held, int status, int isAvalibale, String why) {
        JsonObject coupon = StubServer.GSON.toJsonTree(state.coupon(held.couponId)).getAsJsonObject();
        coupon.remove("couponId");
        coupon.remove("validDays");
        coupon.addProperty("userCouponId", held.userCouponId);
        coupon.addProperty("indateTimeStart", held.indateTimeStart);
        coupon.addProperty("indateTimeEnd", held.indateTimeEnd);
        coupon.addProperty("status", status);
        coupon.addProperty("isAvalibale", isAvalibale);
        coupon.addProperty("statusDisplay", why);
        return coupon;
    }

    private static Map<String, List<JsonObject>> result(List<JsonObject> valid, List<JsonObject> invalid) {
        Map<String, List<JsonObject>> result = new LinkedHashMap<>();
        result.put("valid", valid);
        result.put("invalid", invalid);
        return result;
    }
}
