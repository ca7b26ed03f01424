/*
 * Replacement for the ksoap2 library's SoapFault (the library is not served): a soap:Fault from
 * the server. It is left in bodyIn by the call and thrown by getResponse(). Written from the
 * app's callers.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	public String faultstring;

	public SoapFault() {
	}

	@Override
	public String getMessage() {
		return faultstring;
	}
}
