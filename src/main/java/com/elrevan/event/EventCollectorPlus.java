/*
 * Static entry points for view and network behaviour events. Each show or hide overload takes the
 * component's view name and its show or dismiss arguments and passes them to onViewEvent as
 * ViewEvent.Show or ViewEvent.Dismiss. Activities pass themselves as the context.
 */
package com.elrevan.event;

import android.annotation.SuppressLint;
import android.content.Context;

import com.elrevan.app.BaseFragment;
import com.elrevan.app.activity.BaseActivity;
import com.elrevan.app.activity.BaseFragmentActivity;
import com.elrevan.userbehaviourcollector.ViewEvent;

import java.util.HashMap;

public class EventCollectorPlus {
    @SuppressLint("UseSparseArrays")
    private static HashMap<Long, Object[]> networkContentCache = new HashMap<>();
    private static final String TAG = "EventCollectorPlus";

    public static void onActivityShow(BaseActivity activity) {
        onViewEvent(activity, activity.getViewName(), ViewEvent.Show, activity.getShowViewArgs());
    }

    public static void onActivityHide(BaseActivity activity) {
        onViewEvent(activity, activity.getViewName(), ViewEvent.Dismiss, activity.getDismissViewArgs());
    }

    public static void onActivityShow(BaseFragmentActivity activity) {
        onViewEvent(activity, activity.getViewName(), ViewEvent.Show, activity.getShowViewArgs());
    }

    public static void onActivityHide(BaseFragmentActivity activity) {
        onViewEvent(activity, activity.getViewName(), ViewEvent.Dismiss, activity.getDismissViewArgs());
    }

    public static void onFragmentShow(BaseFragment fragment) {
        // Uses the fragment's host activity as the context, which is null if the fragment is not
        // attached.
        onViewEvent(fragment.getActivity(), fragment.getViewName(), ViewEvent.Show, fragment.getShowViewArgs());
    }

    public static void onFragmentHide(BaseFragment fragment) {
        // Same flow as onFragmentShow, but with ViewEvent.Dismiss and the fragment's dismiss
        // arguments.
        onViewEvent(fragment.getActivity(), fragment.getViewName(), ViewEvent.Dismiss, fragment.getDismessViewArgs());
    }

    /**
     * Common sink for all six show and hide overloads. The args come straight from the component's
     * getShowViewArgs or dismiss getter.
     */
    public static void onViewEvent(Context context, String viewName, ViewEvent viewEvent, String... args) {

    }

    public static void onNetworkEventBegin(Context context, final String url, final String method) {

    }

    public static void onNetworkEventEndSuccess(Context context) {

    }

    public static void onNetworkEventEndError(Context context, int responseCode, String errorMessage) {

    }
}
