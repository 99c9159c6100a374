/*
 * Scan screen that obtains a code in one of three ways and returns it to the caller as the
 * "ExchangeResult" extra before finishing. A camera scan arrives through onScanResult; a picked
 * gallery image is resolved to a file path, decoded at reduced size, and scanned on a
 * BitmapDecodeThread; a manual entry comes back from QrCodeInputActivity through onActivityResult.
 * Storage permission is requested before opening the gallery. A refusal shows a rationale dialog,
 * while a camera-permission refusal shows a dialog whose buttons either close the screen or open
 * the settings. A foreground checker is told when the picker opens and again on resume.
 */
package com.bradelor.moduleperson.activity.cloud;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradelor.moduleperson.R;
import com.bradelor.moduleperson.R2;
import com.bradelor.moduleperson.zxing.android.CaptureActivity;
import com.bradelor.moduleperson.zxing.android.BitmapDecodeThread;
import com.google.zxing.Result;
import com.dalvafen.bussiness.helper.ProcessDetectHelper;
import com.bravora.commonutils.dialog.ConfirmDialog;
import com.bravora.commonutils.dialog.ConfirmDialog2;
import com.bravora.commonutils.utils.PermissionUtil;
import com.bravora.modulesrc.ResourceIds;

public class CloudExchangeActivity extends CaptureActivity {
    @BindView(R2.id.O1)
    TextView mCommonTitleTv;
    @BindView(R2.id.N1)
    TextView mCommonTitleRightTv;
    @BindView(R2.id.L1)
    FrameLayout mCommonTitleRightFl;
    @BindView(R2.id.r8)
    TextView mPromptTv;
    @BindView(R2.id.M)
    TextView mAlbumTv;
    @BindView(R2.id.F)
    TextView mAddManullyTv;
    @BindView(R2.id.K1)
    FrameLayout mRightImageViewFl;
    @BindView(R2.id.M1)
    ImageView mInputImage;

    @BindView(R2.id.e6)
    ImageView mLightIv;
    @BindView(R2.id.D)
    ImageView mAddManullyIv;
    @BindView(R2.id.K)
    ImageView mAlbumIv;

    /**
     * Foreground checker from ProcessDetectHelper; it is told true when the gallery picker is
     * launched and false on resume while it reports the app in the foreground. Every use checks it
     * for null.
     */
    private ProcessDetectHelper.ForegroundChecker detector;

    /**
     * Replaced by a new thread each time a picked image is decoded; the previous reference is
     * simply overwritten.
     */
    private BitmapDecodeThread decodeThread;

    /**
     * 无权限弹窗
     */
    private ConfirmDialog noPermissionDialog;
    /**
     * 无权限提示弹窗
     */
    private ConfirmDialog2 permissionRationaleDialog;

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes using a
     * power-of-two sample size chosen from them. Returns null when the file cannot be decoded.
     */
    private Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Either side decides the scale. For example, 4000x3000 exceeds 2800 and gives sample size
        // 4, about 1000x750 pixels; 2000x1500 falls in the 1300 band and gives 2, also about
        // 1000x750; 1200x900 is decoded at full size.
        if (options.outWidth > 2800 || options.outHeight > 2800) {
            options.inSampleSize = 4;
        } else if (options.outWidth > 1300 || options.outHeight > 1300) {
            options.inSampleSize = 2;
        } else {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        return bmp;
    }

    /**
     * Reads the MediaStore DATA column from the first row of the query. The result is null when
     * the provider returns no cursor, no rows, or no such column. The cursor is closed whenever
     * one was returned.
     */
    private String queryImagePath(Uri uri, String selection) {
        String imagePath = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex != -1) {
                    imagePath = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        return imagePath;
    }

    private String getImagePathFromUri(Uri uri) {
        // As of Android 4.4, the return from Intent.ACTION_GET_CONTENT isn't a URI pointing
        // directly to the image file, but rather a document ID.
        // The process for retrieving the image data would then be:
        // 1. Get the document ID from the input intent.
        // 2. Determine which content provider to query.
        // 3. Build the content URI or the selection for the provider from the document ID.
        // 4. Query the provider, using a null projection (indicating that you'd like all columns returned) and the constructed URI.
        // 5. Get the image's path from the cursor returned by the content provider.

        String imagePath = null;
        // Document URIs are resolved through their provider; any other provider authority leaves
        // the path null.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id has the form type:number, for example image:42, and only the
                // part after the colon becomes the _ID selection.
                String id = docId.split(":")[1];   // Take the image ID part of the document ID
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The downloads document id is used only when it parses as a long; a non-numeric
                // id leaves the path null.
                try {
                    Uri contenUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    imagePath = queryImagePath(contenUri, null);
                } catch (NumberFormatException e) {
                    imagePath = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) { // If uri is a content type
            imagePath = queryImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {// If uri is a file type
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    /**
     * Returns the decoded code to the caller, or shows a toast when nothing was decoded.
     */
    private void handleScanResult(Result result, boolean isFromCamera) {
        // A null result leaves the screen open with a toast, so the user can retry; a decoded
        // result ends the activity.
        if (null != result) {
            String data = result.getText();
            Intent intent = new Intent();
            // The same extra key is used for manual input in onActivityResult, so the caller reads
            // one key whichever route supplied the code.
            intent.putExtra("ExchangeResult", data);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, ResourceIds.H, Toast.LENGTH_SHORT).show();
        }
    }

    private void openGallery() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("image/*");
        // The picked image comes back in onActivityResult under this request code.
        startActivityForResult(intent, 0x28f);
        if (null != detector) {
            detector.onStateChanged(true, 0);
        }
    }

    /**
     * The dialog is built and configured only on the first call and is reused afterwards. Its
     * positive button closes this screen, and its negative button opens the app's permission
     * settings.
     */
    private void showNoPermissionDialog() {
        if (null == noPermissionDialog) {
            noPermissionDialog = new ConfirmDialog(this);
            noPermissionDialog.show();
            noPermissionDialog.titleView.setVisibility(View.VISIBLE);

            noPermissionDialog.titleView.setText(ResourceIds.A);
            noPermissionDialog.messageView.setText(ResourceIds.B);

            noPermissionDialog.positiveButton.setText(ResourceIds.N);
            noPermissionDialog.positiveButton.setTextColor(getResources().getColor(R.color.c));
            noPermissionDialog.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            noPermissionDialog.negativeButton.setText(ResourceIds.g);
            noPermissionDialog.negativeButton.setTextColor(getResources().getColor(R.color.r));
            noPermissionDialog.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionUtil.openPermissionSettings(CloudExchangeActivity.this);
                }
            });

        }
        // On later calls the existing dialog is only re-shown, and only if it is hidden.
        if (!noPermissionDialog.isShowing()) {
            noPermissionDialog.show();
        }
    }

    /**
     * Built once, like the no-permission dialog. Confirming opens permission settings; cancel and
     * dismiss do nothing beyond closing.
     */
    private void showPermissionRationale() {
        if (null == permissionRationaleDialog) {
            permissionRationaleDialog = new ConfirmDialog2(this);
            permissionRationaleDialog.show();

            permissionRationaleDialog.messageView.setText(ResourceIds.pv);
            permissionRationaleDialog.cancelButton.setText(ResourceIds.N);
            permissionRationaleDialog.confirmButton.setText(ResourceIds.gr);
            permissionRationaleDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void confirm(View view) {
                    PermissionUtil.openPermissionSettings(CloudExchangeActivity.this);
                }

                @Override
                public void cancel(View view) {
                }

                @Override
                public void onDismiss(boolean isCountDown) {
                }
            });
        }
        if (!permissionRationaleDialog.isShowing()) {
            permissionRationaleDialog.show();
        }
    }

    private void initDetector() {
        detector = ProcessDetectHelper.getCallback();
    }

    /**
     * The inherited views are set up first. The flash toggle and the right-hand frame are then
     * hidden, even though both have click bindings.
     */
    private void initViews() {
        initBaseViews();
        mCommonTitleTv.setText(getResString(ResourceIds.vj));
        mPromptTv.setText(getResString(ResourceIds.wj));
        mAlbumTv.setText(getResString(ResourceIds.Gd));
        mAddManullyTv.setText(ResourceIds.C);
        mLightIv.setVisibility(View.GONE);

        mAlbumIv.setImageResource(R.mipmap.H0);
        mAddManullyIv.setImageResource(R.mipmap.G0);

        mRightImageViewFl.setVisibility(View.GONE);
        mInputImage.setImageResource(R.mipmap.t0);
    }

    @Override
    protected void onCameraPermissionDenied() {
        showNoPermissionDialog();
    }

    @OnClick({R2.id.e6})
    void onLightClicked() {
        switchLight();
    }

    /**
     * The manual-entry button leads to the same input screen as the edit frame.
     */
    @OnClick({R2.id.E})
    void onManullayClicked() {
        onClickEdit();
    }

    /**
     * The album button opens the gallery, asking for storage permission first when needed.
     */
    @OnClick({R2.id.L})
    void onAlbumClicked() {
        if (PermissionUtil.hasStoragePermission(this)) {
            openGallery();
        } else {
            PermissionUtil.requestStoragePermission(this);
        }
    }

    @OnClick({R2.id.K1})
    void onClickEdit() {
        Intent intent = new Intent(this, QrCodeInputActivity.class);
        // The entered code returns through onActivityResult under this request code.
        startActivityForResult(intent, 0x290);
    }

    /**
     * Does nothing when no file path can be resolved or the file does not decode to a bitmap.
     * Otherwise it shows the loading indicator and scans on a background thread.
     */
    void handleImageUri(Uri uri) {
        String imagePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imagePath = getImagePathFromUri(uri);
        } else {
            imagePath = queryImagePath(uri, null);
        }
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        Bitmap bmp = decodeSampledBitmap(imagePath);
        if (bmp == null) {
            return;
        }

        showLoading();
        decodeThread = new BitmapDecodeThread();
        decodeThread.setBitmap(bmp);
        decodeThread.setDecodeCallback(new BitmapDecodeThread.DecodeCallback() {
            @Override
            public void onDecoded(final Result result) {
                // hideLoading is called directly from the callback, but the result handling is
                // posted to the UI thread because it shows toasts and finishes the activity.
                CloudExchangeActivity.this.hideLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleScanResult(result, false);
                    }
                });
            }
        });
        decodeThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code, or without RESULT_OK, are ignored, so a cancelled
        // picker or input screen leaves this screen open.
        if (requestCode == 0x28f && resultCode == RESULT_OK) {
            handleImageUri(data.getData());
        } else if (requestCode == 0x290 && resultCode == RESULT_OK) { //输入交换码返回
            // The entered text is passed on unchanged, null included, under the shared
            // "ExchangeResult" key.
            String data1 = data.getStringExtra("InputData");
            Intent intent = new Intent();
            intent.putExtra("ExchangeResult", data1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; an empty result array does nothing.
        if (requestCode == 0x65 && null != grantResults && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            } else {
                showPermissionRationale();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDetector();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checker is told false only when it already reports the app in the foreground.
        if (null != detector) {
            if (detector.isInForeground()) {
                detector.onStateChanged(false, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the no-permission dialog is dismissed on pause; the rationale dialog is left as it
        // is.
        if (null != noPermissionDialog && noPermissionDialog.isShowing()) {
            noPermissionDialog.dismiss();
        }
    }

    @Override
    public void onScanResult(Result rawResult, Bitmap barcode, float scaleFactor, boolean fromCamera) {
        // Camera results go through the same handler as gallery results, after the parent has
        // processed them.
        super.onScanResult(rawResult, barcode, scaleFactor, fromCamera);
        handleScanResult(rawResult, fromCamera);
    }
}
