/*
 * Sends tagged debug messages to logcat, to the file-writing handler, or to both, depending on a
 * numeric level. The file handler is created on the first file write, or earlier by init and the
 * static block when the default level is above 1.
 */
package com.telsarel.suansuan.utils;

import android.os.Message;
import android.util.Log;

/**
 * 
 * Logger writes messages by level (1: logcat, 2: log file, 3: both, other:
 * nothing).
 * 
 */
public class Logger {
	private static byte level = 0;
	private static FileLogHandler handler;

	private static void sendToFile(String msg) {
		if (handler == null) {
			handler = new FileLogHandler();
		}

		Message message = handler.obtainMessage();
		message.obj = msg;
		handler.sendMessage(message);
	}

	public static void log(String tag, String msg) {
		log(tag, msg, level);
	}

	public static void log(String tag, String msg, int level) {
		if (null == msg) {
			msg = "NULL MSG";
		}
		// File lines take the form tag, tab, message; a null message has already been replaced so
		// both outputs still get text.
		switch (level) {
		case 1:
			Log.d(tag, msg);
			break;
		case 2:
			sendToFile(tag + "\t" + msg);
			break;
		case 3:
			Log.d(tag, msg);
			sendToFile(tag + "\t" + msg);
			break;
		default:
			break;
		}
	}

	public static void init() {
		if (level > 1) {
			handler = new FileLogHandler();
		}
	}

	static {
		if (level > 1) {
			handler = new FileLogHandler();
		}
	}
}
