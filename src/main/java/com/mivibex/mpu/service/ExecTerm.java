/*
 * Starts /system/bin/sh on a pseudo-terminal through Exec and sends su as its first command, so
 * later lines go to whatever shell su leaves running. write() sends one newline-terminated line at
 * a time, while a daemon thread drains everything the shell prints. finish() closes both streams,
 * hangs up the process group and closes the terminal descriptor, after which the object cannot be
 * used.
 */
package com.mivibex.mpu.service;

import jackpal.androidterm.Exec;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ExecTerm {
	private int mProcId;
	private FileDescriptor mTermFd;
	private FileOutputStream mTermOut;
	private FileInputStream mTermIn;
	public ExecTerm(){
		String[] args = { "/system/bin/sh", "-" };
		String[] envp = { "TERM=screen", "PATH=/system/bin:/system/xbin", "HOME=/data/data/com.mivibex.mpu"};
		int[] processId = new int[1];
		mTermFd = Exec.createSubprocess("/system/bin/sh", args, envp, processId);
		mProcId = processId[0];
		Exec.setPtyWindowSize(mTermFd, 48, 60, 0, 0);
		Exec.setPtyUTF8Mode(mTermFd, false);
		mTermOut = new FileOutputStream(mTermFd);
		mTermIn = new FileInputStream(mTermFd);
		// The shell's echo and output are read and dropped, so a full terminal never blocks it.
		Thread reader = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					while (mTermIn.read(buffer) >= 0) {
					}
				} catch (Exception e) {
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
		try {
			mTermOut.write("su\n".getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void write(String s){
		try{
			// The newline makes the shell run the line, and flush sends it at once.
			String cmd = s+"\n";
			mTermOut.write(cmd.getBytes());
			mTermOut.flush();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public void finish(){
		try {
			mTermOut.close();
			mTermIn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Exec.hangupProcessGroup(mProcId);
		Exec.close(mTermFd);
	}
}
