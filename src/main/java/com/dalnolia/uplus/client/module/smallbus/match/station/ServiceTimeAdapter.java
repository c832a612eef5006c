/*
 * Lists a station's service time ranges, binding each Station.ServiceTime item to one
 * list_item_service_time row.
 */
package com.dalnolia.uplus.client.module.smallbus.match.station;

import androidx.annotation.NonNull;

import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.mdroid.lib.recyclerview.BaseViewHolder;
import com.dalnolia.uplus.client.R;
import com.dalnolia.uplus.client.bean.apibean.Station;

import java.util.List;

/**
 * Description 此类描述站点运营时间适配器
 */
public class ServiceTimeAdapter extends BaseRecyclerViewAdapter<Station.ServiceTime> {

    public ServiceTimeAdapter(@NonNull List<Station.ServiceTime> data) {
        super(R.layout.list_item_service_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Station.ServiceTime item) {
        // Start and end are joined with a hyphen, so a startTime of 08:00 and an endTime of 12:00
        // show as 08:00-12:00.
        helper.setText(R.id.tv_service_time, item.startTime + "-" + item.endTime);
    }
}
