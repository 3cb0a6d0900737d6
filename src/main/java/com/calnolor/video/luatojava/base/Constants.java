/*
 * Holds the table that pairs each feature name used by the Lua side with the fully qualified name
 * of the Java class serving it.
 */
package com.calnolor.video.luatojava.base;

public class Constants {
	/**
	 * Each entry couples a name with a class name string. For example, "Util" names the Utils
	 * class, which answers getDate, getTime, getStorageSize, appRecommend, setDateOrTimeListen and
	 * exists.
	 */
	public static LuaConfig[] wapFeatureList = {
	    /* clutter */
        new LuaConfig("Clutter","com.calnolor.video.luatojava.ClutterLuaContent"),
        /* 地图 */
        new LuaConfig("MapLua2Java","com.calnolor.video.map.MapLua2Java"),        
        /* wifi */
        new LuaConfig("ChinanetWifi", "com.calnolor.video.chinanetwifi.ChinanetWifiObserver"),        
        /* 流量广告 */
        new LuaConfig("FloodAD", "com.calnolor.video.floodad.FloodADObserver"),
        /*日期选择、时间选择、应用推荐、存储空间大小查询、微信安装检测*/
        new LuaConfig("Util", "com.calnolor.video.luatojava.Utils"),
        /* U付 */
        new LuaConfig("Upay", "com.calnolor.video.upay.UpayObserver"),
        /* 友盟 */
        new LuaConfig("Umeng", "com.calnolor.video.umeng.UmengObserver"),
        /*分享*/
        new LuaConfig("Share", "com.calnolor.video.share.ShareObserver"),  
        /*CDN*/
        new LuaConfig("cdnMAA", "com.calnolor.video.cdnMAA.cdnMAAObserver")
    };
}
