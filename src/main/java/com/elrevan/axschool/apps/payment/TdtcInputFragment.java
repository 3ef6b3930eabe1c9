/*
 * Collects a student's name and ID number and hands them to a statically registered
 * ISubmitDataSuccess listener, which decides what happens next. A single shared instance is
 * created through initTdtcInputFragment and fetched with getInstance. The fields are prefilled
 * from the "sptdtc" preferences file. After a submit, both save buttons stay disabled with a
 * waiting label until resetTdtcInputBtn is called on that instance. The fragment has a plain mode
 * with one submit button, and a modify mode chosen by the EXTRA_FROM_MODIFY argument that shows a
 * save and cancel pair instead.
 */
package com.elrevan.axschool.apps.payment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.elrevan.app.BaseFragment;
import com.elrevan.sytalor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalvaria.util.Util;

public class TdtcInputFragment extends BaseFragment {

    public static final String NAME_DATA_KEY_IN_SERVER = "name";
    public static final String STU_ID_DATA_KEY_IN_SERVER = "student_no";
    public static final String ID_DATA_KEY_IN_SERVER = "id_no";
    public static final String EXTRA_FROM_MODIFY = "from_modify";
    /**
     * Created only by initTdtcInputFragment, so getInstance returns null until that has run;
     * repeated init calls keep the first instance.
     */
    private static TdtcInputFragment sInstance;
    /**
     * Static, so it is shared by every instance and the last call to setSubmitDataSuccessInterface
     * wins; both click paths call it without a null check.
     */
    private static ISubmitDataSuccess iSubmitDataSuccess;
    private EditText mNameEdit;
    private EditText mIdEdit;
    private Button mSubmitBtn;
    private View mModifySubmitView;

    public static TdtcInputFragment getInstance() {
        return sInstance;
    }

    public static void initTdtcInputFragment() {
        if (sInstance == null) {
            sInstance = new TdtcInputFragment();
        }
    }

    public static void setSubmitDataSuccessInterface(ISubmitDataSuccess listener) {
        iSubmitDataSuccess = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so root layout params from the XML are not applied against
        // the container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tdtc_input_fragment, null);
        mModifySubmitView = view.findViewById(R.id.modify_submit_view);
        mNameEdit = (EditText) view.findViewById(R.id.name);
        mIdEdit = (EditText) view.findViewById(R.id.id);
        mSubmitBtn = (Button) view.findViewById(R.id.submit_btn);
        mSubmitBtn.setOnClickListener(onSubmitBtnClickListener);
        // Prefills from the same "sptdtc" file that clearSpData wipes; this class only reads the
        // name and student-ID keys and never writes them.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sptdtc", Context.MODE_PRIVATE);
        mNameEdit.setText(sharedPreferences.getString("sptdtc_name", ""));
        mIdEdit.setText(sharedPreferences.getString("sptdtc_stu_id", ""));
        // Any non-empty EXTRA_FROM_MODIFY value switches to modify mode, where its save button
        // shares the submit listener and cancel asks the listener to go back to the list.
        if (getArguments() != null && !Util.isEmpty(getArguments().getString(EXTRA_FROM_MODIFY))) {
            mModifySubmitView.setVisibility(View.VISIBLE);
            mSubmitBtn.setVisibility(View.GONE);
            view.findViewById(R.id.submit_btn_modify).setOnClickListener(onSubmitBtnClickListener);
            view.findViewById(R.id.cancel_btn_modify).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iSubmitDataSuccess.changeListView();
                }
            });
        }
        return view;
    }

    View.OnClickListener onSubmitBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The range covers the CJK Unified Ideographs block, so find() rejects an ID that
            // contains even one such character anywhere, e.g. "2019学01".
            String regExp = "[\u4e00-\u9fa5]";
            Pattern p = Pattern.compile(regExp);
            Matcher m = p.matcher(mIdEdit.getText().toString().trim());
            if(m.find()){
                Util.showToast(getActivity(),"请输入正确的学号!",Toast.LENGTH_LONG);
            }else{
                // Trimmed values are checked and passed on, so an entry of only spaces counts as
                // empty.
                if (!Util.isEmpty(mNameEdit.getText().toString().trim()) &&
                        !Util.isEmpty(mIdEdit.getText().toString().trim())) {
                    iSubmitDataSuccess.changeView(mNameEdit.getText().toString().trim(),
                            mIdEdit.getText().toString().trim());
                    // Both buttons are disabled whichever mode is showing, because the modify
                    // button exists in the layout even when its panel is hidden; this keeps a
                    // second tap from submitting twice.
                    Button btnModify = ((Button) mModifySubmitView.findViewById(R.id.submit_btn_modify));
                    btnModify.setText("请稍后...");
                    mSubmitBtn.setText("请稍后...");
                    btnModify.setBackgroundResource(com.elrevan.axpay.R.drawable.bg_bot01);
                    mSubmitBtn.setBackgroundResource(com.elrevan.axpay.R.drawable.bg_bot01);
                    btnModify.setClickable(false);
                    mSubmitBtn.setClickable(false);
                } else {
                    Util.showToast(getActivity(), "内容不能为空！", Toast.LENGTH_LONG);
                }
            }
        }
    };

    /**
     * Undoes the waiting state set by the submit listener and is the only code here that makes the
     * buttons clickable again; the null check makes it a no-op before onCreateView has run.
     */
    public void resetTdtcInputBtn() {
        if(mModifySubmitView!=null){
            Button btnModify = ((Button) mModifySubmitView.findViewById(R.id.submit_btn_modify));
            btnModify.setText("保存");
            mSubmitBtn.setText("保存");
            btnModify.setBackgroundResource(com.elrevan.axpay.R.drawable.bg_bot02);
            mSubmitBtn.setBackgroundResource(com.elrevan.axpay.R.drawable.bg_bot02);
            btnModify.setClickable(true);
            mSubmitBtn.setClickable(true);
        }
    }

    /**
     * Clears every key in "sptdtc", including values other screens store there, not only the two
     * fields read here; it does nothing when the fragment is not attached.
     */
    public void clearSpData() {
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sptdtc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * changeView receives the trimmed name and ID after validation, and changeListView is called
     * from the modify-mode cancel button.
     */
    public interface ISubmitDataSuccess {
        public void changeView(String name, String id);

        public void changeListView();
    }

}
