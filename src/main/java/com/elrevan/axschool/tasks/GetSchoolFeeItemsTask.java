/*
 * Downloads the logged-in user's school fee items, fills in amounts and split rules, moves
 * priority items to the front and caches the list in SchoolFeeTable under the login user name. The
 * table is fetched in onPreExecute and then shared by doRequest and onError. A response error with
 * code -2 removes this user's cached rows and yields an empty list with an rfid_balance of "0.00".
 * Other errors are rethrown, and onError clears the table.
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
import thrift.auto_gen.axinpay_school.SchoolService;
import thrift.mobile.CustomerMessageFactory;
import thrift.static_file.Executor;

public class GetSchoolFeeItemsTask extends LoadingDoAxfRequestTask<SchoolService.GetFeeitemsResponse> {
    /**
     * Assigned in onPreExecute and null until then.
     */
    SchoolFeeTable table;

    public GetSchoolFeeItemsTask(Context context, boolean showDialog) {
        super(context, showDialog);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        table = SchoolFeeTable.getInstance(getContext());
    }

    @Override
    protected SchoolService.GetFeeitemsResponse doRequest(Object ... objects) throws Throwable {
        BaseRequest req = new CustomerMessageFactory().createBaseRequest(getContext());
        SchoolService.GetFeeitemsResponse resp;
        try {
            resp = new SchoolService().getFeeitems(
                    this.newExecuter(SchoolService.GetFeeitemsResponse.class), req);

            if (resp.feeitems != null) {
                for (SchoolFeeItem item: resp.feeitems) {
                    // An item with no sub-items is paid in full, so pay_amount starts as amount.
                    if (Util.isEmpty(item.exts)) {
                        item.pay_amount = item.amount;
                    }
                    else {
                        // For an item with sub-items, the parent is splittable if any child is,
                        // and its minimum is the largest child minimum, where an empty or
                        // unparseable value counts as 0. Example: splittable children with "50"
                        // and "120.5" give the parent a minimum of "120.50".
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

                        // Overwrites whatever split_able the server sent for the parent.
                        item.split_able = childSplitable;
                        if (Util.isEmpty(item.split_min_amount)) {
                            // Locale.US keeps a dot as the decimal separator, and with no
                            // splittable child this gives "0.00". A non-empty server value is kept
                            // rather than replaced by the computed maximum.
                            item.split_min_amount = String.format(Locale.US, "%.2f", childMinSplitAmount);
                        }

                        // 设置子费项的最小拆分金额
                        for (SchoolFeeItemExt itemExt: item.exts) {
                            // A child without its own minimum inherits the parent's, so in the
                            // example above an unsplittable child with an empty minimum gets
                            // "120.50".
                            if (Util.isEmpty(itemExt.split_min_amount)) {
                                itemExt.split_min_amount = item.split_min_amount;
                            }
                        }
                    }
                }
            }
        }
        catch (Executor.ParseResponseErrorException e) {
            // Code -2 is treated as an empty result rather than a failure, and this user's stale
            // rows are removed first.
            if (e.getCode() == -2) {
                table.delete(User.getInstance().getLoginUserName());
                resp =  new CustomerMessageFactory().create(getContext(), SchoolService.GetFeeitemsResponse.class);
                resp.feeitems = new ArrayList<>();
                resp.rfid_balance = "0.00";
            }
            else {
                throw e;
            }
        }

        // Guarantees a non-null list for the reordering and for table.set.
        if (resp.feeitems == null) {
            resp.feeitems = new ArrayList<>();
        }

        // Each priority item is inserted at 0, and its old copy, now shifted to i + 1, is removed,
        // so the size stays the same. For example, [A, B*, C*] becomes [C*, B*, A], so priority
        // items end up first but in reverse order.
        for (int i = 0; i < resp.feeitems.size(); i ++) {
            if (resp.feeitems.get(i).is_priority) {
                resp.feeitems.add(0, resp.feeitems.get(i));
                resp.feeitems.remove(i + 1);
            }
        }
        // Also runs on the -2 path, storing the empty list for the user.
        table.set(resp.feeitems, User.getInstance().getLoginUserName(), resp.name, resp.account_no);
        return resp;
    }


    @Override
    public void onError(Throwable t) {
        // Uses clear rather than the per-user delete used for code -2.
        table.clear();
    }

}
