/*
 * Mutable request state that the match screens fill in and pass to every IMatchingPresenter
 * request; unset ints stay 0 and rematchType stays null.
 */
package com.dalnolia.uplus.client.module.match;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class MatchCondition extends BaseCondition {

    public int estimateArrivalLevel;

    public int requestId;

    public int ticketId;

    public int passengerNum;

    public int passengerNumType;

    public int userCouponId;

    public String rematchType;
}
