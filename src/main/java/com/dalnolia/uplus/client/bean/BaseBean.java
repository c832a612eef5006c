/*
 * Empty abstract parent that makes each bean extending it java.io.Serializable.
 */
package com.dalnolia.uplus.client.bean;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {

}
