/*
 * Four int codes, 0 to 3, naming route ticket, charter line, evaluate and no-ticket-today entries.
 */
package com.dalnolia.uplus.client.bean.smartbusbean;

public class RouteType {
    public static final int TYPE_ROUTE_TICKET = 0;
    public static final int TYPE_CHARTER_LINE = 1;
    public static final int TYPE_EVALUATE = 2;
    public static final int TYPE_TODAY_NO_TICKET = 3;
}
