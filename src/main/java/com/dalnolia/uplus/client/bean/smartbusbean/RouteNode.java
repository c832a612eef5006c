package com.dalnolia.uplus.client.bean.smartbusbean;

import com.dalnolia.uplus.client.bean.localbean.BaseModel;

/**
 * 线路经过点 (Route.routeNodes, JSON "routeList"); no field of it is read by the app.
 */
public class RouteNode extends BaseModel {
}
