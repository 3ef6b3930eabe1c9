/*
 * Lets the user supply two ID-card images, one for the back and one for the front, either from a
 * camera screen or from a gallery picker, and then submits them. Each image is compressed and
 * shown in its own slot, and its file path is stored in pics under "back" or "front". The next
 * button first asks the server for upload accesses, then uploads both files in an AsyncTask, then
 * sends the returned access URLs to the wallet service. pic_url is filled from the access response
 * and read once the upload finishes. isWalletOpened decides the button label, where the user goes
 * after success, and whether back press shows a sliding confirmation panel.
 */
package com.elrevan.sytalor.app.wallet;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.obtaza.basetools.image.ImageLoader;
import com.obtaza.basetools.image.ImgSelActivity;
import com.obtaza.basetools.image.ImgSelConfig;
import com.obtaza.modellib.service.MeService;
import com.obtaza.modellib.service.WalletService;
import com.obtaza.modellib.thrift.app.Appendix;
import com.obtaza.modellib.thrift.base.BaseResponse;
import com.obtaza.modellib.thrift.resource.UploadFileAccess;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nanchen.compresshelper.CompressHelper;
import com.wildma.idcardcamera.camera.CameraActivity;
import com.elrevan.sytalor.BaseRealmActionBarActivity;
import com.elrevan.sytalor.R;
import com.elrevan.sytalor.api.QiNiuStorateAPI;
import com.elrevan.sytalor.app.ApiFactory;
import com.elrevan.sytalor.app.BaseSubscriber;
import com.elrevan.sytalor.app.RetrofitFactory;
import com.elrevan.sytalor.app.utils.NetUtils;
import com.elrevan.sytalor.app.utils.PermissionHelper;
import com.elrevan.sytalor.app.view.LoadingDialog;
import com.elrevan.sytalor.app.view.TakePictureDialogSimple;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WalletIdCardActivity extends BaseRealmActionBarActivity {
    /**
     * Request codes given to the photo dialog and the gallery picker, so results can be routed to
     * a side: BACK (4004) feeds the take1/img1 slot and FRONT (4003) feeds take2/img2.
     */
    public static final int REQUEST_PICK_PHOTO_BACK = 4004;
    public static final int REQUEST_PICK_PHOTO_FRONT = 4003;
    @Bind(R.id.take1)
    RelativeLayout take1;
    @Bind(R.id.take2)
    RelativeLayout take2;
    @Bind(R.id.next)
    Button next;
    @Bind(R.id.re_upload1)
    ImageView reUpload1;
    @Bind(R.id.img1)
    RelativeLayout img1;
    @Bind(R.id.re_upload2)
    ImageView reUpload2;
    @Bind(R.id.img2)
    RelativeLayout img2;
    /**
     * Paths of the compressed image files, keyed "front" and "back". Retaking a side overwrites
     * its entry, and the upload task reads both keys.
     */
    private HashMap<String, String> pics = new HashMap<>();
    /**
     * Access URLs from the upload-access response, keyed like pics and read in onPostExecute for
     * the final submission.
     */
    private HashMap<String, String> pic_url = new HashMap<>();
    @Bind(R.id.img_img_1)
    ImageView imgImg1;
    @Bind(R.id.img_img_2)
    ImageView imgImg2;
    @Bind(R.id.grayBg)
    View grayBg;
    @Bind(R.id.next2)
    Button next2;
    @Bind(R.id.exit)
    TextView exit;
    @Bind(R.id.lostView)
    LinearLayout lostView;
    @Bind(R.id.re_xuanzhuan1)
    ImageView reXuanzhuan1;
    @Bind(R.id.re_xuanzhuan2)
    ImageView reXuanzhuan2;
    private DisplayMetrics metrics;
    /**
     * Read from the intent extra, with false as the default. It selects the button text, the
     * navigation after a successful submit, and the back-press behaviour.
     */
    private boolean isWalletOpened = false;
    /**
     * Replaced on every permission request, so onRequestPermissionsResult always forwards to the
     * most recent helper.
     */
    private PermissionHelper mPermissionHelper;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        isWalletOpened = getIntent().getBooleanExtra("isWalletOpened", isWalletOpened);

        next.setText(isWalletOpened ? "确认更新" : "下一步");

        loadingDialog = new LoadingDialog(this);

        // take1 and reUpload1 both open the back-side picker, and take2 and reUpload2 both open
        // the front-side picker.
        take1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhoto(REQUEST_PICK_PHOTO_BACK);
            }
        });
        take2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhoto(REQUEST_PICK_PHOTO_FRONT);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // file_number is pics.size(). next is enabled only after both slots are visible
                // (see onActivityResult), and at that point both keys are in pics, so this is
                // normally 2.
                getQiNiuAccess("Certificate", "jpg", pics.size());
            }
        });
        reUpload1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhoto(REQUEST_PICK_PHOTO_BACK);
            }
        });
        reUpload2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPhoto(REQUEST_PICK_PHOTO_FRONT);
            }
        });

        // The screen height read here sets the slide distance of the back-press panel.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Rotates the shown back image 90 degrees with filtering. createBitmap swaps the sides, so
        // 800x500 becomes 500x800. Each tap reads the current drawable, so taps add up. Only the
        // view changes and the path in pics stays as it was.
        reXuanzhuan1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = ((BitmapDrawable) imgImg1.getDrawable()).getBitmap();
                Matrix matrix = new Matrix();
                matrix.setRotate(90);
                final Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                Drawable drawable = new BitmapDrawable(bitmap1);
                imgImg1.setImageDrawable(drawable);
            }
        });

        // Same rotation for the front slot.
        reXuanzhuan2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = ((BitmapDrawable) imgImg2.getDrawable()).getBitmap();
                Matrix matrix = new Matrix();
                matrix.setRotate(90);
                final Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);
                Drawable drawable = new BitmapDrawable(bitmap1);
                imgImg2.setImageDrawable(drawable);
            }
        });
    }

    /**
     * Asks for the listed permissions through a new helper. The runnable runs only from
     * onPermissionAllow; on denial a toast is shown and the runnable is dropped.
     */
    private void requestPermissions(final Runnable runnable, String... permissions) {
        mPermissionHelper = new PermissionHelper(this);
        mPermissionHelper.add(permissions);
        mPermissionHelper.request(new PermissionHelper.Callback() {
            @Override
            public void onPermissionAllow() {
                runnable.run();
            }

            @Override
            public void onPermissionDenied(boolean requestAgain) {
                Toast.makeText(WalletIdCardActivity.this, "用户已拒绝", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to the helper so that its callback fires; the null check
        // covers results that arrive before any request was made here.
        if (mPermissionHelper != null) mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a choose-camera-or-gallery dialog. requestCode carries the side through either path so
     * that onActivityResult can tell which slot to fill.
     */
    protected void requestPhoto(final int requestCode) {
        final TakePictureDialogSimple dlg = new TakePictureDialogSimple(this);
        dlg.setOnSelectedListener(new TakePictureDialogSimple.OnSelectedListener() {
            @Override
            public void onFromCameraSelected() {
                requestPermissions(new Runnable() {
                    @Override
                    public void run() {
                        // FRONT maps to camera type 1 and BACK to type 2. onActivityResult reads
                        // type 2 as back, so the side survives the camera round trip.
                        int type = REQUEST_PICK_PHOTO_FRONT == requestCode ? 1 : 2;
                        CameraActivity.toCameraActivity(WalletIdCardActivity.this, type);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
            }

            @Override
            public void onFromGallerySelected() {
                // multiSelect is on but maxNum is 1, so the returned list holds one path, which
                // onActivityResult reads with get(0).
                ImgSelConfig config = new ImgSelConfig.Builder(loader)
                        .multiSelect(true)
                        .maxNum(1)
                        .statusBarColor(Color.parseColor("#208af0"))
                        .build();
                ImgSelActivity.startActivity(WalletIdCardActivity.this, config, requestCode);
            }
        });
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Dismissal is posted 300 ms after the cancel event instead of running at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dlg.dismiss();
                    }
                }, 300);
            }
        });
        dlg.show();
    }

    /**
     * Glide-backed loader handed to the gallery picker for showing images. As a field initializer
     * it is set during construction, before any requestPhoto call.
     */
    final ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request and result codes of the ID card camera
        if (requestCode == 17 && resultCode == 18) {
            //获取图片路径，显示图片
            final String path = CameraActivity.getImagePath(data);
            // take_type echoes the type passed at toCameraActivity. A missing extra gives 0, which
            // falls to the front branch.
            int type = data.getIntExtra("take_type", 0);
            if (!TextUtils.isEmpty(path)) {
                if (type == 2) {
                    img1.setVisibility(View.VISIBLE);
                    take1.setVisibility(View.GONE);
                    // The image is compressed first and the compressed file is both decoded for
                    // display and stored in pics, so that file is the one uploaded later.
                    File file = CompressHelper.getDefault(this).compressToFile(new File(path));
                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    imgImg1.setImageBitmap(bm);
                    pics.put("back", file.getAbsolutePath());
                } else {
                    img2.setVisibility(View.VISIBLE);
                    take2.setVisibility(View.GONE);
                    File file = CompressHelper.getDefault(this).compressToFile(new File(path));
                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    imgImg2.setImageBitmap(bm);
                    pics.put("front", file.getAbsolutePath());
                }
                // next is turned on only once both slots are visible. Nothing in this class turns
                // it off again.
                if (img1.getVisibility() == View.VISIBLE && img2.getVisibility() == View.VISIBLE) {
                    next.setEnabled(true);
                }
            }
        } else if ((requestCode == REQUEST_PICK_PHOTO_FRONT || requestCode == REQUEST_PICK_PHOTO_BACK) && (resultCode == RESULT_OK)) {
            // The gallery returns its picks under "result". requireNonNull throws at once if the
            // extras or the list are absent.
            ArrayList<String> selectList = Objects.requireNonNull(data.getExtras()).getStringArrayList("result");
            String path = Objects.requireNonNull(selectList).get(0);
            if (!TextUtils.isEmpty(path)) {
                if (requestCode == REQUEST_PICK_PHOTO_BACK) {
                    img1.setVisibility(View.VISIBLE);
                    take1.setVisibility(View.GONE);
                    File file = CompressHelper.getDefault(this).compressToFile(new File(path));
                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    imgImg1.setImageBitmap(bm);
                    pics.put("back", file.getAbsolutePath());
                } else {
                    img2.setVisibility(View.VISIBLE);
                    take2.setVisibility(View.GONE);
                    File file = CompressHelper.getDefault(this).compressToFile(new File(path));
                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    imgImg2.setImageBitmap(bm);
                    pics.put("front", file.getAbsolutePath());
                }
                if (img1.getVisibility() == View.VISIBLE && img2.getVisibility() == View.VISIBLE) {
                    next.setEnabled(true);
                }
            }
        }
    }

    /**
     * Requests upload accesses for file_number files of the given purpose and extension. It sets
     * the shared Retrofit base URL before creating the service, and it signs the same parameter
     * map that it sends.
     */
    public void getQiNiuAccess(String purpose, String ext, int file_number) {

        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        Map<String, Object> params = new HashMap<>();
        params.put("purpose", purpose);
        params.put("ext", ext);
        params.put("file_number", file_number);
        // The call runs on a new thread and its callbacks are delivered on the main thread.
        ApiFactory.getFactory().create(MeService.class)
                .getQiNiuAccess(NetUtils.getRequestParams(this, params), NetUtils.getSign(NetUtils.getRequestParams(this, params)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object result) {
                        // The response is reparsed from its toString() form with Gson. Entries 0
                        // and 1 are treated as front and back, matching the order in
                        // UploadToQiniuTask.
                        GetQiNiuAccess access = new Gson().fromJson(result.toString(), GetQiNiuAccess.class);
                        UploadToQiniuTask task = new UploadToQiniuTask(access.accesses, WalletIdCardActivity.this);
                        loadingDialog.show();
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // These puts happen after the task is started, but onPostExecute is
                        // delivered on the main thread after this callback returns, so pic_url is
                        // filled before it is read.
                        pic_url.put("front", access.accesses.get(0).access_url);
                        pic_url.put("back", access.accesses.get(1).access_url);
                    }
                });
    }

    /**
     * Uploads the front file and then the back file. A failed first upload returns null before the
     * second one starts, and onPostExecute treats null as failure.
     */
    class UploadToQiniuTask extends AsyncTask<Object, Object, ArrayList<Appendix>> {
        private List<UploadFileAccess> accesses;
        private Context context;

        public UploadToQiniuTask(List<UploadFileAccess> uploadFileAccesses, Context context) {
            this.accesses = uploadFileAccesses;
            this.context = context;
        }

        @Override
        protected ArrayList<Appendix> doInBackground(Object[] objects) {
            ArrayList<Appendix> appendices = new ArrayList<>();

            try {
                Appendix appendix = new Appendix();
                // Pairs access 0 with the front file, the same pairing used for pic_url at 316.
                appendix.url = QiNiuStorateAPI.uploadFile(accesses.get(0), pics.get("front"));
                appendix.id = accesses.get(0).key;
                appendices.add(appendix);
            } catch (QiNiuStorateAPI.QiNiuUploadException e) {
                e.printStackTrace();
                return null;
            }

            try {
                Appendix appendix = new Appendix();
                appendix.url = QiNiuStorateAPI.uploadFile(accesses.get(1), pics.get("back"));
                appendix.id = accesses.get(1).key;
                appendices.add(appendix);
            } catch (QiNiuStorateAPI.QiNiuUploadException e) {
                e.printStackTrace();
                return null;
            }

            // Holds two entries on success. onPostExecute only checks it for null; the URLs it
            // submits come from pic_url.
            return appendices;
        }

        @Override
        protected void onPostExecute(ArrayList<Appendix> appendices) {
            // Closes the loading dialog opened before the task started, on both success and
            // failure.
            if (loadingDialog != null) loadingDialog.dismiss();
            if (appendices == null) {
                Toast.makeText(context, "上传失败", Toast.LENGTH_LONG).show();
                return;
            }
            upload_credential_photo(pic_url.get("front"), pic_url.get("back"));
        }
    }

    /**
     * Sends the front and back URLs to the wallet service once both uploads have completed.
     */
    public void upload_credential_photo(String front_url, String back_url) {
        RetrofitFactory.setBaseUrl("https://appserver.example/app-service/2.0.5/");
        Map<String, Object> params = new HashMap<>();
        params.put("front_url", front_url);
        params.put("back_url", back_url);
        ApiFactory.getFactory().create(WalletService.class)
                .upload_credential_photo(NetUtils.getRequestParams(this, params), NetUtils.getSign(NetUtils.getRequestParams(this, params)))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Object>(this, true, null) {
                    @Override
                    public void onNext(Object result) {
                        // In the first-time flow the user moves on to card binding. In the update
                        // flow a toast is shown, and RESULT_OK is set for the caller before
                        // finishing.
                        if (!isWalletOpened) {
                            startActivity(new Intent(WalletIdCardActivity.this, WalletBindCardActivity.class));
                            finish();
                        } else {
                            Toast.makeText(WalletIdCardActivity.this, "证件更新成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base error handling, then shows the error message in a dialog
                        // that can't be cancelled and has a single dismiss button.
                        super.onError(e);
                        new AlertDialog.Builder(WalletIdCardActivity.this)
                                .setMessage(e.getMessage())
                                .setCancelable(false)
                                .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create()
                                .show();
                    }
                });
    }

    /**
     * Gson target for the upload-access response, so its field names must match the JSON keys.
     */
    public static class GetQiNiuAccess {
        public BaseResponse resp;
        public List<UploadFileAccess> accesses;
    }

    /**
     * Before the wallet is opened, back press shows the confirmation panel instead of leaving.
     * Otherwise it behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (!isWalletOpened) {
            showLostAlertAnim2();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftButtonClick(View v) {
        // The action-bar left button goes through the same back-press rules.
        onBackPressed();
    }

    /**
     * Slides lostView down from 0 to heightPixels/2 + 250 over 600 ms. For a 1920 px screen,
     * startY is 960 + 200 = 1160 and the end is 1210. next2 finishes the activity and exit only
     * closes the panel.
     */
    private void showLostAlertAnim2() {
        lostView.setVisibility(View.VISIBLE);
        int startY = metrics.heightPixels / 2 + 200;
        ObjectAnimator anim = ObjectAnimator.ofFloat(lostView, "translationY", 0, startY + 50);
        anim.setDuration(600);
        anim.start();
        next2.setVisibility(View.VISIBLE);
        next2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLostAlertAnim2();
                finish();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLostAlertAnim2();
            }
        });
        // Shows the dim layer behind the panel.
        grayBg.setVisibility(View.VISIBLE);
        // swallow clicks on the dimmed background
        grayBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Plays the slide in reverse, from the same computed offset back to 0, and hides next2 and the
     * dim layer at once.
     */
    private void hideLostAlertAnim2() {
        int startY = metrics.heightPixels / 2 + 200;
        ObjectAnimator anim = ObjectAnimator.ofFloat(lostView, "translationY", startY + 50, 0);
        anim.setDuration(600);
        anim.start();
        next2.setVisibility(View.GONE);
        grayBg.setVisibility(View.GONE);
        // 590 ms is just under the 600 ms animation, so lostView is hidden as the slide ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                lostView.setVisibility(View.GONE);
            }
        }, 590);

    }

    @Override
    protected int getContentViewId() {
        // Layout that the base activity inflates; ButterKnife binds the views above against it in
        // onCreate.
        return R.layout.wallet_id_card_activity;
    }
}
