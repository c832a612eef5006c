/*
 * Maps each business line to the integer the server uses as bizType; getType returns that value
 * for sending or comparing.
 */
package com.dalnolia.uplus.client.module.enums;

/**
 * 业务类型, the server's bizType (HomeTab, order lists, coupons). SMALL_BUS is 1, the bizType of
 * the default home tab; AIRPORT_CARPOOL is 3, as in AirportLineCondition. The school bus value
 * is not known from the client code and must differ from both.
 */
public enum BizTypeEnum {
    SMALL_BUS(1),
    AIRPORT_CARPOOL(3),
    SCHOOL_BUS(7);

    private final int type;

    BizTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
