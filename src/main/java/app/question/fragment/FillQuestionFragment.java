/*
 * Collects a question's title, content and picture attachments for the asking flow. Edits to
 * either text field re-check whether the next-step button is enabled, and tapping it tells the
 * NextStepListener. Picked pictures come back through onActivityResult, are turned into local file
 * paths by localPath and kept in mediaList. getUploadFileEntity folds the current text and a
 * snapshot of mediaList into the entity, which setUploadFileEntity may replace beforehand.
 */
package app.question.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnolor.cj_yun.R;
import com.cmstopcloud.librarys.utils.MediaUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.entities.BrokeMediaIndex;
import com.drabetro.cloud.consult.entity.ConsultUploadFileEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import app.common.listener.NextStepListener;

/**
 * Step 2 of asking: the question's title and content, and pictures from the album as attachments;
 * the next step works once title and content are written.
 */
public class FillQuestionFragment extends BaseFragment {

    /**
     * Checked in onActivityResult so that results of other requests are ignored.
     */
    private static final int REQUEST_IMAGE = 101;
    /**
     * The type value given to every attachment this screen adds; it adds pictures only.
     */
    private static final int TYPE_IMAGE = 2;

    private NextStepListener nextStepListener;
    private ConsultUploadFileEntity entity = new ConsultUploadFileEntity();
    private final List<BrokeMediaIndex> mediaList = new ArrayList<>();
    private EditText titleEdit, contentEdit;
    private TextView attachmentsView;
    private View nextStep;

    public void setNextStepListener(NextStepListener listener) {
        nextStepListener = listener;
    }

    /** The question as written so far, with the department it goes to. */
    public ConsultUploadFileEntity getUploadFileEntity() {
        // Before initView the views are null, so the entity keeps whatever title and content it
        // already held.
        if (titleEdit != null) {
            entity.setTitle(titleEdit.getText().toString().trim());
            entity.setContent(contentEdit.getText().toString().trim());
        }
        // A copy, so pictures added later do not change the list of an entity already handed out.
        entity.setMediaList(new ArrayList<>(mediaList));
        return entity;
    }

    public void setUploadFileEntity(ConsultUploadFileEntity entity) {
        this.entity = entity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fill_question_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        titleEdit = findView(R.id.et_title);
        contentEdit = findView(R.id.et_content);
        attachmentsView = findView(R.id.attachments);
        nextStep = findView(R.id.nextstep);
        nextStep.setOnClickListener(this);
        findView(R.id.add_image).setOnClickListener(this);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed first, so fields holding only spaces leave the button disabled.
                nextStep.setEnabled(!TextUtils.isEmpty(titleEdit.getText().toString().trim())
                        && !TextUtils.isEmpty(contentEdit.getText().toString().trim()));
            }
        };
        titleEdit.addTextChangedListener(watcher);
        contentEdit.addTextChangedListener(watcher);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_image) {
            MediaUtils.selectImageFromAlbum(this, REQUEST_IMAGE);
        } else if (v.getId() == R.id.nextstep && nextStepListener != null) {
            nextStepListener.onNextStepChanged(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful album pick that carries a URI goes on; a cancel or a result of another
        // request returns here.
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = localPath(data.getData());
        // A null path means the copy failed, so nothing is attached or listed.
        if (path != null) {
            mediaList.add(new BrokeMediaIndex(TYPE_IMAGE, path));
            // Each attachment's file name goes on its own line.
            attachmentsView.append(new File(path).getName() + "\n");
        }
    }

    /** The picked file's own path, or a copy's in the cache for a file another app provides. */
    private String localPath(Uri uri) {
        // A file URI already points to a readable path, so it is used as it is.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other URIs are read through the content resolver into the cache directory; the
        // nanosecond time keeps the names of pictures picked in a row apart, and the name always
        // ends in .jpg.
        File file = new File(currentActivity.getCacheDir(), "consult-" + System.nanoTime() + ".jpg");
        try (InputStream in = currentActivity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
