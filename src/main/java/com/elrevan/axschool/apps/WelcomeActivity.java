/*
 * Welcome screen that gives its base class five drawables and a tag. needShowWelcome passes the
 * same WELCOME_TAG to the base check, so the decision to show the screen and the screen itself use
 * one key.
 */
package com.elrevan.axschool.apps;

import android.content.Context;

import com.elrevan.app.BaseWelcomeActivity;
import com.elrevan.sytalor.R;

public class WelcomeActivity extends BaseWelcomeActivity {

	public static final String WELCOME_TAG = "welcome2";
	public static final int[] WELCOME_PICTURES =new int[]{
		R.drawable.welcome01,
		R.drawable.welcome02,
		R.drawable.welcome03,
		R.drawable.welcome04,
		R.drawable.welcome05};

	@Override
	public int[] getPictures() {
		return WELCOME_PICTURES;
	}

	public static boolean needShowWelcome(Context context){
		return BaseWelcomeActivity.needShowWelcome(context, WELCOME_TAG);
	}

	@Override
	public String getTag() {
		return WELCOME_TAG;
	}

	@Override
	public String getViewName(){
		return "welcome";
	}
}
