/*
 * Builds a tip-off from two text fields and a list of local media files, then submits it in two
 * stages. Picked files arrive through onActivityResult, are copied into the cache unless the URI
 * is a file URI, and are appended to BrokeFormAdapter as BrokeMediaIndex entries; tapping an entry
 * removes it. Submit checks both texts and clears uploadedFiles, then uploadNext uploads the
 * entries in list order. Once every entry is stored, sendBroke posts the texts together with the
 * stored files.
 */
package com.drabetro.cloud.contribute;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.UploadFileEntity;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.base.UploadSubscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.broke.form.BrokeFormAdapter;
import app.broke.form.BrokeFormCallbacks;
import app.upload.UploadDispatcher;

/**
 * The tip-off form, opened from the Me page: a title, a text, and pictures and videos picked on
 * the device, listed by name with a delete icon each. Submitting uploads the files one by one,
 * then sends the tip-off with the stored files.
 */
public class ContributeActivity extends BaseActivity implements BrokeFormCallbacks.OnBrokeItemClickListener {

    /**
     * Request codes for the picker; onActivityResult accepts only these two and chooses the media
     * type by which one came back.
     */
    private static final int REQUEST_IMAGE = 1;
    private static final int REQUEST_VIDEO = 2;
    /**
     * Type codes kept in BrokeMediaIndex; uploadNext sends "image" for TYPE_IMAGE and "video" for
     * any other value.
     */
    private static final int TYPE_IMAGE = 2;
    private static final int TYPE_VIDEO = 4;
    /**
     * The upload module of tip-offs.
     */
    private static final int BROKE_MODULE_ID = 210;

    private EditText titleEdit;
    private EditText contentEdit;
    private BrokeFormAdapter adapter;
    private Dialog submitDialog;
    /**
     * Files stored so far in the current submit, in list order; its size is the index of the next
     * entry to upload.
     */
    private final List<FileEntity> uploadedFiles = new ArrayList<>();
    private OpenCmsClient submitRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contribute;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Made once and reused: each submit shows it, and it is dismissed on a failed upload and
        // on either outcome of the send.
        submitDialog = DialogUtils.getInstance(this).createProgressDialog(null);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.initLeftButton();
        titleView.setTitle(R.string.title_contribute);
        titleView.initRightButton();
        TextView submitView = findView(R.id.title_right);
        submitView.setText(R.string.broke_submit);
        submitView.setOnClickListener(this);
        titleEdit = findView(R.id.broke_title);
        contentEdit = findView(R.id.broke_content);
        findView(R.id.broke_add_image).setOnClickListener(this);
        findView(R.id.broke_add_video).setOnClickListener(this);
        RecyclerView mediaList = findView(R.id.broke_media_list);
        mediaList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BrokeFormAdapter(this);
        adapter.setListener(this);
        mediaList.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.broke_add_image:
                pickMedia("image/*", REQUEST_IMAGE);
                break;
            case R.id.broke_add_video:
                pickMedia("video/*", REQUEST_VIDEO);
                break;
            case R.id.title_right:
                submit();
                break;
            default:
                break;
        }
    }

    private void pickMedia(String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Adds the picked file to the list, as a picture or a video by the request it answers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != REQUEST_IMAGE && requestCode != REQUEST_VIDEO) || resultCode != RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        String path = localPath(data.getData());
        // A null path means the copy failed; nothing is added and a toast says so.
        if (path == null) {
            ToastUtils.show(this, R.string.broke_pick_failed);
            return;
        }
        // For example, a pick answering REQUEST_IMAGE (1) is stored as TYPE_IMAGE (2), and one
        // answering REQUEST_VIDEO (2) is stored as TYPE_VIDEO (4).
        adapter.appendData(Collections.singletonList(new BrokeMediaIndex(requestCode == REQUEST_IMAGE ? TYPE_IMAGE : TYPE_VIDEO, path)));
    }

    /**
     * The path of the picked file: a file's own, or that of a copy under its name in the cache
     * for a file another app provides; null when it can't be read.
     */
    private String localPath(Uri uri) {
        // A file URI already names a readable path, so it is returned without copying.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                // Only a non-empty DISPLAY_NAME replaces the fallback name, and the cursor is
                // closed either way.
                if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // Each pick gets its own folder named by System.nanoTime(), so two picks with the same
        // file name don't overwrite each other.
        File folder = new File(new File(getCacheDir(), "broke"), String.valueOf(System.nanoTime()));
        folder.mkdirs();
        // getName keeps only the last part of the name, so a name containing slashes still lands
        // directly in this folder.
        File file = new File(folder, new File(name).getName());
        // Both streams close when the block is left; an IOException from opening, reading or
        // writing makes the method return null.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return file.getPath();
    }

    /**
     * Removes the file from the list.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Removing the entry from the backing list and notifying only that row shifts each later
        // entry up one position.
        adapter.getList().remove(position);
        adapter.notifyItemRemoved(position);
    }

    private void submit() {
        final String title = titleEdit.getText().toString().trim();
        final String content = contentEdit.getText().toString().trim();
        // The title is checked first, and the first empty field stops the submit with its own
        // toast.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show(this, R.string.broke_title_empty);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(this, R.string.broke_content_empty);
            return;
        }
        submitDialog.show();
        // Clearing resets the next upload index to 0, so a retry after any failure uploads every
        // file again.
        uploadedFiles.clear();
        uploadNext(title, content);
    }

    /**
     * Uploads the first file of the list not yet uploaded, the next one once it is stored, and
     * sends the tip-off after the last; a failed upload stops the submit.
     */
    private void uploadNext(final String title, final String content) {
        // For example, with three files and two stored, index is 2 and the third file is uploaded;
        // with no files, index 0 equals size 0 and the tip-off is sent at once.
        int index = uploadedFiles.size();
        if (index == adapter.getList().size()) {
            sendBroke(title, content);
            return;
        }
        BrokeMediaIndex media = adapter.getItem(index);
        final String type = media.getType() == TYPE_IMAGE ? "image" : "video";
        new UploadDispatcher(this, new UploadFileEntity(media.getPath(), type, index), BROKE_MODULE_ID,
                new UploadSubscriber<FileEntity>() {
                    @Override
                    public void onSuccess(FileEntity file) {
                        // The stored file is tagged with its type before it joins the list sent
                        // with the tip-off.
                        file.setFile_identifier(type);
                        uploadedFiles.add(file);
                        // Starting the next upload only from this success callback keeps uploads
                        // one at a time and in list order.
                        uploadNext(title, content);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        submitDialog.dismiss();
                        ToastUtils.show(ContributeActivity.this, R.string.broke_upload_failed);
                    }

                    @Override
                    public void onLoading(long total, long current) {
                    }
                }).execute();
    }

    private void sendBroke(String title, String content) {
        // The stored files go as one JSON string from FastJsonTools, together with the member id
        // and both texts.
        submitRequest = CTMediaCloudRequest.getInstance().sendBroke(AccountUtils.getMemberId(this), title, content,
                FastJsonTools.createJsonString(uploadedFiles), String.class, new CmsSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String data) {
                        submitDialog.dismiss();
                        ToastUtils.show(ContributeActivity.this, R.string.broke_send_success);
                        // Only a successful send closes the form; after a failed send the form
                        // stays open, and submitting again re-uploads every file.
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        submitDialog.dismiss();
                        ToastUtils.show(ContributeActivity.this, R.string.broke_send_failed);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(submitRequest);
    }
}
