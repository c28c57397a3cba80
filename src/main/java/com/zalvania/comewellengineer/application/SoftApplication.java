/*
 * Process-wide Application that, on creation, stores itself and the application context in statics
 * and sets up the image loader references, the OSS client and JPush. It then acts as a global
 * holder of login state, user info, location and a list of open activities. Login state, user info
 * and the MD5 password live in static fields, so every instance accessor reads and writes the same
 * values. Network calls go through requestNetWork or requestWeiXin, each of which builds a new
 * task object per request. Static getters such as getAppContext return null until onCreate has
 * run.
 */
package com.zalvania.comewellengineer.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.StrictMode;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.zalvania.comewellengineer.R;
import com.zalvania.comewellengineer.aliyun.AliyunContent;
import com.zalvania.comewellengineer.framework.config.AppInfo;
import com.zalvania.comewellengineer.framework.network.HttpRequestAsyncTask;
import com.zalvania.comewellengineer.framework.network.HttpUtil;
import com.zalvania.comewellengineer.framework.network.Request;
import com.zalvania.comewellengineer.framework.spfs.SharedPrefHelper;
import com.zalvania.comewellengineer.login.bean.UserInfo;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoftApplication extends Application {
	/**
	 * Set at the start of onCreate, and null before the application is created.
	 */
	public static SoftApplication softApplication;
	/**
	 * Static and unsynchronized; quit finishes every non-null entry and then empties the list.
	 */
	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();
	/**
	 * In-memory flag: logout also persists false through SharedPrefHelper, but setLoginStatus
	 * changes only this field.
	 */
	private static boolean isLogin = false;
	private static UserInfo userInfo;
	private static AppInfo appInfo;
	/**
	 * Both iLoader and iLoader2 are assigned ImageLoader.getInstance(), so they refer to the
	 * library's single shared loader.
	 */
	public static ImageLoader iLoader;
	public static ImageLoader iLoader2;
	public DisplayImageOptions opts;
	private static String passwordWithMd5 = "";
	/**
	 * Created and configured in initAliyun during onCreate.
	 */
	private OSSService ossService;

	private static Context context;

	/**
	 * Kept in memory only; setLonAndLatToSharedPref stores coordinates separately, as strings.
	 */
	private double lng;
	private double lat;
	public boolean isApkLoading = false;

	@Override
	public void onCreate() {
		// Assigned before super.onCreate, so the static reference is set before anything else in
		// this method runs.
		softApplication = this;
		super.onCreate();
		// Must come before the init calls below, which pass context to StorageUtils, the image
		// loader configurations and the OSS service.
		context=getApplicationContext();
		initImageLoader();
		initImageLoader2();
		initAliyun();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}
	
	public static Context getAppContext() {
		return SoftApplication.context;
	}

	/**
	 * Configures the OSS service singleton with the Beijing host, a public-read default ACL and
	 * key-based signing, where each request's token is computed locally from AliyunContent's key
	 * pair.
	 */
	@SuppressLint("NewApi")
	private void initAliyun() {
		// Lets the main thread do disk and network work without StrictMode flagging it; the policy
		// applies to the whole thread, not only to OSS calls.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		ossService = OSSServiceProvider.getService();
		ossService.setApplicationContext(context);
		ossService
				.setGlobalDefaultHostId("oss-cn-beijing.aliyuncs.com");
		ossService.setGlobalDefaultACL(AccessControlList.PUBLIC_READ);
		ossService
				.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);
		ossService
				.setGlobalDefaultTokenGenerator(new TokenGenerator() {
					@Override
					public String generateToken(String httpMethod, String md5,
												String type, String date, String ossHeaders,
												String resource) {
						// String to sign: method, MD5, content type and date, each followed by a
						// newline, then ossHeaders and resource joined directly. For example, PUT,
						// an empty MD5, image/jpeg, date D, empty headers and /b/k give
						// "PUT\n\nimage/jpeg\nD\n/b/k".
						String content = httpMethod + "\n" + md5 + "\n" + type
								+ "\n" + date + "\n" + ossHeaders + resource;
						return OSSToolKit.generateToken(
								AliyunContent.accessKeyId,
								AliyunContent.secretAccessKey, content);
					}
				});
		// Seeds the SDK's standard time from the device clock in whole seconds; for example,
		// 12,345 ms becomes 12.
		ossService
				.setCustomStandardTimeWithEpochSec(System.currentTimeMillis() / 1000);
		ClientConfiguration conf = new ClientConfiguration();
		// Timeouts are in milliseconds, 30 s each, and at most 10 OSS tasks run at once.
		conf.setConnectTimeout(30 * 1000);
		conf.setSocketTimeout(30 * 1000);
		conf.setMaxConcurrentTaskNum(10);
		conf.setIsSecurityTunnelRequired(false);
		ossService.setClientConfiguration(conf);
	}

	/**
	 * Builds a configuration whose default display options scale images exactly and cache them in
	 * memory and on disk. It processes tasks in LIFO order, uses a 2 MB LRU memory cache and an
	 * unbounded disk cache under the app's own comewellengineer/image/ folder, and initializes the
	 * shared ImageLoader with it.
	 */
	private void initImageLoader() {

		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"comewellengineer/image/");
		DisplayImageOptions.Builder oBuilder = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true);
		DisplayImageOptions options = oBuilder.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs().build();
		// getInstance returns the library singleton, so iLoader is the same object this
		// configuration was passed to.
		ImageLoader.getInstance().init(config);
		// 全局图片加载类
		iLoader = ImageLoader.getInstance();
		iLoader.init(ImageLoaderConfiguration
				.createDefault(SoftApplication.getAppContext()));
	}

	/**
	 * Same configuration as initImageLoader, except that the default options show
	 * R.drawable.error_bg while loading, for an empty URI and when a load fails.
	 */
	private void initImageLoader2() {

		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"comewellengineer/image/");
		DisplayImageOptions.Builder oBuilder = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
				.cacheOnDisc(true).showImageOnLoading(R.drawable.error_bg)
				.showImageForEmptyUri(R.drawable.error_bg)
				.showImageOnFail(R.drawable.error_bg);
		DisplayImageOptions options = oBuilder.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
		// 全局图片加载类
		iLoader2 = ImageLoader.getInstance();
		iLoader2.init(ImageLoaderConfiguration
				.createDefault(SoftApplication.getAppContext()));
	}

	/** 经纬度设置 */
	public void setLonAndLatToSharedPref(String longitude, String latitude) {
		// The strings are stored as given, with no parsing or range check.
		SharedPrefHelper.getInstance().setLongitude(longitude);
		SharedPrefHelper.getInstance().setLatitude(latitude);
	}

	/** 获得当前软件版本号 */
	public int getAppVersionCode() {
		// Stays 0 when the package lookup throws NameNotFoundException.
		int versionCode = 0;
		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		try {
			// Flags 0 request no extra package data, which is all that versionCode needs.
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/** 完全退出 */
	public void quit() {
		// finish() only requests closing, and the list is cleared right after, whether or not each
		// activity has been destroyed yet.
		for (Activity activity : unDestroyActivityList) {
			if (activity != null) {
				activity.finish();
			}
		}
		unDestroyActivityList.clear();
	}

	public void requestNetWork(Request request,
			HttpRequestAsyncTask.OnCompleteListener onCompleteListener) {
		// A new task object is made for each call, and the listener is attached before execute so
		// it is in place before the work starts.
		HttpRequestAsyncTask httpRequestTask = new HttpRequestAsyncTask();
		httpRequestTask.setOnCompleteListener(onCompleteListener);
		httpRequestTask.execute(request);
	}

	public void requestWeiXin(Request request,
			HttpUtil.xOnCompleteListener onCompleteListener) {
		// Same pattern as requestNetWork, but with HttpUtil and its xOnCompleteListener.
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.setOnCompleteListener(onCompleteListener);
		httpUtil.execute(request);
	}

	// **********************登录相关*******************************//
	public void logout() {
		userInfo = null;
		isLogin = false;
		SharedPrefHelper.getInstance().setLoginStatus(false);// 把登录状态存在本地，即时调用的都是最新的状态
	}

	/**
	 * Replaces the user unconditionally, null included; updateUserInfo below ignores null.
	 */
	public void setUserInfo(UserInfo result) {
		userInfo = result;
	}

	/**
	 * Replaces the user only when result is non-null, so a null result keeps the previous user.
	 */
	public void updateUserInfo(UserInfo result) {
		if (result != null) {
			userInfo = result;
		}
	}

	public String getPasswordWithMd5() {
		return passwordWithMd5;
	}

	/**
	 * Writes a static field through an instance method, so the value is shared process-wide but
	 * not persisted.
	 */
	public void setPasswordWithMd5(String passwordWithMD5) {
		SoftApplication.passwordWithMd5 = passwordWithMD5;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Changes only the in-memory flag; unlike logout, nothing is written to SharedPrefHelper.
	 */
	public void setLoginStatus(boolean login) {
		isLogin = login;
	}

	/**
	 * lng and lat default to 0.0 until set and are not restored after the process restarts.
	 */
	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}
	

}
