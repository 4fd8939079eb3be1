/*
 * Downloads the file at a URL to hunpar.apk in the external storage root and updates the progress
 * dialog per chunk.
 */
package com.solrevo.hunpar.utils;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包, 进度显示在进度框里
 */
public class DownLoadManager {

	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		// Blocking network I/O, so callers run it off the main thread, where Android rejects
		// network calls.
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		// The maximum is the reported content length, which is -1 when the server sends none.
		pd.setMax(conn.getContentLength());
		// A fixed name, so each download overwrites the last one.
		File file = new File(Environment.getExternalStorageDirectory(), "hunpar.apk");
		InputStream is = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int total = 0;
		for (int len; (len = is.read(buffer)) != -1; ) {
			fos.write(buffer, 0, len);
			total += len;
			pd.setProgress(total);
		}
		fos.close();
		is.close();
		return file;
	}
}
