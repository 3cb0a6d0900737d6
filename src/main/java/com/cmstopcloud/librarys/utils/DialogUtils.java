package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnolor.cj_yun.R;

/**
 * Builds the app's common dialogs for one screen: progress, confirm, text input, a choice of two
 * options, and the video download.
 */
public class DialogUtils {

    /**
     * The two buttons of a confirm dialog. The dialog stays open until the listener dismisses it.
     */
    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }

    /**
     * The buttons of a text input dialog: confirm hands over the typed text and leaves the dialog
     * open; cancel closes it after the callback.
     */
    public interface OnEditAlertDialogListener {
        void onPositiveClick(Dialog dialog, String text);

        void onNegativeClick(Dialog dialog, View view);
    }

    /**
     * The option picked in a choice dialog, 0 for the first and 1 for the second.
     */
    public interface OnAlertDialogOptionListener {
        void onClickOption(int index);
    }

    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    /**
     * A builder of dialogs shown over the context's screen.
     */
    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A spinner with the message beside it (none when null), not yet shown. Touching outside
     * does not close it; the back key does.
     */
    public Dialog createProgressDialog(String message) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dp(20), dp(20), dp(20), dp(20));
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(dp(16), 0, 0, 0);
            layout.addView(text);
        }
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A confirm dialog with an optional title, not yet shown. Null button texts give the system's
     * OK and Cancel. Each button hands the dialog and itself to the listener; without a listener
     * a button just closes the dialog.
     */
    public Dialog createAlertDialog(String title, String message, String positiveText, String negativeText,
                                    final OnAlertDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText == null ? context.getString(android.R.string.ok) : positiveText, null)
                .setNegativeButton(negativeText == null ? context.getString(android.R.string.cancel) : negativeText, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) {
                            dialog.dismiss();
                        } else {
                            listener.onPositiveClick(dialog, v);
                        }
                    }
                });
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener == null) {
                            dialog.dismiss();
                        } else {
                            listener.onNegativeClick(dialog, v);
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Shows a dialog with one text field, the hint from hintRes, and OK and Cancel buttons.
     */
    public Dialog createEditTextDialog(Context context, int hintRes, final OnEditAlertDialogListener listener) {
        final EditText editText = new EditText(context);
        editText.setHint(hintRes);
        editText.setSingleLine();
        LinearLayout layout = new LinearLayout(context);
        layout.setPadding(dp(20), dp(12), dp(20), 0);
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPositiveClick(dialog, editText.getText().toString().trim());
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNegativeClick(dialog, v);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Shows a choice of the two options, with a Cancel button when showCancel. Picking an option
     * closes the dialog and hands its index to the listener.
     */
    public Dialog showAlertDialogOption(String firstOption, String secondOption, boolean showCancel,
                                        final OnAlertDialogOptionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{firstOption, secondOption}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onClickOption(which);
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Shows a dialog that asks whether to download the video at the url; confirming hands it to
     * the system's download manager, which saves it in the public Downloads folder and notifies
     * when done. The listener, when not null, hears which button was pressed.
     */
    public Dialog createVideoDownloadDialog(final String url, final OnAlertDialogListener listener) {
        Dialog dialog = createAlertDialog(null, context.getString(R.string.video_download_confirm), null, null,
                new OnAlertDialogListener() {
                    @Override
                    public void onPositiveClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        downloadVideo(url);
                        if (listener != null) {
                            listener.onPositiveClick(dialog, view);
                        }
                    }

                    @Override
                    public void onNegativeClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onNegativeClick(dialog, view);
                        }
                    }
                });
        dialog.show();
        return dialog;
    }

    private void downloadVideo(String url) {
        Uri uri = Uri.parse(url);
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "video_" + System.currentTimeMillis() + ".mp4";
        }
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        ToastUtils.show(context, R.string.video_download_started);
    }
}
