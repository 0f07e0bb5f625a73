// Stand-in for the outside qzbf cipher library: its native code is stubs/qzbf.c (libQZBF).
package com.qz.utils;

public class qzbf {
	/**
	 * op 0 encrypts text to hex, op 1 decrypts such hex back to text; mode is not used here.
	 */
	public native String decEncOP(String src, String key, int op, int mode);
}
