/*
 * Condition holder for the pay screen with no fields beyond those of BaseCondition.
 */
package com.dalnolia.uplus.client.module.smallbus.match.pay;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class PayCondition extends BaseCondition {

}
