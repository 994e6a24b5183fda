/*
 * Keeps a static reference to the one Application object, passes the region database file name to
 * AssetsDatabaseUtil.init at startup, and tracks each created Activity through lifecycle callbacks
 * so exitApp can finish them. The getters read the "userInfo" preferences that LoginActivity
 * writes. Each getter returns an empty string when its key is absent, and MainActivity treats that
 * as logged out. exitApp clears those preferences first and then finishes the tracked screens.
 */
package com.mimedor;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mimedor.sdr.ui.util.AssetsDatabaseUtil;
import com.mimedor.sdr.ui.util.RegionDB;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: reads the logged-in user's "userInfo" preferences and keeps the open screens so
 * that exitApp can close them.
 */
public class ApplicationEx extends Application {

	private static ApplicationEx instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static ApplicationEx getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here, so getInstance returns null until onCreate has run.
		instance = this;
		AssetsDatabaseUtil.init(this, RegionDB.DB_FILE);
		// activities holds each Activity from creation until destruction, in creation order; the
		// other callbacks do nothing.
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}

	/** 退出登录并关闭所有打开的页面 */
	public void exitApp() {
		// commit writes synchronously, so the getters already return empty strings while the
		// screens close.
		getSharedPreferences("userInfo", MODE_PRIVATE).edit().clear().commit();
		// Loops over a copy so that removals by onActivityDestroyed never change the list being
		// iterated.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	/**
	 * Every getter goes through here; a missing key yields "" rather than null.
	 */
	private String get(String key) {
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public String getLoginUserId() { return get("userId"); }
	public String getUserName() { return get("userName"); }
	public String getPassword() { return get("apppwd"); }
	public String getPayState() { return get("payState"); }
	public String getPayStyle() { return get("payStyle"); }
	public String getPrice() { return get("price"); }
	public String getSchoolId() { return get("schoolId"); }
	public String getClassId() { return get("classId"); }
	public String getCategoryCode() { return get("categoryCode"); }
	public String getCategoryType() { return get("categoryType"); }
	public String getTrainerId() { return get("trainerId"); }
	public String getTrainerName() { return get("trainerName"); }
	public String getRegType() { return get("regType"); }
	public String getCorpId() { return get("corpId"); }
	public String getUserType() { return get("userType"); }
}
