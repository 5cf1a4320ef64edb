/*
 * Appends the text of each handled message, plus a newline, to the app's log file on external
 * storage. Nothing is written if storage was not mounted when the handler was built. The
 * constructor creates the file, openStream opens one append-mode stream and reuses it for every
 * later write, and handleMessage ignores write errors.
 */
package com.telsarel.suansuan.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class FileLogHandler extends Handler {

	private File logFile;
	private boolean enabled = true;
	private FileOutputStream stream;

	FileLogHandler() {
		this.enabled = FileUtils.isExternalStorageMounted();
		if (this.enabled) {
			try {
				logFile = FileUtils.getLogFile();
				if (!logFile.exists()) {
					logFile.createNewFile();
				}
			} catch (IOException e) {
			}
		}
	}

	FileOutputStream openStream() throws FileNotFoundException {
		if (stream == null) {
			stream = new FileOutputStream(logFile, true);
		}
		return stream;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!this.enabled) {
			return;
		}

		try {
			String logStr  = msg.obj + "\n";
			if (logStr != null) {
				byte[] bs = logStr.getBytes();
				FileOutputStream stream = openStream();
				stream.write(bs, 0, bs.length);
			}
		} catch (Exception e) {

		}
	}
}
