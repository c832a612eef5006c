/*
 * Holds a school's name, address, coordinates and id; toString writes every field in a School{...}
 * form.
 */
package com.dalnolia.uplus.client.bean.schoolbus;

import com.dalnolia.uplus.client.bean.BaseBean;

public class School extends BaseBean {
    public String name;
    public String address;
    public double lat;
    public double lng;
    public int schoolId;

    @Override
    public String toString() {
        return "School{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", schoolId=" + schoolId +
                '}';
    }
}
