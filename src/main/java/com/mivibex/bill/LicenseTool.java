/*
 * Keeps the license string in a .license file under MPUPath.MPU_PATH_LICENSE. getLicense first has
 * findLicenseFile make sure the file exists and is not empty, seeding it from an older file on
 * external storage or from a built-in default, and then reads and filters it. modifyFile replaces
 * the file's whole content with a new value. Read errors are printed and the readers return null.
 */
package com.mivibex.bill;

import android.os.Environment;
import android.util.Log;

import com.mivibex.common.MPUPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class LicenseTool {

	/**
	 * Appended directly to the external storage root path, which is why it starts with a slash.
	 */
	public final static String OLD_NAME =  "/BVMPULicense.dat"; 
	
	/**
	 * Written when the license file is created and no old license exists, or when the file is
	 * found empty.
	 */
	private static final String DEFAULT_LICENSE = "F88291D8-E4AD-45E7-8B79-B081E93BB586";

	public static String getLicense(){

		// Must run first so the read below finds a file.
		findLicenseFile();
		
		FileInputStream fis = null;
        String path = MPUPath.MPU_PATH_LICENSE + "/.license";
		File file = new File(path);

        String license =null;
        // Stays null if opening or reading fails, so getLicense returns null rather than an empty
        // string in that case.
        String licenseNew = null;
		try {
			
			fis = new FileInputStream(file);
			
			byte [] buffer = new byte[fis.available()];
			
			fis.read(buffer);
			
			license = EncodingUtils.getString(buffer, "UTF-8");
			
			// For example, " AB-12\n" trims to "AB-12" and passes the filter unchanged, while
			// space, '{', '|', '}', '~' and any non-ASCII characters are dropped.
			license = license.trim();
			licenseNew = "";
			
			// 只保留 '!' 到 'z' 之间的字符
			for(int i = 0; i < license.length(); i++){
				if(license.charAt(i) <= 'z' && license.charAt(i) >= '!')
					licenseNew += license.charAt(i);
			}
			
            fis.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
		
		return licenseNew;
	}
	
	private static void findLicenseFile(){
		
		String path = MPUPath.MPU_PATH_LICENSE + "/.license";
		File file = new File(path);

        Log.d("License", file.length()+"");
        // getOlerLicense is called twice here. If the old file exists but filters to "", an empty
        // file is written, and the next call replaces it with the default through the length check
        // below.
        if (!file.exists()) {
        	
        	try {
        	    file.createNewFile();
        	    FileOutputStream fos = new FileOutputStream(file);
			    fos.write(getOlerLicense() != null ? getOlerLicense().getBytes() : DEFAULT_LICENSE.getBytes());
        	    fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }else if (file.length() == 0) {
        	try {
        	    FileOutputStream fos = new FileOutputStream(file);
			    fos.write(DEFAULT_LICENSE.getBytes());
        	    fos.close();
        	} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * createNewFile does nothing when the file already exists, and FileOutputStream truncates it,
	 * so result replaces the whole content. It returns false on an I/O error, and a null result
	 * throws because getBytes is called on it.
	 */
	public static boolean modifyFile(String result){
		
		String path = MPUPath.MPU_PATH_LICENSE + "/.license";
		File file = new File(path);
		
		try {
    	    file.createNewFile();
    	    FileOutputStream fos = new FileOutputStream(file);
		    fos.write(result.getBytes());
    	    fos.close();
    	    return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}
	
	public static String getOlerLicense(){
		
		FileInputStream fis = null;
        String path = Environment.getExternalStorageDirectory().getPath() + OLD_NAME;
		File file = new File(path);

		// Returns null only when the old file is absent. An existing file that fails to open also
		// leaves licenseNew null.
		if (!file.exists()) {
			return null;
		}
		
        String license =null;
        String licenseNew = null;
		try {
			
			fis = new FileInputStream(file);
			
			byte [] buffer = new byte[fis.available()];
			
			fis.read(buffer);
			
			license = EncodingUtils.getString(buffer, "UTF-8");
			
			license = license.trim();
			licenseNew = "";
			
			// 只保留 '!' 到 'a' 之间的字符
			for(int i = 0; i < license.length(); i++){
				if(license.charAt(i) <= 'a' && license.charAt(i) >= '!')
					licenseNew += license.charAt(i);
			}
			
            fis.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
		
		return licenseNew;
	}
	
}
