/*
 * Stub server (a replacement of the app's backend for tests and local runs): the small-bus host's
 * EventApi endpoints (network/smallbus/api/EventApi): claiming a home event's prize.
 */
package stubserver;

class EventHandler {

    static class GetPrizeBody {
        int activityId;
        int activityType;
        String completeRecordId;
    }

    static void register(StubServer server, final State state) {
        server.post(StubServer.SMALL_BUS + "activity/user_get_activity_prize", c -> {
            State.User user = c.user();
            GetPrizeBody body = c.body(GetPrizeBody.class);
            State.Event event = null;
            for (State.Event e : state.events) {
                if (e.activityId == body.activityId && e.activityType == body.activityType) event = e;
            }
            if (event == null) throw ApiError.fail(ApiError.NOT_FOUND, "活动不存在");
            long now = System.currentTimeMillis();
            if (!running(event, now)) throw ApiError.fail(ApiError.REFUSED, "活动已结束");
            if (user.claimed.contains(event.activityId)) throw ApiError.fail(ApiError.REFUSED, "您已领取过该奖励");
            if (body.completeRecordId != null && !body.completeRecordId.equals(state.record(user, event.activityId))) {
                throw ApiError.fail(ApiError.REFUSED, "领取记录无效");
            }
            if (event.prizeCouponIds != null) {
                for (int couponId : event.prizeCouponIds) {
                    state.grant(user, state.coupon(couponId), now);
                }
            }
            user.claimed.add(event.activityId);
            return new StubServer.Answer(null, "领取成功");
        });
    }

    static boolean running(State.Event event, long now) {
        return (event.startTime == null || State.parse(event.startTime) <= now)
                && (event.endTime == null || now <= State.parse(event.endTime));
    }
}
