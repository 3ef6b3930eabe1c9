package com.elrevan.axschool.apps.settings;

/**
 * The city picker that SelectCityAndSchoolActivity and the school picker's city button open: a
 * city, then a school of it, committed to the customer as MySelectCityAndSchoolActivity does.
 */
public class MySelectCityActivity extends MySelectCityAndSchoolActivity {
}
