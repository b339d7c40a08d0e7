/*
 * IOException that records the service URL without its query, the wrapped exception and up to
 * three caller stack frames. They are joined into message, which toString returns and
 * printStackTrace prints. getMessage instead returns the wrapped exception's message.
 */
package com.dalnorel.android.components;

import java.io.IOException;

public class TCHttpRequestException extends IOException {

	private final int traceDepth = 3;
	
	private Exception exp = null;
	private String message = "";
	private StackTraceElement ste = null;
	private String[] className = null;
	private String[] methodName = null;
	private int[] line = null;
	private String service = "";
	
	public TCHttpRequestException(String servis, Exception exp) {
		super();
		this.exp = exp;
		String[] tmp = servis.split("\\?");
		service = tmp[0];
		message = " -> ";
		message = " -> " + service + " servisi ba\ufffdlant\ufffd hatas\ufffd. Mesaj: ";
		message += exp.getMessage();

		className = new String[traceDepth];
		methodName = new String[traceDepth];
		line = new int[traceDepth];
		// Frames 3, 2 and 1 are appended in that order, and each only if the trace is long enough.
		// Frame 0 is skipped.
		for (int i=traceDepth;i>0;i--) {
			if (i<getStackTrace().length) {
				ste = getStackTrace()[i];
				className[i-1] = ste.getClassName();
				methodName[i-1] = ste.getMethodName();
				line[i-1] = ste.getLineNumber();
				message += " -> (Class: " + className[i-1] + " Method: " + methodName[i-1] + " Line: " + line[i-1] + ")";
			}
		}
		
	}
	
	public String toString() {
		return message;
	}

	public String getMessage() {
		String result = "";
		
		result = exp.getMessage();
			
		return result;
	}
	
	public void printStackTrace() {
		java.lang.System.out.println(toString());
	}
}
