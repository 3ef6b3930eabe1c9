package com.elrevan.sytalor.app.ccb;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ccb.crypto.tp.tool.eSafeLib;
import com.ccb.js.CcbAndroidJsInterface;
import com.google.gson.Gson;
import com.intsig.idcardscan.sdk.ISCardScanActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tendyron.facelib.impl.FacelibInterface;
import com.tendyron.facelib.impl.IBank;
import com.tendyron.ocrlib.impl.OcrlibInterface;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ccb.Listener.CheckPermissionListener;
import com.elrevan.sytalor.app.ccb.entity.BankEntity;
import com.elrevan.sytalor.app.ccb.entity.FileUploadEntity;
import com.elrevan.sytalor.app.ccb.entity.IDCardEntity;
import com.elrevan.sytalor.app.ccb.entity.SecurityReqBody;
import com.elrevan.sytalor.app.ccb.utils.DateUtils;
import com.elrevan.sytalor.app.ccb.utils.DeviceUtils;
import com.elrevan.sytalor.app.ccb.utils.FileUtils;
import com.elrevan.sytalor.app.ccb.utils.JsonUtils;
import com.elrevan.sytalor.app.ccb.utils.LoadingDialogUtils;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CcbWebViewActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag used by the WebView client and by the card-scan result handlers.
     */
    String TAG = "CcbWebViewActivity";

    /**
     * Request codes 5, 6 and 7 are passed as permission request codes, and 1, 2 and 3 serve as
     * both permission and activity request codes, so all of these values must stay distinct.
     * permissionListener and onActivityResult both switch on them.
     */
    private static final int OCR_CAMERA_REQUEST_CODE = 6;//扫描身份证或者银行卡使用的权限
    private static final int FACE_CAMERA_REQUEST_CODE = 7;//扫描面容使用的权限
    private static final int READ_PHONE_STATE_CODE = 5;//获取设备信息的权限

    /**
     * The value 1 or 2 is also the "side" argument handed to the scanner in scanIDCard, so these
     * two constants must keep exactly these values for onActivityResult to match the returned
     * request code.
     */
    public static final int REQUEST_CODE_IDCARD_SIDE_FRONT = 1;//扫描身份证正面
    public static final int REQUEST_CODE_IDCARD_SIDE_BACK = 2;//扫描身份证反面
    public static final int REQUEST_CODE_BANK_CARD = 3;//扫描bank卡
    /**
     * Used both as the request code when opening a child page and as the result code a page sets
     * in back().
     */
    public static final int WEBVIEW_ACTIVITY_CODE = 4;//webviewActivity跳转
    private WebView myWebView = null;

    /**
     * Set once in onCreate and used only by startfaceScan to run the liveness capture.
     */
    private FacelibInterface face;
    OcrlibInterface ocr;
    private eSafeLib safe;
    /**
     * Created lazily by initESafe and kept for the life of the screen; BRANCHID and TXCODE are
     * overwritten on every security request. safe is assigned in the same call, so whenever
     * securityReq is non-null safe is too.
     */
    private SecurityReq securityReq;
    /**
     * Rebuilt from the page's JSON on every security request by initSecurityReqBody.
     */
    SecurityReqBody securityReqBody;
    /**
     * Raw front-side picture from the scanner; saveIdCardPic2Cache replaces it with the compressed
     * bytes it writes to the cache.
     */
    byte[] imageBytesFront;//身份证正面照片
    byte[] imageBytesBack;//身份证反面照片
    FileUploadEntity fileUploadEntity;
    /**
     * Base64 of the first face image from a successful liveness run, with line breaks removed. It
     * is sent as base64_Ecrp_Txn_Inf unless the page asks for the card portrait.
     */
    String photo = "";//ZX01面容照片
    /**
     * Base64 portrait cut from the front-side scan; it is filled only by a front scan, never by a
     * back scan.
     */
    String cardFace = "";//身份证照片
    WebAppInterface ccbAndroidJsInterface;
    private IDCardEntity idCardEntity;
    private BankEntity bankEntity;
    Context mContext;
    /**
     * Holds the keys FrontPicPath and BackPicPath. saveIdCardPic2Cache writes them, and
     * uploadFiles reads them to pick the file and to delete it after a successful upload.
     */
    JSONObject jsonPicPath = new JSONObject();//身份证照片存储路径
    /**
     * Base file name from the page's File_Nm; uploadFiles appends "_ZM.jpg" or "_FM.jpg" to it.
     */
    String fileNm = "";
    /**
     * Text of the latest security response, decrypted on success or the error message on failure.
     * The UI-thread runnables in sendSecurityReq read this field when they run rather than a
     * captured copy.
     */
    String result = "";
    private TextView titles;

    /**
     * The order matters: the WebView, title view and bridge object must exist before initWebView
     * registers the bridge and loads the page. clearWebViewCache runs first so the page starts
     * with no cookies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_web_view);
        myWebView = (WebView) findViewById(R.id.webView);
        titles = (TextView) findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
        clearWebViewCache();
        mContext = this;

        face = IBank.getInstance(this);

        // The OCR library is registered with its key here, before any card scan can be started
        // from the page.
        ocr = OcrlibInterfaceImpl.getInstance(this);
        ocr.ocrService("", "YOUR_OCR_APP_KEY");

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mainActivity);
        // The bridge receives the application context, the root layout and the WebView, and keeps
        // them for the superclass.
        ccbAndroidJsInterface = new WebAppInterface(mContext.getApplicationContext(), linearLayout, myWebView);
        initWebView();

        //获取手机基本信息的权限
        String[] permissionRequest = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // A grant here reaches permissionListener with code 5, which does nothing; the request
        // only asks the user up front.
        requestPermission(permissionRequest, READ_PHONE_STATE_CODE);

        DeviceUtils.getSignature(this);
    }

    /**
     * 请求权限
     *
     * @param requestPermission
     * @param requestCode
     */
    private void requestPermission(String[] requestPermission, int requestCode) {
        // The user's answer arrives in onRequestPermissionsResult with the same requestCode.
        ActivityCompat.requestPermissions(this, requestPermission, requestCode);
    }

    /**
     * Only grantResults[0] is examined, so the six-permission request at startup is judged by
     * READ_PHONE_STATE alone, and the single-permission camera requests by the camera grant. A
     * denied or cancelled dialog, or an empty result array, triggers nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permissionListener.onPermissionGranted(requestCode);
        }
    }

    private static String jsString(String s) {
        return JSONObject.quote(s).replace("%", "\\u0025");
    }


    /**
     * Writes in-memory cookies to storage so they survive if the process is killed. Below API 21
     * this needs CookieSyncManager; from 21 on, CookieManager.flush does it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Maps a granted request code to the native action. Code 5 is a no-op, and codes 1, 2 and 3
     * open the scanners. onPermissionRequestResult and onPermissionDeny have empty bodies, so the
     * deny notice sent by initPermissiont changes nothing.
     */
    CheckPermissionListener permissionListener = new CheckPermissionListener() {
        @Override
        public void onPermissionRequestResult(int permissionCode, String[] permissions, int[] grantResults) {

        }

        @Override
        public void onPermissionGranted(int permissionCode) {
            switch (permissionCode) {
                case REQUEST_CODE_IDCARD_SIDE_FRONT:
                    scanIDCard(REQUEST_CODE_IDCARD_SIDE_FRONT);
                    break;
                case REQUEST_CODE_IDCARD_SIDE_BACK:
                    scanIDCard(REQUEST_CODE_IDCARD_SIDE_BACK);
                    break;
                case REQUEST_CODE_BANK_CARD:
                    scanBandCard();
                    break;
                case READ_PHONE_STATE_CODE:
                    break;
                case FACE_CAMERA_REQUEST_CODE:
                    startfaceScan();
                    break;
            }
        }

        @Override
        public void onPermissionDeny(int permissionCode) {

        }
    };


    /**
     * 初始化webview的方法
     */
    public void initWebView() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mainActivity);

        WebSettings webSettings = myWebView.getSettings();
        // JavaScript must be on both for the bridge and for the javascript: URLs this class loads
        // to deliver results.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With DOM storage off and LOAD_NO_CACHE, every load goes to the network and the page
        // cannot keep localStorage between visits.
        webSettings.setDomStorageEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultFontSize(18);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        // File access, and file-URL access to other origins, are all turned off, so the page can
        // reach only network content.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 the compatibility mode lets an HTTPS page load some insecure
            // subresources, as older platforms did by default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        myWebView.setHorizontalScrollBarEnabled(false);//水平不显示小标尺
        myWebView.setVerticalScrollBarEnabled(true);//垂直方向显示小标尺
        // Every override here defers to the default behaviour except onPageFinished, which copies
        // the page title into the header.
        myWebView.setWebViewClient(new WebViewClient() {

            @TargetApi(21)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                // An empty title, or one containing "?", leaves the previous header text in place.
                if (!TextUtils.isEmpty(title) && !title.contains("?")) {
                    titles.setText(title);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "polling:shouldOverrideUrlLoading");
                return super.shouldOverrideUrlLoading(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.i(TAG, "polling:shouldOverrideUrlLoading request");
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        // Alerts and key events keep the default WebView handling; returning false from onKey lets
        // the event continue.
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        myWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of page content is switched on only when the app is built
            // debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 third-party cookies are accepted for this WebView.
            CookieManager.getInstance().setAcceptThirdPartyCookies(myWebView, true);
        }


        // The page must call native methods under exactly this name.
        myWebView.addJavascriptInterface(ccbAndroidJsInterface, "ccb_android_js_object");
        // If the launching intent has no "url" extra, or it is empty, the screen stays blank.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            myWebView.loadUrl(getIntent().getStringExtra("url"));
        }
    }


    /**
     * Whether the url has the scheme and host of the page this screen was opened with; a page
     * opens a new bank page through the bridge only on its own site.
     */
    private boolean isOwnSite(String url) {
        // Compares the requested url with the launching url. The host must match ignoring letter
        // case, and the scheme must match exactly as written; path, port and query are ignored. A
        // host that differs only in case passes, while http against https fails. A url with no
        // host, such as a relative path, is always rejected.
        Uri own = Uri.parse(getIntent().getStringExtra("url"));
        Uri uri = Uri.parse(url);
        return uri.getHost() != null && uri.getHost().equalsIgnoreCase(own.getHost())
                && TextUtils.equals(uri.getScheme(), own.getScheme());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (R.id.back == i) {
            back("");
        }
    }

    /**
     * back() sets the result and finishes before super runs, so the parent always receives
     * WEBVIEW_ACTIVITY_CODE with a PARAMS extra.
     */
    @Override
    public void onBackPressed() {
        back("");
        super.onBackPressed();
    }

    /**
     * Returns params to the opener under the "PARAMS" extra, with null turned into "". The result
     * code is WEBVIEW_ACTIVITY_CODE rather than RESULT_OK, and the parent's onActivityResult
     * branches on its request code.
     */
    private void back(String params) {
        if (TextUtils.isEmpty(params)) {
            params = "";
        }
        Intent intent = new Intent();
        intent.putExtra("PARAMS", params);
        setResult(WEBVIEW_ACTIVITY_CODE, intent);
        finish();
    }

    /**
     * 页面解析（Parser），用户安全控制
     */
    public void initESafe() {
        safe = EsafeUtils.getESafeLib(mContext);
        securityReq = new SecurityReq();
        securityReq.SYS_CODE = safe.getSYS_CODE();
        securityReq.APP_NAME = safe.getAPP_NAME();
        securityReq.MP_CODE = safe.getMP_CODE();
        securityReq.SEC_VERSION = safe.getVersion();

        securityReq.APP_IMEI = TextUtils.isEmpty(safe.getIMEI()) ? "" : safe.getIMEI();
        securityReq.GPS_INFO = TextUtils.isEmpty(safe.getGPS()) ? "" : safe.getGPS();

        final String json = new Gson().toJson(securityReq);
        // loadUrl must run on the main thread, while this method is reached from the bridge
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.loadUrl("javascript:createESafeResult('" + json + "')");
            }
        });
    }

    public class WebAppInterface extends CcbAndroidJsInterface {
        WebAppInterface(Context c, LinearLayout linearLayout, WebView webView) {
            super(c, EsafeUtils.eSafeKey, linearLayout, webView);

        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(CcbWebViewActivity.this.mContext, toast, Toast.LENGTH_LONG).show();
        }

        /**
         * 页面解析（Parser）_用户安全控制
         */
        @JavascriptInterface
        public void createESafe(String json) {
            // The json argument is not read; the request is built entirely from the eSafeLib
            // values.
            initESafe();
        }

        @JavascriptInterface
        public void copyToClipboard(String message) {
            // The label "Label" is only the clip's description; the page's text becomes the
            // plain-text clip content.
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", message);
            cm.setPrimaryClip(clipData);
        }


        /**
         * 页面控制_用户安全控制
         */
        @JavascriptInterface
        public void closeWebView(String params) {
            // Lets the page close this screen and hand params to the opener.
            back(params);
        }

        /**
         * 页面控制_用户安全控制
         */
        @JavascriptInterface
        public void startWebView(String url) {
            // Starts a new screen without asking for a result, so whatever that page passes to
            // closeWebView is not delivered here; openWebView is the variant that reports back.
            if (!isOwnSite(url)) {
                return;
            }
            Intent intent = new Intent(CcbWebViewActivity.this.mContext, CcbWebViewActivity.class);
            intent.putExtra("url", url);
            CcbWebViewActivity.this.mContext.startActivity(intent);
        }


        /**
         * 页面控制_用户安全控制
         */
        @JavascriptInterface
        public void openWebView(String url) {
            // Opened for a result, so the child's closeWebView params reach closeWebViewResult
            // through onActivityResult.
            if (!isOwnSite(url)) {
                return;
            }
            Intent intent = new Intent(CcbWebViewActivity.this.mContext, CcbWebViewActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, WEBVIEW_ACTIVITY_CODE);
        }


        /**
         * 页面控制_防截屏
         */
        @JavascriptInterface
        public void forBidScreenCap(String json) {
            // FLAG_SECURE keeps this window out of screenshots, screen recording and the
            // recent-apps preview. It is set on the calling thread and again on the UI thread,
            // where the attributes are re-applied and the decor view is redrawn. The json argument
            // is not read.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
            ((Activity) CcbWebViewActivity.this.mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final int K;
                    K = WindowManager.LayoutParams.FLAG_SECURE;
                    ((Activity) CcbWebViewActivity.this.mContext).getWindow().getAttributes().flags |= K;

                    Window win = ((Activity) CcbWebViewActivity.this.mContext).getWindow();
                    win.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                    win.getAttributes().flags |= K;
                    win.setAttributes(win.getAttributes());
                    win.getDecorView().invalidate();

                    getWindow()
                            .setFlags(
                                    WindowManager.LayoutParams.FLAG_SECURE,
                                    WindowManager.LayoutParams.FLAG_SECURE);
                }
            });
        }

        /**
         * 页面调用，扫描身份证
         */
        @JavascriptInterface
        public void scanIdCardFront() {
            // Once the camera is granted, permissionListener calls scanIDCard with the front-side
            // code; the result arrives as scanIdCardFrontResult.
            initPermissiont(Manifest.permission.CAMERA, REQUEST_CODE_IDCARD_SIDE_FRONT);
        }

        /**
         * 页面调用，扫描身份证
         */
        @JavascriptInterface
        public void scanIdCardBack() {
            initPermissiont(Manifest.permission.CAMERA, REQUEST_CODE_IDCARD_SIDE_BACK);
        }

        /**
         * 请求上传图片接口
         *
         * @param json
         */
        @JavascriptInterface
        public void createPicture(String json) {
            // The JSON must carry File_Nm for the cache file names, plus the upload fields read by
            // initFileUpload.
            saveIdCardPic2Cache(json);
        }

        /**
         * 请求确认交易ZX02接口
         *
         * @param json
         */
        @JavascriptInterface
        public void requestFaceInfoZX02(String json) {
            // Any non-null second argument selects HostAddress.TXCODE_ZX02; "02" only marks the
            // case.
            initSecurityReq(json, "02");
            sendSecurityReq();

        }

        /**
         * 扫描银行卡
         */
        @JavascriptInterface
        public void scanBankCard() {
            initPermissiont(Manifest.permission.CAMERA, REQUEST_CODE_BANK_CARD);
        }


        /**
         * 请求调用扫描人脸api接口
         *
         * @param json
         */
        @JavascriptInterface
        public void requestFaceInfo(String json) {
            // The single-argument form leaves TXCODE null, so HostAddress.TXCODE is used.
            initSecurityReq(json);
            sendSecurityReq();
        }

        /**
         * 扫描人脸
         *
         * @param json
         */
        @JavascriptInterface
        public void scanFace(String... json) {
            // The arguments are ignored; after the camera check, startfaceScan runs and its
            // outcome comes back through handleFaceResult.
            initPermissiont(Manifest.permission.CAMERA, FACE_CAMERA_REQUEST_CODE);
        }

        @JavascriptInterface
        public void sendParams(final String params) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Echoes the page's value back with " success" appended inside single quotes,
                    // so the text abc is returned as scanFaceResult('abc success').
                    myWebView.loadUrl("javascript:scanFaceResult('" + params + " success')");
                }
            });


        }
    }

    /**
     * 检查相应的权限是否被允许
     */
    public void initPermissiont(String permission, int permissionCode) {
        //判断是否有打开摄像头的权限
        if (ContextCompat.checkSelfPermission(CcbWebViewActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (permissionListener != null) {
                permissionListener.onPermissionDeny(permissionCode);
            }
            ActivityCompat.requestPermissions(CcbWebViewActivity.this, new String[]{permission}, permissionCode);
        } else {
            if (permissionListener != null) {
                permissionListener.onPermissionGranted(permissionCode);
            }
        }
    }

    /**
     * 开始扫描人脸
     */
    public void startfaceScan() {
        try {
            // Liveness is set up and then started asynchronously with the "BLINK" action, and the
            // callback hands its outcome to handleFaceResult. Only exceptions thrown while
            // starting are caught; they reach the page as errorHandle with a null code.
            face.initLiveness(3, -1);
            face.startLivenessAsync(CcbWebViewActivity.this, "BLINK", new FacelibInterface.FaceCallback<FacelibInterface.faceInfo[]>() {
                public void onResult(int errCode, FacelibInterface.faceInfo[] faceSets) {
                    handleFaceResult(errCode, faceSets);
                }
            });

        } catch (Exception e) {
            Log.i("CCB", "Exception:" + e.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl("javascript:errorHandle(" + null + ",'" + "人脸识别启动失败，请稍后尝试。" + "')");
                }
            });
        }
    }

    /**
     * 根据扫描人脸的结果进行相关的操作
     *
     * @param errCode  错误code
     * @param faceSets 返回信息
     */
    private void handleFaceResult(final int errCode, FacelibInterface.faceInfo[] faceSets) {
        // On errCode 0 the first face image is kept natively in photo for a later requestFaceInfo.
        // The page gets scanFaceResult with an empty picture field, so the image itself never goes
        // back to JavaScript. Any other errCode reaches errorHandle with that code and the cancel
        // message.
        Log.i("MainActivity", "handleFaceResult success");
        if (errCode == 0) {
            byte[] binImg = faceSets[0].img;
            // Base64.DEFAULT breaks the output into lines; removing CR and LF makes it one string
            // that fits inside a JSON field.
            photo = Base64.encodeToString(binImg, Base64.DEFAULT).replaceAll("\r|\n", "");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl("javascript:scanFaceResult('" + "{\"picture\":\"" + "" + "\"}')");
                }
            });

        } else {
            // run() executes on the current thread; only the inner runOnUiThread moves the loadUrl
            // to the main thread.
            final Runnable showToastThread = new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myWebView.loadUrl("javascript:errorHandle(" + errCode + ",'" + "用户取消操作。" + "')");
                        }
                    });
                }
            };
            showToastThread.run();
        }
    }

    /**
     * 调用第三方OCRSDK扫描身份证
     *
     * @param scanCode
     */
    private void scanIDCard(int scanCode) {
        final Intent intent = new Intent(CcbWebViewActivity.this, ISCardScanActivity.class);
        // 1 为正面，其余为反面；同一值也作为请求码
        int side = 1;
        if (scanCode != REQUEST_CODE_IDCARD_SIDE_FRONT) {
            side = 2;
        }
        // The OCR library fills the intent's extras before launch. The 80 is passed through to the
        // library unchanged.
        ocr.startScanIDCardActivity(intent, side, 80);
        startActivityForResult(intent, side);
    }

    /**
     * 调用第三方SDK扫描银行卡
     */
    private void scanBandCard() {
        // Bank cards use a different scanner activity from ID cards; the OCR library prepares its
        // intent the same way.
        final Intent intent = new Intent(CcbWebViewActivity.this, com.intsig.ccrengine.ISCardScanActivity.class);
        ocr.startScanBankCardActivity(intent);
        startActivityForResult(intent, REQUEST_CODE_BANK_CARD);
    }

    /**
     * 将相应的activity的结果进行相关的处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_IDCARD_SIDE_FRONT == requestCode) {
            // The library is handed the raw result before the extras are read.
            ocr.ScanIDCardActivityResult(resultCode, data);
            // One entity is shared by both sides, so front fields survive a later back scan and
            // the back's fields are added to them.
            if (idCardEntity == null) {
                idCardEntity = new IDCardEntity();
            }
            if (data != null) {
                idCardEntity.cardName = data.getStringExtra("com.tendyron.ocrlib.name");
                idCardEntity.cardDate = data.getStringExtra("com.tendyron.ocrlib.date");
                if (idCardEntity.cardDate != null) {
                    // cardDate is parsed with DateUtils.dateFormatYMD3. Calendar.MONTH counts from
                    // 0, hence the +1: a March date gives 2, which is stored as fillZero(3).
                    Calendar calendar = DateUtils.strToCalendar(idCardEntity.cardDate, DateUtils.dateFormatYMD3);
                    idCardEntity.cardYear = calendar.get(Calendar.YEAR) + "";
                    idCardEntity.cardMonth = DateUtils.fillZero(calendar.get(Calendar.MONTH) + 1);
                    idCardEntity.cardDay = DateUtils.fillZero(calendar.get(Calendar.DATE));
                }
                idCardEntity.cardSex = data.getStringExtra("com.tendyron.ocrlib.sex");
                idCardEntity.cardNation = data.getStringExtra("com.tendyron.ocrlib.nation");
                idCardEntity.cardAddress = data.getStringExtra("com.tendyron.ocrlib.address");
                idCardEntity.cardID = data.getStringExtra("com.tendyron.ocrlib.id");
                // The raw bytes stay in imageBytesFront for the later upload; the page receives
                // them as Base64 in cardImage.
                imageBytesFront = data.getByteArrayExtra("com.tendyron.ocrlib.picture");
                if (imageBytesFront != null) {
                    BitmapFactory.decodeByteArray(imageBytesFront, 0, imageBytesFront.length);
                    idCardEntity.cardImage = Base64.encodeToString(imageBytesFront, Base64.DEFAULT).replaceAll("\r|\n", "");
                }

                // The portrait crop becomes cardFace, which initSecurityReq sends when the page
                // asks for FaceType 1.
                byte[] imageBytesFace = data.getByteArrayExtra("com.tendyron.ocrlib.avatar");
                if (imageBytesFace != null) {
                    BitmapFactory.decodeByteArray(imageBytesFace, 0, imageBytesFace.length);
                    cardFace = Base64.encodeToString(imageBytesFace, Base64.DEFAULT).replaceAll("\r|\n", "");
                }

                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        String json = new Gson().toJson(idCardEntity);
                        Log.i(TAG, "scanIdCardFrontResult");
                        final String builder = json;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Gson output is placed unquoted inside a single-quoted
                                // JavaScript string.
                                myWebView.loadUrl("javascript:scanIdCardFrontResult('" + builder + "')");
                            }
                        });
                    }
                };
                runnable.run();

            }
        } else if (REQUEST_CODE_IDCARD_SIDE_BACK == requestCode) {
            ocr.ScanIDCardActivityResult(resultCode, data);
            if (idCardEntity == null) {
                idCardEntity = new IDCardEntity();
            }
            if (data != null) {
                idCardEntity.cardAuthority = data.getStringExtra("com.tendyron.ocrlib.authority");
                String validity = data.getStringExtra("com.tendyron.ocrlib.validity");
                // Every dot is removed from the validity text, so 12.34 becomes 1234; a missing
                // value stays null.
                idCardEntity.cardValidity = validity == null ? null : validity.replace(".", "");
                imageBytesBack = data.getByteArrayExtra("com.tendyron.ocrlib.picture");
                if (imageBytesBack != null) {
                    BitmapFactory.decodeByteArray(imageBytesBack, 0, imageBytesBack.length);
                    // The back image overwrites cardImage, so after both scans the entity carries
                    // the back picture in that field.
                    idCardEntity.cardImage = Base64.encodeToString(imageBytesBack, Base64.DEFAULT).replaceAll("\r|\n", "");
                }

                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        String json = new Gson().toJson(idCardEntity);
                        Log.i(TAG, "scanIdCardBackResult");
                        final String builder = json;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:scanIdCardBackResult('" + builder + "')");
                            }
                        });
                    }
                };
                runnable.run();

            }
        } else if (REQUEST_CODE_BANK_CARD == requestCode) {
            // bankEntity is reused across scans, and only fields present in a new result are
            // refreshed with that result's values.
            if (bankEntity == null) {
                bankEntity = new BankEntity();
            }
            ocr.ScanBankCardActivityResult(resultCode, data);
            if (data != null) {
                String bankcardNumber = data.getStringExtra("com.tendyron.ocrlib.number");
                // Spaces are removed from the card number, so 1234 5678 becomes 12345678.
                bankEntity.bankcardNumber = bankcardNumber == null ? null : bankcardNumber.replace(" ", "");
                bankEntity.bankcardBankName = data.getStringExtra("com.tendyron.ocrlib.bankname");
                bankEntity.bankcardBandIdentificationNumber = data.getStringExtra("com.tendyron.ocrlib.bankidentificationnumber");
                bankEntity.bankcardCardName = data.getStringExtra("com.tendyron.ocrlib.cardname");
                bankEntity.bankcardCardType = data.getStringExtra("com.tendyron.ocrlib.cardtype");

                // The card bitmap is read but not stored in bankEntity, so the page receives only
                // the text fields.
                byte[] imageBytesdata = data.getByteArrayExtra("com.tendyron.ocrlib.bitmap");
                if (imageBytesdata != null) {
                    BitmapFactory.decodeByteArray(imageBytesdata, 0, imageBytesdata.length);
                }

                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        String json = new Gson().toJson(bankEntity);
                        Log.i(TAG, "scanBankCardResult");
                        final String builder = json;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:scanBankCardResult('" + builder + "')");
                            }
                        });
                    }
                };
                runnable.run();
            }
        } else if (requestCode == WEBVIEW_ACTIVITY_CODE) {
            // A child screen closed through back() always carries a PARAMS extra. jsString turns
            // it into a JavaScript string literal for closeWebViewResult.
            final String params = data.getStringExtra("PARAMS");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl("javascript:closeWebViewResult(" + jsString(params) + ")");
                }
            });
        }
    }

    /**
     * 保存身份证信息到本地
     *
     * @param json
     */
    public void saveIdCardPic2Cache(String json) {
        String frontPicPath = "";
        String backPicPath = "";
        try {
            String File_Nm = JsonUtils.getString(json, "File_Nm", "");
            if (imageBytesFront != null) {
                imageBytesFront = FileUtils.compressBitmap(imageBytesFront, 200);
                frontPicPath = FileUtils.writeImage2Cache(this, imageBytesFront, File_Nm + "_ZM");
            }
            if (imageBytesBack != null) {
                imageBytesBack = FileUtils.compressBitmap(imageBytesBack, 200);
                backPicPath = FileUtils.writeImage2Cache(this, imageBytesBack, File_Nm + "_FM");
            }
            jsonPicPath.put("FrontPicPath", frontPicPath);
            jsonPicPath.put("BackPicPath", backPicPath);
            initFileUpload(json);
            // 1 is the front side; a successful front upload chains to the back side inside
            // uploadFiles.
            uploadFiles(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化文件上传信息
     *
     * @param json
     */
    private void initFileUpload(String json) {
        // A new entity is built for each upload batch, and keys missing from the page JSON become
        // "".
        fileUploadEntity = new FileUploadEntity();
        fileUploadEntity.USERID = JsonUtils.getString(json, "USERID", "");
        fileUploadEntity.BRANCHID = JsonUtils.getString(json, "BRANCHID", "");
        fileUploadEntity.TXCODE = JsonUtils.getString(json, "TXCODE", "");
        fileUploadEntity.File_Date = JsonUtils.getString(json, "File_Date", "");
        fileUploadEntity.CCB_IBSVersion = JsonUtils.getString(json, "CCB_IBSVersion", "");
        fileUploadEntity.ACTION = JsonUtils.getString(json, "ACTION", "");
        fileNm = JsonUtils.getString(json, "File_Nm", "");
    }

    /**
     * 上传文件
     *
     * @param where 上传的类型 是身份证正面或者是反面
     */
    public void uploadFiles(final int where) {
        String FrontPicPath = "";
        try {
            if (where == 1) {
                FrontPicPath = jsonPicPath.getString("FrontPicPath");
                fileUploadEntity.File_Nm = fileNm + "_ZM.jpg";
            } else if (where == 2) {
                FrontPicPath = jsonPicPath.getString("BackPicPath");
                fileUploadEntity.File_Nm = fileNm + "_FM.jpg";
            }
            if (TextUtils.isEmpty(FrontPicPath)) {//说明未进行拍照
                return;
            }

            File file = new File(FrontPicPath);
            // The request runs asynchronously; both callbacks dismiss the loading dialog before
            // anything else.
            MainController.getInstance().uploadFiles(file, fileUploadEntity, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.i("Polling", "upload file success responString" + responseInfo.result.toString());
                    LoadingDialogUtils.getInstance().dismissLoading();
                    boolean isSuccess = false;
                    if (responseInfo.result != null) {
                        // Success means the response JSON has SUCCESS true; a missing key counts
                        // as false.
                        isSuccess = JsonUtils.getBoolean(responseInfo.result.toString(), "SUCCESS", false);
                    }
                    // where is compared with the request-code constants, whose values 1 and 2
                    // equal the literals saveIdCardPic2Cache and this method use.
                    if (isSuccess && REQUEST_CODE_IDCARD_SIDE_FRONT == where) {//如果是正面上传完成后，将背面的依照进行上传
                        // The back upload starts before the front cache file is deleted; the
                        // deletion reads the path still held in jsonPicPath.
                        uploadFiles(REQUEST_CODE_IDCARD_SIDE_BACK);
                        try {
                            FileUtils.deleteFile(jsonPicPath.getString("FrontPicPath"));//如果上传成功，删除对应图片的缓存地址
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (isSuccess && REQUEST_CODE_IDCARD_SIDE_BACK == where) {//背面照片上传完成后
                        try {
                            FileUtils.deleteFile(jsonPicPath.getString("BackPicPath"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myWebView.loadUrl("javascript:createPictureResult()");
                                    }
                                });
                            }
                        };
                        runnable.run();
                    } else {
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        myWebView.loadUrl("javascript:errorHandle(" + null + ",'" + "上传图片失败，请稍后尝试。" + "')");
                                    }
                                });
                            }
                        };
                        runnable.run();
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.i("Polling", "upload file failure responString" + e.toString() + s);
                    LoadingDialogUtils.getInstance().dismissLoading();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myWebView.loadUrl("javascript:errorHandle(" + null + ",'" + "网络异常，请稍后尝试。" + "')");
                                }
                            });
                        }
                    };
                    runnable.run();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A null TXCODE selects HostAddress.TXCODE in the two-argument form.
     */
    private void initSecurityReq(String json) {
        initSecurityReq(json, null);
    }

    /**
     * 初始化请求参数
     *
     * @param json
     * @param TXCODE 是否是认证或者生物识别结果确认（02）
     */
    private void initSecurityReq(String json, String TXCODE) {
        // The body is built first from the page JSON, and securityReq is created only if no
        // earlier call made it. BRANCHID falls back to 510000000 and FaceType to 2. FaceType 1
        // with a scanned card sends cardFace, and anything else sends photo. Example: FaceType 1
        // after only a back scan sends "", since cardFace comes only from the front; FaceType 1
        // with no scan at all sends photo.
        initSecurityReqBody(json);
        if (securityReq == null) {
            initESafe();
        }
        securityReq.BRANCHID = JsonUtils.getString(json, "BRANCHID", "510000000");
        int FaceType = JsonUtils.getInt(json, "FaceType", 2);
        if (TXCODE != null) {
            securityReq.TXCODE = HostAddress.TXCODE_ZX02;
        } else {

            securityReq.TXCODE = HostAddress.TXCODE;
        }
        if (FaceType == 1 && idCardEntity != null) {
            securityReqBody.base64_Ecrp_Txn_Inf = cardFace;
        } else {
            securityReqBody.base64_Ecrp_Txn_Inf = photo;
        }

    }

    /**
     * 初始化请求的对象
     *
     * @param json
     */
    private void initSecurityReqBody(String json) {
        // Page fields are mapped onto SecurityReqBody, then SYSTEM_TIME and HARDWARESN are
        // overwritten with the current time stamp and the device id.
        securityReqBody = JsonUtils.jsonToBean(json, SecurityReqBody.class);
        securityReqBody.SYSTEM_TIME = DateUtils.getCurrentDate(DateUtils.dateFormatTimeStamp);
        securityReqBody.HARDWARESN = DeviceUtils.getDeviceId(this);
    }

    /**
     * 发送相应的请求
     */
    private void sendSecurityReq() {
        // Posts the request and answers the page in one of three ways. A network failure, an empty
        // body or unparsable JSON gives errorHandle with the network message. A Res_Rtn_Code of
        // "000000" gives requestFaceInfoResult with the decrypted Ret_Enc_Inf. Any other code
        // gives errorHandle with that code and Res_Rtn_Msg.
        MainController.getInstance().postSecurity(this, securityReq, securityReqBody, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("Polling", "send security failure responString" + e.toString() + s);
                LoadingDialogUtils.getInstance().dismissLoading();
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:errorHandle(" + null + ",'" + "网络异常，请稍后尝试。" + "')");
                            }
                        });
                    }
                };
                runnable.run();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("Polling", "xutils post security success." + responseInfo.toString());
                LoadingDialogUtils.getInstance().dismissLoading();
                if (responseInfo == null || TextUtils.isEmpty(responseInfo.result)) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    myWebView.loadUrl("javascript:errorHandle(" + null + ",'" + "网络异常，请稍后尝试。" + "')");
                                }
                            });
                        }
                    };
                    runnable.run();
                    return;
                }
                result = responseInfo.result.toString();
                Log.i("解密前Polling", "responString.result ：" + result);

                try {
                    JSONObject rst = new JSONObject(responseInfo.result);
                    String code = rst.getString("Res_Rtn_Code");

                    if ("000000".equals(code)) {
                        // Decryption uses safe, which initESafe assigned together with
                        // securityReq, so it is set whenever a request has been built. A null or
                        // empty decryption result becomes "".
                        result = safe.tranDecrypt(rst.getString("Ret_Enc_Inf"));
                        result = TextUtils.isEmpty(result) ? "" : result;

                        Log.i("解密后Polling", "responString.result decrypted");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myWebView.loadUrl("javascript:requestFaceInfoResult(" + jsString(result) + ")");
                            }
                        });
                    } else {
                        result = rst.getString("Res_Rtn_Msg");
                        code = rst.getString("Res_Rtn_Code");

                        final String finalCode = code;
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both values pass through jsString, so quotes or % signs
                                        // in the server message cannot break the JavaScript call.
                                        myWebView.loadUrl("javascript:errorHandle(" + jsString(finalCode) + "," + jsString(result) + ")");
                                    }
                                });
                            }
                        };
                        runnable.run();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myWebView.loadUrl("javascript:errorHandle(" + null + ",'" + "网络异常，请稍后尝试。" + "')");
                        }
                    });
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy() so the layout no longer refers
        // to it; afterwards the shared cookies are cleared.
        if (myWebView != null) {
            ViewGroup parent = (ViewGroup) myWebView.getParent();
            if (parent != null) {
                parent.removeView(myWebView);
            }
            this.myWebView.removeAllViews();
            this.myWebView.destroy();
            clearWebViewCache();
        }
        clearWebViewCache();
        super.onDestroy();
    }

    /**
     * Removes every cookie from the process-wide CookieManager, which affects every WebView in the
     * app. createInstance is called first because older platforms require the sync manager to
     * exist before cookies are changed.
     */
    public void clearWebViewCache() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }
}
