/*
 * Reports the number of activities in the app's first task as the page's menu level, in
 * "getMenuLevel" JSON with state true.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkAppEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

public class MenuLevelJsHandler {
    private Handler handler;
    private Activity activity;

    public MenuLevelJsHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void sendMenuLevel() {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Counts the activities in the first app task; for example, a home screen plus one opened
        // page gives 2. An empty task list makes get(0) throw here, outside the try below.
        int curActivityNum = am.getAppTasks().get(0).getTaskInfo().numActivities;
        JsSdkAppEntity entity = new JsSdkAppEntity();
        entity.setState(true);
        JsSdkAppEntity.JsSdkMenuLevelEntity sdkMenuLevelEntity = new JsSdkAppEntity.JsSdkMenuLevelEntity();
        sdkMenuLevelEntity.setMenulevel(curActivityNum);
        entity.setData(sdkMenuLevelEntity);
        jsSdkEntity.setMethod("getMenuLevel");
        jsSdkEntity.setData(entity);
        try {
            String json = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
