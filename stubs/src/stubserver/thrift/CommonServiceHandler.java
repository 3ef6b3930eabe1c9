package stubserver.thrift;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.UUID;

import stubserver.Fail;
import stubserver.QiniuStore;
import stubserver.ServiceHandler;
import stubserver.State;
import thrift.auto_gen.axinpay_common.CommonService;
import thrift.auto_gen.axinpay_common.FilePurpose;
import thrift.auto_gen.axinpay_common.ImportantNotify;
import thrift.auto_gen.axinpay_common.PushID;
import thrift.auto_gen.axinpay_common.UpdateInfo;
import thrift.auto_gen.axinpay_common.UpdateType;
import thrift.auto_gen.axinpay_common.UploadFileAccess;

/**
 * Part of the stand-in server: CommonService (SMS codes, app updates, push ids, feedback,
 * important notices, questions and answers, upload access).
 */
public class CommonServiceHandler extends ServiceHandler {
    public CommonServiceHandler() {
        on("send_sms_securitycode", call -> {
            String mobile = call.need("mobile", "手机号");
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail(Fail.INVALID, "手机号格式不正确");
            }
            call.state.sendSmsCode(mobile);
            return null;
        });
        on("verify_sms_securitycode", call -> {
            String mobile = call.need("mobile", "手机号");
            call.state.checkSmsCode(mobile, call.str("sms_securitycode"));
            CommonService.VerifySmsSecuritycodeResponse r = new CommonService.VerifySmsSecuritycodeResponse();
            r.success_token = UUID.randomUUID().toString();
            return r;
        });
        on("check_update", call -> {
            JsonObject app = call.state.config.getAsJsonObject("app");
            String version = call.req != null ? call.req.app_version : null;
            UpdateInfo info = new UpdateInfo();
            info.current_version = State.str(app, "current_version");
            if (compare(version, State.str(app, "min_version")) < 0) {
                info.update_type = UpdateType.Required;
            } else if (compare(version, info.current_version) < 0) {
                info.update_type = UpdateType.Optional;
            } else {
                info.update_type = UpdateType.None;
            }
            if (info.update_type != UpdateType.None) {
                info.update_url = State.str(app, "update_url");
                info.update_message = State.str(app, "update_message");
            }
            CommonService.CheckUpdateResponse r = new CommonService.CheckUpdateResponse();
            r.info = info;
            return r;
        });
        on("update_pushid", call -> {
            PushID id = call.get("new_id", PushID.class);
            call.customer().pushId = id != null ? id.client_id : null;
            return null;
        });
        on("feed_back", call -> {
            String content = call.need("content", "反馈内容");
            call.state.feedbacks.add(new String[]{call.str("contact"), content, State.now()});
            return null;
        });
        on("get_important_notify", call -> {
            String since = call.str("timestamp");
            CommonService.GetImportantNotifyResponse r = new CommonService.GetImportantNotifyResponse();
            r.notifies = new ArrayList<>();
            for (ImportantNotify n : call.state.notices) {
                if (since == null || n.timestamp.compareTo(since) > 0) {
                    r.notifies.add(n);
                }
            }
            return r;
        });
        on("question_and_answer_list", call -> {
            CommonService.QuestionAndAnswerListResponse r = new CommonService.QuestionAndAnswerListResponse();
            r.question_and_answer_list = new ArrayList<>(call.state.questions);
            return r;
        });
        on("query_upload_access", call -> {
            State.Customer c = call.customer();
            FilePurpose purpose = call.get("purpose", FilePurpose.class);
            String ext = call.need("ext", "文件类型");
            UploadFileAccess access = new UploadFileAccess();
            access.key = (purpose != null ? purpose.name().toLowerCase() : "file") + "/" + c.mobile + "/" + call.state.serial() + "." + ext;
            access.uptoken = QiniuStore.uptoken(access.key);
            access.access_url = State.str(call.state.config, "file_host") + "/" + access.key;
            CommonService.QueryUploadAccessResponse r = new CommonService.QueryUploadAccessResponse();
            r.access = access;
            return r;
        });
    }

    /** Compares versions like 1.1.6 part by part; a missing version counts as the oldest. */
    static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
