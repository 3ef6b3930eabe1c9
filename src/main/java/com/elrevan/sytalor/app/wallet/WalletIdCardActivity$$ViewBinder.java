/*
 * Gives WalletIdCardActivity fifteen view fields from its layout: two sets of take, img, imgImg,
 * reUpload and reXuanzhuan views, one per number suffix, plus the next and next2 buttons, grayBg,
 * exit and lostView. bind only looks up and casts; no listener is attached here.
 */
package com.elrevan.sytalor.app.wallet;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;

/**
 * Binds each annotated field of WalletIdCardActivity to its view. Reached through
 * ButterKnife.bind in onCreate.
 */
public class WalletIdCardActivity$$ViewBinder<T extends WalletIdCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each numbered view has its own id, so take1 and take2, img1 and img2 and the other pairs are
    // separate lookups that can fail independently.
    target.take1 = (RelativeLayout) finder.findRequiredView(source, R.id.take1, "field 'take1'");
    target.take2 = (RelativeLayout) finder.findRequiredView(source, R.id.take2, "field 'take2'");
    target.next = (Button) finder.findRequiredView(source, R.id.next, "field 'next'");
    target.reUpload1 = (ImageView) finder.findRequiredView(source, R.id.re_upload1, "field 'reUpload1'");
    target.img1 = (RelativeLayout) finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.reUpload2 = (ImageView) finder.findRequiredView(source, R.id.re_upload2, "field 'reUpload2'");
    target.img2 = (RelativeLayout) finder.findRequiredView(source, R.id.img2, "field 'img2'");
    target.imgImg1 = (ImageView) finder.findRequiredView(source, R.id.img_img_1, "field 'imgImg1'");
    target.imgImg2 = (ImageView) finder.findRequiredView(source, R.id.img_img_2, "field 'imgImg2'");
    // grayBg is stored without a cast, so any View class in the layout is accepted for this id.
    target.grayBg = finder.findRequiredView(source, R.id.grayBg, "field 'grayBg'");
    target.next2 = (Button) finder.findRequiredView(source, R.id.next2, "field 'next2'");
    target.exit = (TextView) finder.findRequiredView(source, R.id.exit, "field 'exit'");
    target.lostView = (LinearLayout) finder.findRequiredView(source, R.id.lostView, "field 'lostView'");
    target.reXuanzhuan1 = (ImageView) finder.findRequiredView(source, R.id.re_xuanzhuan1, "field 'reXuanzhuan1'");
    target.reXuanzhuan2 = (ImageView) finder.findRequiredView(source, R.id.re_xuanzhuan2, "field 'reXuanzhuan2'");
  }

  /**
   * All fifteen fields are nulled, matching bind one for one, so the activity holds none of these
   * views after unbind.
   */
  @Override public void unbind(T target) {
    target.take1 = null;
    target.take2 = null;
    target.next = null;
    target.reUpload1 = null;
    target.img1 = null;
    target.reUpload2 = null;
    target.img2 = null;
    target.imgImg1 = null;
    target.imgImg2 = null;
    target.grayBg = null;
    target.next2 = null;
    target.exit = null;
    target.lostView = null;
    target.reXuanzhuan1 = null;
    target.reXuanzhuan2 = null;
  }
}
