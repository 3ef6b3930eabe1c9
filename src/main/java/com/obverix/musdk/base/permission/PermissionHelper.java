/*
 * Entry point for runtime permission requests. request filters out permissions already held, then
 * hands a PermissionRequestImpl to the callback's onRationalShow. Calling proceed on it assigns a
 * request code, stores the request under that code and launches PermissionHelperActivity. That
 * activity later calls onRequestPermissionResult with the denied and never-ask lists, which looks
 * up and removes the stored request and reports the outcome to its callback. All state is static,
 * and the application context is read once when the class loads.
 */
package com.obverix.musdk.base.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import com.obverix.musdk.base.ContextHolder;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 权限请求/检查的辅助类
 */
public class PermissionHelper {

    /**
     * Copied from ContextHolder in the static initializer; it stays null if ContextHolder was not
     * initialized before this class first loads.
     */
    private static Context sApplicationContext;

    // 用来生成唯一的一个请求码的计数器：使用AtomicInteger，线程安全
    private static AtomicInteger sRequestCodeGen;

    // 存储PermissionRequest的SparseArray
    private static SparseArray<PermissionRequestImpl> sRequests;

    // 获取一个唯一的requestCode
    private static int getRequestCode() {
        // getAndIncrement returns the current value and then increases it, so the first code
        // issued is 1.
        return sRequestCodeGen.getAndIncrement();
    }

    static{
        // Pending requests keyed by request code; an entry exists from proceed until its result
        // arrives.
        sRequests = new SparseArray<PermissionRequestImpl>();
        sApplicationContext = ContextHolder.getApplicationContext();
        sRequestCodeGen = new AtomicInteger(1);
    }

    public static Context getApplicationContext(){
        return sApplicationContext;
    }



    /**
     * 发起权限申请
     *
     * 注：如果没有权限，调用此方法将会导致弹框显示给用户申请对应权限
     *
     * @param permissions 权限列表
     * @param callBack 权限结果的回调
     */
    static public void request(@NonNull String[] permissions,@NonNull PermissionResultCallBack callBack){

        // Requests are limited to the main thread; sRequests is a SparseArray, which is not
        // synchronized.
        if(Looper.myLooper()!=Looper.getMainLooper()){
            throw new RuntimeException("request permission only can run in MainThread!");
        }

        // With nothing to ask for, success is reported at once.
        if(permissions.length==0){
            callBack.onPermissionGranted();
            return;
        }


        // Before Android M, permissions are granted at install time, so nothing is requested at
        // runtime.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            callBack.onPermissionGranted();
            return;
        }

        String[] needReqPermissions = getPermissionListNeedReq(permissions);
        if(needReqPermissions==null || needReqPermissions.length==0){
            callBack.onPermissionGranted();
        } else {
            // Holds both the full list and the filtered list; proceed and cancel use only the
            // filtered one.
            PermissionRequestImpl request = new PermissionRequestImpl(permissions,needReqPermissions,callBack);
            // 由callback决定是否继续申请
            callBack.onRationalShow(request);
        }
    }

    /**
     * 真正执行请求权限申请的调用接口
     *
     * @param permissions 需要申请的权限列表
     * @param requestCode 申请唯一码
     */
    private static void requestPermissions(String[] permissions,int requestCode){
        // 发起权限请求的时候启动一个中间activity，由它接收onRequestPermissionsResult
        Intent intent = new Intent(sApplicationContext, PermissionHelperActivity.class);
        // PermissionHelperActivity reads these extra names ("permissions" and "requestCode").
        intent.putExtra("permissions",permissions);
        intent.putExtra("requestCode",requestCode);

        // Starting from the resumed activity keeps the helper in that task; from the application
        // context, FLAG_ACTIVITY_NEW_TASK is required.
        if(ContextHolder.getCurrentActivity()!=null) {
            ContextHolder.getCurrentActivity().startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sApplicationContext.startActivity(intent);
        }
    }

    /**
     * 筛选出当前需要申请的权限列表
     *
     * @param permissions 待申请的权限列表
     * @return 过滤掉已经有的权限后的应该去申请的权限列表
     */
    private static String[] getPermissionListNeedReq(String[] permissions){

        ArrayList<String> needReqList = new ArrayList<String>();

        //过滤掉已经有了的权限
        for(String permission : permissions){
            // WRITE_SETTINGS and SYSTEM_ALERT_WINDOW are not checked with checkSelfPermission;
            // each uses its own Settings query.
            if(android.Manifest.permission.WRITE_SETTINGS.equals(permission)){
                // 如果是特殊权限，需要到系统设置页面授权
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(sApplicationContext)) {
                        needReqList.add(permission);
                    }
                }
            } else if(android.Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)){
                // 系统弹框权限，需要到系统设置页面授权
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    if(!Settings.canDrawOverlays(sApplicationContext)){
                        needReqList.add(permission);
                    }
                }
            } else {
                // 普通权限使用support.v4.ContextCompat检查
                if(ContextCompat.checkSelfPermission(sApplicationContext, permission) != PackageManager.PERMISSION_GRANTED){
                    needReqList.add(permission);
                }
            }
        }

        // Returns null rather than an empty array when everything is already granted; request
        // treats both results as granted.
        if(needReqList.size()==0){
            return null;
        }

        return needReqList.toArray(new String[needReqList.size()]);
    }

    /**
     * 权限申请结果回调处理
     *
     * @param requestCode 权限申请的唯一标识id
     * @param deniedPermissions 被拒绝的权限
     * @param neverAskPermissions 被拒绝且对用户选择不再申请的权限
     */
    static void onRequestPermissionResult(int requestCode, ArrayList<String> deniedPermissions, ArrayList<String> neverAskPermissions){
        // The request is fetched and then removed, so a second result for the same code finds
        // nothing and returns silently.
        PermissionRequestImpl request = sRequests.get(requestCode);
        sRequests.remove(requestCode);

        if(request==null){
            return;
        }

        // Never-ask is reported first. In the lists PermissionHelperActivity builds, each
        // never-ask permission is also in the denied list, so onPermissionDenied follows with
        // those permissions too.
        if(neverAskPermissions.size()>0){
            request.mResultCallBack.onNeverAskAgain(neverAskPermissions.toArray(new String[neverAskPermissions.size()]));
        }

        // A single denied permission is enough to report denial instead of success.
        if (deniedPermissions.size() > 0) {
            request.mResultCallBack.onPermissionDenied(deniedPermissions.toArray(new String[deniedPermissions.size()]));
        } else {
            request.mResultCallBack.onPermissionGranted();
        }
    }


    /**
     * 权限申请类PermissionRequest的实现类
     */
    private static class PermissionRequestImpl implements PermissionRequest{
        // invoker申请的所有权限（包括哪些已经有的权限）
        private  String[] mPermissions = null;

        // 用来保存真实需要去申请的权限（过滤掉了已经拥有的权限）
        private String[] mNeedReqPermissions = null;
        private PermissionResultCallBack mResultCallBack = null;

        /**
         * Stores the arrays as passed; the callback is used by proceed, cancel and the result
         * handler.
         */
        public PermissionRequestImpl(String[] permissions,String[] needReqPermissions,PermissionResultCallBack resultCallBack){
            mPermissions = permissions;
            mResultCallBack = resultCallBack;
            mNeedReqPermissions = needReqPermissions;
        }

        /**
         * 执行权限申请
         */
        @Override
        public void proceed() {
            // The mask keeps the code between 0 and 32767, and the counter wraps around: for
            // example, counter value 32769 gives code 1.
            int requestCode = getRequestCode() & 0x7FFF; // 使用0x7fff进行&操作，限制requestCode的取值范围
            // Stored before the activity launches, so the result can find this request by its
            // code.
            sRequests.put(requestCode,this);
            requestPermissions(mNeedReqPermissions,requestCode);
        }

        /**
         * 拒绝权限申请
         */
        @Override
        public void cancel() {
            // Reports the filtered list as denied without asking the user.
            mResultCallBack.onPermissionDenied(mNeedReqPermissions);
        }
    }

    /**
     * 获取权限的描述
     *
     * @param permission 权限名称
     * @return 权限描述
     */
    public static String getPermissionExplain(String permission) {
        // A null permission yields null, and an unrecognized permission falls through to an empty
        // string.
        if (permission == null) {
            return null;
        }
        // Several permissions of one group map to the same name; for example, READ_CONTACTS and
        // GET_ACCOUNTS both give 通讯录.
        if (permission.equals("android.permission.READ_CALENDAR")|| permission.equals("android.permission.WRITE_CALENDAR")) {
            // 显示日历权限
            return "日历";
        } else if (permission.equals("android.permission.CAMERA")) {
            // 相机权限
            return "相机";
        } else if (permission.equals("android.permission.READ_CONTACTS")
                || permission.equals("android.permission.WRITE_CONTACTS")
                || permission.equals("android.permission.GET_ACCOUNTS")) {
            // 通讯录权限
            return "通讯录";
        } else if (permission.equals("android.permission.ACCESS_FINE_LOCATION")
                || permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
            // 定位权限
            return "位置信息";
        } else if (permission.equals("android.permission.RECORD_AUDIO")) {
            // 录音权限
            return "麦克风";
        } else if (permission.equals("android.permission.READ_PHONE_STATE")
                || permission.equals("android.permission.CALL_PHONE")
                || permission.equals("android.permission.READ_CALL_LOG")
                || permission.equals("android.permission.WRITE_CALL_LOG")
                || permission.equals("com.android.voicemail.permission.ADD_VOICEMAIL")
                || permission.equals("android.permission.USE_SIP")
                || permission.equals("android.permission.PROCESS_OUTGOING_CALLS")) {
            // 电话权限
            return "电话";

        } else if (permission.equals("android.permission.BODY_SENSORS")) {
            // 身体传感器权限
            return "身体传感器";
        } else if (permission.equals("android.permission.SEND_SMS")
                || permission.equals("android.permission.RECEIVE_SMS")
                || permission.equals("android.permission.READ_SMS")
                || permission.equals("android.permission.RECEIVE_WAP_PUSH")
                || permission.equals("android.permission.RECEIVE_MMS")) {
            // 短信权限
            return "短信";
        } else if (permission.equals("android.permission.READ_EXTERNAL_STORAGE")
                || permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // 外部存储空间
            return "存储空间";
        }
        return "";
    }
}
