/*
 * Looks up six views by id in the given source and assigns them straight into the target
 * activity's package-private fields; unbind clears the same fields. Each lookup passes a field
 * description, so a missing view fails with that field's name. The field names here must match
 * those declared in MobileFlowPresentViewActivity.
 */
package com.elrevan.axschool.apps;

import android.view.View;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

public class MobileFlowPresentViewActivity$$ViewBinder<T extends MobileFlowPresentViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_qzone, "field 'mQzoneShareView'");
    target.mQzoneShareView = view;
    view = finder.findRequiredView(source, R.id.share_qq, "field 'mQqShareView'");
    target.mQqShareView = view;
    view = finder.findRequiredView(source, R.id.share_wechat, "field 'mWechatShareView'");
    target.mWechatShareView = view;
    view = finder.findRequiredView(source, R.id.share_wechatc, "field 'mWechatcShareView'");
    target.mWechatcShareView = view;
    view = finder.findRequiredView(source, R.id.share_cancel_button, "field 'mShareCancelBtn'");
    target.mShareCancelBtn = view;
    view = finder.findRequiredView(source, R.id.share_view, "field 'mShareView'");
    target.mShareView = view;
  }

  @Override
  public void unbind(T target) {
    target.mQzoneShareView = null;
    target.mQqShareView = null;
    target.mWechatShareView = null;
    target.mWechatcShareView = null;
    target.mShareCancelBtn = null;
    target.mShareView = null;
  }
}
