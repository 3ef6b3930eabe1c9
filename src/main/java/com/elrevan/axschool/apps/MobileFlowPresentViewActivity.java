/*
 * Shows a share panel and, when a target is tapped, builds fixed share parameters and hands them
 * to the ShareSDK platform for QZone, QQ, WeChat or WeChat Moments. All six bound views share one
 * click listener that switches on the view id; the panel itself and the cancel button close the
 * activity. The activity registers itself as each platform's action listener. Its success, cancel
 * and error callbacks post coded messages to a Handler, which shows a toast for each outcome.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.elrevan.app.activity.BaseActivity;
import com.elrevan.sytalor.R;

import java.util.HashMap;

public class MobileFlowPresentViewActivity extends BaseActivity implements PlatformActionListener {

    /**
     * These fields are package-private rather than private because the generated ViewBinder
     * assigns them directly.
     */
    @Bind(R.id.share_qzone)
    View mQzoneShareView;

    @Bind(R.id.share_qq)
    View mQqShareView;

    @Bind(R.id.share_wechat)
    View mWechatShareView;

    @Bind(R.id.share_wechatc)
    View mWechatcShareView;

    @Bind(R.id.share_cancel_button)
    View mShareCancelBtn;

    @Bind(R.id.share_view)
    View mShareView;

    /**
     * The activity itself, used as the context when ShareSDK is initialised.
     */
    private Context mContent = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_flow_present);
        // Must follow setContentView because binding searches the inflated layout; the listener
        // calls below need these fields to be filled.
        ButterKnife.bind(this);

        // The panel container gets the same listener, so a tap on it that no share button handles
        // finishes the activity.
        mShareView.setOnClickListener(shareClickListener);
        mQzoneShareView.setOnClickListener(shareClickListener);
        mQqShareView.setOnClickListener(shareClickListener);
        mWechatShareView.setOnClickListener(shareClickListener);
        mWechatcShareView.setOnClickListener(shareClickListener);
        mShareCancelBtn.setOnClickListener(shareClickListener);
        showShareView();
    }

    /**
     * As a field initialiser it exists before onCreate runs, so the views are given a non-null
     * listener.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.share_view:
                    finish();
                    break;
                case R.id.share_cancel_button:
                    finish();
                    break;
                case R.id.share_qzone:
                    QZone.ShareParams qP = new QZone.ShareParams();
                    qP.setTitle("测试分享的标题");
                    qP.setTitleUrl("http://sharesdk.cn");
                    qP.setText("测试分享的文本");
                    qP.setImageUrl("http://f1.sharesdk.cn/imgs/2014/05/21/oESpJ78_533x800.jpg");
                    Platform qZone = ShareSDK.getPlatform (QZone.NAME);
                    // The listener is registered before share, so the outcome returns through this
                    // activity's onComplete, onError or onCancel.
                    qZone.setPlatformActionListener(MobileFlowPresentViewActivity.this);
                    qZone.share(qP);
                    break;
                case R.id.share_qq:
                    QQ.ShareParams spQ = new QQ.ShareParams();
                    spQ.setTitle("测试分享的标题");
                    spQ.setTitleUrl("http://sharesdk.cn");
                    spQ.setText("测试分享的文本");
                    spQ.setImageUrl("http://f1.sharesdk.cn/imgs/2014/05/21/oESpJ78_533x800.jpg");
                    Platform qq = ShareSDK.getPlatform (QQ.NAME);
                    qq.setPlatformActionListener(MobileFlowPresentViewActivity.this);
                    qq.share(spQ);
                    break;
                case R.id.share_wechat:
                    Wechat.ShareParams spWechat = new Wechat.ShareParams();
                    // Only the WeChat branches set a share type and target URL; the QQ and QZone
                    // branches rely on title URL, text and image alone.
                    spWechat.setShareType(Platform.SHARE_WEBPAGE);
                    spWechat.setUrl("http://www.baidu.com");
                    spWechat.setTitle("测试分享的标题");
                    spWechat.setTitleUrl("http://sharesdk.cn");
                    spWechat.setText("测试分享的文本");
                    spWechat.setImageUrl("http://f1.sharesdk.cn/imgs/2014/05/21/oESpJ78_533x800.jpg");
                    Platform wechat = ShareSDK.getPlatform (Wechat.NAME);
                    wechat.setPlatformActionListener(MobileFlowPresentViewActivity.this);
                    wechat.share(spWechat);
                    break;
                case R.id.share_wechatc:
                    WechatMoments.ShareParams spWechatc = new WechatMoments.ShareParams();
                    spWechatc.setShareType(Platform.SHARE_WEBPAGE);
                    spWechatc.setUrl("http://www.baidu.com");
                    spWechatc.setTitle("测试分享的标题");
                    spWechatc.setTitleUrl("http://sharesdk.cn");
                    spWechatc.setText("测试分享的文本");
                    spWechatc.setImageUrl("http://f1.sharesdk.cn/imgs/2014/05/21/oESpJ78_533x800.jpg");
                    Platform wechatc = ShareSDK.getPlatform (WechatMoments.NAME);
                    wechatc.setPlatformActionListener(MobileFlowPresentViewActivity.this);
                    wechatc.share(spWechatc);
                    break;
            }
        }
    };

    private void showShareView(){
        // Runs in onCreate, before any ShareSDK.getPlatform call that the click listener can make.
        ShareSDK.initSDK(mContent);
        mShareView.setVisibility(View.VISIBLE);
    }

    /**
     * The no-argument Handler is tied to the thread that constructs the activity, so toasts appear
     * on that thread whichever thread a share callback runs on.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 is success with the platform name in obj, 2 is cancel with no obj, and 3 is
            // failure with the error message in obj; any other code is ignored. For example, a
            // completed QQ share sends what=1 with obj set to that platform's name, and the name
            // is shown before the success text.
            switch (msg.what) {
                case 1://成功
                    String text = msg.obj.toString();
                    Toast.makeText(getActivity(),text+"分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getActivity(),"取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 3://失败
                    Toast.makeText(getActivity(),"分享失败"+msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the platform name is forwarded; the action code and the result map are not used.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = platform.getName();
        handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        throwable.printStackTrace();
        Message msg = new Message();
        msg.what = 3;
        // The throwable's message is appended to the failure text in the toast.
        msg.obj = throwable.getMessage();
        handler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancel carries no payload, so an empty message with code 2 is enough.
        handler.sendEmptyMessage(2);
    }
}
