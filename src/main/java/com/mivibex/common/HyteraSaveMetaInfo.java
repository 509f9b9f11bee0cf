/*
 * Builds a StorageMetaInfo record for each recorded video, audio file or photo and stores it as
 * bytes in metas.data under the MISC directory. Each record combines the file info, the GPS fix,
 * device and user settings, the encryption setting and the alarm state. A recording takes two
 * calls: saveStartMetaInfo fills the shared metaInfo and startTime fields, and saveEndMetaInfo
 * completes, writes and clears them. A photo is built and written in one call. checkMetaExist
 * rewrites metas.data so that it keeps only records whose media file still exists, and
 * hyteraCreateFile sets and creates the static directory paths that the writing and checking
 * methods read.
 */
package com.mivibex.common;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zenlezo.autosdk.user.UserSettingManager;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.storage.AddStorageMeta;
import com.mivibex.storage.StorageMeta;
import com.mivibex.storage.StorageMetaInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class HyteraSaveMetaInfo {
	/**
	 * Lazily created single instance, shared by every caller of getInstance.
	 */
	private static HyteraSaveMetaInfo hytera;
	private Context context;
	private static String TAG = HyteraSaveMetaInfo.class.getSimpleName();
	/**
	 * Recording record opened by saveStartMetaInfo and consumed by saveEndMetaInfo; null while no
	 * recording is pending.
	 */
	private StorageMetaInfo metaInfo;
	private StorageMetaInfo photoMetaInfo;
	private MPUApplication mpu;
	/**
	 * Begin time of the pending recording in epoch milliseconds, parsed from the yyyyMMdd_HHmmss
	 * begin string; used to work out the duration at the end.
	 */
	private long startTime;
	private UserSettingManager user = UserSettingManager.getInstance();

	private HyteraSaveMetaInfo(Context context) {
		this.context = context;
		mpu = (MPUApplication) context.getApplicationContext();
	}

	/**
	 * Only the first call's context is stored; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static HyteraSaveMetaInfo getInstance(Context context) {
		if(hytera == null) {
			hytera = new HyteraSaveMetaInfo(context);
		}
		return hytera;
	}

	/**
	 * Does nothing unless saveStartMetaInfo has run since the last end call, because it only
	 * completes an existing metaInfo.
	 */
	public void saveEndMetaInfo(BVDB_StorageFileInfo info) {
		if (info == null) {
			return;
		}
		if (metaInfo != null) {
			try {
				final SimpleDateFormat DateForm_miao = new SimpleDateFormat("yyyyMMdd_HHmmss");
				// Length is the end time minus startTime in milliseconds, so a 90 second clip
				// gives 90000; if either parse failed, the length keeps its earlier value.
				long endTime = DateForm_miao.parse(info.szEndTime).getTime();
				metaInfo.length = endTime - startTime;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			metaInfo.mark = info.bFileMark;
			if(metaInfo.encrypted) {
				// Drops the last four characters as the extension and inserts a marker before it,
				// so clip.mp4 becomes clip_ENC.mp4.
				String preEnd = info.szFileName.substring(0, info.szFileName.length() - 4);
				String end = info.szFileName.substring(info.szFileName.length() - 4);
				metaInfo.fn = preEnd + "_ENC" + end;
			} else {
				metaInfo.fn = info.szFileName;
			}
			metaInfo.sn = user.GetSerialNo();
			metaInfo.modelname = user.GetDevName();
			metaInfo.modelnum = user.GetDevCode();
			metaInfo.productcode = user.GetDevID();
			metaInfo.rank = user.GetPoliceRank();
			metaInfo.position = user.GetPolicePosition();
			write(metaInfo);
			if ("VM750".equals("")) {
				writeToJSon(metaInfo);
			}

			// Clearing both fields makes a repeated end call a no-op until the next start.
			metaInfo = null;
			startTime = 0;
		}
	}

	/**
	 * Begins a recording record; its values are held in fields and written to disk only by
	 * saveEndMetaInfo.
	 */
	public void saveStartMetaInfo(BVDB_StorageFileInfo info) {
		if (info == null) {
			return;
		}
		metaInfo = new StorageMetaInfo();
		SimpleDateFormat DateForm_miao = new SimpleDateFormat("yyyyMMdd_HHmmss");
		try {
			startTime = DateForm_miao.parse(info.szBeginTime).getTime();	//开始时间(毫秒)
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// date holds the begin time packed into bit fields by formatTime, not epoch milliseconds.
		metaInfo.date = formatTime(info.szBeginTime);
		//经度, 纬度
		if(mpu.getGPSData() != null) {
			// The fixed-point integer coordinates are divided by ten million; without a GPS fix
			// both are stored as 0.
			metaInfo.gx = ((double)mpu.getGPSData().iLatitude)/10000000;	//纬度
			metaInfo.gy = ((double)mpu.getGPSData().iLongitude)/10000000;	//经度
		}else{
			metaInfo.gx = 0 ;
			metaInfo.gy = 0 ;
		}
		if(user == null) {
			user = UserSettingManager.getInstance();
		}
		if(user.GetUserNumber() != null) {
			metaInfo.pid = user.GetUserNumber();
		} else {
            metaInfo.pid = "168888"; //备选ID
		}
		metaInfo.jno = "no143434";
		metaInfo.isvalid = true;
        // 判断是否加密
        if(info.szFileName.endsWith(".mp4") || info.szFileName.endsWith(".aac")) {
            // Reached only for .mp4 and .aac names, so files with any other extension are never
            // marked encrypted.
            if (mpu.getPreviewEntity().isFileEncryption()) {
                metaInfo.encrypted = true;
            }else{
                metaInfo.encrypted = false;
            }
        } else {
            metaInfo.encrypted = false;
        }
        // sos becomes 1 when the storage capacity control reports the alert state at the start of
        // recording, otherwise 0.
        if (HyteraStorageCapacityControl.isHyteraAlertState()) {
            metaInfo.sos = 1;
        } else {
            metaInfo.sos = 0;
        }
	}

	/**
	 * Builds and writes a photo record in one step with a length of 0 and no mark, leaving the
	 * recording fields untouched.
	 */
	public void savePhotoMetaInfo(BVDB_StorageFileInfo info) {
		if (info == null) {
			return;
		}
		photoMetaInfo = new StorageMetaInfo();
		if(user.GetUserNumber() != null) {
			photoMetaInfo.pid = user.GetUserNumber();
		} else {
            photoMetaInfo.pid = "168888"; //备选ID
		}
		photoMetaInfo.length = 0;
		// Unlike recordings, the photo is flagged from the preview encryption setting alone,
		// whatever its extension.
		if(mpu.getPreviewEntity().isFileEncryption()) {
			photoMetaInfo.encrypted = true;
		}else{
			photoMetaInfo.encrypted = false;
		}

		photoMetaInfo.date = formatTime(info.szBeginTime);
		//经度, 纬度
		if(mpu.getGPSData() != null) {
			photoMetaInfo.gx = ((double) mpu.getGPSData().iLatitude) / 10000000; //纬度
			photoMetaInfo.gy = ((double) mpu.getGPSData().iLongitude) / 10000000; //经度
		}else{
			photoMetaInfo.gx = 0;
			photoMetaInfo.gy = 0;
		}
		photoMetaInfo.jno = "no143434";
		photoMetaInfo.mark = false;
		photoMetaInfo.fn = info.szFileName;	//视/音/图像名
		photoMetaInfo.isvalid = true;
        if (HyteraStorageCapacityControl.isHyteraAlertState()) {
            photoMetaInfo.sos = 1;
        } else {
            photoMetaInfo.sos = 0;
        }
		photoMetaInfo.sn = user.GetSerialNo();
		photoMetaInfo.modelname = user.GetDevName();
		photoMetaInfo.modelnum = user.GetDevCode();
		photoMetaInfo.productcode = user.GetDevID();
		photoMetaInfo.rank = user.GetPoliceRank();
		photoMetaInfo.position = user.GetPolicePosition();
		write(photoMetaInfo);
		if ("VM750".equals("")) {
			writeToJSon(photoMetaInfo);
		}
		photoMetaInfo = null;
	}

    /**
     * Packs a yyyyMMdd_HHmmss string into one long, one field per byte from bit 40 for the year
     * down to bit 0 for the seconds; the character at index 8 is skipped, and a null string gives
     * 0.
     */
    private long formatTime(String time) {
		long mTime = 0L;
		if(time != null) {
			long year = Long.parseLong(time.substring(0, 4));
			long month = Long.parseLong(time.substring(4, 6));
			long day = Long.parseLong(time.substring(6, 8));
			long hour = Long.parseLong(time.substring(9, 11));
			long minutes = Long.parseLong(time.substring(11, 13));
			long second = Long.parseLong(time.substring(13));
			// For example, hour 13, minute 5 and second 9 fill the low 24 bits as 0x0D0509.
			mTime = (year << 40) | (month << 32) | (day << 24)| (hour << 16) | (minutes << 8) | second;
		}
		return mTime;
    }

	/**
	 * Serializes the record with AddStorageMeta and stores the bytes in metas.data, creating the
	 * file when it is absent.
	 */
	private void write(StorageMetaInfo metaInfo) {
		FileOutputStream fos = null;
		if (metaInfo != null) {
			try {
				File file = new File(MPUPath.MPU_PATH_HYTERA_MISC,"metas.data");
				if(!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				Log.d("StorageSetting","write: "+metaInfo.fn);
				byte[] metaInfos = AddStorageMeta.createStorageMetaBytes(metaInfo);
				// The stream opens without append, so after each call the file holds only this
				// record's bytes.
				fos = new FileOutputStream(MPUPath.MPU_PATH_HYTERA_MISC + "/metas.data");
				fos.write(metaInfos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}

	}

	//检测文件列表是否存在某个文件
	private boolean checkFileExist(String fileName,String path) {
		Log.e("StorageSetting","start");

		// Returns true at the first directory entry whose name equals fileName; a null name or a
		// path that is not a directory gives false.
		if (fileName != null) {
			File file = new File(path);
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (File value : files) {
					if (fileName.equals(value.getName())) {
						Log.e("StorageSetting","end");
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns the entry names of a directory, or null when the path is not a directory.
	 */
	private List<String> getFileListNames(String path) {
		File file = new File(path);
		List<String> listNames = new ArrayList<>();
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File fileName : files) {
				listNames.add(fileName.getName());
			}
			return listNames;
		}
		return null;
	}

	/**
	 * Reads all of metas.data, cuts it into records at a marker byte pattern, and writes back only
	 * the records whose first file name exists in the directory that matches its extension.
	 */
	public void checkMetaExist() {
		byte[] metas_data = getBytes(MPUPath.MPU_PATH_HYTERA_MISC + "/metas.data");
		FileOutputStream metaData = null;
		try {
			int i = 0;
			File file = new File(MPUPath.MPU_PATH_HYTERA_MISC + "/metas.data");
			List<String> listPhotoNames =getFileListNames(MPUPath.MPU_PATH_PHOTO);
			List<String> listAudioNames =getFileListNames(MPUPath.MPU_PATH_AUDIO);
			List<String> listVideoNames =getFileListNames(MPUPath.MPU_PATH_VIDEO);
			// The old file is removed before any record is checked, so the catch block below
			// writes the original bytes back if parsing or writing fails.
			file.delete();
			file.createNewFile();
			metaData = new FileOutputStream(file);
			int num_valid = 0;
			int j = 0;
			// The bound keeps j+3 inside the array; an empty file skips the loop and leaves
			// metas.data empty.
			for (; j < metas_data.length-3; j++) {
				// A record start is bytes 0x0A ? 0x0A 0x06 at offsets j to j+3, with any value at
				// j+1.
				if (metas_data[j] == (byte)0x0A && metas_data[j+2] == (byte)0x0A && metas_data[j+3] == (byte)0x06) {
					// A marker at offset 0 leaves an empty span, so nothing is parsed until the
					// second marker; with markers at 0 and 20, bytes 0 to 19 form the first
					// record.
					if (j-i != 0) {
						byte[] b = new byte[j - i];
						System.arraycopy(metas_data, i, b, 0, j-i);
						StorageMeta.MetaList metaList = StorageMeta.MetaList.parseFrom(b);
						if (metaList.getMetasCount() != 0) {
							boolean isUseful = false;

							// Only the first entry's file name decides whether the whole span is
							// kept; names with other extensions are always dropped.
							String fileName = metaList.getMetas(0).getFn();
							Log.e("StorageSetting","fileName:"+fileName);

							if (fileName.endsWith("jpg")) {
								for (String str : listPhotoNames) {
									if (str.equals(fileName)) {
										metaData.write(b);
										isUseful = true;
										break;
									}
								}
							} else if (fileName.endsWith("aac")) {
								for (String str : listAudioNames) {
									if (str.equals(fileName)) {
										metaData.write(b);
										isUseful = true;
										break;
									}
								}
							} else if (fileName.endsWith("mp4") || fileName.endsWith("mkv")) {
								for (String str : listVideoNames) {
									if (str.equals(fileName)) {
										metaData.write(b);
										isUseful = true;
										break;
									}
								}
							}
							if (isUseful) {
								num_valid ++;
								Log.d("StorageSetting","+useful file:"+fileName);
							} else {
								Log.d("StorageSetting","-unuseful file:"+fileName);
							}
						}
					}
					// the next record starts at this marker; continue scanning after its 4 bytes
					i = j;
					// Together with the loop's j++, scanning resumes four bytes past the marker
					// start.
					j = j+3;
				}
			}
			if (j - i != 0) {
				// After the loop j equals length minus 3, so adding 3 copies the last record
				// through the final byte.
				byte[] b = new byte[j - i + 3];
				System.arraycopy(metas_data, i, b, 0, j - i + 3);
				StorageMeta.MetaList metaList = StorageMeta.MetaList.parseFrom(b);
				boolean isUseful = false;

				String fileName = metaList.getMetas(0).getFn();
				Log.d("StorageSetting","fileName:"+fileName);

				if (fileName.endsWith("jpg")) {
					for (String str : listPhotoNames) {
						if (str.equals(fileName)) {
							metaData.write(b);
							isUseful = true;
							break;
						}
					}
				} else if (fileName.endsWith("aac")) {
					for (String str : listAudioNames) {
						if (str.equals(fileName)) {
							metaData.write(b);
							isUseful = true;
							break;
						}
					}
				} else if (fileName.endsWith("mkv") || fileName.endsWith("mp4")) {
					for (String str : listVideoNames) {
						if (str.equals(fileName)) {
							metaData.write(b);
							isUseful = true;
							break;
						}
					}
				}
				if (isUseful) {
					num_valid ++;
					Log.d("StorageSetting","+useful file:"+fileName);
				} else {
					Log.d("StorageSetting","-unuseful file:"+fileName);
				}
			}
			Log.d("StorageSetting", " Total number of useful files:"+ num_valid);
			metaData.close();
		} catch (Exception e) {
			if (metaData != null) {
				try {
					metaData.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			// Restores the bytes read at the start, so a failed check leaves metas.data as it was
			// before.
			try {
				File file = new File(MPUPath.MPU_PATH_HYTERA_MISC + "/metas.data");
				file.delete();
				file.createNewFile();
				metaData = new FileOutputStream(file);
				metaData.write(metas_data);
				metaData.close();
				Log.d("StorageSetting", "checkMetaExist Exception");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			e.printStackTrace();
		}

	}

	/**
	 * Writes the record as formatted JSON to MISC, named after its file name without the last four
	 * characters plus .json.
	 */
	private void writeToJSon(StorageMetaInfo metaInfo) {
		String metaInfo_stringJSon = new Gson().toJson(metaInfo, StorageMetaInfo.class);
		String JsonString_Formated = JSONTool.stringFormatToJSON(metaInfo_stringJSon);
		File file = null;
		Writer out = null;
		try {

			String preEnd = metaInfo.fn.substring(0,metaInfo.fn.length()-4);	//得到文件名前半部分
			file = new File(MPUPath.MPU_PATH_HYTERA_MISC+"/"+preEnd+".json");
			FileOutputStream fos = new FileOutputStream(file);
			out = new OutputStreamWriter(fos);
			out.write(JsonString_Formated);
			Log.i(TAG, "" + JsonString_Formated);
		}
		catch (Exception e) {
			Log.w(TAG, "" + e.toString());
		}
		finally {
			if (out != null)
				try {
					out.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			// In finally, so the preview handler gets message 175 even when writing failed; file
			// is still null if the name could not be built.
			Utils.sendMessage(mpu.getPreviewActivity().handler, 175, file);
		}
	}

	/**
	 * Walks the file as length-prefixed blocks: a four-byte size read by bytesToInt, then that
	 * many bytes; a size of 30 at offset 0 puts the next block at 34.
	 */
	private void fileSerialized() {
		byte[] metas_data = getBytes(MPUPath.MPU_PATH_HYTERA_MISC + "/metas.data");
		int j = 0;
		while(j < metas_data.length) {
			int size = AddStorageMeta.bytesToInt(metas_data, j);

			byte[] b = new byte[size];

			System.arraycopy(metas_data,j+4,b,0,size);
			AddStorageMeta.deserialization(b);

			j = j + size + 4;
		}
	}

	/**
	 * Hands the whole file to deserialization in one block, with no splitting.
	 */
	private void fileDeserialization() {
		byte[] metas_data = getBytes(MPUPath.MPU_PATH_HYTERA_MISC + "/metas.data");
		AddStorageMeta.deserialization(metas_data);
	}

	/**
	 * Only when the root directory exists or can be made does it set DCIM, its Video, Photo and
	 * Audio subfolders, and MISC under the default path, then create each folder.
	 */
	public void hyteraCreateFile() {
		if (haveRoot("")) {	//设置SDK关于根目录的path
			String str = MPUPath.getDefaultPath(context)+"/DCIM";
			MPUPath. MPU_PATH_HYTERA_DCIM = str;
			// 设定根目录路径
			MPUPath.MPU_USER_PATH_RECORD = MPUPath.getDefaultPath(context);
			// Uses the customize path when the load config reports it writable, otherwise the
			// common path.
			MPUPath.updatePath((mpu.getLoadConfig().isWrite(MPUPath.MPU_PATH_CUSTOMIZE)
					? MPUPath.MPU_PATH_CUSTOMIZE : MPUPath.MPU_PATH_COMMON));
			// 设定根目录下二级目录路径
			MPUPath.MPU_PATH_VIDEO = str +"/Video";
			MPUPath.MPU_PATH_PHOTO = str +"/Photo";
			MPUPath.MPU_PATH_AUDIO = str +"/Audio";
			MPUPath.MPU_PATH_HYTERA_MISC = MPUPath.getDefaultPath(context) +"/MISC";
			// 创建文件夹
			MPUPath.creatFile(str);
			MPUPath.creatFile(MPUPath.MPU_PATH_VIDEO);
			MPUPath.creatFile(MPUPath.MPU_PATH_PHOTO);
			MPUPath.creatFile(MPUPath.MPU_PATH_AUDIO);
			MPUPath.creatFile(MPUPath.MPU_PATH_HYTERA_MISC);
		}
	}

	/**
	 * Creates the default path plus name as a directory and reports whether it exists afterwards;
	 * false when no default path is available.
	 */
	public boolean haveRoot(String name) {

		String path = MPUPath.getDefaultPath(context)+name+"/";
		if((MPUPath.getDefaultPath(context) != null)) {
			File root = new File(path);
			root.mkdirs();
			if(root.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the whole file through a 10000-byte buffer; returns null when the file is missing or a
	 * read fails.
	 */
	private static byte[] getBytes(String filename) {
		File file = new File(filename);
		FileInputStream fis = null;
		byte[] bytes = null;
		try {
			fis = new FileInputStream(file);
			ByteArrayOutputStream bars= new ByteArrayOutputStream(10000);

			byte[] b = new byte[10000];
			int n;
			while ((n = fis.read(b)) != -1) {
				bars.write(b, 0, n);
			}
			fis.close();
			bars.close();
			bytes = bars.toByteArray();	//文件转化为字节数组
			return bytes;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return null;
	}

}
