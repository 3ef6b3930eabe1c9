/*
 * Fragment with a button that runs a manual update check and a text line that shows the outcome. A
 * tap starts a new CheckCheckUpdateTask only when none is running; it also disables the button and
 * shows a checking message. The task's callbacks write the result or error text and re-enable the
 * button when loading ends.
 */
package com.elrevan.axschool.apps;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrevan.axschool.tasks.CheckUpdateTask;
import com.elrevan.sytalor.R;

import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_common.UpdateType;
import thrift.static_file.Executor;

public class CheckUpdateFragment extends Fragment {
    private View mBtnCheckUpdate;
    private TextView mUpdateNotice;
    private CheckUpdateTask mCheckUpdateTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.check_update_fragment, container, false);
        mUpdateNotice = (TextView) view.findViewById(R.id.update_notice);
        mBtnCheckUpdate = view.findViewById(R.id.btn_check_update);

        mBtnCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnCheckUpdateClick(v);
            }
        });


        return view;
    }

    public void onBtnCheckUpdateClick(View view) {
        // Guards against overlapping checks; a task that has finished is replaced by a new one.
        if (mCheckUpdateTask == null || !mCheckUpdateTask.isRunning()) {
            mCheckUpdateTask = new CheckCheckUpdateTask(getActivity());
            mCheckUpdateTask.execute();
            mBtnCheckUpdate.setEnabled(false);
            mUpdateNotice.setText("正在检查...");
        }
    }

    private class CheckCheckUpdateTask extends CheckUpdateTask {
        public CheckCheckUpdateTask(Context context) {
            super(context);
        }

        @Override
        public void onSuccess(CommonService.CheckUpdateResponse updateResponse) {
            super.onSuccess(updateResponse);
            // Only None, Required and Optional are mapped to text; any other type leaves '正在检查...'
            // in place.
            if (updateResponse.info.update_type == UpdateType.None) {
                mUpdateNotice.setText("已经是最新版本");
            } else if (updateResponse.info.update_type == UpdateType.Required
                    || updateResponse.info.update_type == UpdateType.Optional) {
                mUpdateNotice.setText("发现更新");
            }
        }

        @Override
        public void onLoadEnd() {
            super.onLoadEnd();
            // The button is re-enabled here, so it comes back after success and after failure.
            mBtnCheckUpdate.setEnabled(true);
        }

        @Override
        public void onError(Throwable t) {
            // Parse errors show their own message; other failures show a fixed text. Unlike
            // onSuccess and onLoadEnd, this does not call super.
            if (t instanceof Executor.ParseResponseErrorException) {
                mUpdateNotice.setText(t.getMessage());
            } else {
                mUpdateNotice.setText("载入数据失败");
            }
        }

        @Override
        public boolean isViewValid() {
            // Reports the view as valid only while getActivity() is non-null, meaning the fragment
            // is attached.
            return CheckUpdateFragment.this.getActivity() != null;
        }
    }
}
