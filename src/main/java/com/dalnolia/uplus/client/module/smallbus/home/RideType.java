/*
 * String codes "1" to "3" for the three ride types.
 */
package com.dalnolia.uplus.client.module.smallbus.home;

public interface RideType {

    String TYPE_BIG_CARPOOL = "1";//大拼车
    String TYPE_CARPOOL = "2";//拼车
    String TYPE_SPECIAL = "3";//专车
}
