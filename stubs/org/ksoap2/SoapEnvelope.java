/*
 * Replacement for the ksoap2 library's SoapEnvelope (the library is not served): the version and
 * encoding constants and the envelope's body fields. Written from the app's callers.
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";

	/** The answer's body: its first element as a SoapObject or SoapPrimitive, or a SoapFault. */
	public Object bodyIn;
	/** The request's body, set through setOutputSoapObject. */
	public Object bodyOut;
	public String encodingStyle;

	/** Only SOAP 1.1 (VER11) is written, whatever version is given. */
	public SoapEnvelope(int version) {
	}
}
