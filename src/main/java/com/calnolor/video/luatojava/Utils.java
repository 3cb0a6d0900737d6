/*
 * Bridges requests from the Lua side to Android features. execute dispatches on an action name to
 * show a date or time picker, open a URL, measure storage, or check whether a fixed package is
 * installed. Picker results come back later: the dialog listener posts a message to the static
 * handler. The handler forwards the text to LuaManager under the callback id saved by an earlier
 * setDateOrTimeListen call, while execute itself returns an OK result with an empty string.
 */
package com.calnolor.video.luatojava;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;
import com.calnolor.video.luatojava.base.LuaResult.Status;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class Utils extends LuaContent {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static Utils instance = null;
	public Context mContext = null;
	private static final String ACTION_GetDate = "getDate";
	private static final String ACTION_GetTime = "getTime";
	private static final String ACTION_GetStorageSize = "getStorageSize";
	private static final String ACTION_AppRecommend = "appRecommend";
	private static final String ACTION_SetDateOrTimeListen = "setDateOrTimeListen";
	private static final String ACTION_EXISTS = "exists";
	
	public static final int Imessage_id = 0x101;
	/**
	 * Callback id stored by setDateOrTimeListen. Every later picker result goes to this id, and
	 * results are dropped while it is null. A new listen call replaces the previous id.
	 */
	public static String Utils_Loading = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes this class, so
	 * handleMessage runs there. Both picker listeners reach it through obtainMessage and
	 * sendMessage.
	 */
	public static Handler m_Handler = new Handler() {
		public void handleMessage(Message msg) {
			Util.Trace("[Utils]...msg.what ==" + msg.what);
			switch (msg.what) {
			case Imessage_id:

				if (Utils_Loading != null) {
					Util.Trace("[Utils]...Utils_Loading ==" + Utils_Loading);					
					// msg.obj holds the formatted date or time string; it is wrapped as an OK
					// LuaResult and sent as JSON.
					LuaManager.getInstance().nativeAsyncRet(
							Utils_Loading,
							new LuaResult(Status.OK, String.valueOf(msg.obj))
									.getJSONString());
				}
				break;
			}
		}
	};

	public Utils() {
		// Reads the activity once at construction, so the singleton keeps whichever activity was
		// present on first use.
		mContext = VenusActivity.appActivity;
	}

	public static Utils getInstance() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}
	
	@Override
	public boolean isSynch(String action) {
		// Returns false for every action.
		return false;
	}

	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {
		Status status = Status.OK;
		LuaResult result;
		String str = "";
		Util.Trace("[Utils]...action =" + action+"...callbackId==" + callbackId);
		try {
			if (action.equals(ACTION_SetDateOrTimeListen)) {
				// Only records the id; nothing is sent back until a picker completes.
				Utils_Loading = callbackId;
			} else if (action.equals(ACTION_GetDate)) {
				this.getDate();
			} else if (action.equals(ACTION_GetTime)) {
				this.getTime();
			} else if (action.equals(ACTION_GetStorageSize)) {
				String path_name = args.getString(0);
				int type = args.getInt(1);
				// Only this branch and the exists branch put data in the immediate result; the
				// other actions return OK with an empty string.
				str = String.valueOf(Utils.getStorageSize(path_name, type));
			} else if (action.equals(ACTION_AppRecommend)) {
				appRecommend(args.getString(0));
			} else if (action.equals(ACTION_EXISTS)) {
				str = isWXAppInstalledAndSupported();
				Util.Trace("result ==ACTION_EXISTS=" + str);
			} else {
				return new LuaResult(Status.INVALID_ACTION);
			}
			result = new LuaResult(status, str);
		} catch (JSONException e) {
			result = new LuaResult(Status.JSON_EXCEPTION);
		}
		return result;
	}

	// 日期选择
	private void getDate() {
		Util.Trace("[Utils]...getDate");
		// Seeds the dialog with the current date.
		final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		DateFormat.getDateTimeInstance();
		// 用来保存用户所选择的信息
		DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				dateAndTime.set(Calendar.YEAR, year);
				dateAndTime.set(Calendar.MONTH, monthOfYear);
				dateAndTime.set(Calendar.DATE, dayOfMonth);

				// monthOfYear is zero-based, hence the +1. There is no zero padding, so month
				// index 11 and day 5 produce "-12-5".
				String resultDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
				Message msg = m_Handler.obtainMessage();
				msg.what = Imessage_id;
				msg.obj = resultDate;
				m_Handler.sendMessage(msg);
			}
		};
		new DatePickerDialog(mContext, dateListener,
				dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
				dateAndTime.get(Calendar.DATE)).show();
	}

	// 时间选择
	private void getTime() {
		Util.Trace("[Utils]...getTime");
		final Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
		DateFormat.getDateTimeInstance();
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				dateAndTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
				dateAndTime.set(Calendar.MINUTE, minute);
				// Unpadded, so hour 9 and minute 5 become "9:5".
				String resultTime = hourOfDay + ":" + minute;
				Message msg = m_Handler.obtainMessage();
				msg.what = Imessage_id;
				msg.obj = resultTime;
				m_Handler.sendMessage(msg);
			}
		};
		// The final true selects 24-hour view, matching the hourOfDay value sent back.
		new TimePickerDialog(mContext, timeListener,
				dateAndTime.get(Calendar.HOUR_OF_DAY),
				dateAndTime.get(Calendar.MINUTE), true).show();
	}

	// 获取该路径的存储空间大小（MB），type 为 0 时取可用空间，否则取总空间
	public static int getStorageSize(String path, int type) {
		int size = 0;
		File file = new File(path);
		if (!file.exists()) {
			// A missing path yields 0, the same value a full volume returns for available space.
			return size;
		}
		StatFs fileSize = new StatFs(file.getPath());
		long bytes = fileSize.getBlockSize();

		if (type == 0) {
			long availableSize = fileSize.getAvailableBlocks();
			// Converts blocks to whole megabytes with integer division, e.g. 1000 blocks of 4096
			// bytes give 4096000 / 1024 = 4000, then 4000 / 1024 = 3.
			long resultSize = availableSize * bytes / 1024 / 1024;
			size = (int) resultSize;
			Util.Trace("getStorageSize path: " + path + ", availablesize: "
					+ size);
		} else {
			long allSize = fileSize.getBlockCount();
			long resultSize = allSize * bytes / 1024 / 1024;
			size = (int) resultSize;
			Util.Trace("getStorageSize path: " + path + ", allsize: " + size);
		}
		return size;
	}

	private void appRecommend(String url) {
		Util.Trace("[Utils]...appRecommend...url==" + url);
		Uri content_url = Uri.parse(url);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(content_url);
		// Starts the view intent from the shared app activity rather than mContext.
		VenusActivity.appActivity.startActivity(intent);

	}

	private String isWXAppInstalledAndSupported() {
		Util.Trace("isWXAppInstalledAndSupported===");
		String WEIXIN = "com.tencent.mm";
		String appInfo = "";
		List<PackageInfo> packages = VenusActivity.appActivity
				.getPackageManager().getInstalledPackages(0);
		Util.Trace("[getInstalledAppInfoById] id =" + WEIXIN);
		// Scans every installed package for this exact name; a match sets appInfo, otherwise it
		// stays empty.
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if (packageInfo.packageName.equals(WEIXIN)) {
				appInfo = packageInfo.packageName;
			}

		}
		Util.Trace("[getInstalledAppInfoById] appInfo" + appInfo);
		// Returns the text "true" or "false", which execute passes through as the result payload.
		if (appInfo.equals("")) {
			return "false";
		} else {
			Util.Trace("appInfo==not=equals=kong==");
			return "true";
		}
		
	}

}
