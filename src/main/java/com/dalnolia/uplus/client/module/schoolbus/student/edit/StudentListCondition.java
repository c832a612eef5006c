/*
 * Request state for the student list; student is the row last tapped.
 */
package com.dalnolia.uplus.client.module.schoolbus.student.edit;

import com.dalnolia.uplus.client.bean.localbean.BaseCondition;
import com.dalnolia.uplus.client.bean.schoolbus.Student;

public class StudentListCondition extends BaseCondition {
    public Student student;
}
