/*
 * Exposes the phone's contact book to JavaScript running in a web view. Each public entry point
 * reads a callback id from index 0 of its JSONArray and, for lookups, a search term from index 1.
 * It then checks the SDK contacts option, asks for READ_CONTACTS, and after the grant runs a
 * ContactHelper query on an AsyncTask. The result is turned into JSON and sent back with
 * JSUtil.execCallback. selectContact instead opens the system picker and waits for the activity
 * result through a one-shot system event listener. Query exceptions become CommonError payloads: a
 * SecurityException maps to permission denied, any other exception to unknown, and JSON build
 * failures go to jsonError.
 */
package com.obverix.musdk.contact.plugin;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;

import com.obverix.musdk.MuSdk;
import com.obverix.musdk.base.permission.PermissionHelper;
import com.obverix.musdk.contact.ContactCallback;
import com.obverix.musdk.contact.ContactHelper;
import com.obverix.musdk.contact.ContactInfo;
import com.obverix.musdk.jsbridge.IApp;
import com.obverix.musdk.jsbridge.ISysEventListener;
import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.jsbridge.SysEventType;
import com.obverix.musdk.jsbridge.plugin.MuFeature;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机通讯录插件
 */
public class ContactPlugin extends MuFeature {
    /**
     * JSON key for the phone number in each contact object sent back to the page.
     */
    private static final String PHONE_NO = "phoneNo";

    /**
     * JSON key for the contact's display name, used in the same objects as PHONE_NO.
     */
    private static final String PHONE_NAME = "phoneName";

    /**
     * JSON key for the contact's group list, used only by the group and all-contacts queries.
     */
    private static final String GROUPS = "groups";

    /**
     * 弹出使用系统的选择联系人界面
     */
    public void selectContact(final IWebview webview, JSONArray array) {
        // The app is needed here only to register and later remove the activity-result listener.
        final IApp app = webview.obtainApp();
        // optString does not throw on a missing index, so a call with no arguments still reaches
        // the option check below.
        final String callbackId = array.optString(0);
        // When the contacts module is switched off in the SDK options, the caller gets
        // moduleDisabled and no permission is requested.
        if (!MuSdk.getOption().isContactsEnable()) {
            moduleDisabled(webview, callbackId);
            return;
        }
        // A single helper is shared by the listener and the permission callback, so the instance
        // that starts the picker is the one that parses its result.
        final ContactHelper contactHelper = new ContactHelper(webview.getActivity());
        // The listener is registered before the permission request, so it is already in place when
        // the picker's result arrives.
        app.registerSysEventListener(new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType evt, Object arguments) {
                // The event delivers an Object[] of request code, result code and Intent. The
                // casts throw if that layout ever changes.
                Object[] args = (Object[]) arguments;
                int requestCode = (int) args[0];
                int resultCode = (int) args[1];
                Intent data = (Intent) args[2];
                // handleResult decides from the request code, result code and Intent whether this
                // is a picked contact or a failure, and reports it through the callback below.
                contactHelper.handleResult(requestCode, resultCode, data, new ContactCallback() {
                    @Override
                    public void onSuccess(String phoneNo, String phoneName) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put(PHONE_NO, phoneNo);
                            obj.put(PHONE_NAME, phoneName);
                            JSUtil.execCallback(webview, callbackId, obj, JSUtil.OK, false);
                        } catch (JSONException e) {
                            jsonError(webview, callbackId);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errMsg) {
                        try {
                            JSONObject obj = new JSONObject();
                            // ContactHelper reports failures as enum ordinals. Reordering
                            // ContactHelper.ErrorCode would silently change which CommonError the
                            // page receives.
                            if (errorCode == ContactHelper.ErrorCode.USER_CANCEL.ordinal()) {
                                obj.put("errCode", CommonError.USER_CANCEL.getCode());
                                obj.put("errMsg", CommonError.USER_CANCEL.getMsg());
                            } else if (errorCode == ContactHelper.ErrorCode.PERMISSION_DENY.ordinal()) {
                                obj.put("errCode", CommonError.PERMISSION_DENY.getCode());
                                obj.put("errMsg", CommonError.PERMISSION_DENY.getMsg());
                            } else {
                                obj.put("errCode", CommonError.UNKNOWN.getCode());
                                obj.put("errMsg", CommonError.UNKNOWN.getMsg());
                            }
                            JSUtil.execCallback(webview, callbackId, obj, JSUtil.ERROR, false);
                        } catch (JSONException e) {
                            jsonError(webview, callbackId);
                        }
                    }
                });
                // The listener removes itself after the first onActivityResult it receives.
                // Without this, later activity results would re-run it, and every selectContact
                // call would leave another listener behind.
                app.unregisterSysEventListener(this, evt);
                return false;
            }
        }, SysEventType.onActivityResult);
        // The picker opens only after READ_CONTACTS is granted. A denial is reported by
        // PluginPermissionCallback, which holds the webview and callbackId.
        PermissionHelper.request(new String[]{Manifest.permission.READ_CONTACTS}, new PluginPermissionCallback(webview, callbackId) {
            @Override
            public void onPermissionGranted() {
                try {
                    // Any exception thrown while launching the picker is reported through
                    // handleException, so a SecurityException reaches the page as permission
                    // denied.
                    contactHelper.startSelectContact(null);
                } catch (Exception e) {
                    handleException(webview, callbackId, e);
                }
            }
        });
    }

    /**
     * 根据电话号码查找联系人名称<br/>
     * 异步
     */
    public void getNameByNo(final IWebview webview, JSONArray array) {
        final String callbackId = array.optString(0);
        // Index 1 carries the phone number to look up.
        final String phoneNum = array.optString(1);
        if (!MuSdk.getOption().isContactsEnable()) {
            moduleDisabled(webview, callbackId);
            return;
        }
        // Nothing is queried here. The impl runs only after the permission is granted, and then on
        // a background thread.
        requestPermissionAndAsyncExecute(webview, callbackId, new ContactExecution() {
            @Override
            public void executeApi() {
                getNameByNoImpl(webview, callbackId, phoneNum);
            }
        });
    }

    private void getNameByNoImpl(IWebview webview, String callbackId, String phoneNum) {
        try {
            // A fresh helper is built on the background thread for each query, and the name string
            // is passed to the page unchanged.
            String contactsName = new ContactHelper(webview.getActivity()).getContactsName(phoneNum);
            JSUtil.execCallback(webview, callbackId, contactsName, JSUtil.OK, false);
        } catch (Exception e) {
            handleException(webview, callbackId, e);
        }
    }

    /**
     * 返回联系人个数
     */
    public void getContactCount(final IWebview webview, JSONArray array) {
        final String callbackId = array.optString(0);
        if (!MuSdk.getOption().isContactsEnable()) {
            moduleDisabled(webview, callbackId);
            return;
        }
        requestPermissionAndAsyncExecute(webview, callbackId, new ContactExecution() {
            @Override
            public void executeApi() {
                getContactCountImpl(webview, callbackId);
            }
        });
    }

    private void getContactCountImpl(IWebview webview, String callbackId) {
        try {
            // The count is returned to the page as a plain number, not wrapped in JSON.
            int count = new ContactHelper(webview.getActivity()).getContactCount();
            JSUtil.execCallback(webview, callbackId, count, JSUtil.OK, false);
        } catch (Exception e) {
            handleException(webview, callbackId, e);
        }
    }

    /**
     * 根据电话号码查找联系人名称列表，多个联系人使用一个电话号码的情况<br/>
     * 异步
     */
    public void getAllNameByNo(final IWebview webview, JSONArray array) {
        final String callbackId = array.optString(0);
        final String phoneNum = array.optString(1);
        if (!MuSdk.getOption().isContactsEnable()) {
            moduleDisabled(webview, callbackId);
            return;
        }
        requestPermissionAndAsyncExecute(webview, callbackId, new ContactExecution() {
            @Override
            public void executeApi() {
                getAllNameByNoImpl(webview, callbackId, phoneNum);
            }
        });
    }

    private void getAllNameByNoImpl(IWebview webview, String callbackId, String phoneNum) {
        try {
            // Several contacts can share one number, so this yields a list. A null list leaves
            // resultNames empty, so the page receives [] rather than an error.
            List<String> names = new ContactHelper(webview.getActivity()).getAllNamesByPhone(phoneNum);
            JSONArray resultNames = new JSONArray();
            if (names != null) {
                for (String name : names) {
                    resultNames.put(name);
                }
            }
            JSUtil.execCallback(webview, callbackId, resultNames, JSUtil.OK, false);
        } catch (JSONException e) {
            jsonError(webview, callbackId);
        } catch (Exception e) {
            handleException(webview, callbackId, e);
        }
    }

    /**
     * 返回手机中所有通信录姓名相同的联系人的电话号码<br/>
     * 异步
     */
    public void getAllNoByName(final IWebview webview, JSONArray array) {
        final String callbackId = array.optString(0);
        // Index 1 carries the contact name to match.
        final String name = array.optString(1);
        if (!MuSdk.getOption().isContactsEnable()) {
            moduleDisabled(webview, callbackId);
            return;
        }
        requestPermissionAndAsyncExecute(webview, callbackId, new ContactExecution() {
            @Override
            public void executeApi() {
                getAllNoByNameImpl(webview, callbackId, name);
            }
        });
    }

    private void getAllNoByNameImpl(IWebview webview, String callbackId, String name) {
        try {
            // Each element of this list is a phone number, even though the loop below names it
            // name2.
            List<String> nos = new ContactHelper(webview.getActivity()).getAllPhoneNoByName(name);
            final JSONArray resultNos = new JSONArray();
            if (nos != null) {
                // Numbers are copied one by one into a JSON array. A null list produces [].
                for (String name2 : nos) {
                    resultNos.put(name2);
                }
            }
            JSUtil.execCallback(webview, callbackId, resultNos, JSUtil.OK, false);
        } catch (JSONException e) {
            jsonError(webview, callbackId);
        } catch (Exception e) {
            handleException(webview, callbackId, e);
        }
    }

    /**
     * 按照名字查找所有联系人（包含联系人分组列表）<br/>
     * 异步
     */
    public void getGroupInfoByName(final IWebview webview, JSONArray array) {
        final String callbackId = array.optString(0);
        final String name = array.optString(1);
        if (!MuSdk.getOption().isContactsEnable()) {
            moduleDisabled(webview, callbackId);
            return;
        }
        requestPermissionAndAsyncExecute(webview, callbackId, new ContactExecution() {
            @Override
            public void executeApi() {
                getGroupInfoByNameImpl(webview, callbackId, name);
            }
        });
    }

    private void getGroupInfoByNameImpl(IWebview webview, String callbackId, String name) {
        try {
            // Each matching contact becomes one object holding its number, name and the value
            // returned by getGroups.
            List<ContactInfo> contacts = new ContactHelper(webview.getActivity()).getGroupInfoByName(name);
            final JSONArray resultList = new JSONArray();
            if (contacts != null) {
                for (ContactInfo contact : contacts) {
                    JSONObject obj = new JSONObject();
                    obj.put(PHONE_NO, contact.getPhoneNo());
                    obj.put(PHONE_NAME, contact.getName());
                    // getGroups is put under GROUPS as returned, so its JSON form depends on the
                    // type ContactInfo uses.
                    obj.put(GROUPS, contact.getGroups());
                    resultList.put(obj);
                }
            }
            JSUtil.execCallback(webview, callbackId, resultList, JSUtil.OK, false);
        } catch (JSONException e) {
            jsonError(webview, callbackId);
        } catch (Exception e) {
            handleException(webview, callbackId, e);
        }
    }

    /**
     * 按照电话号码查找所有联系人（包含联系人分组列表）<br/>
     * 异步
     */
    public void getGroupInfoByNo(final IWebview webview, JSONArray array) {
        final String callbackId = array.optString(0);
        final String phoneNo = array.optString(1);
        if (!MuSdk.getOption().isContactsEnable()) {
            moduleDisabled(webview, callbackId);
            return;
        }
        requestPermissionAndAsyncExecute(webview, callbackId, new ContactExecution() {
            @Override
            public void executeApi() {
                getGroupInfoByNoImpl(webview, callbackId, phoneNo);
            }
        });
    }

    private void getGroupInfoByNoImpl(IWebview webview, String callbackId, String phoneNo) {
        try {
            // Same shape as getGroupInfoByNameImpl, but keyed by number. With no separate
            // JSONException branch, a JSON failure here reaches the page as UNKNOWN.
            List<ContactInfo> contacts = new ContactHelper(webview.getActivity()).getGroupInfoByNo(phoneNo);
            JSONArray resultList = new JSONArray();
            if (contacts != null) {
                for (ContactInfo contact : contacts) {
                    JSONObject obj = new JSONObject();
                    obj.put(PHONE_NO, contact.getPhoneNo());
                    obj.put(PHONE_NAME, contact.getName());
                    obj.put(GROUPS, contact.getGroups());
                    resultList.put(obj);
                }
            }
            JSUtil.execCallback(webview, callbackId, resultList, JSUtil.OK, false);
        } catch (Exception e) {
            handleException(webview, callbackId, e);
        }
    }

    /**
     * 获取所有联系人（包含联系人分组列表）<br/>
     * 异步
     */
    public void getAllContacts(final IWebview webview, JSONArray array) {
        final String callbackId = array.optString(0);
        if (!MuSdk.getOption().isContactsEnable()) {
            moduleDisabled(webview, callbackId);
            return;
        }
        requestPermissionAndAsyncExecute(webview, callbackId, new ContactExecution() {
            @Override
            public void executeApi() {
                getAllContactsImpl(webview, callbackId);
            }
        });
    }

    private void getAllContactsImpl(IWebview webview, String callbackId) {
        try {
            // Loads every contact in one query. The whole list is built into a single JSON array
            // before the callback fires.
            List<ContactInfo> contacts = new ContactHelper(webview.getActivity()).getAllContacts();
            JSONArray resultList = new JSONArray();
            if (contacts != null) {
                for (ContactInfo contact : contacts) {
                    JSONObject obj = new JSONObject();
                    obj.put(PHONE_NO, contact.getPhoneNo());
                    obj.put(PHONE_NAME, contact.getName());
                    obj.put(GROUPS, contact.getGroups());
                    resultList.put(obj);
                }
            }
            JSUtil.execCallback(webview, callbackId, resultList, JSUtil.OK, false);
        } catch (Exception e) {
            handleException(webview, callbackId, e);
        }
    }

    /**
     * Shared pipeline for all query methods: request READ_CONTACTS, then run apiImpl off the main
     * thread once it is granted.
     */
    private void requestPermissionAndAsyncExecute(IWebview webview, String callbackId, final ContactExecution apiImpl) {
        PermissionHelper.request(new String[]{Manifest.permission.READ_CONTACTS}, new PluginPermissionCallback(webview, callbackId) {
            @Override
            public void onPermissionGranted() {
                // doInBackground runs on a worker thread, so each impl calls execCallback from
                // that thread and not from the UI thread.
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        // A null apiImpl does nothing, and the page then receives no callback.
                        if (apiImpl != null) {
                            apiImpl.executeApi();
                        }
                        return null;
                    }
                };
                // execute() on Android's default executor runs tasks one after another, so
                // concurrent contact queries are serialized.
                task.execute();
            }
        });
    }

    /**
     * Converts a query exception into an error payload for the page. Only a SecurityException is
     * treated as permission denied.
     */
    private void handleException(IWebview webview, String callbackId, Exception cause) {
        try {
            JSONObject obj = new JSONObject();
            // A SecurityException is the provider refusing access, as ContactHelper reports it.
            CommonError error = cause instanceof SecurityException ? CommonError.PERMISSION_DENY : CommonError.UNKNOWN;
            obj.put("errCode", error.getCode());
            obj.put("errMsg", error.getMsg());
            // The ERROR status lets the page tell this payload apart from the OK results sent by
            // the query methods.
            JSUtil.execCallback(webview, callbackId, obj, JSUtil.ERROR, false);
        } catch (JSONException e) {
            jsonError(webview, callbackId);
        }
    }

    /**
     * One-method callback that captures the webview, callback id and query argument, so the
     * permission and threading code can be shared by every query.
     */
    private interface ContactExecution {
        void executeApi();
    }
}
