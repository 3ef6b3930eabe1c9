/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.elrevan.sytalor.app.login.view.activity;

public class LoginSelectCityAndSchoolActivity
{

}
