/*
 * Copies a database file bundled in assets into the app's databases directory once. Success is
 * recorded in SharedPreferences under the file name, so later calls skip the copy. init must run
 * first, because it stores the Context that the path methods and the copy rely on.
 */
package com.mimedor.sdr.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsDatabaseUtil {
	private static Context mContext = null;
	/**
	 * %s is filled with the package name; for example, package a.b gives /data/data/a.b/databases.
	 */
	private static String databasepath = "/data/data/%s/databases";

	public static void init(Context context, String dbfile) {

		mContext = context;

		String databaseDirectoryPath = getDatabaseDirectoryPath();
		String databaseFilePath = getDatabaseFilePath(dbfile);

		// The preferences file is named by Class.toString(), which is "class " followed by the
		// full class name.
		SharedPreferences sharedPreferrence = mContext.getSharedPreferences(
				AssetsDatabaseUtil.class.toString(), Context.MODE_PRIVATE);
		// A failed copy leaves this flag unset, so the next init tries again.
		if(sharedPreferrence.getBoolean(dbfile, false)){
			return;
		}
		/* 建立文件夹 */
		File dir = new File(databaseDirectoryPath);
		if (!dir.exists())
			dir.mkdirs();
		/* 复制文件 */
		if (copyFile(dbfile, databaseFilePath)) {
			sharedPreferrence.edit().putBoolean(dbfile, true).commit();
		}
	}

	public static String getDatabaseDirectoryPath() {
		return String.format(databasepath, mContext.getApplicationInfo().packageName);
	}

	public static String getDatabaseFilePath(String dbfile) {
		return getDatabaseDirectoryPath() + "/" + dbfile;
	}

	/*
	 * 因为源文件放在工程的assets文件夹中，所以需要AssetManager进行文件操作，将文件（二进制流形式）读取到des文件夹中
	 */
	private static boolean copyFile(String src, String des) {
		boolean isSuc = false;
		InputStream istream = null;
		OutputStream ostream = null;
		try {
			AssetManager am = mContext.getAssets();
			istream = am.open(src);
			ostream = new FileOutputStream(des);
			byte[] buffer = new byte[1024];
			int length = 0;
			// Copies in 1 KB chunks until read returns -1 at the end of the asset.
			while ((length = istream.read(buffer)) > 0) {
				ostream.write(buffer, 0, length);
			}
			istream.close();
			ostream.close();
			// Success is set only after both streams close without error.
			isSuc = true;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				if (istream != null)
					istream.close();
				if (ostream != null)
					ostream.close();
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
		return isSuc;

	}
}
