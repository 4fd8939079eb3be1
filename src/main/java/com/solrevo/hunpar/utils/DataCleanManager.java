/*
 * Measures and deletes a cache directory tree and formats byte counts for display.
 */
package com.solrevo.hunpar.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存文件夹的大小和清除
 */
public class DataCleanManager {

	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] files = file.listFiles();
		// listFiles is null for a plain file or an unreadable directory, so this returns the
		// file's length or 0.
		if (files == null) {
			return file.isFile() ? file.length() : 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	public static String getFormatSize(double size) {
		String[] units = {"Byte", "KB", "MB", "GB"};
		int unit = 0;
		// Divides by 1024 until below 1024 or at GB, so 1536 gives "1.50KB" and 512 gives
		// "512.00Byte".
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new BigDecimal(size).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit];
	}

	/** 删除文件夹里的文件, deleteThisPath 为 true 时连同文件夹本身 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		File file = new File(filePath);
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFolderFile(f.getAbsolutePath(), true);
			}
		}
		// Children are always deleted; the path itself is kept only when it is a directory and
		// deleteThisPath is false.
		if (deleteThisPath || !file.isDirectory()) {
			file.delete();
		}
	}
}
