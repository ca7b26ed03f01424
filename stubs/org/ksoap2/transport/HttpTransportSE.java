/*
 * Replacement for the ksoap2 library's HttpTransportSE (the library is not served): POSTs the
 * envelope's request with its SOAPAction header to the URL and reads the answer into the
 * envelope. When the system property alrira.soap.base is set (say http://127.0.0.1:8099), the
 * URL's scheme, host and port are replaced by it and its path and query are kept. Written from
 * the app's callers.
 */
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		call(soapAction, envelope, null);
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers)
			throws IOException, XmlPullParserException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) target(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		if (headers != null) {
			for (HeaderProperty header : headers) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		connection.setFixedLengthStreamingMode(request.length);
		OutputStream out = connection.getOutputStream();
		out.write(request);
		out.close();
		// A .NET service answers a fault with status 500 and the fault in the body.
		int status = connection.getResponseCode();
		InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		try {
			envelope.parse(in);
		} catch (XmlPullParserException e) {
			if (status >= 400) {
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			throw e;
		} finally {
			in.close();
		}
	}

	/** The URL with scheme, host and port taken from alrira.soap.base when that is set. */
	static URL target(String url) throws IOException {
		URL written = new URL(url);
		String base = System.getProperty("alrira.soap.base");
		if (base == null || base.trim().length() == 0) {
			return written;
		}
		return new URL(base.trim().replaceAll("/+$", "") + written.getFile());
	}
}
