// Stand-in for Android Terminal Emulator's jackpal.androidterm.Exec (natives in stubs/native/androidterm.c).
package jackpal.androidterm;

import java.io.FileDescriptor;

public class Exec {
    static {
        System.loadLibrary("androidterm");
    }

    /** Starts cmd with args and envVars on a new pseudo-terminal; processId[0] gets its pid. */
    public static native FileDescriptor createSubprocess(String cmd, String[] args, String[] envVars, int[] processId);

    public static native void setPtyWindowSize(FileDescriptor fd, int row, int col, int xpixel, int ypixel);

    public static native void setPtyUTF8Mode(FileDescriptor fd, boolean utf8Mode);

    public static native void hangupProcessGroup(int processId);

    public static native void close(FileDescriptor fd);
}
