/*
 * Wraps a single ack string and has no behaviour of its own.
 */
package com.dalnolia.uplus.client.bean.localbean;

public class Ack {
    public String ack;
}
