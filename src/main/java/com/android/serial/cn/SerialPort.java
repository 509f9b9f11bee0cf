package com.android.serial.cn;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial device opened for reading and writing at the given speed.
 */
public class SerialPort {
	private FileInputStream mFileInputStream;
	private FileOutputStream mFileOutputStream;

	static {
		System.loadLibrary("serial_port");
	}

	public SerialPort(File device, int baudrate) throws IOException {
		FileDescriptor fd = open(device.getAbsolutePath(), baudrate);
		if (fd == null) {
			throw new IOException("cannot open " + device + " at " + baudrate);
		}
		mFileInputStream = new FileInputStream(fd);
		mFileOutputStream = new FileOutputStream(fd);
	}

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	public void close() {
		try {
			mFileInputStream.close();
			mFileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static native FileDescriptor open(String path, int baudrate);
}
