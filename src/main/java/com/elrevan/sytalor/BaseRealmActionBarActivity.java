/*
 * Base for screens with a custom action bar. onCreate sets the shared frame layout, inflates the
 * subclass layout into it and wires the bar's views. Subclasses shape the bar by overriding the
 * hook methods, which are read once during onCreate.
 */
package com.elrevan.sytalor;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the newer screens: an action bar (R.id.action_bar: back on the left, mTitle, an optional
 * text button on the right) above R.id.container, which holds the layout getContentViewId names.
 * The title starts as the activity's label.
 */
public abstract class BaseRealmActionBarActivity extends AppCompatActivity {

    protected TextView mTitle;
    protected TextView mLeftButton;
    protected TextView mRightButton;

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_realm_action_bar_activity);
        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        // getContentViewId is called from inside onCreate, so it must not depend on state the
        // subclass sets up after super.onCreate.
        LayoutInflater.from(this).inflate(getContentViewId(), container, true);

        // The bar views are looked up after inflation, so subclasses can find their own views once
        // super.onCreate has returned.
        mTitle = (TextView) findViewById(R.id.action_bar_title);
        mLeftButton = (TextView) findViewById(R.id.action_bar_left);
        mRightButton = (TextView) findViewById(R.id.action_bar_right);
        mTitle.setText(getTitle());
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftButtonClick(v);
            }
        });
        // Checked only once, here. Enabling the button later has no effect, and when this returns
        // false the right button keeps the layout's own visibility.
        if (rightButtonEnabled()) {
            mRightButton.setText(getRightButtonText());
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightButtonClick(v);
                }
            });
        }
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * The left button goes back.
     */
    public void onLeftButtonClick(View view) {
        // Subclasses can override this to intercept back on the left button, for example to
        // confirm before leaving.
        finish();
    }

    public boolean rightButtonEnabled() {
        return false;
    }

    public String getRightButtonText() {
        return null;
    }

    /**
     * Does nothing by default; it is only reached when rightButtonEnabled returned true at
     * creation.
     */
    public void onRightButtonClick(View view) {
    }
}
