package stubserver.thrift;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stubserver.Call;
import stubserver.Fail;
import stubserver.State;
import thrift.auto_gen.axinpay_base_struct.PayChannel;
import thrift.auto_gen.axinpay_base_struct.PaymentInfo;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.SchoolFeeGroupType;
import thrift.auto_gen.axinpay_school.SchoolFeeItem;
import thrift.auto_gen.axinpay_school.SchoolFeeItemExt;
import thrift.auto_gen.axinpay_school.SchoolingFee;

/**
 * Part of the stand-in server: the fee items of a student and their payment, shared by
 * SchoolService and UnbindSchoolFeeService. An item with sub-items (exts) is paid by the sub-items
 * sent; its amount is theirs summed. Paying what is not split_able takes the whole amount, a split
 * payment at least split_min_amount; a pack is paid whole, a single one sub-item at a time. A paid
 * order takes the amounts off; what reaches 0 is gone. The schooling fee is paid by its id, whole.
 */
final class Fees {
    private Fees() {
    }

    /** The student's items still to pay, -2 when there are none. */
    static ArrayList<SchoolFeeItem> open(State.Student s) throws Fail {
        ArrayList<SchoolFeeItem> list = new ArrayList<>();
        for (SchoolFeeItem item : s.feeitems) {
            if (new BigDecimal(item.amount).signum() > 0) {
                list.add(item);
            }
        }
        if (list.isEmpty()) {
            throw new Fail(Fail.SERVER, "暂无缴费项目");
        }
        return list;
    }

    static PaymentInfo pay(Call call, State.Student s, PayFor payFor) throws Fail {
        State.Customer c = call.customer();
        SchoolFeeItem sent = call.get("collectfee", SchoolFeeItem.class);
        List<SchoolFeeItemExt> sentExts = call.get("collectfee_exts", new TypeToken<List<SchoolFeeItemExt>>() {}.getType());
        final SchoolingFee schooling = s.schooling_fee;
        if (sent != null && schooling != null && String.valueOf(schooling.id).equals(sent.id)) {
            // the schooling fee (get_schoolinginfo) is paid whole, once
            if (schooling.status != null && schooling.status == 1) {
                throw new Fail(Fail.INVALID, "学费已缴清");
            }
            State.Order o = call.state.newOrder(c, payFor, call.get("channel_code", PayChannel.class),
                    schooling.schooling_fee, "学费 " + schooling.schooling_year, () -> schooling.status = 1);
            return call.state.payment(o);
        }
        SchoolFeeItem item = null;
        for (SchoolFeeItem i : s.feeitems) {
            if (sent != null && i.id.equals(sent.id)) {
                item = i;
            }
        }
        if (item == null || new BigDecimal(item.amount).signum() <= 0) {
            throw new Fail(Fail.INVALID, "缴费项目不存在或已缴清");
        }
        final List<Object[]> parts = new ArrayList<>();   // {SchoolFeeItemExt or SchoolFeeItem, BigDecimal}
        BigDecimal total = BigDecimal.ZERO;
        if (item.exts != null && !item.exts.isEmpty()) {
            if (sentExts == null || sentExts.isEmpty()) {
                throw new Fail(Fail.INVALID, "请选择缴费项目");
            }
            if (item.group_type == SchoolFeeGroupType.single && sentExts.size() != 1) {
                throw new Fail(Fail.INVALID, "每次只能缴纳一项");
            }
            int open = 0;
            for (SchoolFeeItemExt e : item.exts) {
                open += new BigDecimal(e.amount).signum() > 0 ? 1 : 0;
            }
            if (item.group_type == SchoolFeeGroupType.pack && sentExts.size() != open) {
                throw new Fail(Fail.INVALID, "该项目需一次缴清");
            }
            for (SchoolFeeItemExt sentExt : sentExts) {
                SchoolFeeItemExt ext = null;
                for (SchoolFeeItemExt e : item.exts) {
                    if (e.id.equals(sentExt.id)) {
                        ext = e;
                    }
                }
                if (ext == null) {
                    throw new Fail(Fail.INVALID, "缴费项目不存在");
                }
                BigDecimal amt = check(ext.amount, sentExt.pay_amount, ext.split_able, ext.split_min_amount);
                parts.add(new Object[]{ext, amt});
                total = total.add(amt);
            }
        } else {
            BigDecimal amt = check(item.amount, sent.pay_amount, item.split_able, item.split_min_amount);
            parts.add(new Object[]{item, amt});
            total = amt;
        }
        PayChannel channel = call.get("channel_code", PayChannel.class);
        final SchoolFeeItem paid = item;
        String summary = item.name + (call.bool("need_invoice") ? " (需发票)" : "");
        State.Order o = call.state.newOrder(c, payFor, channel, total.toPlainString(), summary, () -> {
            BigDecimal left = BigDecimal.ZERO;
            for (Object[] p : parts) {
                if (p[0] instanceof SchoolFeeItemExt) {
                    SchoolFeeItemExt e = (SchoolFeeItemExt) p[0];
                    e.amount = State.money(new BigDecimal(e.amount).subtract((BigDecimal) p[1]));
                } else {
                    paid.amount = State.money(new BigDecimal(paid.amount).subtract((BigDecimal) p[1]));
                }
            }
            if (paid.exts != null && !paid.exts.isEmpty()) {
                paid.exts.removeIf(e -> new BigDecimal(e.amount).signum() <= 0);
                for (SchoolFeeItemExt e : paid.exts) {
                    left = left.add(new BigDecimal(e.amount));
                }
                paid.amount = State.money(left);
            }
        });
        return call.state.payment(o);
    }

    /** What is paid of an amount: pay (else all of it) within the item's rules. */
    private static BigDecimal check(String amount, String pay, Boolean splitAble, String splitMin) throws Fail {
        BigDecimal due = new BigDecimal(amount);
        BigDecimal p = pay != null && !pay.trim().isEmpty() ? State.amount(pay, "缴费金额") : due;
        if (p.compareTo(due) > 0) {
            throw new Fail(Fail.INVALID, "缴费金额超过应缴金额");
        }
        if (p.compareTo(due) < 0) {
            if (splitAble == null || !splitAble) {
                throw new Fail(Fail.INVALID, "该项目不支持部分缴费");
            }
            if (splitMin != null && !splitMin.isEmpty() && p.compareTo(new BigDecimal(splitMin)) < 0) {
                throw new Fail(Fail.INVALID, "缴费金额不能少于" + splitMin + "元");
            }
        }
        return p;
    }
}
