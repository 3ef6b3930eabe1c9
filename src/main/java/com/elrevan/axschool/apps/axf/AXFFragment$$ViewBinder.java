/*
 * Looks up the fragment's four required views in the given source, casting the indicator and the
 * logo to their field types. Clicks on the logo are routed to onBtnSchoolLogoClick through a
 * debouncing listener, and unbind nulls all four fields.
 */
package com.elrevan.axschool.apps.axf;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elrevan.sytalor.R;

public class AXFFragment$$ViewBinder<T extends com.elrevan.axschool.apps.axf.AXFFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.page_type, "field 'mPageType'");
    target.mPageType = finder.castView(view, R.id.page_type, "field 'mPageType'");
    view = finder.findRequiredView(source, R.id.school_logo, "field 'mSchoolLogo' and method 'onBtnSchoolLogoClick'");
    target.mSchoolLogo = finder.castView(view, R.id.school_logo, "field 'mSchoolLogo'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onBtnSchoolLogoClick(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.payment_notice, "field 'mPaymentNotice'");
    // Both notice dots are stored as plain Views, so they need no cast.
    target.mPaymentNotice = view;
    view = finder.findRequiredView(source, R.id.notice_notice, "field 'mNoticeNotice'");
    target.mNoticeNotice = view;
  }

  @Override public void unbind(T target) {
    target.mPageType = null;
    target.mSchoolLogo = null;
    target.mPaymentNotice = null;
    target.mNoticeNotice = null;
  }
}
