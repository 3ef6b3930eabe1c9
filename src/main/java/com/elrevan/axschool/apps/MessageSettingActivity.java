/*
 * Shows four switches for push-notification preferences and fills them from the object returned by
 * AXFUser.getInstance() when the screen is created. When the screen is finishing, it writes the
 * switch states back to that object and saves it.
 */
package com.elrevan.axschool.apps;

import android.os.Bundle;
import android.widget.Checkable;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.types.AXFUser;
import com.elrevan.sytalor.R;

public class MessageSettingActivity extends AXActionBarActivity {

    /**
     * The switches are held only as Checkable, so any view type that implements it will work; the
     * casts in onCreate throw if a view does not.
     */
    private Checkable mPaymentNotice;
    private Checkable mPreferential;
    private Checkable mSystemNotice;
    private Checkable mViberate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.message_setting);

        mPaymentNotice = (Checkable)findViewById(R.id.switch_payment_notice);
        mPreferential = (Checkable)findViewById(R.id.switch_preferential);
        mSystemNotice = (Checkable)findViewById(R.id.switch_system_notice);
        mViberate = (Checkable)findViewById(R.id.switch_vibrate);

        final AXFUser info = AXFUser.getInstance();

        mPaymentNotice.setChecked(info.isPushPaymentNotice());
        mPreferential.setChecked(info.isPushPreferential());
        mSystemNotice.setChecked(info.isPushSystemNotice());
        mViberate.setChecked(info.isPushVibrate());

	}

    @Override
    protected void onPause() {
        super.onPause();

        // Guarded by isFinishing, so a pause caused by another screen covering this one writes
        // nothing; changes are kept only when the activity itself ends.
        if(isFinishing()) {
            AXFUser info = AXFUser.getInstance();
            info.setPushPaymentNotice(mPaymentNotice.isChecked());
            info.setPushPreferential(mPreferential.isChecked());
            info.setPushSystemNotice(mSystemNotice.isChecked());
            info.setPushVibrate(mViberate.isChecked());
            info.save();

        }
    }

	@Override
	public String getViewName() {
		return "message_setting";
	}
}
