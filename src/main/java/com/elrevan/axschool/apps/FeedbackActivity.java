/*
 * Lets the user send feedback text with an optional contact, and copy fixed social account names
 * to the clipboard. onCreate looks up the two inputs, and onPostCreate restyles the right button
 * of the custom action bar. A click on that button checks the content and starts FeedbackTask,
 * which posts both strings and shows a toast on success.
 */
package com.elrevan.axschool.apps;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrevan.app.activity.AXActionBarActivity;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.sytalor.R;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

public class FeedbackActivity extends AXActionBarActivity {

    private EditText mContent;
    private EditText mContact;
    private FeedbackTask mFeedbackTask;

    @Override
    @SuppressLint("WrongViewCast")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback);

        mContent = (EditText)findViewById(R.id.content);
        mContact = (EditText)findViewById(R.id.contact);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        View actionBarView = getActionBarView();
        // The right button's views are found by com.elrevan.axpay.R ids inside the action bar
        // layout from getActionBarID. Scaling by density keeps the padding at 5dp; for example,
        // density 2.0 gives 10 pixels at top and bottom.
        ImageView rightButtonBG = (ImageView)actionBarView.findViewById(com.elrevan.axpay.R.id.ico_right);

        DisplayMetrics m = this.getResources().getDisplayMetrics();
        rightButtonBG.setPadding(0, Math.round(m.density * 5), 0, Math.round(m.density * 5));

        TextView txtRight = (TextView) actionBarView.findViewById(com.elrevan.axpay.R.id.txt_right);
        txtRight.setTextColor(0xFF005056);
    }

    @Override
    public int getRightButtonImageId() {
        return R.drawable.bg_bot_save;
    }

    @Override
    public String getRightButtonText() {
        return "保存";
    }

    @Override
    public void onRightButtonClick(View view) {

        String content = mContent.getText().toString();
        String contact = mContact.getText().toString();
        // Only empty or whitespace-only content is rejected, and contact may be empty. Each valid
        // click starts a new task, so repeated clicks send repeated requests.
        if (content.trim().length() == 0){
            Util.showToastShort(this,"请输入反馈内容");
            return;
        } else {
            mFeedbackTask = new FeedbackTask(this);
            // The arguments go in as content then contact, and doRequest reads them back in that
            // order.
            mFeedbackTask.execute(content, contact);
        }


    }

    private class FeedbackTask extends LoadingDoAxfRequestTask<CommResponse> {

        public FeedbackTask(Context context) {
            super(context);
        }

        @Override
        protected CommResponse doRequest(final Object... args) throws Throwable {
            final String content = (String) args[0];
            final String contact = (String) args[1];
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(this.getContext());
            // feedBack takes contact before content, the reverse of the order passed to execute.
            CommResponse response = new CommonService().feedBack(newExecuter(CommResponse.class), req,
                    contact, content);
            return response;
        }

        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
            Util.showToastShort(this.getContext(), "成功提交");
        }
    }

    @Override
    public boolean rightButtonEnabled() {
        return true;
    }

    @Override
    public int getActionBarID() {
        return R.layout.feedback_action_bar;
    }

    @Override
    public String getViewName() {
        return "feed_back";
    }

    public void onBtnWechatClick(View view){
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies a fixed account name as plain text with no label; onBtnWeiboClick does the same
        // with an @ prefix.
        cm.setPrimaryClip(ClipData.newPlainText(null,"校园安心付"));
        Util.showToastShort(this, "已复制");
    }

    public void onBtnWeiboClick(View view){
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null,"@校园安心付"));
        Util.showToastShort(this, "已复制");
    }
}
