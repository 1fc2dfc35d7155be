/*
 * Application subclass that stores itself as a static instance on creation and installs the crash
 * handler as the default for all threads. It keeps a static in-memory map, which holds the
 * logged-in user under the key CurrentUser, and builds service URLs.
 */
package com.belsavex.hdfecg.application;

import android.app.Application;

import com.belsavex.util.StringUtils;
import com.belsavex.hdfecg.model.User;

import java.util.HashMap;
import java.util.Map;

public class EcgApplication extends Application {
	private static EcgApplication instance;
	public static String simpleName = EcgApplication.class.getSimpleName();// 获取类的简单名称

	/** 内存缓存 */
	private static Map cache = new HashMap();

	// 自定义Uncaught异常的处理类
	private Thread.UncaughtExceptionHandler exceptionHandler = new CrashHandler(this);

	public EcgApplication() {
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static EcgApplication getInstance() {
		return instance;
	}

	/**
	 * 获取缓存中的值<br>
	 * 此值会因系统回收而消失
	 */
	public static Object getCacheValue(String cacheName) {
		// Empty names read as null and are ignored by putCacheValue, so they never reach the map.
		return StringUtils.isEmpty(cacheName) ? null : cache.get(cacheName);
	}

	/**
	 * 放入缓存中
	 */
	public static void putCacheValue(String cacheName, Object value) {
		if (!StringUtils.isEmpty(cacheName)) {
			cache.put(cacheName, value);
		}
	}


	/**
	 * 服务接口地址；服务器地址取自系统属性 ecg.server
	 */
	public static String serviceUrl(String method) {
		// The method name is appended without encoding: "login" yields
		// .../Services/ServiceHandler.ashx?method=login on the chosen base.
		return System.getProperty("ecg.server", "http://203.0.113.10:8090") + "/Services/ServiceHandler.ashx?method=" + method;
	}

	public static User getCurrentUser() {
		return getCacheValue("CurrentUser") == null ? null : (User) getCacheValue("CurrentUser");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
	}
}
