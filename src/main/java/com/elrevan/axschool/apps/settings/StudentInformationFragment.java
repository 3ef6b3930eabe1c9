/*
 * Shows the student's school roll as a vertical list of title and content rows. onCreate loads a
 * locally stored StudentInformation, and onViewCreated binds the container and renders it through
 * updateView. GetStudentRollTask fetches the roll from the school service, replaces and saves the
 * stored list in doRequest, and redraws in onPostExecute.
 */
package com.elrevan.axschool.apps.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.BaseFragment;
import com.elrevan.axschool.data.StudentInformation;
import com.elrevan.axschool.tasks.LoadingDoAxfRequestTask;
import com.elrevan.sytalor.R;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_school.SchoolRollInfo;
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.auto_gen.axinpay_school.SchoolService.SchoolRollResponse;
import thrift.mobile.CustomerMessageFactory;

public class StudentInformationFragment extends BaseFragment {
    @Bind(R.id.item_container)
    LinearLayout mItemContainer;

    private StudentInformation mStudentInformation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading happens in onCreate, before any view exists, so the first render in
        // onViewCreated shows whatever load left in schoolRoll.
        mStudentInformation = new StudentInformation(getActivity());
        mStudentInformation.load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.student_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        updateView();
    }

    private void updateView() {
        // Clears first so that a redraw does not append to earlier rows. A divider follows every
        // row but the last. With three rows the container ends up with five children: row,
        // divider, row, divider, row. An empty list leaves it empty.
        mItemContainer.removeAllViews();
        for (int i = 0; i < mStudentInformation.schoolRoll.size(); i++) {
            SchoolRollInfo schoolRoll = mStudentInformation.schoolRoll.get(i);
            View itemView = createItemView(schoolRoll, mItemContainer);
            mItemContainer.addView(itemView);

            if (i < mStudentInformation.schoolRoll.size() - 1) {
                // Inflating with attachToRoot true adds the divider to the container directly.
                getActivity().getLayoutInflater().inflate(R.layout.student_info_item_divider, mItemContainer, true);
            }
        }
    }

    private View createItemView(SchoolRollInfo schoolRoll, ViewGroup parent) {
        // Inflated with attachToRoot false so the caller decides where the row is added; the title
        // id is taken from a separate R class.
        View itemView = getActivity().getLayoutInflater().inflate(R.layout.student_info_item, parent, false);
        TextView title = (TextView) itemView.findViewById(com.qiniu.R.id.title);
        TextView content = (TextView) itemView.findViewById(R.id.content);

        title.setText(schoolRoll.title);
        content.setText(schoolRoll.content);
        return itemView;
    }

    @Override
    public String getViewName() {
        return "student_information";
    }

    private class GetStudentRollTask extends LoadingDoAxfRequestTask<SchoolRollResponse> {
        public GetStudentRollTask(Context context) {
            // The second argument is true only when there are no stored rows yet.
            super(context, mStudentInformation.schoolRoll.size() == 0);
        }

        @Override
        protected SchoolRollResponse doRequest(Object... args) throws Throwable {
            BaseRequest baseRequest = new CustomerMessageFactory().createBaseRequest(getContext());
            SchoolRollResponse schoolRollResponse = new SchoolService().schoolRoll(newExecuter(SchoolRollResponse.class),
                    baseRequest);
            // The list is replaced and saved inside doRequest. updateView reads this same list, so
            // it already holds the server's rows by the time onPostExecute calls it.
            mStudentInformation.schoolRoll.clear();
            mStudentInformation.schoolRoll.addAll(schoolRollResponse.school_roll);
            mStudentInformation.save();
            return schoolRollResponse;
        }

        @Override
        protected void onPostExecute(SchoolRollResponse schoolRollResponse) {
            super.onPostExecute(schoolRollResponse);
            updateView();
        }
    }
}
