package com.alrira.listener;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Callback for a SOAP call, given both the response envelope and its string result.
 */
public interface ServiceResponse {

	/**
	 * Returns Service String Response
	 * 
	 * @param envelope
	 *            : SoapSerializationEnvelope
	 * @param result
	 *            : String
	 */
	void onCompleted(SoapSerializationEnvelope envelope, String result);
}
