/*
 * Abstract base type that declares no members; subclasses supply everything.
 */
package com.dalnolia.uplus.client.bean.localbean;

public abstract class BaseCondition {
}
