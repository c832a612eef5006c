/*
 * Serializable record of an HTTP request's method, URL, parameters and response, all as strings.
 */
package com.dalnolia.uplus.client.bean.localbean;

public class HttpExceptionModel extends BaseModel {
    //请求方式GET/POST
    public String method;
    //请求路径
    public String url;
    //请求参数
    public String param;
    //响应参数
    public String resp;
}
