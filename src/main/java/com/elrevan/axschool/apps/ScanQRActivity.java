/*
 * Scans a QR code with ZXing and routes the decoded text three ways. Web links and unrecognised
 * text are shown in dialogs. Codes of the form AXF<school>#<hash> are looked up on the school
 * service by GetQRInfoTask, which picks a QRTask (bind, login_and_bind, pay or bind_and_pay) and
 * checks that it is allowed. doQRTask then either returns a payment result to the caller or shows
 * BindAccountNoticeDialog, whose confirm button runs a bind task or returns data for login. Every
 * outcome finishes the activity, usually after setting one of the RESULT_* codes with the EXTRA_*
 * keys.
 */
package com.elrevan.axschool.apps;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.client.android.CaptureActivityHandler;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.axschool.types.QRCodeExt;
import com.elrevan.dialog.SimpleDialog;
import com.elrevan.event.EventCollectorPlus;
import com.elrevan.types.AXFUser;
import com.elrevan.userbehaviourcollector.ViewEvent;
import com.elrevan.sytalor.R;

import java.util.Collection;
import java.util.Map;

import net.jalvaria.util.Util;
import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_customer.CustomerInfo;
import thrift.auto_gen.axinpay_customer.CustomerService;
import thrift.auto_gen.axinpay_school.QRCodeMethod;
import thrift.auto_gen.axinpay_school.ScanPayInfo;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

/**
 * Customises the ZXing capture screen by installing its own message handler and logging page show
 * and dismiss events.
 */
public class ScanQRActivity extends CaptureActivity {
    public static final String TAG = "ScanQRActivity";
    /**
     * Kept so the lookup started from handleQRCode stays referenced while it runs.
     */
    private GetQRInfoTask mGetQRInfoTask;

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the focus delay on every resume, so a return to the screen waits
        // WAIT_FOR_FOCUS_DURATION again before accepting a decode.
        mStartTick = System.currentTimeMillis();
        // getViewArgs is null for this screen, so the show event carries no arguments; onPause
        // sends the matching Dismiss event.
        EventCollectorPlus.onViewEvent(this, getViewName(), ViewEvent.Show, getViewArgs());
        Log.v("PAGE_TRACE", "enter page: " + this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        EventCollectorPlus.onViewEvent(this, getViewName(), ViewEvent.Dismiss, getViewArgs());
        Log.v("PAGE_TRACE", "leave page: " + this);

    }

    /**
     * Called by CaptureActivity to build its handler; returning the subclass routes every decode
     * message through the focus delay below.
     */
    @Override
    public CaptureActivityHandler createHandler(CaptureActivity activity,
                                                Collection<BarcodeFormat> decodeFormats,
                                                Map<DecodeHintType,?> baseHints,
                                                String characterSet,
                                                CameraManager cameraManager) {
        return new ScanQRActivityHandler(activity, decodeFormats, baseHints, characterSet, cameraManager);
    }

    /**
     * Inner (non-static) class so it can read mStartTick and call handleQRCode on the enclosing
     * activity.
     */
    class ScanQRActivityHandler extends CaptureActivityHandler {
        public ScanQRActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats, Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
            super(activity, decodeFormats, baseHints, characterSet, cameraManager);
        }

        @Override
        public void handleMessage(Message message) {
            // This chain only logs the message kind; the dispatch happens in the second if-chain
            // below.
            if (message.what == R.id.decode) {
                Log.d(TAG, "scan qr msg: decode");
            }
            else if (message.what == R.id.decode_failed) {
                Log.d(TAG, "scan qr msg: decode_failed");
            }
            else if (message.what == R.id.decode_succeeded) {
                Log.d(TAG, "scan qr msg: decode_succeeded");
            }
            else if (message.what == R.id.launch_product_query) {
                Log.d(TAG, "scan qr msg: launch_product_query");
            }
            else if (message.what == R.id.quit) {
                Log.d(TAG, "scan qr msg: quit");
            }
            else if (message.what == R.id.restart_preview) {
                Log.d(TAG, "scan qr msg: restart_preview");
            }
            else if (message.what == R.id.return_scan_result) {
                Log.d(TAG, "scan qr msg: return_scan_result");
            }

            // A successful decode is accepted only once the camera has had time to focus since
            // onResume.
            if (message.what == R.id.decode_succeeded) {
                Log.d(TAG, "scan qr wait for focus: "
                        + (System.currentTimeMillis() - mStartTick));
                // Example: a decode at 1500 ms is rewritten as a failure, while one at 2500 ms
                // passes the 2000 ms limit and is handled.
                if (System.currentTimeMillis() - mStartTick > WAIT_FOR_FOCUS_DURATION) {
                    Log.d(TAG, "scan qr handle result");
                    // The base handler processes the success first; after that the decoded Result
                    // in message.obj is read and passed to handleQRCode.
                    super.handleMessage(message);
                    com.google.zxing.Result msg = (com.google.zxing.Result) message.obj;
                    if (msg != null) {
                        String resultStr = msg.getText();
                        Log.d(TAG, "scan qr result: " + resultStr);
                        handleQRCode(resultStr);
                    }
                } else {
                    Log.d(TAG, "scan qr set what to decode_failed");
                    // Rewriting what makes the ZXing base handler treat the early result as a
                    // failed frame and keep decoding instead of stopping.
                    message.what = R.id.decode_failed;
                    super.handleMessage(message);
                }
            } else if (message.what != R.id.return_scan_result) {
                super.handleMessage(message);
            }
        }
    }

    /**
     * Chooses by content: http or https link, then AXF school code, then anything else shown as
     * plain text.
     */
    private void handleQRCode(final String qr) {
        if (qr.matches("https?://.+")) {
            SimpleDialog dialog = new SimpleDialog(this);
            dialog.setTitle("是否打开链接?");
            dialog.setMessage(qr);
            dialog.setPositiveButton("确定", new SimpleDialog.OnButtonClickListener() {
                @Override
                public boolean onClick(View view) {
                    Uri uri = Uri.parse(qr);
                    //使用ACTION_VIEW打开URI
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the browser start in its own task, and finishing right after
                    // keeps the scanner from resuming behind it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    ScanQRActivity.this.finish();
                    return true;
                }
            });
            // Each button and the cancel listener finish the activity, so no path leaves the
            // camera scanning after a result.
            dialog.setNegativeButton("取消", new SimpleDialog.OnButtonClickListener() {
                @Override
                public boolean onClick(View view) {
                    ScanQRActivity.this.finish();
                    return true;
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ScanQRActivity.this.finish();
                }
            });
            dialog.show();
        } else if (qr.startsWith("AXF") && qr.contains("#")) {
            // The "#" sits at index 3 or later, so the split after "AXF" always yields at least
            // two parts. Example: "AXF1001#ab9" gives school "1001" and hash "ab9"; "AXF1#a#b"
            // gives hash "a" and ignores "b".
            String[] kvPair = qr.substring(3).split("#", -1);
            String schoolCode = kvPair[0];
            String hashCode = kvPair[1];
            // The task passes the school code and hash as args[0] and args[1] to doRequest.
            mGetQRInfoTask = new GetQRInfoTask(this);
            mGetQRInfoTask.execute(schoolCode, hashCode);
        } else {
            SimpleDialog dialog = new SimpleDialog(this);
            dialog.setTitle("二维码内容");
            dialog.setMessage(qr);
            dialog.setPositiveButton("确定", new SimpleDialog.OnButtonClickListener() {
                @Override
                public boolean onClick(View view) {
                    ScanQRActivity.this.finish();
                    return true;
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    ScanQRActivity.this.finish();
                }
            });
            dialog.show();
        }
    }

    /**
     * These private exceptions carry user-facing messages; GetQRInfoTask.onError recognises
     * exactly these types and shows the message as a long toast.
     */
    private class AlreadyHasSchoolAccountException extends Exception {
        public AlreadyHasSchoolAccountException() {
            super("您已经绑定了学校账户, 不能再进行绑定");
        }
    }

    private class SchoolAccountHasBindedException extends Exception {
        public SchoolAccountHasBindedException() {
            super("学生账号已经被绑定, 不能再进行绑定");
        }
    }

    private class OrderIsNotMineException extends Exception {
        public OrderIsNotMineException() {
            super("目前暂不支持为它人支付");
        }
    }

    private class NeedLoginException extends Exception {
        public NeedLoginException() {
            super("请先注册或登录");
        }

    }

    private class UnknownMethodException extends Exception {
        public UnknownMethodException() {
            super("不支持的二维码");
        }
    }

    /**
     * Next step chosen by GetQRInfoTask from the code's method, the login state and whether a
     * school account is already bound.
     */
    private enum QRTask {
        login_and_bind,
        bind,
        bind_and_pay,
        pay
    }

    /**
     * Looks up the scanned code, decides and checks the QRTask, and for a direct payment also
     * requests the payment info, leaving the results in fields for onSuccess.
     */
    private class GetQRInfoTask extends LoadingDoAxfRequestTask<SchoolService.GetQrcodeInfoResponse> {
        /**
         * Built from the lookup response plus the hash, and passed on to doQRTask and the bind
         * tasks.
         */
        private QRCodeExt mScanBindAccountInfo;
        private QRTask mQRTask;
        /**
         * Set only on the pay path; it stays null for the binding tasks.
         */
        private ScanPayInfo mScanPayInfo;
        private String mQrCode;

        public GetQRInfoTask(Context context) {
            super(context);
        }

        @Override
        protected SchoolService.GetQrcodeInfoResponse doRequest(Object... args) throws Throwable {
            String schoolCode = (String) args[0];
            // The hash, not the whole scanned text, is what gets sent to the service and stored in
            // QRCodeExt.
            mQrCode = (String) args[1];

            BaseRequest baseRequest = new CustomerMessageFactory()
                    .createBaseRequest(getContext());
            SchoolService.GetQrcodeInfoResponse getQrcodeInfoResponse = new SchoolService().getQrcodeInfo(
                    newExecuter(SchoolService.GetQrcodeInfoResponse.class),
                    baseRequest,
                    mQrCode, schoolCode);
            mScanBindAccountInfo = new QRCodeExt(getQrcodeInfoResponse.info, mQrCode);
            // Any method other than scan_bind_account or scan_pay is rejected with
            // UnknownMethodException.
            mQRTask = null;
            if (mScanBindAccountInfo.method == QRCodeMethod.scan_bind_account) {
                // scan_bind_account when logged in: check both locally and on the server that
                // binding is still possible.
                if (AXFUser.getInstance().hasLogin()) {
                    mQRTask = QRTask.bind;
                    checkIsCanBind(mScanBindAccountInfo);
                } else {
                    // scan_bind_account when not logged in: after the server check, the school is
                    // fetched and saved into a fresh CustomerInfo holding only that school, ready
                    // for the login step.
                    mQRTask = QRTask.login_and_bind;
                    checkIsCanLoginAndBind(mScanBindAccountInfo);
                    CustomerService.GetSchoolResponse getSchoolResponse = new CustomerService().getSchool(
                            newExecuter(CustomerService.GetSchoolResponse.class),
                            baseRequest,
                            schoolCode);
                    mScanBindAccountInfo.schoolInfo = getSchoolResponse.school;
                    CustomerInfo customerInfo = new CustomerInfo();
                    customerInfo.school_info = getSchoolResponse.school;
                    AXFUser.getInstance().setCustomerInfo(customerInfo);
                    AXFUser.getInstance().save();
                }
            } else if (mScanBindAccountInfo.method == QRCodeMethod.scan_pay) {
                // scan_pay splits on whether this user already has a school account bound.
                if (AXFUser.getInstance().hasBindSchoolAccount()) {
                    if (AXFUser.getInstance().hasBindSchoolAccount()) {
                        mQRTask = QRTask.pay;
                        // With an account bound, login is required and the payment info is
                        // requested now, so onSuccess can return it at once.
                        checkIsCanPay(mScanBindAccountInfo);
                        SchoolService.ScanPayResponse scanPayResponse = new SchoolService().scanPay(
                                newExecuter(SchoolService.ScanPayResponse.class),
                                baseRequest,
                                mScanBindAccountInfo.school_code,
                                mScanBindAccountInfo.account_no,
                                mQrCode);
                        mScanPayInfo = scanPayResponse.info;
                    }
                } else {
                    // Without a bound account, binding comes first; checkIsCanBindAndPay refuses
                    // if the scanned account is already bound.
                    mQRTask = QRTask.bind_and_pay;
                    checkIsCanBindAndPay(mScanBindAccountInfo);
                }
            } else {
                throw new UnknownMethodException();
            }
            return getQrcodeInfoResponse;
        }

        /**
         * Fails if this user already has a school account, or if the server reports the scanned
         * account as already bound.
         */
        private void checkIsCanBind(QRCodeExt qrCodeExt) throws Exception {
            if (AXFUser.getInstance().hasBindSchoolAccount()) {
                throw new AlreadyHasSchoolAccountException();
            }
            BaseRequest baseRequest = new CustomerMessageFactory()
                    .createBaseRequest(getContext());
            SchoolService.GetBindStatusResponse getBindStatusResponse =
                    new SchoolService().getBindStatus(
                            newExecuter(SchoolService.GetBindStatusResponse.class),
                            baseRequest, qrCodeExt.school_code, qrCodeExt.account_no);
            if (getBindStatusResponse.is_binded) {
                throw new SchoolAccountHasBindedException();
            }
        }

        /**
         * Same server bind check as checkIsCanBind, without the local check, because the user is
         * not logged in yet.
         */
        private void checkIsCanLoginAndBind(QRCodeExt qrCodeExt) throws Exception {
            BaseRequest baseRequest = new CustomerMessageFactory()
                    .createBaseRequest(getContext());
            SchoolService.GetBindStatusResponse getBindStatusResponse =
                    new SchoolService().getBindStatus(
                            newExecuter(SchoolService.GetBindStatusResponse.class),
                            baseRequest, qrCodeExt.school_code, qrCodeExt.account_no);
            if (getBindStatusResponse.is_binded) {
                throw new SchoolAccountHasBindedException();
            }
        }

        /**
         * The argument is not used; only the login state is checked.
         */
        private void checkIsCanPay(QRCodeExt qrCodeExt) throws Exception {
            if (!AXFUser.getInstance().hasLogin()) {
                throw new NeedLoginException();
            }
        }

        /**
         * Requires login; an account that is already bound is treated as someone else's order and
         * refused.
         */
        private void checkIsCanBindAndPay(QRCodeExt qrCodeExt) throws Exception {
            if (!AXFUser.getInstance().hasLogin()) {
                throw new NeedLoginException();
            }
            BaseRequest baseRequest = new CustomerMessageFactory()
                    .createBaseRequest(getContext());
            SchoolService.GetBindStatusResponse getBindStatusResponse =
                    new SchoolService().getBindStatus(
                            newExecuter(SchoolService.GetBindStatusResponse.class),
                            baseRequest, qrCodeExt.school_code, qrCodeExt.account_no);
            if (getBindStatusResponse.is_binded) {
                throw new OrderIsNotMineException();
            }
        }

        /**
         * Acts on the fields doRequest filled, not on the response argument.
         */
        @Override
        public void onSuccess(SchoolService.GetQrcodeInfoResponse getQrcodeInfoResponse) {
            super.onSuccess(getQrcodeInfoResponse);
            doQRTask(mQRTask, mScanBindAccountInfo, mScanPayInfo);
        }

        /**
         * Whether the error is one of the known messages or not, the activity finishes afterwards.
         */
        @Override
        public void onError(final Throwable t) {
            if (t instanceof AlreadyHasSchoolAccountException ||
                    t instanceof SchoolAccountHasBindedException ||
                    t instanceof OrderIsNotMineException ||
                    t instanceof NeedLoginException ||
                    t instanceof UnknownMethodException) {
                Util.showToastLong(getContext(), t.getMessage());
            } else {
                super.onError(t);
            }
            ScanQRActivity.this.finish();
        }

        /**
         * Cancelling the lookup also closes the scanner.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            ScanQRActivity.this.finish();
        }
    }

    /**
     * Binding tasks first ask for confirmation; pay returns the account and payment info to the
     * caller under RESULT_SCAN_PAY. A null task does nothing.
     */
    private void doQRTask(QRTask qRTask,
                          QRCodeExt qRCodeExt,
                          ScanPayInfo scanPayInfo) {
        if (qRTask == QRTask.bind
                || qRTask == QRTask.bind_and_pay
                || qRTask == QRTask.login_and_bind) {
            new BindAccountNoticeDialog(this, qRTask, qRCodeExt).show();
        }
        else if(qRTask == QRTask.pay) {
            Intent data = new Intent();
            data.putExtra(EXTRA_SCAN_BIND_ACCOUNT_INFO, qRCodeExt);
            data.putExtra(EXTRA_SCAN_PAY_INFO, scanPayInfo);
            setResult(RESULT_SCAN_PAY, data);
            finish();
        }
    }

    /**
     * Binds the account and then requests the payment for the same code, ending like a direct pay.
     */
    private class BindAccountAndPayTask extends BindAccountTask {
        private QRCodeExt mScanBindInfo;
        private ScanPayInfo mScanPayInfo;

        public BindAccountAndPayTask(Context context,
                                     QRCodeExt scanBindAccountInfo) {
            super(context, scanBindAccountInfo);
            // Keeps its own copy because the parent's field is private.
            mScanBindInfo = scanBindAccountInfo;
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            // The bind and the customer refresh run first; if either throws, no payment is
            // requested.
            CommResponse commResponse = super.doRequest(args);

            BaseRequest baseRequest = new CustomerMessageFactory()
                    .createBaseRequest(getContext());
            // qrCode holds the hash given to QRCodeExt in GetQRInfoTask, the same value the direct
            // pay path sends.
            SchoolService.ScanPayResponse scanPayResponse = new SchoolService().scanPay(
                    newExecuter(SchoolService.ScanPayResponse.class),
                    baseRequest,
                    mScanBindInfo.school_code,
                    mScanBindInfo.account_no,
                    mScanBindInfo.qrCode);
            mScanPayInfo = scanPayResponse.info;

            return commResponse;
        }

        /**
         * Replaces the parent's onSuccess, so RESULT_BIND_SUCCESS is not set; the caller gets
         * RESULT_SCAN_PAY instead.
         */
        @Override
        public void onSuccess(CommResponse commResponse) {
            doQRTask(QRTask.pay, mScanBindInfo, mScanPayInfo);
        }
    }

    /**
     * Binds the scanned school account to the logged-in user and reloads the customer record.
     */
    private class BindAccountTask extends LoadingDoAxfRequestTask<CommResponse> {
        private QRCodeExt mScanBindInfo;

        public BindAccountTask(Context context,
                               QRCodeExt scanBindAccountInfo) {
            super(context);
            mScanBindInfo = scanBindAccountInfo;
        }

        @Override
        protected CommResponse doRequest(Object... args) throws Throwable {
            BaseRequest baseRequest = new CustomerMessageFactory()
                    .createBaseRequest(getContext());
            CommResponse commResponse = new SchoolService().scanBindAccount(
                    newExecuter(CommResponse.class),
                    baseRequest,
                    mScanBindInfo.school_code,
                    mScanBindInfo.account_no,
                    mScanBindInfo.qrCode);
            // Reloads the customer after binding so the saved user reflects the new school
            // account.
            CustomerService.GetCustomerResponse getCustomerResponse = new CustomerService().getCustomer(
                    newExecuter(CustomerService.GetCustomerResponse.class),
                    baseRequest);
            AXFUser.getInstance().setCustomerInfo(getCustomerResponse.info);
            AXFUser.getInstance().save();
            return commResponse;
        }

        /**
         * Reports a plain bind to the caller with RESULT_BIND_SUCCESS and no data.
         */
        @Override
        public void onSuccess(CommResponse commResponse) {
            super.onSuccess(commResponse);
            ScanQRActivity.this.setResult(RESULT_BIND_SUCCESS);
            ScanQRActivity.this.finish();
        }
    }

    /**
     * Shows the name (when present) and account number, and on confirm carries out the chosen
     * binding task.
     */
    private class BindAccountNoticeDialog extends SimpleDialog {
        public BindAccountNoticeDialog(Context context,
                                       final QRTask qRTask,
                                       final QRCodeExt qRCodeExt) {
            super(context);
            setTitle("是否绑定账号? ");

            StringBuilder stringBuilder = new StringBuilder();
            // The name line is added only when Util.isEnabled accepts it; the account line is
            // always there.
            if (Util.isEnabled(qRCodeExt.name)) {
                stringBuilder
                        .append("姓名: ")
                        .append(qRCodeExt.name)
                        .append('\n');
            }
            stringBuilder.append("账号: ")
                    .append(qRCodeExt.account_no);

            setMessage(stringBuilder.toString());
            setPositiveButton("确定", new OnButtonClickListener() {
                @Override
                public boolean onClick(View view) {
                    // login_and_bind binds nothing here; it hands the code info back under
                    // RESULT_BIND_ACCOUNT for the caller to handle.
                    if (qRTask == QRTask.login_and_bind) {
                        Intent data = new Intent();
                        data.putExtra(EXTRA_SCAN_BIND_ACCOUNT_INFO, qRCodeExt);
                        ScanQRActivity.this.setResult(RESULT_BIND_ACCOUNT, data);
                        ScanQRActivity.this.finish();
                    } else if (qRTask == QRTask.bind) {
                        BindAccountTask task = new BindAccountTask(
                                BindAccountNoticeDialog.this.getContext(),
                                qRCodeExt);
                        task.execute();
                    } else if (qRTask == QRTask.bind_and_pay) {
                        BindAccountAndPayTask task = new BindAccountAndPayTask(
                                BindAccountNoticeDialog.this.getContext(),
                                qRCodeExt);
                        task.execute();
                    }
                    return true;
                }
            });
            // Cancelling the dialog finishes the activity.
            setNegativeButton("取消", null);
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    ScanQRActivity.this.finish();
                }
            });
        }
    }

    /**
     * Used as the view name for the show and dismiss events.
     */
    public String getViewName() {
        return "scan_qr";
    }

    public String[] getViewArgs() {
        return null;
    }

    /**
     * Intent extra keys under which results are returned to the caller.
     */
    public static final String EXTRA_SCAN_BIND_ACCOUNT_INFO = "scan_bind_account_info";
    public static final String EXTRA_SCAN_PAY_INFO = "scan_pay_info";
    /**
     * Request code used by takeQRCodeForResult.
     */
    public static final int REQUEST_CODE = 0xc0de;
    /**
     * Result codes set by this activity; callers tell the outcomes apart by them.
     */
    public static final int
            RESULT_BIND_SUCCESS = 4001,
            RESULT_BIND_ACCOUNT = 4002,
            RESULT_SCAN_PAY     = 4003;
    /**
     * Milliseconds after onResume during which successful decodes are turned into failures.
     */
    public static final int WAIT_FOR_FOCUS_DURATION = 2000;

    /**
     * Written in onResume and read by the handler to measure focus time.
     */
    private long mStartTick;


    /**
     * Starts the ZXing SCAN intent limited to QR formats and to this app's package, with no result
     * expected.
     */
    public static void takeQRCode(Context context) {
        Collection<String> desiredBarcodeFormats = IntentIntegrator.QR_CODE_TYPES;
        // Stays -1, so SCAN_CAMERA_ID is never added and the default camera is used.
        int cameraId = -1;
        Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        // Joins the formats with commas, e.g. ["A","B"] becomes "A,B", the form SCAN_FORMATS
        // expects.
        if (desiredBarcodeFormats != null) {
            StringBuilder joinedByComma = new StringBuilder();
            for (String format: desiredBarcodeFormats) {
                if (joinedByComma.length() > 0) {
                    joinedByComma.append(',');
                }
                joinedByComma.append(format);
            }
            intentScan.putExtra("SCAN_FORMATS", joinedByComma.toString());
        }
        if (cameraId >= 0) {
            intentScan.putExtra("SCAN_CAMERA_ID", cameraId);
        }
        String targetAppPackage = context.getPackageName();
        // Limiting to this package makes the intent resolve within this app, not to another
        // installed scanner.
        intentScan.setPackage(targetAppPackage);
        intentScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        context.startActivity(intentScan);
    }


    /**
     * Same intent as takeQRCode, but started for a result so the caller receives the RESULT_* code
     * and extras.
     */
    public static void takeQRCodeForResult(Activity context) {
        Collection<String> desiredBarcodeFormats = IntentIntegrator.QR_CODE_TYPES;
        int cameraId = -1;
        Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
        intentScan.addCategory(Intent.CATEGORY_DEFAULT);
        if (desiredBarcodeFormats != null) {
            StringBuilder joinedByComma = new StringBuilder();
            for (String format: desiredBarcodeFormats) {
                if (joinedByComma.length() > 0) {
                    joinedByComma.append(',');
                }
                joinedByComma.append(format);
            }
            intentScan.putExtra("SCAN_FORMATS", joinedByComma.toString());
        }
        if (cameraId >= 0) {
            intentScan.putExtra("SCAN_CAMERA_ID", cameraId);
        }
        String targetAppPackage = context.getPackageName();
        intentScan.setPackage(targetAppPackage);
        intentScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intentScan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // The caller's onActivityResult sees REQUEST_CODE with one of the RESULT_* codes.
        context.startActivityForResult(intentScan, REQUEST_CODE);
    }
}
