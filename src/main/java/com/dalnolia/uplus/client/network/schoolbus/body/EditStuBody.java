/*
 * JSON body for editing a passenger: the same fields as AddStuBody plus the id of the record to
 * change.
 */
package com.dalnolia.uplus.client.network.schoolbus.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class EditStuBody extends BaseBody {
    public int id;
    public String className;
    public String name;
    public int schoolId;
    public String homeAddress;
    public String patriarchName;
    public int sex;
    public String patriarchPhone;
    public String patriarchIdentityNo;

    //短信验证码
    public String vcode;
}
