package stubserver.thrift;

import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_business.BusinessAccountType;
import thrift.auto_gen.axinpay_common.PayFor;
import thrift.auto_gen.axinpay_school.UnbindSchoolFeeService;

/**
 * Part of the stand-in server: UnbindSchoolFeeService: the fees of the new student the customer's
 * UBSchoolFee account is opened for (see Fees).
 */
public class UnbindSchoolFeeServiceHandler extends ServiceHandler {
    public UnbindSchoolFeeServiceHandler() {
        on("get_feeitems", call -> {
            State.Student s = SchoolServiceHandler.bound(call, BusinessAccountType.UBSchoolFee);
            UnbindSchoolFeeService.GetNewStudentFeeitemsResponse r = new UnbindSchoolFeeService.GetNewStudentFeeitemsResponse();
            r.feeitems = Fees.open(s);
            r.account_no = s.account_no;
            r.name = s.name;
            return r;
        });
        on("pay_feeitems", call -> {
            UnbindSchoolFeeService.PayNewStudentFeeitemsResponse r = new UnbindSchoolFeeService.PayNewStudentFeeitemsResponse();
            r.payment = Fees.pay(call, SchoolServiceHandler.bound(call, BusinessAccountType.UBSchoolFee), PayFor.SchoolFee);
            return r;
        });
    }
}
