/*
 * Decides what the payment screen's child container shows: an input form for a student's name and
 * student number, or a fee list for a student whose details have been checked. The choice is
 * driven by name, student number, ID number and an error flag kept in the private preferences file
 * SP_TDTC. changeContainerView is the hub: if an ID number is cached it goes straight to
 * illgelUserData; otherwise it asks the server for student info, decodes it and compares the name.
 * TdtcInputFragment reports submissions through changeView, and TdtcFeeAdapter asks for editing
 * through modifyStyMsg. A customer-update broadcast clears the stored identity and reloads it from
 * the server.
 */
package com.elrevan.axschool.apps.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ndktest.SignCode;
import com.google.gson.internal.LinkedTreeMap;
import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.types.AXFUser;
import com.elrevan.types.BusinessManager;
import com.elrevan.sytalor.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jalvaria.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_business.BusinessContainer;
import thrift.auto_gen.axinpay_business.BusinessService;
import thrift.auto_gen.axinpay_business.BusinessType;
import thrift.auto_gen.axinpay_school.TDTCService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.CommResponse;

/**
 * Serializable is declared as well as the two callback interfaces; onCreateView passes this
 * instance to the static setters of TdtcInputFragment and TdtcFeeAdapter.
 */
public class TdtcPaymentFragment extends BaseFragment implements TdtcInputFragment.ISubmitDataSuccess, TdtcFeeAdapter.IModifyStuMsg,Serializable{

    /**
     * Hidden once a student-info response arrives.
     */
    private View mLoadStuInfoErrorView;
    /**
     * Made visible at each task's load start and hidden at its load end.
     */
    private View mLoadIco;
    /**
     * Assigned only in onCreateView, and the receiver, the callbacks and every helper below read
     * it, so none of them may run before the view is created.
     */
    private SharedPreferences sharedPreferences;
    public static final String BROADCAST_CHANGE_TDTC_SCHOOL="change_tdtc_school";
    public static final String SP_TDTC="sptdtc";
    /**
     * Set true by getStuInfoError and cleared by changeView and illgelUserData; while it is true,
     * changeContainerView skips the server lookup and shows the input form.
     */
    public static final String  SP_TDTC_STUERROR="sptdtc_stuerror";
    /**
     * Holds the raw JSON of the last student-info response.
     */
    public static final String  SP_TDTC_STUMSG="sptdtc_stumsg";
    public static final String  SP_TDTC_NAME="sptdtc_name";
    public static final String  SP_TDTC_ID="sptdtc_id";//# 身份证号码
    public  static final String SP_TDTC_STU_ID="sptdtc_stu_id";
    public static final String  SP_TDTC_LIMIT_AMOUNT="sptdtc_limit_amount";
    public static final String SP_TDTC_LOCAL_SCHOOL_CODE="sptdtc_local_school_code";
    private String mLocalSchoolCode;
    /**
     * Stores the current customer's school code and blanks name, student number and ID number.
     * Blanking the ID forces a fresh server check, then the saved values are fetched again.
     */
    private BroadcastReceiver mChangeSchoolReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(SP_TDTC_LOCAL_SCHOOL_CODE,AXFUser.getInstance().getCustomerInfo().school_info.code);
            editor.putString(SP_TDTC_NAME,"");
            editor.putString(SP_TDTC_STU_ID,"");
            editor.putString(SP_TDTC_ID,"");
            editor.apply();
            getSaveUserDataFromServer();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tdtc_payment_fragment, null);
        mLoadStuInfoErrorView = view.findViewById(R.id.loadstuerror_view);
        mLoadIco = view.findViewById(R.id.load_view);
        sharedPreferences = getActivity().getSharedPreferences(SP_TDTC, Context.MODE_PRIVATE);
        mLocalSchoolCode = sharedPreferences.getString(SP_TDTC_LOCAL_SCHOOL_CODE,"");
        TdtcInputFragment.initTdtcInputFragment();
        TdtcInputFragment.setSubmitDataSuccessInterface(this);
        TdtcFeeAdapter.setModifyStuMsg(this);
        // Paired with the unregister call in onDestroy.
        registerLocalReceiver(mChangeSchoolReceiver, new IntentFilter("com.elrevan.sytalor.action.customer_updated"));
        // Both values must be non-empty to skip the server; for example, a cached name with an
        // empty student number still goes to getSaveUserDataFromServer.
        if(!Util.isEmpty(sharedPreferences.getString(SP_TDTC_NAME, "")) && !Util.isEmpty(sharedPreferences.getString(SP_TDTC_STU_ID, ""))){
            changeContainerView(getTdtcSp().getString(SP_TDTC_NAME, ""),getTdtcSp().getString(SP_TDTC_STU_ID, ""));
        } else {
             getSaveUserDataFromServer();
        }
        return view;
    }



    /**
     * Asks the business service for the id_no, name and student_no values saved for this business.
     * On success it hands only name and student_no to changeContainerView, which then decides
     * between form and list.
     */
    private void getSaveUserDataFromServer() {
        GetTdtcDataTask getTdtcDataTask=new GetTdtcDataTask(getActivity()){
            @Override
            public void onSuccess(BusinessService.GetGataResponse getGataResponse) {
                changeContainerView(getGataResponse.datas.get("name"), getGataResponse.datas.get("student_no"));
            }

            @Override
            public void onLoadStart() {
                super.onLoadStart();
                mLoadIco.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadEnd() {
                super.onLoadEnd();
                mLoadIco.setVisibility(View.GONE);
            }
        };
        getTdtcDataTask.execute();
    }

    /**
     * Opens the same preferences file that the sharedPreferences field holds.
     */
    private SharedPreferences getTdtcSp() {
        return getActivity().getSharedPreferences(SP_TDTC, Context.MODE_PRIVATE);
    }

    @Override
    public void changeView(String name_fromuser, String stu_id){
       SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(SP_TDTC_ID);
        editor.putString(SP_TDTC_NAME,name_fromuser);
        editor.putString(SP_TDTC_STU_ID,stu_id);
        editor.putBoolean(SP_TDTC_STUERROR, false);
        editor.apply();
        changeContainerView(name_fromuser, stu_id);
    }

    @Override
    public void changeListView() {
        changeContainerView(getTdtcSp().getString(SP_TDTC_NAME,""), getTdtcSp().getString(SP_TDTC_STU_ID,""));
    }

    @Override
    public void modifyStyMsg() {
        Fragment fragment = TdtcInputFragment.getInstance();
        Bundle bundle = new Bundle();
        bundle.putString("from_modify", "from_modify");
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(com.elrevan.axpay.R.id.container, fragment).commitAllowingStateLoss();
    }

    /*
    *改变容器view
    * 如果有id就去显示欠费列表
    * */
    private void changeContainerView(final String name_fromuser, final String stu_id) {
        // With a name and a student number present, an empty cached ID means a server lookup (or
        // the form, if the error flag is set) and a cached ID means the list. Missing either value
        // shows the form.
        if (!Util.isEmpty(name_fromuser) && !Util.isEmpty(stu_id)) {
            if (Util.isEmpty(sharedPreferences.getString(SP_TDTC_ID, "")))
            {
                if(getActivity()!=null){
                    GetTdtcStuInfoTask tdtcStuInfoTask = new GetTdtcStuInfoTask(getActivity()) {
                        @Override
                        public void onSuccess(TDTCService.GetStudentInfoResponse getStudentInfoResponse) {
                            // The response is cached and the error view hidden before parsing, so
                            // a parse failure still leaves the raw JSON stored.
                            try {
                                if (getActivity() != null) {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString(SP_TDTC_STUMSG, getStudentInfoResponse.resp_json);
                                    editor.apply();
                                    mLoadStuInfoErrorView.setVisibility(View.GONE);
                                    JSONObject jsonObject = new JSONObject(getStudentInfoResponse.resp_json);
                                    JSONArray jsonArray = jsonObject.getJSONArray("TEXT");
                                    // The first element of the TEXT array holds a PART string.
                                    // SignCode turns it into the JSON text that is parsed next.
                                    SignCode signCode = new SignCode(jsonArray.getJSONObject(0).getString("PART"));
                                    JSONObject jsonItem = new JSONObject(signCode.executeSign());
                                    // A missing XM or ZJH key becomes an empty string rather than
                                    // an exception.
                                    String name = jsonItem.has("XM")?jsonItem.getString("XM"):"";
                                    String id = jsonItem.has("ZJH")?jsonItem.getString("ZJH"):"";
                                    // Exact string match: any difference in case or spaces from
                                    // the entered name counts as a failed lookup. On a match, ZJH
                                    // is passed on as the ID number.
                                    if (!name.equals(name_fromuser)) {
                                        getStuInfoError();
                                    } else {
                                        illgelUserData(name_fromuser, stu_id, id);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getStuInfoError();
                            }
                        }

                        @Override
                        public void onLoadStart() {
                            super.onLoadStart();
                            mLoadIco.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadEnd() {
                            super.onLoadEnd();
                            mLoadIco.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // Re-enables the form's button before switching back to the form.
                            TdtcInputFragment.getInstance().resetTdtcInputBtn();
                            getStuInfoError();
                        }

                        @Override
                        public boolean isViewValid() {
                            return getActivity()!=null;
                        }


                    };
                    // After a failure the lookup is not repeated. The form is shown until
                    // changeView clears the flag.
                    if(!sharedPreferences.getBoolean(SP_TDTC_STUERROR,false)){
                        tdtcStuInfoTask.execute(name_fromuser, stu_id);
                    }else {
                        getChildFragmentManager().beginTransaction().replace(com.elrevan.axpay.R.id.container, TdtcInputFragment.getInstance()).commitAllowingStateLoss();
                    }
                }
            } else {
                // A cached ID means the student was already checked, so no network call is made.
                illgelUserData(name_fromuser, stu_id, sharedPreferences.getString(SP_TDTC_ID, ""));
            }

        } else {
            if(getActivity() !=null ){
                getChildFragmentManager().beginTransaction().replace(com.elrevan.axpay.R.id.container, TdtcInputFragment.getInstance()).commitAllowingStateLoss();
            }
        }
    }
    /**
     * Shows a toast, returns to the form, re-enables its button and sets the error flag so the
     * next changeContainerView will not repeat the lookup.
     */
    private void getStuInfoError(){
        Util.showToast(getActivity(), "获取学生信息失败", 1);
        getChildFragmentManager().beginTransaction().replace(com.elrevan.axpay.R.id.container, TdtcInputFragment.getInstance()).commitAllowingStateLoss();
        TdtcInputFragment.getInstance().resetTdtcInputBtn();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SP_TDTC_STUERROR, true);
        editor.apply();
    }
    /*
    * @name 姓名
    * @stu_id 学号
    * @id 身份证
    * */
    private void illgelUserData(final String name, String stu_id, String id) {
        // Commits only the cleared flag now; the same editor is reused and applied again below.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SP_TDTC_STUERROR,false);
        editor.apply();
        LinkedTreeMap<String, String> paramArr = new LinkedTreeMap<>();
        paramArr.put("id_no",id);
        paramArr.put("name",name);
        paramArr.put("student_no", stu_id);
        TdtcListFragment tdtcListFragment = new TdtcListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list_data", paramArr);
        tdtcListFragment.setArguments(bundle);
        if ( Util.isEmpty(sharedPreferences.getString(SP_TDTC_ID, "")) ) {
            // The bundle was already set on the list fragment, but this is the same Bundle object,
            // so the flag still reaches it.
            bundle.putString("need_refresh", "flag");
            editor.putString(SP_TDTC_NAME, name);
            editor.putString(SP_TDTC_STU_ID, stu_id);
            editor.putString(SP_TDTC_ID, id);
            editor.putString(SP_TDTC_STU_ID,stu_id);
            editor.apply();
            SetTdtcDataTask setTdtcStuInfoTask=new SetTdtcDataTask(getActivity());
            setTdtcStuInfoTask.execute(name, stu_id, id);
        }
        if(getActivity()!=null){
          getChildFragmentManager().beginTransaction().replace(com.elrevan.axpay.R.id.container, tdtcListFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Expects args[0] as the name and args[1] as the student number, both cast to String.
     */
    class  GetTdtcStuInfoTask extends LoadingDoAxfRequestTask<TDTCService.GetStudentInfoResponse>{

        public GetTdtcStuInfoTask(Context context) {
            super(context,false);
        }

        @Override
        protected TDTCService.GetStudentInfoResponse doRequest(Object[] args) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().create(getContext(), BaseRequest.class);
            return new TDTCService().getStudentInfo(newExecuter(TDTCService.GetStudentInfoResponse.class), req, (String)args[0], (String)args[1]);
        }
    }


    /**
     * Saves name, student number and ID number, in that argument order, under the name of the
     * TdtcFee business in the AnXinFu container.
     */
    class  SetTdtcDataTask extends LoadingDoAxfRequestTask<CommResponse>{
        protected SetTdtcDataTask(Context context) {
            super(context, false);
        }

        @Override
        protected CommResponse doRequest(Object[] args) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
            String name = BusinessManager.getInstance(getActivity()).getAxinfFragmentFromBusinessContainerAndType(BusinessContainer.AnXinFu.name(), BusinessType.TdtcFee).name;
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("name", (String)args[0]);
            dataMap.put("student_no", (String)args[1]);
            dataMap.put("id_no",(String)args[2]);
           return new BusinessService().setData(newExecuter(CommResponse.class), req, name, dataMap);
        }
    }

    /**
     * Requests the same three keys under the same business name that SetTdtcDataTask writes, so a
     * save made on one run can be read back on a later one.
     */
    class  GetTdtcDataTask extends LoadingDoAxfRequestTask<BusinessService.GetGataResponse> {
        public GetTdtcDataTask(Context context) {
            super(context,false);
        }

        @Override
        protected BusinessService.GetGataResponse doRequest(Object[] args) throws Throwable {
            BaseRequest req = new CustomerMessageFactory().create(getContext(), BaseRequest.class);
            String name = BusinessManager.getInstance(getActivity()).getAxinfFragmentFromBusinessContainerAndType(BusinessContainer.AnXinFu.name(), BusinessType.TdtcFee).name;
            ArrayList<String> paramArr = new ArrayList<>();
            paramArr.add("id_no");
            paramArr.add("name");
            paramArr.add("student_no");
            return new BusinessService().getData(newExecuter(BusinessService.GetGataResponse.class),req,name,paramArr);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(mChangeSchoolReceiver);
    }
}
