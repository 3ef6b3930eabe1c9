/*
 * Loads the fee items meant for new students from UnbindSchoolFeeService, derives pay amounts and
 * split minimums for items and their sub-items, brings priority items to the front and stores the
 * result in SchoolFeeTable for the logged-in user. The table reference comes from onPreExecute and
 * is read later by both doRequest and onError. Error code -2 clears the user's entry and returns
 * an empty list, other errors are rethrown, and onError wipes the table.
 */
package com.elrevan.axschool.tasks;

import android.content.Context;

import com.elrevan.axschool.data.SchoolFeeTable;
import com.elrevan.types.User;

import java.util.ArrayList;
import java.util.Locale;

import net.jalvaria.util.Util;

import thrift.auto_gen.axinpay_base_struct.BaseRequest;
import thrift.auto_gen.axinpay_school.SchoolFeeItem;
import thrift.auto_gen.axinpay_school.SchoolFeeItemExt;
import thrift.auto_gen.axinpay_school.UnbindSchoolFeeService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.Executor;

public class GetSchoolFeeNewStudentItemsTask extends LoadingDoAxfRequestTask<UnbindSchoolFeeService.GetNewStudentFeeitemsResponse> {
    /**
     * Set in onPreExecute; doRequest and onError depend on it being assigned.
     */
    SchoolFeeTable table;
    public GetSchoolFeeNewStudentItemsTask(Context context, boolean showDialog) {
        super(context, showDialog);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        table = SchoolFeeTable.getInstance(getContext());
    }

    @Override
    protected UnbindSchoolFeeService.GetNewStudentFeeitemsResponse doRequest(Object ... objects) throws Throwable {
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
        UnbindSchoolFeeService.GetNewStudentFeeitemsResponse resp;
        try {
            resp = new UnbindSchoolFeeService().getNewStudentFeeitems(
                    this.newExecuter(UnbindSchoolFeeService.GetNewStudentFeeitemsResponse.class), req);

            if (resp.feeitems != null) {
                for (SchoolFeeItem item: resp.feeitems) {
                    // With no sub-items, the whole amount is what gets paid.
                    if (Util.isEmpty(item.exts)) {
                        item.pay_amount = item.amount;
                    }
                    else {
                        // The parent's split settings are built from its children: splittable if
                        // any child is, with the highest child minimum, where empty or unparseable
                        // values are 0. Example: splittable children at "30" and "80.25" make the
                        // parent minimum "80.25".
                        boolean childSplitable = false;
                        float childMinSplitAmount = 0;
                        for (SchoolFeeItemExt itemExt: item.exts) {
                            itemExt.pay_amount = itemExt.amount;
                            if (itemExt.split_able) {
                                childSplitable = true;
                                float minSplitAmount = Util.parseFloat(itemExt.split_min_amount, 0F);
                                if (childMinSplitAmount < minSplitAmount) {
                                    childMinSplitAmount = minSplitAmount;
                                }
                            }
                        }

                        // Any split_able value from the server is replaced by the derived one.
                        item.split_able = childSplitable;
                        if (Util.isEmpty(item.split_min_amount)) {
                            // This is formatted with Locale.US so the decimal mark is a dot. It
                            // gives "0.00" when no child is splittable, and a minimum the server
                            // already sent is kept.
                            item.split_min_amount = String.format(Locale.US, "%.2f", childMinSplitAmount);
                        }

                        // 设置子费项的最小拆分金额
                        for (SchoolFeeItemExt itemExt: item.exts) {
                            // Sub-items lacking a minimum take the parent's, so a non-splittable
                            // child in the example gets "80.25".
                            if (Util.isEmpty(itemExt.split_min_amount)) {
                                itemExt.split_min_amount = item.split_min_amount;
                            }
                        }
                    }
                }
            }
        }
        catch (Executor.ParseResponseErrorException e) {
            // On -2 the user's cached rows are deleted and a fresh empty response is built instead
            // of failing.
            if (e.getCode() == -2) {
                table.delete(User.getInstance().getLoginUserName());
                resp =  new CustomerMessageFactory().create(getContext(), UnbindSchoolFeeService.GetNewStudentFeeitemsResponse.class);
                resp.feeitems = new ArrayList<>();
            }
            else {
                throw e;
            }
        }

        // Makes sure reordering and caching always get a list.
        if (resp.feeitems == null) {
            resp.feeitems = new ArrayList<>();
        }

        // A priority item is copied to index 0 and its shifted original at i + 1 is removed,
        // keeping the size fixed. Example: [X, Y*, Z*] ends as [Z*, Y*, X], with priority items
        // first in reverse order.
        for (int i = 0; i < resp.feeitems.size(); i ++) {
            if (resp.feeitems.get(i).is_priority) {
                resp.feeitems.add(0, resp.feeitems.get(i));
                resp.feeitems.remove(i + 1);
            }
        }
        // Runs on the -2 path too, storing an empty list.
        table.set(resp.feeitems, User.getInstance().getLoginUserName(), resp.name, resp.account_no);
        return resp;
    }


    @Override
    public void onError(Throwable t) {
        // Calls clear on the whole table rather than the per-user delete.
        table.clear();
    }

}
