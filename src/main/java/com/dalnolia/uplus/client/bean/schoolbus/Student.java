/*
 * Holds a student and guardian details for a school, plus a client-side isSelected flag that
 * starts false.
 */
package com.dalnolia.uplus.client.bean.schoolbus;

import com.dalnolia.uplus.client.bean.BaseBean;

public class Student extends BaseBean {
    public int id;
    public String className;
    public String homeAddress;
    public String name;
    public String patriarchIdentityNo;
    public int sex;
    public String schoolName;
    public int schoolId;
    public String patriarchName;
    public String patriarchPhone;
    public boolean isSelected = false;

    /**
     * Maps sex code 1 to 男, 2 to 女 and any other value, including the default 0, to 未知.
     */
    public String getSex() {
        return sex == 1 ? "男" : (sex == 2 ? "女" : "未知");
    }
}
