/*
 * A checked exception that keeps its own message field and an optional parent exception alongside
 * the standard Throwable message. When built with a Context, it also serves as a thread's
 * uncaught-exception handler. Utils throws it for asset, file and memory failures; callers can
 * extend the text with appendToMessage and then call handleMe, which prints the combined text and
 * rethrows it wrapped in a RuntimeException. As a handler, it writes a crash report through
 * Utils.saveCrashFile and then ends the process.
 */
package com.valvara.base.util;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;

public class ValvaraException extends Exception implements Thread.UncaughtExceptionHandler , Constants {
	private static final long serialVersionUID = 4140725865690873158L;
	/**
	 * This is separate from the Throwable message: appendToMessage and handleMe change only this
	 * field, so getMessage() keeps the constructor text.
	 */
	String message;
	private Throwable parentException;
	/**
	 * Set only by the Context constructor; uncaughtException passes it to UIUtils.getDeviceDetails
	 * and Utils.saveCrashFile.
	 */
	private Context context;
	
	public ValvaraException(Context context){
		this.context = context;
	}
	
	public ValvaraException(String errorMessage) {
		super(errorMessage);
		message = errorMessage;
	}

	public ValvaraException(String errorMessage, Throwable parent) {
		super(errorMessage);
		message = errorMessage;
		this.parentException = parent;
	}

	/**
	 * The ctx argument is not read. The parent's message is appended with no separator, and the
	 * method always ends by throwing.
	 */
	public void handleMe(Context ctx) {
		if (parentException != null)
			message = message + parentException.getMessage();
		System.out
				.println("ValvaraException occured with Message: " + message+ ", Parent Exception: "+parentException);
		throw new RuntimeException(message, this);
	}
	
	public void handleMe(String appendToMessage) {
		message = message + appendToMessage;
		if (parentException != null)
			message = message + parentException.getMessage();
		System.out
				.println("ValvaraException occured with Message: " + message+ ", Parent Exception: "+parentException);
		throw new RuntimeException(message, this);
	}

	public void appendToMessage(String suffix) {
		this.message = this.message + suffix;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Crash Report collected on : " + new Date().toString());
		buffer.append("\n");
		buffer.append("\n");
		buffer.append("Information : ");
		buffer.append("\n");
		buffer.append("==============");
		buffer.append("\n");
		buffer.append("\n");
		buffer.append(UIUtils.getDeviceDetails(context));
		buffer.append("\n\n");
		buffer.append("Stack : \n");
		buffer.append("======= \n");
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		exception.printStackTrace(printWriter);
		buffer.append(result.toString());
		Throwable cause = exception.getCause();
		if(cause != null) {
			buffer.append("\n");
			buffer.append("Cause : \n");
			buffer.append("======= \n");
		}
		while(cause != null){
			((StringWriter) result).getBuffer().setLength(0);
			cause.printStackTrace(printWriter);
			buffer.append(result.toString());
			cause = cause.getCause();
		}
		printWriter.close();
		buffer.append("\n");
		buffer.append("****  End of Crash Report  ***");
		try {
			Log.d("ValvaraException"," Writing Crash File with content "+buffer.toString());
			Utils.saveCrashFile(buffer.toString(), context);
				
		} catch (ValvaraException ex) {
			ex.printStackTrace();
		}
		// The process is killed once the report has been saved or its failure printed; System.exit
		// with status 10 follows.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
