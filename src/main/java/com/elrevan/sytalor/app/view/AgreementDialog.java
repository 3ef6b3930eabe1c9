/*
 * Builds a dialog that cannot be dismissed by an outside touch and shows the agreement alert text.
 * Inside that text, the user-agreement and privacy-policy titles become bold, colored links that
 * open WebPageActivity with the title and URL as extras. onViewClicked handles the cancel and OK
 * buttons. OK records consent through App.mAxLoginSp only if setAuto(true) was called before the
 * tap.
 */
package com.elrevan.sytalor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.App;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.WebPageActivity;
import com.elrevan.sytalor.app.utils.Utils;

public class AgreementDialog extends Dialog {

    /**
     * Stays false unless setAuto is called, and in that case OK only dismisses without storing
     * consent.
     */
    boolean auto = false;

    TextView tvPrivacyAgreement;
    public AgreementDialog(Context context) {
        super(context, R.style.base_dialog);
        setContentView(R.layout.dialog_agreement);
        setCanceledOnTouchOutside(false);
        ButterKnife.bind(this);

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getContext().getString(R.string.agreement_alert));
        setClickSpannable(getContext().getString(R.string.user_agreement), stringBuilder,
                "http://doc.example/agreements/user-agreement");
        setClickSpannable(getContext().getString(R.string.privacy_agreement), stringBuilder,
                "http://doc.example/agreements/privacy-policy");
        tvPrivacyAgreement.setText(stringBuilder);
        // LinkMovementMethod is what lets the ClickableSpans receive taps inside the TextView.
        tvPrivacyAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    private void setClickSpannable(String str, SpannableStringBuilder builder, final String url) {
        // The first occurrence of the title is used. Each span reaches one character past either
        // side of it, so the title must not sit at the very start or end of the text. For example,
        // a 4-character title at index 10 spans 9 to 15.
        final int s = builder.toString().indexOf(str);
        builder.setSpan(new ForegroundColorSpan(0xff4689c8), s - 1, s + str.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The fast double click guard keeps a double tap from opening two pages.
                if (!Utils.isFastDoubleClick()) {
                    Intent intent = new Intent(getContext(), WebPageActivity.class);
                    intent.putExtra("title", str);
                    intent.putExtra("url", url);
                    getContext().startActivity(intent);
                }
            }
            @Override
            public void updateDrawState(TextPaint paint) {
                // Replacing the default drawing skips the default link color and underline, so the
                // color comes from the ForegroundColorSpan alone.
                paint.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }, s - 1, s + str.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // cancel also fires any cancel listener before dismissing, while OK below only
                // dismisses.
                cancel();
                break;
            case R.id.btn_ok:
                if (auto) {
                    App.mAxLoginSp.setAgreePrivacyAgreement(true);
                }
                dismiss();
                break;
        }
    }
}
