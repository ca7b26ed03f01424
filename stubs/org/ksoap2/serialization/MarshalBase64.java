/*
 * Replacement for the ksoap2 library's MarshalBase64 (the library is not served): registered on
 * an envelope, it lets byte[] properties go out as base64 text. Written from the app's callers.
 */
package org.ksoap2.serialization;

public class MarshalBase64 {

	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
