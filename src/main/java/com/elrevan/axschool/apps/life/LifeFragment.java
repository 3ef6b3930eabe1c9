/*
 * Shows the Life tab as a list of buttons: a bill entry when the credit account status is OK, a
 * gift entry when a gift exists, then one entry per business in BusinessManager's Life container.
 * The list is rebuilt on every onResume. Two broadcast receivers, registered only between onResume
 * and onPause, update the new-badge flag of the two fixed entries. Each row loads its icon from
 * the byte map passed in the arguments or by downloading it on a background thread. Downloaded
 * icons are reported as PNG bytes to the static ILifeIconListener and delivered to the row through
 * a Handler.
 */
package com.elrevan.axschool.apps.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.elrevan.app.BaseFragment;
import com.elrevan.axpay.R;
import com.elrevan.axschool.WebWelcomeActivity;
import com.elrevan.axschool.apps.MobileFlowRechargeActivity;
import com.elrevan.axschool.apps.MobileRechargeActivity;
import com.elrevan.axschool.apps.axd.AxdBillsActivity;
import com.elrevan.axschool.apps.axd.AxdGiftActivity;
import com.elrevan.axschool.data.AppNotice;
import com.elrevan.axschool.data.AxdCredit;
import com.elrevan.types.BusinessManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.jalvaria.util.log.Log;

import thrift.auto_gen.axinpay_axindai.AccountStatus;
import thrift.auto_gen.axinpay_business.Business;
import thrift.auto_gen.axinpay_business.BusinessContainer;

public class LifeFragment extends BaseFragment {


    public static final String EXTRA_ICONMAP = "icon_map";
    /**
     * Static, so one listener is shared by every LifeFragment instance and the last
     * setLifeIconListener call wins; loadImage invokes it from the download thread.
     */
    private static ILifeIconListener iLifeIconListener;
    private LifeAdapter adapter;

    public static void setLifeIconListener(ILifeIconListener listener) {
        iLifeIconListener = listener;
    }

    /**
     * Wraps one list row: business is null for the two fixed entries below, and hasNew controls
     * the row's new badge.
     */
    class LifeButtonEntity implements View.OnClickListener {

        Business business;
        boolean hasNew;

        LifeButtonEntity(Business b) {
            this.business = b;
        }

        public String getTitle() {

            return business != null ? business.title : null;
        }

        @Override
        public void onClick(View v) {

            if (business != null) {
                // Only MobileRecharge, FlowRecharge and Web open a screen; Web forwards
                // business.arg as the url extra, and every other type does nothing.
                switch (business.type) {
                    case MobileRecharge:
                        Intent intent = new Intent(getActivity(), MobileRechargeActivity.class);
                        startActivity(intent);
                        break;
                    case FlowRecharge:
                        Intent intent4 = new Intent(getActivity(), MobileFlowRechargeActivity.class);
                        startActivity(intent4);
                        break;
                    case Web:
                        Intent intent2 = new Intent(getActivity(), WebWelcomeActivity.class);
                        intent2.putExtra("url", business.arg);
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Fixed entry with no Business, so super.onClick does nothing; only the bill screen opens, and
     * then AppNotice is told the bill notice was clicked. updateHasNewAxdBillNotice finds this
     * entry by reference identity, so this single instance must be the one placed in
     * buttonEntities.
     */
    final LifeButtonEntity AXD_BILL_ENTITY = new LifeButtonEntity(null) {
        @Override
        public String getTitle() {
            return "安心借还款";
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);

            Intent intent = new Intent(getActivity(), AxdBillsActivity.class);
            startActivity(intent);
            AppNotice.getInstance(LifeFragment.this.getActivity()).onHasNewAxdBillClicked();
        }
    };

    /**
     * Same pattern as the bill entry, for the gift screen and its notice.
     */
    final LifeButtonEntity AXD_GIFT_ENTITY = new LifeButtonEntity(null) {
        @Override
        public String getTitle() {
            return "领红包";
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            Intent intent = new Intent(getActivity(), AxdGiftActivity.class);
            startActivity(intent);
            AppNotice.getInstance(LifeFragment.this.getActivity()).onHasNewAxdGiftClicked();
        }
    };

    @Bind(R.id.list)
    ListView list;

    /**
     * Backing list for LifeAdapter; updateView clears and refills it in display order: bill entry,
     * gift entry, then businesses.
     */
    private final List<LifeButtonEntity> buttonEntities = new ArrayList<>();
    /**
     * Taken from the arguments in onCreateView; it stays null when the fragment has no arguments,
     * and downloads are then not reported to the listener.
     */
    private HashMap<String, byte[]> mIconHashMap;

    class LifeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return buttonEntities.size();
        }

        @Override
        public LifeButtonEntity getItem(int i) {
            return buttonEntities.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Rows are recycled, so every view state set below must be reset for the new item.
            View v = view;

            if (v == null) {
                v = getActivity().getLayoutInflater().inflate(com.elrevan.sytalor.R.layout.life_button, viewGroup, false);
            }

            final View oldView = v.findViewById(com.elrevan.sytalor.R.id.old_view);
            final LifeButtonEntity item = getItem(i);

            TextView title = (TextView)v.findViewById(com.qiniu.R.id.title);

            View hasNew = v.findViewById(com.elrevan.sytalor.R.id.ico_new);

            title.setText(item.getTitle());

            hasNew.setVisibility(item.hasNew ? View.VISIBLE : View.GONE);


            final ImageView imageView = (ImageView) v.findViewById(com.elrevan.sytalor.R.id.all_img);
            final String iconUrl = item.business != null ? item.business.life_icon : null;
            // Clearing the bitmap and tagging the view with this row's URL keeps a recycled row
            // from showing the previous item's icon; with a null URL, loadImage does nothing and
            // oldView stays visible.
            imageView.setImageBitmap(null);
            imageView.setTag(iconUrl);
            oldView.setVisibility(View.VISIBLE);

            loadImage(iconUrl, new OnLoadImageListener() {
                @Override
                public void onLoadImage(Bitmap bp, String imgUrl) {
                    //图片的宽高
                    DisplayMetrics metric = new DisplayMetrics();
                    // The tag check drops a result that arrives after this view was rebound to
                    // another URL; a null bitmap or a detached fragment also leaves oldView
                    // showing.
                    if(getActivity() != null && bp != null && imgUrl.equals(imageView.getTag())) {
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                        // Height is fixed at 40 dp and width follows the bitmap's aspect ratio,
                        // both converted to pixels by density, with 18 pixels taken off the
                        // height: a 120x60 bitmap at density 2 gives 80 dp wide, so 160 by 62
                        // pixels.
                        final int imgHeight = 40;
                        float imgWidth = imgHeight * ((float) bp.getWidth() / bp.getHeight());
                        int mWidth = (int)(imgWidth * metric.density);
                        int mHeight = (int)(imgHeight * metric.density) - 18;


                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth, mHeight);
                        // -1 is the value of RelativeLayout.TRUE, so the image is centred in its
                        // parent.
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        imageView.setLayoutParams(params);


                        imageView.setImageBitmap(bp);

                        oldView.setVisibility(View.GONE);
                    }
                }
            });

            return v;
        }
    }

    public LifeFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Only a fragment built with arguments, as MainFragment does for the Life tab, gets the
        // icon map.
        if(getArguments() != null) {
            mIconHashMap = ((LifeSerializableIconMap)getArguments().getSerializable(EXTRA_ICONMAP)).getMap();
        }

        return inflater.inflate(com.elrevan.sytalor.R.layout.life_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        adapter = new LifeAdapter();

        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The click position counts list headers, so they are subtracted to index the
                // adapter.
                i = i - list.getHeaderViewsCount();
                LifeButtonEntity item = adapter.getItem(i);
                item.onClick(view);
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();

        // Rebuilding first means the list holds current entries before the receivers can update
        // their badges; adapter already exists because onViewCreated runs before onResume.
        updateView();

        registerLocalReceiver(mHasNewAxdBillStateChangedReceiver, new IntentFilter("com.elrevan.sytalor.action.HAS_NEW_AXD_BILL_STATE_CHANGED"));
        registerLocalReceiver(mHasNewAxdGiftStateChangedReceiver, new IntentFilter("com.elrevan.sytalor.action.HAS_NEW_AXD_GIFT_STATE_CHANGED"));
    }

    @Override
    public void onPause() {

        super.onPause();

        // Pairs with the registration in onResume, so the receivers only act while the fragment is
        // resumed.
        unregisterLocalReceiver(mHasNewAxdBillStateChangedReceiver);
        unregisterLocalReceiver(mHasNewAxdGiftStateChangedReceiver);
    }

    private void updateView() {

        // Business entries are recreated each time with hasNew false, while the two fixed entries
        // keep their flag, which changes only when a broadcast arrives.
        buttonEntities.clear();

        if (AxdCredit.getInstance().getStatus() == AccountStatus.OK) {
            buttonEntities.add(AXD_BILL_ENTITY);
        }

        if (AxdCredit.getInstance().getGift() != null) {
            buttonEntities.add(AXD_GIFT_ENTITY);
        }

        ArrayList<Business> businessArrayList = BusinessManager.getInstance(getActivity()).getBusinessFromContainer(BusinessContainer.Life);

        for (int i = 0; i < businessArrayList.size(); i++) {
            buttonEntities.add(new LifeButtonEntity(businessArrayList.get(i)));
        }

        adapter.notifyDataSetChanged();
    }

    private void updateHasNewAxdBillNotice() {

        Log.d("AppNotice", "update has new axd bill notice, has new: " +
                AppNotice.getInstance(getActivity()).hasNewAxdBillEvent());

        // The flag follows the current notice state whenever the broadcast arrives.
        for (LifeButtonEntity entity : buttonEntities) {
            if (entity == AXD_BILL_ENTITY) {
                entity.hasNew = AppNotice.getInstance(getActivity()).hasNewAxdBillEvent();
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void updateHasNewAxdGiftNotice() {

        Log.d("AppNotice", "update has new axd gift notice, has new: " +
                AppNotice.getInstance(getActivity()).hasAxdGift());

        // The gift badge follows hasAxdGift; if the gift entry is not in the list, no flag changes
        // and only the adapter is refreshed.
        for (LifeButtonEntity entity : buttonEntities) {
            if (entity == AXD_GIFT_ENTITY) {
                entity.hasNew = AppNotice.getInstance(getActivity()).hasAxdGift();
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Both receivers only log the current state and then re-read it through the update methods,
     * without using the intent's contents.
     */
    private BroadcastReceiver mHasNewAxdBillStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("AppNotice", String.format("got has new axd bill state updated " +
                    "%s on BottomTabBar", AppNotice.getInstance(context).hasNewAxdBillEvent()));

            updateHasNewAxdBillNotice();
        }
    };

    private BroadcastReceiver mHasNewAxdGiftStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d("AppNotice", String.format("got has new axd gift state updated " +
                    "%s on BottomTabBar", AppNotice.getInstance(context).hasAxdGift()));

            updateHasNewAxdGiftNotice();
        }
    };


    @Override
    public String getViewName() {

        return "home_life";
    }


    /**
     * Receives each freshly downloaded icon as PNG bytes together with its URL, called on the
     * download thread.
     */
    public interface ILifeIconListener {
        public void operation(String imgUrl, byte[] bp);
    }

    /**
     * 加载图片的方法
     * @param imgUrl
     */
    private void loadImage(final String imgUrl, final OnLoadImageListener listener) {

        if(imgUrl == null || listener == null) {
            return;
        }

        // Created on the thread that calls loadImage, which is the UI thread when called from
        // getView, so the listener runs there even for bitmaps decoded on the worker thread.
        final Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                Bitmap b = (Bitmap) msg.obj;
                listener.onLoadImage(b, imgUrl);
            }
        };

        String path = "";
        File file = new File(path);

        if(file.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(path);
            sendMessage(handler, bm);
        }
        else {
            // A missing map or a missing entry for this URL means a download; otherwise the cached
            // bytes are decoded right here and still delivered through the handler.
            if(mIconHashMap == null || mIconHashMap.get(imgUrl) == null) {
                // Each uncached call starts its own thread, so the same URL can be downloaded more
                // than once as rows are rebound.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        URL u;
                        try {
                            u = new URL(imgUrl);
                            HttpURLConnection httpURLConnection = (HttpURLConnection)u.openConnection();
                            try {
                            // Only an HTTP 200 response is decoded; any other code sends no
                            // message, so the row keeps oldView.
                            if(httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                InputStream is = httpURLConnection.getInputStream();
                                Bitmap bitmap;
                                try {
                                    // decodeStream returns null for data it cannot decode; that
                                    // null is still sent to the handler and ignored by the row's
                                    // callback.
                                    bitmap = BitmapFactory.decodeStream(is);
                                } finally {
                                    is.close();
                                }

                                // The bitmap is re-encoded as PNG at quality 100 and reported to
                                // the static listener, which in MainFragment keeps the first bytes
                                // per URL for later Life fragments.
                                if(mIconHashMap != null && bitmap != null) {
                                    ByteArrayOutputStream baos=new ByteArrayOutputStream();
                                    bitmap.compress( Bitmap.CompressFormat.PNG, 100, baos);
                                    byte[] bitmapByte =baos.toByteArray();
                                    iLifeIconListener.operation(imgUrl, bitmapByte);
                                }

                                sendMessage(handler, bitmap);
                            }
                            } finally {
                                // Runs whether or not the status was 200 and whether or not
                                // reading failed.
                                httpURLConnection.disconnect();
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                byte[] bis = mIconHashMap.get(imgUrl);
                Bitmap b = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                sendMessage(handler, b);
            }
        }
    }

    /**
     * 给主线程发送消息
     * @param handler
     * @param b
     */
    public void sendMessage(Handler handler, Bitmap b) {
        // obtainMessage takes a pooled Message bound to this handler; the bitmap may be null and
        // is delivered as-is on the handler's thread.
        Message message = handler.obtainMessage();
        message.obj = b;
        handler.sendMessage(message);
    }
    /**
     * 加载图片的接口
     */
    public interface OnLoadImageListener {
        /**
         * Called on the handler's thread; bp may be null.
         */
        public void onLoadImage(Bitmap bp, String imgUrl);
    }

}
