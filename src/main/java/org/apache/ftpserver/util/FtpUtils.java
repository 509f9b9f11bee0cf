package org.apache.ftpserver.util;

import com.mivibex.adapter.BVCU_FTP_RecordFileFilter;
import com.mivibex.adapter.BVCU_FTP_RecordFileInfo;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.adapter.Payload_FTP_SESSION_OPEN_Stage2;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpRequest;

public class FtpUtils {
	private static final Pattern  PUIDPREFIXPATTERN_PATTERN = Pattern.compile("^PU_\\w{8}_00_\\d{8}_\\d{6}");
	private static final Pattern  PIDPREFIXPATTERN_PATTERN = Pattern.compile("^PID_*_00_\\d{8}_\\d{6}");
	private static final Pattern  PUNAMEPREFIX_PATTERN = Pattern.compile("^.{1,}_\\d{8}_\\d{6}");
	private static final Pattern  NOPREFIXPATT_PATTERN = Pattern.compile("^\\d{8}_\\d{6}");
	private static final int      timePatternLen = "20110526_083320".length();
	private static final int      maxPatternMode = 4;
	
	public static BVCU_FTP_RecordFileFilter filterRequest(FtpRequest request) throws FtpException {
		// 获取文件过滤条件
		String filter = request.getArgument();
		
		BVCU_FTP_RecordFileFilter f = new BVCU_FTP_RecordFileFilter();
		try {
			String[] eles = filter.split("_");
			// The argument must have exactly five "_" separated fields: begin, end, an unused
			// third field, PUID, and "channel/fileType/recordType". Any other count returns null
			// instead of throwing.
			if (eles.length != 5) {
				return null;
			}
			
			// 1，条件起始时间
			f.iTimeBegin = Long.valueOf(eles[0]);
			
			// 2，条件结束时间
			f.iTimeEnd = Long.valueOf(eles[1]);
			
			// 3，所属国标编码(PU)
			f.szPUID = eles[3];
			
			String[] cfs = eles[4].split("/");
			// Defaults used when a sub-field is missing or empty: channel -1, file type 0, record
			// type 256. For example "5//" keeps file type 0 and record type 256.
			f.iChannelIndex = -1;
			f.iFileType = 0;
			f.iRecordType = 256;
			if ((cfs.length >= 1) && (cfs.length <= 3)) {
				// 4,录像通道号
				if (!cfs[0].equals("")) {
					f.iChannelIndex = Integer.valueOf(cfs[0]);
				}
				
				// 5，文件类型（默认0）
				if ((cfs.length >= 2) && (!cfs[1].equals(""))) {
					f.iFileType = Integer.valueOf(cfs[1]);
				}
				
				// 6，录像类型（默认256）
				if ((cfs.length == 3) && (!cfs[2].equals(""))) {
					f.iRecordType = Integer.valueOf(cfs[2]);
				}
			}
			else {
				return null;
			}
		}
		catch (Exception e) {
			throw new FtpException("FtpException when FILTER command parse error: " + e.toString());
		}
		
		return f;
	}
	
	public static String getPUPrefix(String fileName, String PUCode) {	
		Pattern  patt = null;
		Matcher m = null;
		String result = fileName;
		
		try{
			if (result.startsWith("IMP_")) {
				result = result.substring(4);
			}
	
			// Patterns are tried from most to least specific, and the first match wins.
			// PUNAMEPREFIX accepts any prefix, so it has to come last.
			for (int i = 0; i < maxPatternMode; i++) {
				if (i == 0) 
					patt = PIDPREFIXPATTERN_PATTERN;
				else if (i == 1)			
					patt = NOPREFIXPATT_PATTERN;
				else if (i == 2)
					patt = PUIDPREFIXPATTERN_PATTERN;
				else if (i == 3) 
					patt = PUNAMEPREFIX_PATTERN;
				else
					return fileName;
				
				m = patt.matcher(result);
				if(m.find()){
					int ed = m.end();
					// Only the trailing "yyyyMMdd_HHmmss" of the match is kept, and the prefix in
					// front of it is replaced with PUCode. For example
					// "PID_x_00_20110526_083320.mp4" becomes PUCode + "20110526_083320.mp4".
					result = PUCode + result.substring(ed - timePatternLen);
					return result;
				}
			}
		}
		catch(Exception e){
			return fileName;
		}
		
		// 没有匹配的前缀时返回原文件名
		return fileName;
	}
	
	public static BVCU_FTP_RecordFileInfo storageInfo2FtpInfo(BVDB_StorageFileInfo info) {
		BVCU_FTP_RecordFileInfo ftpInfo = new BVCU_FTP_RecordFileInfo();
		ftpInfo.szFileName = info.szFileName;
		ftpInfo.szFilePath = info.szFilePath;
		ftpInfo.szPUID = info.szPUID;
		ftpInfo.szPUName = info.szPUNAME;
		ftpInfo.iChannelIndex = info.iChannelIndex;
		ftpInfo.iRecordType = info.iRecordType;
		ftpInfo.iFileType = info.iFileType;
		
		File file = new File(info.szFilePath + "/" + info.szFileName);
		ftpInfo.iFileSize = file.length();

		long timeBegin = 0;
		// If parsing fails, the end time stays at the duration in microseconds (seconds * 1000000)
		// counted from 0.
		long timeEnd = 0 + info.iFileDuration * 1000000;
		
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
		try {
			// Date.getTime() gives milliseconds, and * 1000 turns it into microseconds, the unit
			// of iTimeBegin and iTimeEnd.
			timeBegin = df.parse(info.szBeginTime).getTime() * 1000;
			if (info.szEndTime != null) 
				timeEnd = df.parse(info.szEndTime).getTime() * 1000;  // 转化为微秒

		} catch (ParseException e) {
			// 解析失败时保留已有的时间值
		}
		ftpInfo.iTimeBegin = timeBegin;
		ftpInfo.iTimeEnd = timeEnd;

		return ftpInfo;
	}
	
	public static String filterResponse(BVCU_FTP_RecordFileInfo info) {
		String puCode = "PU_"+info.szPUID+"_00_";
		String fileName = getPUPrefix(info.szFileName, puCode);

		/**
		 * 123 -rw-rw-rw- 1 ftp Time 	filesize	begintime(s)	duration(s) 	filepath/filename
		 */
		StringBuffer buffer = new StringBuffer();
		buffer.append("123 -rw-rw-rw- 1 ftp Time ");
		buffer.append(info.iFileSize + " ");
		// Microseconds are divided back into whole seconds for the listing line, and the duration
		// is end minus begin in seconds.
		buffer.append(info.iTimeBegin/1000000 + " ");
		buffer.append((info.iTimeEnd - info.iTimeBegin)/1000000 + " ");
		buffer.append(info.szFilePath + "/" + fileName + "\r\n");

		return buffer.toString();
	}
	
	public static String filterEnd() {
		return "200 --End--\r\n";
	}
	
	public static String User(Payload_FTP_SESSION_OPEN_Stage2 chkParam, String strUsername) {
		return  "USER "+chkParam.iVersion
				+"\\"+chkParam.szFTPID+"\\"+"PU_"+strUsername
				+"\\"+chkParam.iFTPSessionID+"\r\n";
	}
	
	public static String Pass(Payload_FTP_SESSION_OPEN_Stage2 chkParam) {
		// The two key halves are joined as decimal text with no separator.
		return "PASS "+chkParam.iKeyHigh+chkParam.iKeyLow+"\r\n";
	}
	
	public static String Pasv() {
		return "PASV\r\n";
	}
	
	public static String Type() {
		return "TYPE I\r\n";
	}
	
	
}
