/*
 * Holds the route response handed to the view: a bus index and an ordered list of station entries.
 * Each entry carries on-bus and off-bus text, a station id and name, an isSelf value, and two
 * display fields, index and isLastItem, that SmallBusRoutePresenter.queryBusRouteInfo fills once
 * the response arrives. Each station implements MultipleEntity, so a recycler list can choose a
 * layout per row through getItemType.
 */
package com.dalnolia.uplus.client.module.smallbus.home.route;

import android.text.TextUtils;

import com.mdroid.lib.recyclerview.MultipleEntity;
import com.dalnolia.uplus.client.bean.BaseBean;

import java.util.List;

public class SmallbusRouteBean extends BaseBean {

    private int busIndex;
    private List<StationPassengerInfoListBean> stationPassengerInfoList;

    public int getBusIndex() {
        return busIndex;
    }

    public void setBusIndex(int busIndex) {
        this.busIndex = busIndex;
    }

    public List<StationPassengerInfoListBean> getStationPassengerInfoList() {
        return stationPassengerInfoList;
    }

    public void setStationPassengerInfoList(List<StationPassengerInfoListBean> stationPassengerInfoList) {
        this.stationPassengerInfoList = stationPassengerInfoList;
    }

    /**
     * A single station row. Its item type depends only on whether both passenger info strings are
     * present.
     */
    public static class StationPassengerInfoListBean extends BaseBean implements MultipleEntity {
        /**
         * Position in the list, written by the presenter's numbering loop rather than taken from
         * the response.
         */
        private int index;
        private int isSelf;
        private String offBusInfo;
        private String onBusInfo;
        private int stationId;
        private String stationName;
        /**
         * True only for the final entry after the presenter's loop, and false by default for every
         * other row.
         */
        private boolean isLastItem;
        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIsSelf() {
            return isSelf;
        }

        public void setIsSelf(int isSelf) {
            this.isSelf = isSelf;
        }

        public String getOffBusInfo() {
            return offBusInfo;
        }

        public void setOffBusInfo(String offBusInfo) {
            this.offBusInfo = offBusInfo;
        }

        public String getOnBusInfo() {
            return onBusInfo;
        }

        public void setOnBusInfo(String onBusInfo) {
            this.onBusInfo = onBusInfo;
        }

        public int getStationId() {
            return stationId;
        }

        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

        public String getStationName() {
            return stationName;
        }

        public void setStationName(String stationName) {
            this.stationName = stationName;
        }

        /**
         * Returns 1 when both onBusInfo and offBusInfo are non-empty, and 0 otherwise.
         * TextUtils.isEmpty treats null and "" alike, so onBusInfo "A" with offBusInfo null gives
         * 0.
         */
        @Override
        public int getItemType() {
            if (!TextUtils.isEmpty(getOnBusInfo()) && !TextUtils.isEmpty(getOffBusInfo())) {
                return 1;
            }
            return 0;
        }

        public boolean isLastItem() {
            return isLastItem;
        }

        public void setLastItem(boolean lastItem) {
            isLastItem = lastItem;
        }
    }
}
