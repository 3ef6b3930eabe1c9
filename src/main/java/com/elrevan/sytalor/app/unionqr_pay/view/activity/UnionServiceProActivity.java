/*
 * Shows two agreement texts in an overlay panel and, when the caller asks for it, lets the user
 * accept them. onCreate decides from an intent extra whether the accept button is shown. pro1Click
 * and pro2Click fill the same title and body views with one agreement each and reveal the panel,
 * and closeDetail hides it again. Accepting records RESULT_OK, posts an event on RxBus and sends
 * both agreement numbers to the server. Only after that request reports success does the activity
 * fetch the customer again and store it in GlobalData, so the two network calls always run in that
 * order.
 */
package com.elrevan.sytalor.app.unionqr_pay.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.modellib.service.CustomerService;
import com.obtaza.modellib.service.MeService;
import com.google.gson.Gson;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.GlobalData;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.me.view.activity.MeStuAccountModifyActivity;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.utils.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Agreement screen whose accept button reports back through the activity result and an RxBus
 * event. It also pushes the acceptance to the server.
 */
public class UnionServiceProActivity extends BaseRealmActionBarActivity {
    /**
     * Intent extra key; the accept button is shown only when its string value is exactly "1".
     */
    public static final String EXTRA_SHOW_BTN = "showBtn";
    /**
     * Public request code with the value 1010, for starting this activity for a result.
     */
    public static final int REQUEST_SURE_PRO = 1010;
    /**
     * Overlay panel that holds the agreement title and body; both pro click handlers make it
     * visible.
     */
    @Bind(R.id.proDetaiLView)
    View proDetaiLView;
    @Bind(R.id.sure_btn)
    Button sureBtn;
    /**
     * Title view of the overlay, set to the name of whichever agreement was opened last.
     */
    @Bind(R.id.protocol_title)
    TextView lo;
    @Bind(R.id.pro2)
    RelativeLayout pro2;
    /**
     * Body view of the overlay; each pro click handler replaces its whole text with one agreement.
     */
    @Bind(R.id.content)
    TextView content;

    /**
     * Layout id handed to the base activity, which owns creating the content view.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.union_service_pro_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks the @Bind views up in the current layout, so it has to run after
        // super.onCreate. Before that, the views it needs would not exist yet.
        ButterKnife.bind(this);

        // getString yields null for a missing key, and "1".equals(null) is false. A missing
        // bundle, a missing key, or any value other than "1" (for example "0" or "true") therefore
        // hides the button. GONE also removes it from the layout instead of leaving blank space.
        if (getIntent().getExtras() != null && "1".equals(getIntent().getExtras().getString(EXTRA_SHOW_BTN)))
            sureBtn.setVisibility(View.VISIBLE);
        else
            sureBtn.setVisibility(View.GONE);
    }


    /**
     * Public void method taking a View, the signature Android needs for an onClick handler
     * declared in a layout. Fills the overlay with the first agreement.
     */
    public void pro1Click(View view) {
        // The title and body are plain string literals, not resources, so they are not localized.
        lo.setText("校园安心付银联二维码服务协议");
        content.setText("本协议由示例网络企业（以下简称“校园安心付”或“本公司”）与用户（以下简称“您”）" +
                "签订。在使用本服务前，您应阅读并接受本协议。校园安心付提醒您仔细阅读本协议的全部内容，如果不" +
                "同意本协议的任何内容，或者无法准确理解相关条款的解释，请不要进行后续操作。您一经开通或使用本" +
                "服务即视为对本协议和其他相关协议的理解和接受。\n\n" +
                "一、定义\n" +
                "校园安心付银联二维码（以下简称“银联二维码”）服务，指您在开通银联二维码服务后授权校园安心付提供商家扫描您" +
                "客户端付款码（含二维码及条码，以下简称付款码）或您使用客户端扫描商户提供的用于标识商户或订单的二" +
                "维码（以下简称主扫消费）后，校园安心付根据本协议约定在一定交易金额或交易次数内免除支付密码、短信" +
                "验证码以及其他信息验证（包括指纹等）并向您校园安心付绑定的银行账户发起划扣交易款项的支付服务。\n\n" +
                "二、账户和信息安全相关\n" +
                "1、您同意校园安心付为银联二维码服务使用并传递您的个人资料，包括但不限于您在校园安心付开立账户或绑卡过程" +
                "中提供的您的姓名、手机号、身份证号、银行卡号等信息，并保证所提供的信息真实有效。因您提供虚假信息而" +
                "引起的法律责任由您承担。您同意在使用银联二维码服务过程中及时更新您本人正确的、最新的、完整的资料。\n" +
                "2、银联二维码服务仅限符合使用条件的已在校园安心付绑定银行卡的客户使用。您应确保校园安心付银行卡绑定操作为您本人发" +
                "起，且绑定验证过程中所使用的付款信息为您本人合法所有，否则因此造成的损失由您负责赔偿。您须妥善保管" +
                "您本人的银行卡信息及您本人相关的证件类型、证件号码、密码、手机号码、固定电话、" +
                "通信地址、交易密码、有效期、CVV2等一切信息（以下简称“身份信息及卡信息”）。您应妥善保管您的手机和SIM卡，" +
                "任何通过您的手机或SIM卡发起的付款服务均视为您本人行为。如身份信息及卡信息发生变更、遗失、泄露" +
                "或手机SIM卡遗失等所致损失由您自行承担。\n" +
                "3、您应妥善保管下列信息、资料和硬件设备：\n" +
                "（1）银行卡及其密码、CVV码、有效期等卡片信息；\n" +
                "（2）校园安心付账号、登录密码及支付密码；\n" +
                "（3）手机等移动终端及SIM卡信息、二维码（条码）ic_home_msg；\n" +
                "（4）指纹信息、虹膜信息、人脸信息、声纹信息等生物识别信息（若有）等；\n" +
                "您应妥善保管上述资料、信息和硬件设备，并确保您的手机等移动终端设备在安全、无病毒、未被入侵、未被监控、" +
                "未被非法控制的环境下运行和使用。若您泄露了上述信息中的任意一项或遗失了上述硬件设备，由此产生的法" +
                "律风险和后果由您自行承担。在发生上述信息泄露、硬件遗失及第三人冒用您信息时，建议您及时通知校园安心" +
                "付予以协助处理。\n\n" +
                "三、服务和使用相关\n" +
                "1、因银联二维码服务通过网络实现，校园安心付非网络服务商，您理解并同意校园安心付在提供银联二维码服务过程中" +
                "所需的合理时间。您知晓并同意在使用银联二维码服务时，可能因系统传输延时等原因致使交易资金无法正常" +
                "入账，交易结果一律以校园安心付系统记录结果为准。\n" +
                "2、您同意任何使用支付密码及其他替代生物识别特征（包括但不限于指纹等，以上简称支付密码）进行的交易均视为您本人" +
                "所为，校园安心付依据支付密码为您办理支付等各类交易所产生的电子信息记录均为该项交易的有效凭据。" +
                "凡未使用支付密码进行的交易，则记载有您签名的交易凭证及校园安心付与您约定的其他证明文件为该项交易完成的有效凭证，" +
                "但您与校园安心付另有约定的除外。\n" +
                "3、付款码仅限当面向指定商户展示以完成消费。您在支付时需保管好您的付款码，以防止他人偷拍或通过其他途径盗取付款码" +
                "伪冒您完成交易。因您未能妥善保管付款码所致损失由您自行承担。\n" +
                "4、您不得利用银联二维码服务进行虚假交易、洗钱等违法违规行为，且有义务配合校园安心付进行相关调查。如您拒绝配合校园安心" +
                "付进行相关调查或校园安心付认为您存在下述任一情形：1）虚假交易；2）洗钱；3）欺诈；4）违反诚信原则的行为；5）违反本须知" +
                "约定；6）其他违法违规行为。校园安心付有权采取以下一种、多种或全部措施：1）暂停或终止向您提供银联二维码服务；2）终" +
                "止本须知；3）限制或取消您的信用卡交易或银联二维码交易；4）中止或停止您使用银联二维码服务的权利。\n\n" +
                "四、免密付款相关\n" +
                "1、您知悉并同意银联二维码服务免密支付功能受校园安心付小额免密支付开关控制。\n" +
                "2、您同意校园安心付根据客观情况和风险控制需要随时调整您的免密交易额度和次数，无论校园安心付对您的免密交易额度和次数做何种调整，您均予以确认和接受。\n\n" +
                "五、不可抗力及其他免责事由\n" +
                "1、在使用本服务过程中，可能会遇到不可抗力等风险因素，使本服务发生中断。不可抗力是指不能预见、不可克服、不能避免且对一方或双" +
                "方造成重大影响的客观事件，包括但不限于洪水、地震、瘟疫和风暴等自然灾害以及战争、动乱、政府行为等社会事件。出现上述情况" +
                "时，本公司将努力在第一时间与相关单位配合及时修复。但由此给您造成的损失，本公司在法律允许的范围内免责。\n" +
                "2、在法律允许的范围内，本公司对以下情形导致的服务终端或受阻不承担责任:\n" +
                "受到计算机病毒、木马或其他恶意程序、黑客攻击的破坏；\n" +
                "您或本公司的电脑软件、系统、硬件和通信线路出现故障；\n" +
                "您操作不当；\n" +
                "您通过非公司授权的方式使用本服务；\n" +
                "银行系统或银行网络出现故障；\n" +
                "其他本公司无法控制或合理预见的情形。\n" +
                "3、您在使用本服务的过程中，本公司不对下列风险担责：\n" +
                "来自他人匿名或冒名的含有威胁、诽谤、令人反感或非法内容的信息；\n" +
                "遭受他人误导、欺骗或其他原因而导致的任何心理、生理上的伤害以及经济师的损失；\n" +
                "其他因网络信息或您本人行为引起的风险。\n" +
                "4、您在使用本服务的过程中，本公司在法律规定的范围内可处理违法违规内容，但其不构成本公司的义务或承诺。\n" +
                "5、您同意非因校园安心付的过错而导致的一切损失均由您自行承担，因您购买商品或服务而与商家产生的任何纠纷均由商家协商解决，与校园安心付无关。\n\n" +
                "六、暂停、中断或终止服务\n" +
                "校园安心付有权基于法律法规、部门规章或监管机构要求、业务调整或风险管控的需要，暂停、中止或终止银联二维码服务或本协议。" +
                "并通过网站公告、电子邮件、短信、报刊、语音电话等方式进行公告。相关公告一经发布即为本协议不可分割的组成部分，即视为您已收到并对您有约束力。\n" +
                "银联二维码服务暂停、中止、终止后，在暂停、终止前您已发送至校园安心付的交易指令仍有效，您应承担相应责任及后果。\n" +
                "您同意并理解，基于校园安心付的单方面判断，认为您由可疑交易或者由违反法律规定或本协议约定之情形时，校园安心付有权不经通知，" +
                "先行暂停、中断或终止向您提供本服务（包括但不限于对您账户名下的款项和在途交易采取限制交易、暂停交易、取消交易、调整等措施），" +
                "并拒绝您使用本服务约定之部分或全部服务。\n" +
                "您同意若校园安心付有合理理由怀疑您提供的资料错误、不实、过时或不完整，校园安心付有权拒绝、暂停或终止向您提供银联二维码服务，" +
                "校园安心付对此不承担任何责任，您将承担因此产生的任何直接或间接损失。因您未及时更新资料，导致银联二维码服务无法提供或提供时发生任何错误，" +
                "您将承担因此产生的一切后果（包含但不限于不得将此作为拒绝向校园安心付还款的理由），校园安心付不承担任何责任\n" +
                "校园安心付发现您违反本协议或附属协议、关联协议有关约定的，有权暂停、中止或终止向您提供本服务。\n\n" +
                "七、法律适用及争端解决\n" +
                "1、本协议签订地为中华人民共和国四川省成都市高新技术产业开发区。\n" +
                "2、本协议之效力、解释、变更、执行与争议解决均适用中华人民共和国法律。\n" +
                "3、您和校园安心付因履行本协议产生争议的，首先应友好协商解决。协商不成的，您同意将纠纷或争议提交至校园安心付住所地（成都市高新技术产业开发区）有管辖权的人民法院解决。\n\n" +
                "八、其他\n" +
                "1、本协议由校园安心付制定和修改，校园安心付将提前公告或通知（校园安心付有权根据实际业务情况选择以下一种或多种方式予以通知，具体可供" +
                "选择的通知方式包括但不限于网站公告、电子邮件告知、短信通知或语音电话通知等）。该等变更自公告中载明的生效日期开始生效，您有权在公告期内选择是否同意该等变更。" +
                "如您不接受该等变更，应在公告中载明的生效日期前终止使用银联二维码服务，并按照规定办理注销手续。否则视为您同意该等变更，" +
                "变更后的内容对您具有法律约束力。\n" +
                "2、您同意校园安心付对本协议中有关免除或限制校园安心付责任、校园安心付单方面拥有某些权利、增加您责任或限制您权利的条款，均已向您进行了提示和说明。" +
                "本协议内容不受您所属国家或地区的排斥，否则，您应立即终止申请或停止使用银联二维码服务；您适用本服务项下的所有行为合法、有效，未侵犯任何第三方合法权益。" +
                "否则，因此给校园安心付或任何第三方造成损失的，您应负责赔偿并承担全部法律责任。\n\n");
        // The panel is revealed after the text is set. All of this runs in one UI-thread handler,
        // so the user never sees an empty panel.
        proDetaiLView.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as pro1Click, but for the second agreement text; the shared title and body
     * views are overwritten.
     */
    public void pro2Click(View view) {
        // The literal 0 equals View.VISIBLE, so this has the same effect as the visibility call at
        // the end of pro1Click. Here it comes before the text is set, which makes no visible
        // difference inside one handler.
        proDetaiLView.setVisibility(0);
        lo.setText("校园安心付银行卡快捷支付服务协议");
        content.setText("本协议由示例网络企业（以下简称“校园安心付”或“本公司”）与用户（以下简称“您”）签订。" +
                "在使用本服务前，您应阅读并接受本协议。校园安心付提醒您仔细阅读本协议的全部内容，如果不同意本协议的" +
                "任何内容，或者无法准确理解相关条款的解释，请不要进行后续操作。您一经开通或使用本服务即视为对本协议" +
                "和其他相关协议的理解和接受。\n\n" +
                "一、定义\n" +
                "校园安心付银行卡快捷支付（以下简称“银行卡快捷支付”）服务，指您在开通银行卡快捷支付服务时，您只需通过校园安心付" +
                "APP或相关系统平台在线提供您的银行卡及其密码、CVV码、有效期等卡片信息，以及您在银行登记的手机号，" +
                "银行或银联将发送动态口令到该手机号码上，您输入正确的手机动态口令，经银行或银联与其系统预留的信息" +
                "校验一致后，完成与您的校园安心付账户绑定，后续在办理校园充值、缴费等业务时，仅需通过本公司的验证" +
                "手段验证后，即可完成支付的服务。\n\n" +
                "二、账户和信息安全相关\n" +
                "1、您同意校园安心付为银行卡快捷支付服务使用并传递您的个人资料，包括但不限于您在校园安心付开立账户或绑卡过程" +
                "中提供的您的姓名、手机号、身份证号、银行卡号等信息，并保证所提供的信息真实有效。因您提供虚假信息而" +
                "引起的法律责任由您承担。您同意在使用银行卡快捷支付服务过程中及时更新您本人正确的、最新的、完整的资料。\n" +
                "2、银行卡快捷支付服务仅限符合使用条件的已在校园安心付绑定银行卡的客户使用。您应确保校园安心付银行卡绑定操作为您本人发" +
                "起，且绑定验证过程中所使用的付款信息为您本人合法所有，否则因此造成的损失由您负责赔偿。您须妥善保管" +
                "您本人的银行卡信息及您本人相关的证件类型、证件号码、密码、手机号码、固定电话、" +
                "通信地址、交易密码、有效期、CVV2等与银行卡或与校园安心付账户有关的一切信息（以下简称“身份信息及卡信息”）。" +
                "您应妥善保管您的手机和SIM卡，任何通过您的手机或SIM卡发起的付款服务均视为您本人行为。如身份信息及卡信息发生变更、" +
                "遗失、泄露或手机SIM卡遗失等所致损失由您自行承担。\n" +
                "3、您应妥善保管下列信息、资料和硬件设备：\n" +
                "（1）银行卡及其密码、CVV码、有效期等卡片信息；\n" +
                "（2）校园安心付账号、登录密码及支付密码；\n" +
                "（3）手机等移动终端及SIM卡信息；\n" +
                "（4）指纹信息、虹膜信息、人脸信息、声纹信息等生物识别信息（若有）等；\n" +
                "您应妥善保管上述资料、信息和硬件设备，并确保您的手机等移动终端设备在安全、无病毒、未被入侵、未被监控、" +
                "未被非法控制的环境下运行和使用。若您泄露了上述信息中的任意一项或遗失了上述硬件设备，由此产生的法律风" +
                "险和后果由您自行承担。在发生上述信息泄露、硬件遗失及第三人冒用您信息时，建议您及时通知校园安心付予以" +
                "协助处理。\n\n" +
                "三、服务和使用相关\n" +
                "1、因银行卡快捷支付服务通过网络实现，校园安心付非网络服务商，您理解并同意校园安心付在提供银行卡快捷支付服务过程中" +
                "所需的合理时间。您知晓并同意在使用银行卡快捷支付服务时，可能因系统传输延时等原因致使交易资金无法正常" +
                "入账，交易结果一律以校园安心付系统记录结果为准。\n" +
                "2、您同意任何使用支付密码及其他替代生物识别特征（包括但不限于指纹等，以上简称支付密码）进行的交易均视为您本人" +
                "所为，校园安心付依据支付密码为您办理支付等各类交易所产生的电子信息记录均为该项交易的有效凭据。" +
                "凡未使用支付密码进行的交易，则记载有您签名的交易凭证及校园安心付与您约定的其他证明文件为该项交易完成的有效凭证，" +
                "但您与校园安心付另有约定的除外。\n" +
                "3、您输入您的相关信息或支付密码并提交后即视为您确认交易内容及交易金额，并已不可撤销地向校园安心付发出指令，校园安心付有权根据您的指令委托银联从您提交支付的银行卡中将您确认的交易资金予以划扣。" +
                "届时您不应以未开通本服务或非本人意愿交易等原因要求校园安心付及/或交易银行退款或承担其他责任。\n" +
                "4、您不得利用银行卡快捷支付服务进行虚假交易、洗钱等违法违规行为，且有义务配合校园安心付进行相关调查。如您" +
                "拒绝配合校园安心付进行相关调查或校园安心付认为您存在下述任一情形：1）虚假交易；2）洗钱；3）欺诈；4）违反诚信" +
                "原则的行为；5）违反本须知约定；6）其他违法违规行为。校园安心付有权采取以下一种、多种或全部措施：1）暂停或" +
                "终止向您提供银行卡快捷支付服务；2）终止本须知；3）限制或取消您的信用卡交易或银行卡快捷支付交易；4）中止或" +
                "停止您使用银行卡快捷支付服务的权利。\n\n" +
                "四、免密付款相关\n" +
                "1、您知悉并同意银行卡快捷支付服务免密支付功能受校园安心付小额免密支付开关控制。\n" +
                "2、您同意校园安心付根据客观情况和风险控制需要随时调整您的免密交易额度和次数，无论校园安心付对您的免密交易额度和次数做何种调整，您均予以确认和接受。\n\n" +
                "五、不可抗力及其他免责事由\n" +
                "1、在使用本服务过程中，可能会遇到不可抗力等风险因素，使本服务发生中断。不可抗力是指不能预见、不可克服、不能避免且对一方或双" +
                "方造成重大影响的客观事件，包括但不限于洪水、地震、瘟疫和风暴等自然灾害以及战争、动乱、政府行为等社会事件。出现上述情况时，" +
                "本公司将努力在第一时间与相关单位配合及时修复。但由此给您造成的损失，本公司在法律允许的范围内免责。\n" +
                "2、在法律允许的范围内，本公司对以下情形导致的服务终端或受阻不承担责任:\n" +
                "受到计算机病毒、木马或其他恶意程序、黑客攻击的破坏；\n" +
                "您或本公司的电脑软件、系统、硬件和通信线路出现故障；\n" +
                "您操作不当；\n" +
                "您通过非公司授权的方式使用本服务；\n" +
                "银行系统或银行网络出现故障；\n" +
                "其他本公司无法控制或合理预见的情形。\n" +
                "3、您在使用本服务的过程中，本公司不对下列风险担责：\n" +
                "来自他人匿名或冒名的含有威胁、诽谤、令人反感或非法内容的信息；\n" +
                "遭受他人误导、欺骗或其他原因而导致的任何心理、生理上的伤害以及经济师的损失；\n" +
                "其他因网络信息或您本人行为引起的风险。\n" +
                "4、您在使用本服务的过程中，本公司在法律规定的范围内可处理违法违规内容，但其不构成本公司的义务或承诺。\n" +
                "5、您同意非因校园安心付的过错而导致的一切损失均由您自行承担，因您购买商品或服务而与商家产生的任何纠纷均由商家协商解决，" +
                "与校园安心付无关。\n\n" +
                "六、暂停、中断或终止服务\n" +
                "校园安心付有权基于法律法规、部门规章或监管机构要求、业务调整或风险管控的需要，暂停、中止或终止银行卡快捷支付服务或本协议。" +
                "并通过网站公告、电子邮件、短信、报刊、语音电话等方式进行公告。相关公告一经发布即为本协议不可分割的组成部分，即视为您已收到" +
                "并对您有约束力。\n" +
                "银行卡快捷支付服务暂停、中止、终止后，在暂停、终止前您已发送至校园安心付的交易指令仍有效，您应承担相应责任及后果。\n" +
                "您同意并理解，基于校园安心付的单方面判断，认为您由可疑交易或者由违反法律规定或本协议约定之情形时，" +
                "校园安心付有权不经通知，先行暂停、中断或终止向您提供本服务（包括但不限于对您账户名下的款项和在途交" +
                "易采取限制交易、暂停交易、取消交易、调整等措施），并拒绝您使用本服务约定之部分或全部服务。\n" +
                "您同意若校园安心付有合理理由怀疑您提供的资料错误、不实、过时或不完整，校园安心付有权拒绝、暂停或终止" +
                "向您提供银行卡快捷支付服务，校园安心付对此不承担任何责任，您将承担因此产生的任何直接或间接损失。因您未及" +
                "时更新资料，导致银行卡快捷支付服务无法提供或提供时发生任何错误，您将承担因此产生的一切后果（包含但不限于" +
                "不得将此作为拒绝向校园安心付还款的理由），校园安心付不承担任何责任\n" +
                "校园安心付发现您违反本协议或附属协议、关联协议有关约定的，有权暂停、中止或终止向您提供本服务。\n\n" +
                "七、法律适用及争端解决\n" +
                "1、本协议签订地为中华人民共和国四川省成都市高新技术产业开发区。\n" +
                "2、本协议之效力、解释、变更、执行与争议解决均适用中华人民共和国法律。\n" +
                "3、您和校园安心付因履行本协议产生争议的，首先应友好协商解决。协商不成的，您同意将纠纷或争议提交至校园安心付住所地" +
                "（成都市高新技术产业开发区）有管辖权的人民法院解决。\n\n" +
                "八、其他\n" +
                "1、本协议由校园安心付制定和修改，校园安心付将提前公告或通知（校园安心付有权根据实际业务情况选择以下一种或多种方式予以通知，具体可供" +
                "选择的通知方式包括但不限于网站公告、电子邮件告知、短信通知或语音电话通知等）。该等变更自公告中载明的生效日期开始生效，您有权" +
                "在公告期内选择是否同意该等变更。如您不接受该等变更，应在公告中载明的生效日期前终止使用银行卡快捷支付服务，并按照规定办理注销手续。" +
                "否则视为您同意该等变更，变更后的内容对您具有法律约束力。\n" +
                "2、您同意校园安心付对本协议中有关免除或限制校园安心付责任、校园安心付单方面拥有某些权利、增加您责任或" +
                "限制您权利的条款，均已向您进行了提示和说明。本协议内容不受您所属国家或地区的排斥，否则，您应立即终止申" +
                "请或停止使用银行卡快捷支付服务；您适用本服务项下的所有行为合法、有效，未侵犯任何第三方合法权益。" +
                "否则，因此给校园安心付或任何第三方造成损失的，您应负责赔偿并承担全部法律责任。\n\n");
    }

    /**
     * Hides the overlay only; the title and body keep their text until the next pro click replaces
     * it.
     */
    public void closeDetail(View view) {
        proDetaiLView.setVisibility(View.GONE);
    }

    /**
     * Accept handler. The result code is stored only; it is delivered to the caller when this
     * activity finishes, and this method does not finish it.
     */
    public void sureBtn(View view) {
        setResult(RESULT_OK);
        // The event is posted before the server call starts, so RxBus listeners receive "ag" even
        // if the commit later fails.
        RxBus.getDefault().send("ag");
        // The commit runs asynchronously; this handler returns before any response arrives.
        commit_protocol();
    }

    /**
     * Tells the server which agreements the user accepted. On success it chains into the customer
     * refresh.
     */
    private void commit_protocol() {
        // RetrofitFactory's base address is set through a static call ahead of building the
        // service below. Any other caller sharing that factory sees the same base.
        RetrofitFactory.setBaseUrl("https://appserver-v2.example/app-service/2.0.5/");
        Map<String, Object> map = new HashMap<>();
        final List<String> listCus = new ArrayList<>();
        // The two agreement identifiers are sent as fixed strings; they must stay in step with the
        // numbers the server expects.
        listCus.add("UP-QRFW-2018.01-01");
        listCus.add("UP-QRKJZF-2018.01-01");
        // The whole list goes under the single key "protocol_nos". The map is then passed to
        // NetUtils.getRequestParams to build the request body.
        map.put("protocol_nos", listCus);

        // getRequestParams is called twice on the same map: once for the parameters and once as
        // input to getSign. The signature is therefore computed over a second build of the same
        // parameters. subscribeOn puts the request on a new thread, and observeOn delivers the
        // callbacks on the Android main thread.
        ApiFactory
                .getFactory()
                .create(CustomerService.class)
                .commit_protocol(NetUtils.getRequestParams(this, map),
                        NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    // Runs only when the commit emits a value. On an error the chain stops here,
                    // and the customer is not refreshed.
                    @Override
                    public void onNext(Object o) {
                        // The customer is fetched again so the data held in GlobalData reflects
                        // the acceptance that was just recorded.
                        getNewCustomerAndUpdate();
                    }
                });
    }


    /**
     * Fetches the current customer and replaces the copy held in GlobalData.get(). It sets the
     * same base address first, exactly as commit_protocol does.
     */
    private void getNewCustomerAndUpdate() {
        RetrofitFactory.setBaseUrl("https://appserver-v2.example/app-service/2.0.5/");
        // An empty map is passed, so the request carries only what getRequestParams adds on its
        // own; the signature is built the same way as in commit_protocol.
        Map<String, Object> map = new HashMap<>();

        ApiFactory
                .getFactory()
                .create(MeService.class)
                .getCustomer(NetUtils.getRequestParams(this, map),
                        NetUtils.getSign(NetUtils.getRequestParams(this, map)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    // Called on the main thread because of observeOn, so GlobalData is updated
                    // from the UI thread.
                    @Override
                    public void onNext(Object o) {
                        // The response is turned into text with toString and parsed by Gson into
                        // the GetCustomer type declared in MeStuAccountModifyActivity. If that
                        // text is not JSON matching that type, fromJson throws and nothing is
                        // stored.
                        MeStuAccountModifyActivity.GetCustomer getCustomer = new Gson().fromJson(o.toString(),
                                MeStuAccountModifyActivity.GetCustomer.class);
                        // Only the customer field of the parsed object is kept. If the JSON had no
                        // customer member, that field is null and null is what gets stored.
                        GlobalData.get().setCustomer(getCustomer.customer);
                    }
                });
    }

}
