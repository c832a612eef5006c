/*
 * Groups int constants in two ranges, 100 to 102 and 500 to 501.
 */
package com.dalnolia.uplus.client.module.smallbus.home;

public interface HomeType {

    int TYPE_OPERATION_NORMAL = 100;
    int TYPE_NOT_OPERATION_TIME = 101;
    int TYPE_NOT_OPERATION_RANGE = 102;

    int FROM_PAY = 500;
    int FROM_REFUND = 501;
}
