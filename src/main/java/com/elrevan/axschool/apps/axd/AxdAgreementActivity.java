/*
 * Shows the agreement text. After the layout is set and ButterKnife binds mAgreement, the raw
 * resource axd_agreement is read as UTF-8 and put into the TextView.
 */
package com.elrevan.axschool.apps.axd;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.sytalor.R;

import java.io.IOException;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

public class AxdAgreementActivity extends AXActionBarActivity{
	private static final String TAG = "AxdAgreementActivity";
	@Bind(R.id.agreement) TextView mAgreement;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.axd_agreement);
		// Must follow setContentView, because binding looks up R.id.agreement in the inflated
		// layout.
		ButterKnife.bind(this);

		String agreement = null;
		try {
			agreement = Util.getString(this, "raw://axd_agreement", "utf-8");
		} catch (IOException e) {
			Log.w(TAG, "load agreement failed");
		}
		mAgreement.setText(agreement);
	}

	 public String getViewName(){
		 return "anxinjie_agreement";
	 }
}
