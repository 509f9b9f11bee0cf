/*
 * Controls GPIO pins by running shell commands that write to the mtgpio pin file in sysfs.
 * openGPIO sends three writes per pin and closeGPIO sends one. searchGPIO runs another command
 * through grep and parses the first matching line.
 */
package com.zalvefen.m1501;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class GPIO {
	
	/**
	 * Reads the output to end of stream, so it waits until the command stops writing; it returns
	 * the script cmd[2], not the output.
	 */
	String do_exec(String[] cmd ) {
        String s = "/n";
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new
                    InputStreamReader(p.getInputStream()));
            String line = null;
            while ((line = in.readLine()) != null) {
                s += line + "/n";
            }
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return cmd[2];
    }
	
	public void openGPIO(String gpio)
	{
		// The pin goes in as $1, after the "sh" argument that becomes $0, so it is expanded inside
		// the echo argument rather than spliced into the script text.
		String[] cmd1 = new String[]{"/system/bin/sh", "-c", "echo \"-wmode $1 0\"" + " > /sys/devices/virtual/misc/mtgpio/pin", "sh", gpio};
		String[] cmd2 = new String[]{"/system/bin/sh", "-c", "echo \"-wdir $1 1\"" + " > /sys/devices/virtual/misc/mtgpio/pin", "sh", gpio};
		String[] cmd3 = new String[]{"/system/bin/sh", "-c", "echo \"-wdout $1 1\""+" > /sys/devices/virtual/misc/mtgpio/pin", "sh", gpio};
		
		// The writes go out in this order, mode 0, then direction 1, then output 1, each in its
		// own shell process.
		do_exec(cmd1);
		do_exec(cmd2);
		do_exec(cmd3);
	}
	
	public void closeGPIO(String gpio)
	{
		// Only the output value is set back to 0; mode and direction stay as openGPIO left them.
		String[] cmd_close = new String[]{"/system/bin/sh", "-c", "echo \"-wdout $1 0\""+" > /sys/devices/virtual/misc/mtgpio/pin", "sh", gpio};		
		do_exec(cmd_close);
	}
	
	// Pipes the output of command str1 through grep for str2 and returns the text
	// that follows str2 and one separator character
	public String searchGPIO(String str1,String str2)
	{
		String[] cmd_search = new String[]{"/system/bin/sh", "-c", str1+" | grep -ir -- \"$1\"", "sh", str2};
		String str_tmp = read_exec(cmd_search);
		// grep treats str2 as a regex but indexOf looks for it literally, so a line matched only
		// as a pattern gives idx -1 and an empty result.
		int idx = str_tmp.toLowerCase(Locale.ROOT).indexOf(str2.toLowerCase(Locale.ROOT));
		if (idx < 0) {
			return "";
		}
		// Skips the match and one separator character: for the line pin5=1 and str2 PIN5, idx is 0
		// and the result is 1. If nothing follows the match, substring throws
		// StringIndexOutOfBoundsException.
		return str_tmp.substring(idx + str2.length() + 1);
	}
	
	/**
	 * Keeps only the first output line; empty output or a failed exec gives an empty string.
	 */
	String read_exec(String[] cmd ) {
        String s = "";
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new
                    InputStreamReader(p.getInputStream()));
            String line = null;
            if ((line = in.readLine()) != null) {
                s += line;
            }
            in.close();
            p.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }
}
