/*
 * Handles audio requests from a web page: opening the recorder, reporting the audio queue's
 * playback state, and uploading a recorded file. Upload progress goes to a ProgressBar, and the
 * final result goes to the page as "audioRecord" JSON through the handler. The uploading flag is
 * set before an upload starts and cleared in both upload callbacks. While it is set, recordAudio
 * refuses to open the recorder.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.drabetro.cloud.broken.activities.BrokeAudioRecordActivity;
import com.drabetro.cloud.entities.FileEntity;
import com.drabetro.cloud.entities.JsSdkAudioEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.calnolor.cj_yun.R;

import lib.common.app.audio.AudioProgressUtils;
import lib.common.app.audio.AudioQueue;
import app.upload.UploadRequest;
import app.upload.UploadRequest.UploadCallback;

public class AudioJsHandler {
    private Handler handler;
    private Activity activity;
    /**
     * True from the start of uploadAudio until its success or failure callback runs.
     */
    private boolean uploading;

    public AudioJsHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    private void sendAudioResult(JsSdkAudioEntity audioEntity) {
        JsSdkEntity sdkEntity = new JsSdkEntity();
        sdkEntity.setMethod("audioRecord");
        sdkEntity.setData(audioEntity);
        try {
            String json = FastJsonTools.createJsonString(sdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While an upload is running, only a toast is shown and no recorder screen opens.
     */
    public void recordAudio() {
        if (uploading) {
            ToastUtils.show(activity, activity.getString(R.string.uploading_audio));
            return;
        }
        Intent intent = new Intent(activity, BrokeAudioRecordActivity.class);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }

    /**
     * Live state is sent only when the play service instance exists and the queue has a current
     * item. Status "1" means playState == 1, and progress and total duration are sent as strings.
     * Otherwise the last queued item is sent with status and both durations "0".
     */
    public void sendAudioStatus() {
        NewItem newItem = AudioQueue.getInstance().getCurrentItem();
        JsSdkEntity sdkEntity = new JsSdkEntity();
        JsSdkAudioEntity audioEntity = new JsSdkAudioEntity();
        if (FiveAudioPlayService.instance != null && newItem != null) {
            audioEntity.setTitle(newItem.getTitle());
            audioEntity.setThumb(newItem.getThumb());
            audioEntity.setUrl(newItem.getAudio());
            audioEntity.setStatus(FiveAudioPlayService.instance.playState == 1 ? "1" : "0");
            audioEntity.setDuration("" + AudioProgressUtils.getProgress());
            audioEntity.setTotalduration(AudioProgressUtils.getTotalDuration() + "");
        } else {
            NewItem lastNewItem = AudioQueue.getInstance().getLastItem();
            if (lastNewItem == null) {
                // With neither a current nor a last item, the page gets no reply at all.
                return;
            }
            audioEntity.setTitle(lastNewItem.getTitle());
            audioEntity.setThumb(lastNewItem.getThumb());
            audioEntity.setUrl(lastNewItem.getAudio());
            audioEntity.setStatus("0");
            audioEntity.setDuration("0");
            audioEntity.setTotalduration("0");
        }
        sdkEntity.setMethod("audioStatus");
        sdkEntity.setData(audioEntity);
        try {
            String json = FastJsonTools.createJsonString(sdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * duration is not measured here; it is passed unchanged into the success result. audioFilePath
     * is given to uploadFile in two argument positions.
     */
    public void uploadAudio(String audioFilePath, int duration, ProgressBar progressBar, int type) {
        UploadCallback cmsUpload = new UploadCallback() {
            @Override
            public void onSuccess2(FileEntity returnData) {
                uploading = false;
                JsSdkAudioEntity audioEntity = new JsSdkAudioEntity();
                audioEntity.setAudioDuration(duration);
                audioEntity.setAudioId(returnData.getVid());
                audioEntity.setAudioUrl(returnData.getUrl());
                audioEntity.setStatus("complete");
                sendAudioResult(audioEntity);
            }

            @Override
            public void onFailure() {
                uploading = false;
                JsSdkAudioEntity audioEntity = new JsSdkAudioEntity();
                audioEntity.setStatus("failed");
                sendAudioResult(audioEntity);
            }

            @Override
            public void onProgress(long total, long current, boolean done, String fileName) {
                // The multiplication happens in long before the int cast, so large byte counts do
                // not overflow. For example, 512 of 2048 bytes gives 51200 / 2048 = 25. A total of
                // 0 would throw ArithmeticException here.
                int progress = (int) (current * 100 / total);
                progressBar.setProgress(progress);
            }
        };
        // The flag is set before the request starts, so a callback that arrives quickly still
        // clears it afterwards.
        uploading = true;
        UploadRequest.uploadFile(activity, "audio", audioFilePath, audioFilePath, false, cmsUpload, type);
    }
}
