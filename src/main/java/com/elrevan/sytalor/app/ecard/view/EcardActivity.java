/*
 * Shows the campus card through the ecard contract: the activity builds an EcardPresenter, gets it
 * back through setPresenter, asks it to load, and the presenter answers through the view callbacks
 * below. Pull-to-refresh and the first load both go through loadEcardData, and loadComplete and
 * loadError both stop the refresh spinner. The password prompt and its gray overlay are shown by
 * needPassword and hidden again by ecardSuccess, so those two calls share that state.
 */
package com.elrevan.sytalor.app.ecard.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtaza.modellib.thrift.ecard.ECard;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.customview.OverScrollView;
import com.elrevan.sytalor.app.customview.shimmer.ShimmerTextView;
import com.elrevan.sytalor.app.ecard.EcardContract;
import com.elrevan.sytalor.app.ecard.EcardPresenter;
import com.elrevan.sytalor.app.ecard.open.EcardOpenActivity;

/**
 * The campus card: holder, number and balance from the server, pulled down to refresh. A card
 * that asks for its password shows a prompt that leads to the opening form, which checks it.
 */
public class EcardActivity extends AppCompatActivity implements EcardContract.EcardView {

    ImageView ivBgEcard;
    TextView tvCardNo;
    TextView tvCardName;
    TextView tvBalance;
    RadioButton rdRechageAmount1;
    RadioButton rdRechageAmount2;
    RadioButton rdRechageAmount3;
    RadioButton rdRechageAmount4;
    RadioGroup radio;
    EditText edPaymentNum;
    LinearLayout llPayment;
    Button btnOk;
    ImageView ivWLogo;
    TextView wText;
    SwipeRefreshLayout swiperefreshlayout;
    ShimmerTextView tvShimmer;
    LinearLayout llPush;
    OverScrollView scrollview;
    View grayBg;
    EditText edRePassword;
    Button clickErrorbtn;
    TextView exit;
    RelativeLayout neePasswordView;
    ImageView icBack;
    ImageView more;
    TextView tvOderAmt1;
    TextView tvOderStatus1;
    LinearLayout llOderOne;
    TextView tvOderAmt2;
    TextView tvOderStatus2;
    LinearLayout llOderTwo;
    ImageView ivCallLost;
    EditText edLostPassword;
    Button btnLostOk;
    TextView btnCancel;
    LinearLayout lostView;
    TextView tvLostErrText;
    EditText edNotLostPassword;
    TextView tvNotLostErrText;
    Button btnNotLostOk;
    TextView btnNotCancel;
    LinearLayout notLostView;
    ImageView pullIcon;
    TextView text;
    TextView tvNoticeRelieveLost;

    private EcardContract.EcardPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecard_activity);
        // Fills the view fields from the layout, so it has to follow setContentView.
        ButterKnife.bind(this);
        // The instance is not kept here; mPresenter is only assigned in setPresenter, so the
        // presenter's constructor must call it before the loadEcardData call at the end of
        // onCreate, or that call hits null.
        new EcardPresenter(this, this);

        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A user pull passes true, while the first load in onCreate passes false.
                mPresenter.loadEcardData(true);
            }
        });
        // The opening form asks for the card password and comes back to this screen.
        clickErrorbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EcardActivity.this, EcardOpenActivity.class));
                // Finishing here keeps this screen off the back stack while the opening form is
                // shown.
                finish();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after every listener is attached, so a quick result finds the screen ready.
        mPresenter.loadEcardData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bound views; any presenter callback that arrives after this would find null
        // fields.
        ButterKnife.unbind(this);
    }

    @Override
    public void setPresenter(EcardContract.EcardPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * No indicator is started here, so the spinner only appears when the user pulls.
     */
    @Override
    public void loadStart() {

    }

    @Override
    public void loadComplete() {
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void loadError(String errorMessage) {
        // The error message is not shown; only the spinner is stopped, as on completion.
        swiperefreshlayout.setRefreshing(false);
    }

    @Override
    public void ecardSuccess(ECard ecard) {
        // Clears the password prompt, its overlay and any failure text, so a success after
        // needPassword or ecardFailure leaves only the card data visible.
        grayBg.setVisibility(View.GONE);
        neePasswordView.setVisibility(View.GONE);
        text.setVisibility(View.GONE);
        tvCardName.setText(ecard.student_name);
        tvCardNo.setText(ecard.card_no);
        tvBalance.setText(ecard.card_balance);
    }

    @Override
    public void ecardFailure() {
        // The card fields keep whatever they last showed; only the failure text is added.
        text.setText(R.string.biz_ecard_load_failed);
        text.setVisibility(View.VISIBLE);
    }

    @Override
    public void needPassword() {
        // Stays visible until a later ecardSuccess hides it.
        grayBg.setVisibility(View.VISIBLE);
        neePasswordView.setVisibility(View.VISIBLE);
    }
}
