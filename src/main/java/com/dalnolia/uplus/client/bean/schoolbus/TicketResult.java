/*
 * Pairs one line's details with a list of timetable plans returned together.
 */
package com.dalnolia.uplus.client.bean.schoolbus;

import com.dalnolia.uplus.client.bean.BaseBean;
import com.dalnolia.uplus.client.bean.smartbusbean.TimeLinePlan;

import java.util.List;

public class TicketResult extends BaseBean {

	public LineDetail lineInfo;
	public List<TimeLinePlan> timeList;

}
