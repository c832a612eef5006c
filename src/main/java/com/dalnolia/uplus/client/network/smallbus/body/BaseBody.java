/*
 * Empty supertype whose only job is making every subclass Serializable.
 */
package com.dalnolia.uplus.client.network.smallbus.body;

import java.io.Serializable;

public class BaseBody implements Serializable {

}
