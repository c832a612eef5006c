/*
 * Stub server (a replacement of the app's backend for tests and local runs): the small-bus host's
 * endpoints for calling a bus and riding it (network/smallbus/api OrderApi.matchCarPool / confirm /
 * continueCallBus / open / cancelDetail / refund / end, BusApi.queryBusPosition / queryBusRouteInfo,
 * CommonApi.callBusTips / queryCustom, EventApi.share), answered from the rides of SmallBusRide.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class SmallBusRideHandler {

    /** The app's answer codes (ConfirmActivity, SmallBusRouteActivity, CancelOrderActivity). */
    static final int RUNNING = 10086, NO_CAR = 10078, CALL_TIMEOUT = 70004, CALLING_TIPS = 80001, BUSY = 80002,
            NO_MORE_CANCELS = 20012;
    private static final String[] CAR_TYPES = {"", "站点拼车", "拼车", "专车"};

    /** The app's MatchBody. */
    static class MatchBody {
        String startName;
        String endName;
        double startLat;
        double startLng;
        double endLat;
        double endLng;
        int passengerNum;
        int cityId;
        int orderType;
        int userCouponId;
        int estimateArrivalLevel;
        int childrenNum;
        int adultNum;
        int startStationType;
        int endStationType;
        int startStationId;
        int endStationId;
    }

    static class TicketBody {
        int ticketId;
    }

    /** The app's CallBusRes: the order and what WeChat's payment request needs. */
    static class CallAnswer {
        int busNum;
        int estimateArrivalLevel;
        boolean hasPaid;
        String orderNo;
        double originlPrice;
        String outTradeNo;
        int passengerNum;
        String payStr;
        int paymentType = 1;
        String prepayId;
        int requestId;
        String sign;
        int timeStamp;
        int ticketId;
        double ticketPrice;
    }

    /** The app's CancelDetail. */
    static class CancelDetail {
        int status;
        int type;
        int todayCancelNum;
        String customerPhoneNum;
        int ticketId;
        boolean hasUsedCoupon;
        boolean abNormalStop;
    }

    /** The app's SmallbusRouteBean and its rows. */
    static class RouteInfo {
        int busIndex;
        List<Stop> stationPassengerInfoList = new ArrayList<>();
    }

    static class Stop {
        int isSelf;
        String offBusInfo;
        String onBusInfo;
        int stationId;
        String stationName;
    }

    /** The app's ShareEvent. */
    static class Share {
        String title;
        String content;
        String imageUrl;
        String shareUrl;
    }

    static void register(StubServer server, final State state) {
        SmallBusRide rides = state.smallBus.ride;
        server.post(StubServer.SMALL_BUS + "car/carpool/match", c -> call(state, c.user(), c.body(MatchBody.class)));
        server.post(StubServer.SMALL_BUS + "order/ticket/confirm", c -> ride(state, c.user(), c.body(TicketBody.class).ticketId));
        server.get(StubServer.SMALL_BUS + "sys/meta/matchBusRollingTips", c -> {
            SmallBusRide.Ride r = ride(state, c.user(), (int) c.number("ticketId"));
            if (r.matchAt > 0) return new StubServer.Answer(null, "已为您匹配到小巴");
            if (r.rideStatus != SmallBusRide.CALLING) throw ApiError.fail(ApiError.REFUSED, "叫车已结束");
            String since = String.valueOf(r.callAt);
            if (r.timedOut) throw ApiError.fail(CALL_TIMEOUT, "暂无合适的小巴", since);
            boolean busy = rides.freeBus(r, rides.now()) == null;
            throw ApiError.fail(busy ? BUSY : CALLING_TIPS, rides.tips(busy), since);
        });
        server.get(StubServer.SMALL_BUS + "order/ticket/continueCallBus", c -> {
            SmallBusRide.Ride r = ride(state, c.user(), (int) c.number("ticketId"));
            if (!r.timedOut) throw ApiError.fail(ApiError.REFUSED, "当前无需继续等待");
            r.timedOut = false;
            r.callAt = rides.now();
            return new StubServer.Answer(null, "继续为您叫车");
        });
        server.get(StubServer.SMALL_BUS + "szbus/bus/query", c -> {
            SmallBusRide.Ride r = ride(state, c.user(), (int) c.number("ticketId"));
            if (r.matchAt == 0) throw ApiError.fail(ApiError.REFUSED, "尚未匹配到车辆");
            return rides.position(r, rides.now());
        });
        server.get(StubServer.SMALL_BUS + "order/ticket/queryBusRouteInfo", c -> {
            SmallBusRide.Ride r = ride(state, c.user(), (int) c.number("ticketId"));
            if (r.matchAt == 0) throw ApiError.fail(ApiError.REFUSED, "尚未匹配到车辆");
            return route(state, r);
        });
        server.post(StubServer.SMALL_BUS + "order/ticket/open", c -> {
            SmallBusRide.Ride r = ride(state, c.user(), c.body(TicketBody.class).ticketId);
            if (r.ticketStatus == SmallBusRide.CHECKED_IN) return r;
            if (r.rideStatus != SmallBusRide.ARRIVED) throw ApiError.fail(ApiError.REFUSED, "车辆到达上车点后才能验票哦");
            r.openedAt = rides.now();
            r.ticketStatus = SmallBusRide.CHECKED_IN;
            r.code = String.format("%04d", Math.floorMod(r.ticketId * 7919 + r.busId, 10000));
            return r;
        });
        server.get(StubServer.SMALL_BUS + "order/ticket/cancelDetail/query", c -> {
            State.User user = c.user();
            SmallBusRide.Ride r = ride(state, user, (int) c.number("ticketId"));
            CancelDetail d = new CancelDetail();
            d.ticketId = r.ticketId;
            d.status = r.rideStatus == SmallBusRide.ARRIVED ? 2 : r.rideStatus == SmallBusRide.RIDING ? 1 : 0;
            d.type = fee(r, rides.now()) == 0 ? 1 : 2;
            d.todayCancelNum = rides.cancelsToday(user.userId, rides.now());
            d.customerPhoneNum = rides.hotline();
            d.hasUsedCoupon = r.hasUsedCoupon;
            return d;
        });
        server.post(StubServer.SMALL_BUS + "order/refund", c -> {
            State.User user = c.user();
            SmallBusRide.Ride r = ride(state, user, c.body(TicketBody.class).ticketId);
            long now = rides.now();
            if (!r.active()) throw ApiError.fail(ApiError.REFUSED, "行程已结束");
            if (rides.cancelsToday(user.userId, now) >= 3) {
                throw ApiError.fail(NO_MORE_CANCELS, "您今天已取消过3次订单，不可再操作取消");
            }
            double share = fee(r, now);
            r.serviceFee = Math.round(r.realPrice * share * 100) / 100.0;
            r.refundPrice = Math.round((r.realPrice - r.serviceFee) * 100) / 100.0;
            r.responsibilityType = share == 1 ? 4 : share > 0 ? 6 : 0;
            r.rematchType = r.rideStatus == SmallBusRide.CALLING ? 1 : 0;
            r.cancelAt = now;
            rides.end(r, SmallBusRide.CANCELLED, SmallBusState.CANCELLED, "已取消");
            return new StubServer.Answer(null, r.serviceFee > 0 ? "已取消，扣除取消费" + r.serviceFee + "元" : "已取消");
        });
        server.post(StubServer.SMALL_BUS + "order/ticket/end", c -> {
            SmallBusRide.Ride r = ride(state, c.user(), c.body(TicketBody.class).ticketId);
            if (r.rideStatus != SmallBusRide.EXPIRED) throw ApiError.fail(ApiError.REFUSED, "行程未过期");
            return null;
        });
        server.get(StubServer.SMALL_BUS + "sys/customer/query", c -> rides.hotline());
        server.get(StubServer.SMALL_BUS + "activity/user_share_journey", c -> {
            SmallBusRide.Ride r = ride(state, c.user(), (int) c.number("ticketId"));
            if (r.rideStatus != SmallBusRide.DONE) throw ApiError.fail(ApiError.REFUSED, "行程结束后才能分享哦");
            Share s = new Share();
            s.title = "我乘坐优加小巴从" + r.onStation.stationName + "到" + r.offStation.stationName;
            s.content = "一键叫车，就近上车，" + r.rideTypeName + "只要" + r.realPrice + "元";
            s.imageUrl = "https://www.service.example/uplus_h5/img/share.png";
            s.shareUrl = "https://www.service.example/uplus_h5/share.html?ticketId=" + r.ticketId;
            return s;
        });
    }

    /**
     * A call: refused while the user has a trip going (its ticketId as desc), within 10 minutes of
     * the second cancel of the day, outside service hours, or with no free bus; otherwise an unpaid
     * order at the price of the car type between the two ends (the coupon taken off). Earlier unpaid
     * orders of the user are closed. An order that costs nothing has nothing to pay and calls at once.
     */
    private static CallAnswer call(State state, State.User user, MatchBody body) {
        SmallBusState sb = state.smallBus;
        SmallBusRide rides = sb.ride;
        long now = rides.now();
        rides.tick(now);
        SmallBusState.Ticket running = sb.activeTicket(user.userId);
        if (running != null) throw ApiError.fail(RUNNING, String.valueOf(running.ticketId));
        if (rides.cancelsToday(user.userId, now) >= 2 && now - rides.lastCancel(user.userId) < 10 * 60_000) {
            throw ApiError.fail(ApiError.REFUSED, "距上次取消订单不足10分钟，暂不可叫车哦");
        }
        SmallBusState.City city = sb.city(body.cityId);
        if (city == null) throw ApiError.fail(ApiError.NOT_FOUND, "城市不存在");
        if (!SmallBusState.inServiceTime(city.operation, now)) throw ApiError.fail(ApiError.REFUSED, "当前不在服务时间");
        SmallBusRide.Ride r = new SmallBusRide.Ride();
        r.userId = user.userId;
        r.cityId = city.cityId;
        r.onStation = station(city, body.startStationId, body.startStationType, body.startName, body.startLat, body.startLng);
        r.offStation = station(city, body.endStationId, body.endStationType, body.endName, body.endLat, body.endLng);
        if (rides.freeBus(r, now) == null) throw ApiError.fail(NO_CAR, "附近暂无空闲的小巴，请稍后再试");
        State.UserCoupon coupon = null;
        for (State.UserCoupon held : user.coupons) {
            if (body.userCouponId > 0 && held.userCouponId == body.userCouponId) coupon = held;
        }
        if (body.userCouponId > 0 && coupon == null) throw ApiError.fail(ApiError.NOT_FOUND, "优惠券不存在");
        int carType = body.orderType + 1;
        double persons = body.adultNum + body.childrenNum == 0 ? body.passengerNum : body.adultNum + body.childrenNum * 0.5;
        SmallBusHandler.Price price = SmallBusHandler.price(state, user, city.cityId, carType,
                SmallBusState.distance(body.startLat, body.startLng, body.endLat, body.endLng), persons, coupon);
        for (SmallBusState.Ticket t : sb.tickets) {
            if (t.userId == user.userId && t.status == SmallBusState.UNPAID && t.ticketStatus == 0) t.ticketStatus = SmallBusState.CANCELLED;
        }
        r.ticketId = state.me.nextTicketId();
        for (SmallBusState.Ticket t : sb.tickets) r.ticketId = Math.max(r.ticketId, t.ticketId + 1);
        r.requestId = rides.nextRequestId++;
        r.createTime = State.format(now);
        r.ticketTime = r.createTime.substring(0, 16);
        r.ticketDate = r.createTime.substring(0, 10);
        r.orderNo = "XB" + r.ticketDate.replace("-", "") + String.format("%05d", r.ticketId);
        r.status = SmallBusState.UNPAID;
        r.orderType = body.orderType;
        r.passengerNum = body.passengerNum;
        r.price = price.fixedPrice;
        r.realPrice = price.finalPrice;
        r.userCouponId = coupon == null ? 0 : coupon.userCouponId;
        r.hasUsedCoupon = coupon != null;
        r.level = body.estimateArrivalLevel;
        SmallBusState.CarType config = carType == 1 ? city.operation.sysStaionConfig
                : carType == 2 ? city.operation.poiStaionConfig : city.operation.specialStaionConfig;
        r.rideTypeName = config == null ? CAR_TYPES[carType] : config.name;
        r.passengerCallType = city.operation.passengerCallType;
        r.customerPhoneNum = rides.hotline();
        r.endSearchLat = body.endLat;
        r.endSearchLng = body.endLng;
        sb.tickets.add(r);
        if (r.realPrice == 0) rides.paid(r, now);
        CallAnswer a = new CallAnswer();
        a.requestId = r.requestId;
        a.ticketId = r.ticketId;
        a.orderNo = a.outTradeNo = r.orderNo;
        a.originlPrice = r.price;
        a.ticketPrice = r.realPrice;
        a.passengerNum = r.passengerNum;
        a.estimateArrivalLevel = r.level;
        a.hasPaid = r.status == SmallBusState.PAID;
        a.busNum = city.buses.size();
        // The prepay id, nonce and sign are made up here rather than obtained from WeChat Pay,
        // unlike the real order flow, where the prepay id comes from WeChat's unified order, so
        // the app's payment request can't go through; the order turns paid only when payNotice is
        // called.
        a.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        a.payStr = UUID.randomUUID().toString().replace("-", "");
        a.timeStamp = (int) (now / 1000);
        // This stub signs only noncestr, package, prepayid and timestamp, with no appid, partnerid
        // or merchant key, unlike WeChat Pay's app signature, which covers all of these.
        a.sign = md5("noncestr=" + a.payStr + "&package=Sign=WXPay&prepayid=" + a.prepayId + "&timestamp=" + a.timeStamp);
        return a;
    }

    /** A station of the city when the id names one of that type, else the picked point itself. */
    private static SmallBusState.Station station(SmallBusState.City city, int id, int type, String name, double lat, double lng) {
        SmallBusState.Station s = SmallBusRide.station(city, id);
        if (s != null && s.stationType == type) return s;
        s = new SmallBusState.Station();
        s.stationId = id;
        s.stationType = type;
        s.stationName = name;
        s.lat = lat;
        s.lng = lng;
        return s;
    }

    /** The user's ride, brought up to the present. */
    private static SmallBusRide.Ride ride(State state, State.User user, int ticketId) {
        state.smallBus.ride.tick(state.smallBus.ride.now());
        for (SmallBusState.Ticket t : state.smallBus.tickets) {
            if (t instanceof SmallBusRide.Ride && t.ticketId == ticketId && t.userId == user.userId) return (SmallBusRide.Ride) t;
        }
        throw ApiError.fail(ApiError.NOT_FOUND, "行程不存在");
    }

    /**
     * The share of the fare a cancel now costs: nothing while calling or within a minute of the
     * match, 20% once the bus is on its way a minute or has arrived, all of it during the trip.
     */
    private static double fee(SmallBusRide.Ride r, long now) {
        if (r.rideStatus == SmallBusRide.RIDING) return 1;
        if (r.matchAt == 0 || r.rideStatus == SmallBusRide.WAITING && now - r.matchAt < 60_000) return 0;
        return 0.2;
    }

    /** The stops of the ride's bus in order, who gets on and off at each, and where the bus is (0 before the boarding station). */
    private static RouteInfo route(State state, SmallBusRide.Ride r) {
        RouteInfo info = new RouteInfo();
        Stop on = new Stop();
        on.stationId = r.onStation.stationId;
        on.stationName = r.onStation.stationName;
        on.onBusInfo = r.passengerNum + "人上车";
        on.isSelf = 1;
        Stop off = new Stop();
        off.stationId = r.offStation.stationId;
        off.stationName = r.offStation.stationName;
        off.offBusInfo = r.passengerNum + "人下车";
        off.isSelf = 1;
        info.stationPassengerInfoList.add(on);
        info.stationPassengerInfoList.add(off);
        info.busIndex = state.smallBus.ride.position(r, state.smallBus.ride.now()).hasPassed ? 1 : 0;
        return info;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
