/*
 * Shows the installed app version and opens the user or privacy agreement in a web-page activity
 * when its button is tapped. onCreate reads the version name from the package manager for this
 * package after binding views. onViewClicked builds an intent for the chosen button, carrying a
 * title string resource and a url as extras.
 */
package com.elrevan.sytalor.app.me.view.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.X5WebPageActivity;
import com.elrevan.sytalor.app.utils.Utils;

public class AboutAppActivity extends BaseRealmActionBarActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_about_app;
    }
    TextView tvVersion;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            tvVersion.setText("当前版本："+info.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tvVersion.setText("当前版本："+"3.0");
        }

    }


    public void onViewClicked(View view) {
        // A quick second tap returns early, so the same page is not opened twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_user_agreement:
                // Both branches launch the same activity and differ only in the title and url
                // extras they pass.
                Intent intent=new Intent(this,X5WebPageActivity.class);
                intent.putExtra("title",getString(R.string.user_agreement));
                intent.putExtra("url","http://docs.example/agreements/user-agreement");
                startActivity(intent);
                break;
            case R.id.btn_privacy_agreement:
                intent=new Intent(this,X5WebPageActivity.class);
                intent.putExtra("title",getString(R.string.privacy_agreement));
                intent.putExtra("url","http://docs.example/agreements/privacy-policy");
                startActivity(intent);
                break;
        }
    }
}
