/*
 * One home business tab, identified by business type and city, with a display order and names.
 */
package com.dalnolia.uplus.client.bean.apibean;

import com.dalnolia.uplus.client.bean.BaseBean;

public class HomeTab extends BaseBean {
    public int bizType; // 1 半日小巴 2 单程小巴 3通勤小巴 4跨城小巴 5专车 6有轨电车
    public int serialNum;
    public int cityId;
    public String name;
    public String aliasName;

    /**
     * Compares only bizType and cityId, so two tabs with bizType 2 and cityId 5 are equal even
     * when serialNum, name or aliasName differ. Null or non-HomeTab objects never match.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof HomeTab)) {
            return false;
        }
        HomeTab dest = (HomeTab) obj;
        return this.bizType == dest.bizType && this.cityId == dest.cityId;
    }
}
