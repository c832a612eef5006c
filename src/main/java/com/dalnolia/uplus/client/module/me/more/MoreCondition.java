/*
 * Empty BaseCondition subclass for this module that adds no fields.
 */
package com.dalnolia.uplus.client.module.me.more;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

public class MoreCondition extends BaseCondition {
}
