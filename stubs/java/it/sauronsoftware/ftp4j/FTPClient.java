// Stand-in for ftp4j's FTPClient (it.sauronsoftware.ftp4j, with the vendor's upload(File, String, listener) and filter forms), handing the work on to commons-net.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.MalformedServerReplyException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FTPClient {

	private static final int BUFFER_SIZE = 1024;

	/** Code of each file line in the reply to FILTER; the list ends with a 200 line. */
	private static final int FILTER_LINE = 123;

	private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

	private volatile boolean authenticated = false;

	private volatile boolean aborted = false;

	private volatile Closeable dataStream = null;

	public String[] connect(String host, int port) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		if (ftp.isConnected()) {
			throw new IllegalStateException("Client already connected to " + host + " on port " + port);
		}
		try {
			ftp.connect(host, port);
		} catch (MalformedServerReplyException e) {
			throw new FTPIllegalReplyException(e.getMessage());
		}
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
			FTPException e = failure();
			ftp.disconnect();
			throw e;
		}
		ftp.enterLocalPassiveMode();
		return ftp.getReplyStrings();
	}

	public void abortCurrentConnectionAttempt() {
		try {
			ftp.disconnect();
		} catch (IOException e) {
		}
	}

	public void login(String username, String password) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkConnected();
		authenticated = false;
		if (!ftp.login(username, password)) {
			throw failure();
		}
		authenticated = true;
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
	}

	public void logout() throws IllegalStateException, IOException, FTPIllegalReplyException,
			FTPException {
		checkAuthenticated();
		authenticated = false;
		try {
			ftp.logout();
		} finally {
			ftp.disconnect();
		}
	}

	public String currentDirectory() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkAuthenticated();
		String dir = ftp.printWorkingDirectory();
		if (dir == null) {
			throw failure();
		}
		return dir;
	}

	public void changeDirectory(String path) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkAuthenticated();
		if (!ftp.changeWorkingDirectory(path)) {
			throw failure();
		}
	}

	public void changeDirectoryUp() throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkAuthenticated();
		if (!ftp.changeToParentDirectory()) {
			throw failure();
		}
	}

	public void createDirectory(String directoryName) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException {
		checkAuthenticated();
		if (!ftp.makeDirectory(directoryName)) {
			throw failure();
		}
	}

	public FTPFile[] list() throws IllegalStateException, IOException, FTPIllegalReplyException,
			FTPException, FTPDataTransferException, FTPAbortedException, FTPListParseException {
		return list(null);
	}

	public FTPFile[] list(String fileSpec) throws IllegalStateException, IOException,
			FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException,
			FTPListParseException {
		checkAuthenticated();
		org.apache.commons.net.ftp.FTPFile[] files = ftp.listFiles(fileSpec);
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
			throw failure();
		}
		List<FTPFile> list = new ArrayList<FTPFile>();
		for (org.apache.commons.net.ftp.FTPFile f : files) {
			if (f == null) {
				throw new FTPListParseException();
			}
			list.add(new FTPFile(f.getName()));
		}
		return list.toArray(new FTPFile[list.size()]);
	}

	public String[] listNames() throws IllegalStateException, IOException, FTPIllegalReplyException,
			FTPException, FTPDataTransferException, FTPAbortedException, FTPListParseException {
		checkAuthenticated();
		String[] names = ftp.listNames();
		if (names == null) {
			throw failure();
		}
		return names;
	}

	/**
	 * Uploads the file into the current directory as remoteName, or under its own name when
	 * remoteName is empty.
	 */
	public void upload(File file, String remoteName, FTPDataTransferListener listener)
			throws IllegalStateException, FileNotFoundException, IOException,
			FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException {
		checkAuthenticated();
		InputStream in = new FileInputStream(file);
		try {
			String name = (remoteName == null || remoteName.length() == 0) ? file.getName() : remoteName;
			OutputStream out = ftp.storeFileStream(name);
			if (out == null) {
				throw failure();
			}
			transfer(in, out, out, listener);
		} finally {
			in.close();
		}
	}

	public void download(String remoteFileName, File localFile, FTPDataTransferListener listener)
			throws IllegalStateException, FileNotFoundException, IOException,
			FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException {
		checkAuthenticated();
		OutputStream out = new FileOutputStream(localFile);
		try {
			InputStream in = ftp.retrieveFileStream(remoteFileName);
			if (in == null) {
				throw failure();
			}
			transfer(in, out, in, listener);
		} finally {
			out.close();
		}
	}

	/**
	 * Sends "FILTER begin_end_0_PUID_a/b/c" (times in microseconds, PUID the flag as 8 hex
	 * digits, a/b/c the last three arguments) and returns the path of each file line the server
	 * lists before its closing 200 reply.
	 */
	public String[] filter(Date begin, Date end, int iFlag, int iMinLength, int iMaxLength,
			int filterTimes) throws IllegalStateException, IOException, FTPIllegalReplyException,
			FTPException, FTPDataTransferException, FTPAbortedException {
		checkAuthenticated();
		String arg = begin.getTime() * 1000L + "_" + end.getTime() * 1000L + "_0_"
				+ String.format("%08X", iFlag) + "_" + iMinLength + "/" + iMaxLength + "/" + filterTimes;
		List<String> paths = new ArrayList<String>();
		int code = ftp.sendCommand("FILTER", arg);
		while (code == FILTER_LINE) {
			// "123 -rw-rw-rw- 1 ftp Time <size> <begin> <duration> <path>"
			String[] fields = ftp.getReplyString().trim().split(" ", 9);
			if (fields.length < 9) {
				throw new FTPIllegalReplyException(ftp.getReplyString());
			}
			paths.add(fields[8]);
			code = ftp.getReply();
		}
		if (!FTPReply.isPositiveCompletion(code)) {
			throw failure();
		}
		return paths.toArray(new String[paths.size()]);
	}

	/**
	 * Closes the running data transfer; the transfer then ends with FTPAbortedException.
	 */
	public void abortCurrentDataTransfer(boolean sendAbortCommand) throws IOException,
			FTPIllegalReplyException {
		Closeable data = dataStream;
		if (data != null) {
			aborted = true;
			data.close();
		}
		if (sendAbortCommand) {
			ftp.abort();
		}
	}

	private void transfer(InputStream in, OutputStream out, Closeable data,
			FTPDataTransferListener listener) throws IOException, FTPException,
			FTPDataTransferException, FTPAbortedException {
		IOException error = null;
		boolean closed = false;
		boolean replyOk = false;
		aborted = false;
		dataStream = data;
		try {
			if (listener != null) {
				listener.started();
			}
			byte[] buffer = new byte[BUFFER_SIZE];
			int l;
			while ((l = in.read(buffer)) != -1) {
				out.write(buffer, 0, l);
				out.flush();
				if (listener != null) {
					listener.transferred(l);
				}
			}
			data.close();
			closed = true;
		} catch (IOException e) {
			error = e;
		} finally {
			dataStream = null;
			if (!closed) {
				try {
					data.close();
				} catch (IOException e) {
				}
			}
			// the transfer's closing reply is read even when a listener threw
			try {
				replyOk = ftp.completePendingCommand();
			} catch (IOException e) {
				if (error == null) {
					error = e;
				}
			}
		}
		if (error != null) {
			if (aborted) {
				if (listener != null) {
					listener.aborted();
				}
				throw new FTPAbortedException();
			}
			if (listener != null) {
				listener.failed();
			}
			throw new FTPDataTransferException("I/O error in data transfer", error);
		}
		if (!replyOk) {
			throw failure();
		}
		if (listener != null) {
			listener.completed();
		}
	}

	private FTPException failure() {
		String reply = ftp.getReplyString();
		return new FTPException(ftp.getReplyCode(), reply == null ? "" : reply.trim());
	}

	private void checkConnected() {
		if (!ftp.isConnected()) {
			throw new IllegalStateException("Client not connected");
		}
	}

	private void checkAuthenticated() {
		checkConnected();
		if (!authenticated) {
			throw new IllegalStateException("Client not authenticated");
		}
	}
}
