/*
 * Shows a message screen whose body text and heading come from the launching intent's "msg" and
 * "title" extras, and closes itself when the next button is pressed.
 */
package com.elrevan.sytalor.app.ocp;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;

public class NotSupPay extends BaseRealmActionBarActivity {

    private String msg;
    private String title;
    @Bind(R.id.next)
    Button next;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.tv_c)
    TextView tv_c;
    @Override
    protected int getContentViewId() {
        return R.layout.not_sup_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields, so text, tv_c and next must not be used before this
        // call.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        msg = bundle.getString("msg");
        title = bundle.getString("title");
        // A missing extra leaves whatever text the layout already shows.
        if (msg != null)
            text.setText(msg);
        if (title != null)
            tv_c.setText(title);

        next.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
