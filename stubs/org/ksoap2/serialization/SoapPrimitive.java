/*
 * Replacement for the ksoap2 library's SoapPrimitive (the library is not served): an element of
 * the answer that holds only text. Written from the app's callers.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
