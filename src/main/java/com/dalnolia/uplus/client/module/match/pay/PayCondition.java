/*
 * Condition type for the pay module; it adds nothing to BaseCondition.
 */
package com.dalnolia.uplus.client.module.match.pay;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class PayCondition extends BaseCondition {
}
