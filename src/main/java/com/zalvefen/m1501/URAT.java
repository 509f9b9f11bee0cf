/*
 * Reads and writes serial devices as plain files: readSerialData returns one line from a device
 * path, and writeData2Serial writes a string to one. The constructor also builds a SerialService
 * from a descriptor and a speed.
 */
package com.zalvefen.m1501;

import cn.com.farsight.SerialService.SerialService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class URAT {
	SerialService mySerialService = null;
	public URAT(int mFd,int mSpeed)
	{
		
		 mySerialService= new SerialService(mFd,mSpeed);
	}
	
	public String readSerialData(String str)
	{
		String result = "no data";
		File serial = new File(str);
		BufferedReader inr = null;
		try
		{
			inr = new BufferedReader(new FileReader(serial));
			// readLine returns null on an empty stream, so callers can get null; the value "no
			// data" comes back only if opening or reading fails.
			result = inr.readLine();
			
			if(null != inr)
			{
				inr.close();
			}
		}	
		catch (IOException e1) {
			System.out.print("IOException:" + e1.toString());
		}
		finally {
			if(null != inr)
			{
				try {
					inr.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
		
	// str1 is the data to write, str2 the path of the serial device
	public void writeData2Serial(String str1,String str2)
	{
		File serial = new File(str2);
		FileWriter fr = null;
		try {
			// FileWriter opens the path for overwrite and no newline is added; an IOException is
			// only printed, so callers get no sign of failure.
			fr = new FileWriter(serial);
			fr.write(str1);		
			fr.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(null != fr)
			{
				try {
					fr.close();
				} catch (IOException e) {
				}
			}
		}				
	}
	
}
