/*
 * Replacement for the ksoap2 library's HeaderProperty (the library is not served): one HTTP
 * header sent with a call. Written from the app's callers.
 */
package org.ksoap2;

public class HeaderProperty {

	private final String key;
	private final String value;

	public HeaderProperty(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
