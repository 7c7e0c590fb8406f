/*
 * Creates files and directories under the external storage root, copies an InputStream into a new
 * file there, and saves an HTTP response body to a local path. Most methods append a relative name
 * to SDPATH. isFileYES and downImage use the path as given, and creatDir builds on
 * Utils.laiyouxiPath. write2SDFromInput creates the directory before the file, so the file's
 * parent exists when it is created.
 */
package com.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtils {
	/**
	 * Ends with a slash, so a relative name such as "a.txt" is appended directly to give root +
	 * "/a.txt".
	 */
	private String SDPATH;

	public FileUtils() {
		SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile leaves an existing file untouched and its result is ignored, so an
		// existing file is returned unchanged.
		file.createNewFile();
		return file;
	}
	
	/**
	 * 在SD卡上创建目录
	 * 
	 * @param dirName
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		dir.mkdir();
		return dir;
	}	
	/**
	 * 判断SD卡上的文件夹是否存在
	 */
	public boolean isFileExist(String fileName){
		File file = new File(SDPATH + fileName);
		return file.exists();
	}	
	
	/**
	 * 判断SD卡上的文件夹是否存在
	 */
	public boolean isFileYES(String fileName){
		File file = new File(fileName);
		return  file.exists();	
	}	
	
	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			creatSDDir(path);
			// path and fileName are joined with no separator, so path must end with one, as in
			// "dl/" + "a.apk".
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				output.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return file;
	}
	
	public void creatDir(String Name) {

		// Only these two names do anything. mkdir makes just the last directory, so the img
		// directory needs the root one to exist first.
		if (Name.equals("根")) {
			String dir = Utils.laiyouxiPath;
			File SDrootDir = new File(dir);
			if(!SDrootDir.exists()){
				SDrootDir.mkdir();
			}
		}
		
		if (Name.equals("图片")) {
			String dir= Utils.laiyouxiPath + "img";
			File SDimgDir = new File(dir);
			if(!SDimgDir.exists()){
				SDimgDir.mkdir();
			}
		}
	}
	
	public void downImage(String imageURL, String saveImagePath) {
		try {
			URL downUrl = new URL(imageURL);
			HttpURLConnection con = (HttpURLConnection) downUrl.openConnection();
			InputStream is = con.getInputStream();
			FileOutputStream fos = new FileOutputStream(saveImagePath);
			byte[] data = new byte[1024];
			int i = 0;
			while ((i = is.read(data)) != -1) {
				fos.write(data, 0, i);
			}
			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
