/*
 * JSON body for adding a passenger; int fields such as schoolId and sex are sent as 0 when left
 * unset.
 */
package com.dalnolia.uplus.client.network.schoolbus.body;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class AddStuBody extends BaseBody {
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
