package app.share;

import android.content.Context;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.utils.LogUtils;

/**
 * Reports a failed request: logs it and shows its message.
 */
public class ErrorLogger {

    public static void handleError(Context context, Throwable e) {
        LogUtils.log("ErrorLogger", String.valueOf(e));
        if (context != null && e != null) {
            ToastUtils.show(context, e.getMessage());
        }
    }
}
