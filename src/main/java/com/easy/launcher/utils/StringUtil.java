/*
 * Reverses character ranges in place, swaps-and-reverses the two halves of a string, and reads a
 * whole InputStream into a String through a 4 KB char buffer.
 */
package com.easy.launcher.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public class StringUtil {
	private final static int BUFFER_SIZE = 4 * 1024;
	//反转字符串
	public static void reverse(char[] string, int startIndex, int endIndex) {
	    if (string == null || string.length == 0) return;
	    // Both indices are inclusive, and a start not below end leaves the array untouched.
	    while (startIndex < endIndex) {
	        char tmp = string[startIndex];
	        string[startIndex] = string[endIndex];
	        string[endIndex] = tmp;
	        startIndex++;
	        endIndex--;
	    }
	}
	
	public static String halfReverse(String str) {
		String result = str;
		if (!TextUtils.isEmpty(str)) {
		    char[] s = str.toCharArray();
		    int index = 0;
		    // For odd lengths the middle character goes to the second half: "abcde" reverses "ab"
		    // and "cde", giving "baedc". Length 1 gives lastOfFirst -1, a no-op.
		    int lastOfFirst = (s.length / 2 - 1);
		    StringUtil.reverse(s, index, lastOfFirst);
		    int firstOfSecond = s.length / 2;
		    int lastOfSecond = (s.length - 1);
		    StringUtil.reverse(s, firstOfSecond, lastOfSecond);
		    result = new String(s);
		}
		return result;
	}
	
	public static String stringFromInputStream2(InputStream stream, String charSet)
			throws IOException {

		if (stream == null) {
			throw new IllegalArgumentException("stream may not be null.");
		}

		if (TextUtils.isEmpty(charSet)) {
			// Use default encoding
			charSet = System.getProperty("file.encoding", "utf-8");
		}
		InputStreamReader inputStreamReader = new InputStreamReader(stream,
				charSet);
		StringWriter stringWriter = new StringWriter();
		char[] buffer = new char[BUFFER_SIZE];
		int read;
		read = inputStreamReader.read(buffer);
		// read returns -1 at end of stream, which ends the loop.
		while (read > 0) {
			stringWriter.write(buffer, 0, read);
			read = inputStreamReader.read(buffer);
		}

		return stringWriter.toString();
	}
}
