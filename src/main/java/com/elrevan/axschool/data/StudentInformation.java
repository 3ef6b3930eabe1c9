/*
 * Preference-backed holder, stored under the name "student_information", for the student's school
 * roll entries.
 */
package com.elrevan.axschool.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.jalvaria.util.persistence.AbsSharedPreferencesData;

import thrift.auto_gen.axinpay_school.SchoolRollInfo;

public class StudentInformation extends AbsSharedPreferencesData {

    public List<SchoolRollInfo> schoolRoll;

    public StudentInformation(Context context) {
        super(context);
    }


    @Override
    public void load() {
        super.load();

        // After the base load, a missing list is replaced by an empty one so callers can iterate
        // schoolRoll without a null check.
        if (schoolRoll == null) schoolRoll = new ArrayList<>();
    }

    private SchoolRollInfo createSchoolRollInfo(String title, String content) {
        SchoolRollInfo info = new SchoolRollInfo();
        info.title = title;
        info.content = content;
        return info;
    }

    @Override
    public String getName() {
        return "student_information";
    }
}
