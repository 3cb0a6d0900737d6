/*
 * Takes action names sent from Lua and handles them through one shared instance. Five of the names
 * are only traced, and their result is null. "onEventProperty" splits its second argument into
 * key/value pairs. That action and any name not on the list get an OK result. Any exception,
 * including one from a null action, becomes a JSON_EXCEPTION result.
 */
package com.calnolor.video.umeng;

import android.content.Context;

import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;
import com.calnolor.video.luatojava.base.LuaContent;
import com.calnolor.video.luatojava.base.LuaResult;
import com.calnolor.video.luatojava.base.LuaResult.Status;

import java.util.HashMap;

import org.json.JSONArray;

public class UmengObserver extends LuaContent {
	private static final String ACTION_OnPageStart = "onPageStart";
	private static final String ACTION_OnPageEnd = "onPageEnd";
	private static final String ACTION_OnEvent = "onEvent";
	private static final String ACTION_OnEventBegin = "onEventBegin";
	private static final String ACTION_OnEventEnd = "onEventEnd";
	private static final String ACTION_OnEventProperty = "onEventProperty";
	
	//属性值
	public Context m_context  = null;
	//单例
	private static UmengObserver instance = null;
	
	//构造函数
	public UmengObserver() {
		// Reads the static activity once, so later changes to that field are not seen here.
		this.m_context = VenusActivity.appActivity;
	}
	
	//获取单例
	public static UmengObserver getInstance() {
		// Created on the first call, and every later call returns the same object.
		if (instance == null) {
			instance = new UmengObserver();
		}
		return instance;
	}
	
	
	
	@Override
	public boolean isSynch(String action) {
		return false;
	}

	@Override
	public LuaResult execute(String action, JSONArray args, String callbackId) {
		LuaResult r;
		Status status = Status.OK;
		String message = "";
		
		Util.Trace("action ="+action);//打印lua调用函数
		try {
			if(action.equals(ACTION_OnPageStart))
	        {
				Util.Trace("action===ACTION_OnPageStart");
				// The first five actions return null rather than a LuaResult.
				r = null;
	        }
			else if(action.equals(ACTION_OnPageEnd))
	        {
				Util.Trace("action===ACTION_OnPageEnd");
				r = null;
	        }
			else if(action.equals(ACTION_OnEvent))
	        {
				Util.Trace("action===ACTION_OnEvent");
				r = null;
	        }
			else if(action.equals(ACTION_OnEventBegin))
            {
				Util.Trace("action===ACTION_OnEventBegin");
				r = null;
            }
			else if(action.equals(ACTION_OnEventEnd))
				
            {
				Util.Trace("action===ACTION_OnEventEnd");
				r = null;
            }
			else
			{
				if(action.equals(ACTION_OnEventProperty))
		        {
					Util.Trace("action===ACTION_OnEventProperty");
					// 参数格式为 "key;value;key;value..."
					HashMap<String,String> map = new HashMap<String, String>();
					String arr[] = args.getString(1).split(";");
					// For example, "a;1;b;2;c" stores a→1 and b→2, and the unpaired "c" is
					// dropped. A repeated key keeps its last value.
					for(int i=0; i<arr.length-1;i+=2)
					{
						map.put(arr[i], arr[i+1]);
					}
		        }
				// Reached by onEventProperty and by any unrecognised action, with status OK and an
				// empty message.
				r = new LuaResult(status, message);
			}
		}catch(Exception e)
		{
			// Also catches a missing second argument and a null action.
			r = new LuaResult(Status.JSON_EXCEPTION);
		}

		return r;
	}

}
