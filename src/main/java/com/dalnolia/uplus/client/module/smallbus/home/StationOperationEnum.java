/*
 * Plain constants with no stored code; callers compare the constants themselves.
 */
package com.dalnolia.uplus.client.module.smallbus.home;

/**
 * Which side of the trip a station is being chosen for.
 */
public enum StationOperationEnum {
    ORIGINAL,//上车站点
    DESTINATION//下车站点
}
