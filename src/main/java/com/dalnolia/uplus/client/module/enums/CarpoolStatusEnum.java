/*
 * Maps carpool order states to the integers the server sends; getStatus returns the number to
 * compare against.
 */
package com.dalnolia.uplus.client.module.enums;

/**
 * Status of an airport carpool order: 1 拼车中, 2 待支付 (the same values AirportHomeFragment
 * switches on).
 */
public enum CarpoolStatusEnum {
    CARPOOLING(1),
    UNPAID(2);

    private final int status;

    CarpoolStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
