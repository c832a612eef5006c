/*
 * Makes every subclass Serializable without adding any fields.
 */
package com.dalnolia.uplus.client.bean.localbean;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
