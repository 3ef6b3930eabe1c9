/*
 * Binds HomeFragment's home screen and routes its clicks to four handler methods on the fragment.
 * Both school views call onChangeSchoolViewClicked, the four function buttons call
 * onMainFunctionViewClicked and the two open entries call onOpenNewViewClicked, each passing the
 * clicked view. btn_message calls onMessageViewClicked with no argument. The lists, banner,
 * refresh and scroll views are only stored. unbind nulls the seventeen fields set here.
 */
package com.elrevan.sytalor.app.home;

import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elrevan.sytalor.R;
import com.elrevan.sytalor.app.view.ListRecyclerView;
import com.elrevan.sytalor.app.view.banner.BannerIndicatorView;
import com.elrevan.sytalor.app.view.banner.BannerRecyclerView;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so a missing id reports both in its
        // error. The clicked view is passed on, which is the only way the shared handler can see
        // which of the two school views was tapped.
        view = finder.findRequiredView(source, R.id.tv_select_school, "field 'tvSelectSchool' and method 'onChangeSchoolViewClicked'");
        target.tvSelectSchool = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onChangeSchoolViewClicked(
                                v
                        );
                    }
                }

        );
        // clickChangeSchool gets its own listener but the same handler, so a tap on either school
        // view reaches one method.
        view = finder.findRequiredView(source, R.id.clickChangeSchool, "field 'clickChangeSchool' and method 'onChangeSchoolViewClicked'");
        target.clickChangeSchool = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onChangeSchoolViewClicked(
                                v
                        );
                    }
                }

        );
        // The four function buttons share onMainFunctionViewClicked, and v is the only value that
        // differs between their calls. All four must be TextViews or subclasses of TextView.
        view = finder.findRequiredView(source, R.id.btn_scan, "field 'btnScan' and method 'onMainFunctionViewClicked'");
        target.btnScan = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onMainFunctionViewClicked(
                                v
                        );
                    }
                }

        );
        view = finder.findRequiredView(source, R.id.btn_pay_code, "field 'btnPayCode' and method 'onMainFunctionViewClicked'");
        target.btnPayCode = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onMainFunctionViewClicked(
                                v
                        );
                    }
                }

        );
        view = finder.findRequiredView(source, R.id.btn_bank_card, "field 'btnBankCard' and method 'onMainFunctionViewClicked'");
        target.btnBankCard = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onMainFunctionViewClicked(
                                v
                        );
                    }
                }

        );
        view = finder.findRequiredView(source, R.id.btn_wallet, "field 'btnWallet' and method 'onMainFunctionViewClicked'");
        target.btnWallet = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onMainFunctionViewClicked(
                                v
                        );
                    }
                }

        );
        target.rvNewMessage = (BannerRecyclerView) finder.findRequiredView(source, R.id.rv_new_message, "field 'rvNewMessage'");
        target.tvBindCardContent = (TextView) finder.findRequiredView(source, R.id.tv_bind_card_content, "field 'tvBindCardContent'");
        // The two open entries are cast to LinearLayout, so their listeners sit on the containers
        // with these ids rather than on the texts inside them.
        view = finder.findRequiredView(source, R.id.btn_bind_bank_card, "field 'btnBindBankCard' and method 'onOpenNewViewClicked'");
        target.btnBindBankCard = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onOpenNewViewClicked(
                                v
                        );
                    }
                }

        );
        target.tvBindOcpContent = (TextView) finder.findRequiredView(source, R.id.tv_bind_ocp_content, "field 'tvBindOcpContent'");
        view = finder.findRequiredView(source, R.id.btn_open_ocp, "field 'btnOpenOcp' and method 'onOpenNewViewClicked'");
        target.btnOpenOcp = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onOpenNewViewClicked(
                                v
                        );
                    }
                }

        );
        target.rvSchoolBusiness = (ListRecyclerView) finder.findRequiredView(source, R.id.rv_school_business, "field 'rvSchoolBusiness'");
        // The banner list and its indicator are both required, so a layout must hold both ids.
        target.rvBanner = (BannerRecyclerView) finder.findRequiredView(source, R.id.rv_banner, "field 'rvBanner'");
        target.mBannerIndicatorView = (BannerIndicatorView) finder.findRequiredView(source, R.id.banner_indicator, "field 'mBannerIndicatorView'");
        target.swipeView = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipeView, "field 'swipeView'");
        target.scrollview = (NestedScrollView) finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
        // tvMessageHolder is stored as a plain View with no cast, so any view type fits this id.
        target.tvMessageHolder = finder.findRequiredView(source, R.id.tv_message_holder, "field 'tvMessageHolder'");
        // btn_message gets no field, only a listener, and its description names just the method.
        // Unlike the other three handlers, this one takes no argument.
        view = finder.findRequiredView(source, R.id.btn_message, "method 'onMessageViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onMessageViewClicked();
                    }
                }

        );
    }

    /**
     * Nulls the seventeen fields; btn_message had none, and the listeners are not touched.
     */
    @Override public void unbind(T target) {
        target.tvSelectSchool = null;
        target.clickChangeSchool = null;
        target.btnScan = null;
        target.btnPayCode = null;
        target.btnBankCard = null;
        target.btnWallet = null;
        target.rvNewMessage = null;
        target.tvBindCardContent = null;
        target.btnBindBankCard = null;
        target.tvBindOcpContent = null;
        target.btnOpenOcp = null;
        target.rvSchoolBusiness = null;
        target.rvBanner = null;
        target.mBannerIndicatorView = null;
        target.swipeView = null;
        target.scrollview = null;
        target.tvMessageHolder = null;
    }
}
