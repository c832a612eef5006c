package com.dalnolia.uplus.client.module.schoolbus.student.add;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;

/**
 * 宝贝添加dto
 */

public class AddStudentCondition extends BaseCondition {

    public String studName; //宝贝姓名

    /**
     * 0, the default, means not chosen, and verify rejects it.
     */
    public int sex;  //宝贝性别 1男2女

    /**
     * Set only from the school dialog.
     */
    public int schoolId; //所在学校

    public String schoolName;

    public String className; //所在班级

    public String address; //家庭住址

    public String parentName; //监护人

    public String identificationNo; //身份证

    public String phone; //手机号码

    public String code; //验证码


}
