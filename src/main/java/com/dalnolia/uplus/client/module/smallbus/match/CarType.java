/*
 * Integer codes 1 to 3 distinguishing station-interval, carpool and dedicated rides.
 */
package com.dalnolia.uplus.client.module.smallbus.match;

public interface CarType {
    //大站区间
    int BIG_STATION_TYPE = 1;
    //拼车
    int CAR_POOL_TYPE = 2;
    //专车
    int TAILORED_TYPE = 3;
}
