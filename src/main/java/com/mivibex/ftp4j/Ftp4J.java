/*
 * Thin wrapper that owns one ftp4j FTPClient and forwards each call to it, so callers deal with
 * this class and TransferListener instead of the library's listener type. A session follows the
 * client's order: connect, login, then directory, list, filter and transfer calls, and finally
 * logout. Calls made out of order still reach the client, which rejects them with
 * IllegalStateException. Upload and download wrap the caller's listener in a
 * TransferListenerAdapter, which folds the library's end-of-transfer events into one status code.
 * Every library exception passes straight through to the caller.
 */
package com.mivibex.ftp4j;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import it.sauronsoftware.ftp4j.FTPListParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

public class Ftp4J {
	/**
	 * The client is created with the wrapper and never replaced, so all calls on an instance share
	 * one connection state.
	 */
	private FTPClient mFtpClient = new FTPClient();

	public void login(String name, String password)
			throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		mFtpClient.login(name, password);
	}

	public void connect(String host, int port) throws IllegalStateException,
			IOException, FTPIllegalReplyException, FTPException {
		mFtpClient.connect(host, port);
	}

	public void createDirectory(String dirName) throws IllegalStateException,
			IOException, FTPIllegalReplyException, FTPException {
		mFtpClient.createDirectory(dirName);
	}

	public void changeDirectoryUp() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		mFtpClient.changeDirectoryUp();
	}

	public void changeDirectory(String tempFolderName)
			throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		mFtpClient.changeDirectory(tempFolderName);
	}

	/**
	 * Forwards the date range, flag, length bounds and count to the client's filter call and
	 * returns its array unchanged.
	 */
	public String[] filter(Date begin, Date end, int iFlag, int iMinLength,
			int iMaxLength, int filterTimes) throws IllegalStateException,
			IOException, FTPIllegalReplyException, FTPException,
			FTPDataTransferException, FTPAbortedException {
		return mFtpClient.filter(begin, end, iFlag, iMinLength,
				iMaxLength, filterTimes);
	}

	public FTPFile[] list() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException, FTPDataTransferException,
			FTPAbortedException, FTPListParseException {
		return mFtpClient.list();
	}

	public FTPFile[] list(String path) throws IllegalStateException,
			IOException, FTPIllegalReplyException, FTPException,
			FTPDataTransferException, FTPAbortedException, FTPListParseException {
		return mFtpClient.list(path);
	}

	public String[] listNames() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException, FTPDataTransferException,
			FTPAbortedException, FTPListParseException {
		return mFtpClient.listNames();
	}

	public String currentDirectory() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		return mFtpClient.currentDirectory();
	}

	public void upload(File f, TransferListener tl)
			throws IllegalStateException, FileNotFoundException, IOException,
			FTPIllegalReplyException, FTPException, FTPDataTransferException,
			FTPAbortedException {
		// Passes an empty string as the remote path; the overload below passes the caller's path
		// instead.
		mFtpClient.upload(f, "", new TransferListenerAdapter(tl));
	}

	public void upload(File f, String path, TransferListener tl)
			throws IllegalStateException, FileNotFoundException, IOException,
			FTPIllegalReplyException, FTPException, FTPDataTransferException,
			FTPAbortedException {
		mFtpClient.upload(f, path, new TransferListenerAdapter(tl));
	}

	public void download(String name, File f, TransferListener tl)
			throws IllegalStateException, FileNotFoundException, IOException,
			FTPIllegalReplyException, FTPException, FTPDataTransferException,
			FTPAbortedException {
		// name is the remote file and f is the local target. A null listener is allowed because
		// the adapter checks for it.
		mFtpClient.download(name, f, new TransferListenerAdapter(tl));
	}

	public void abortTransfer() throws IOException, FTPIllegalReplyException {
		// false makes the client close the data connection without sending ABOR to the server.
		mFtpClient.abortCurrentDataTransfer(false);
	}

	public void abortConnection() throws IOException, FTPIllegalReplyException {
		// Aborts a connect that is still in progress; this is only useful from another thread
		// while connect blocks.
		mFtpClient.abortCurrentConnectionAttempt();
	}

	public void logout() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		mFtpClient.logout();
	}
}
