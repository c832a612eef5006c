/*
 * Empty supertype that the request body classes extend; it adds no fields.
 */
package com.dalnolia.uplus.client.network.body;

public class BaseBody {
}
