/*
 * Replacement for the ksoap2 library's SoapSerializationEnvelope (the library is not served):
 * writes the SOAP 1.1 request from the SoapObject given to setOutputSoapObject, and reads the
 * answer with the framework's XmlPullParser into bodyIn: an element holding elements becomes a
 * SoapObject (with its attributes), a text-only element a SoapPrimitive, an empty element an
 * empty SoapObject, and a soap:Fault a SoapFault. Written from the app's callers.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** .NET services: the parameters are written in the method's namespace. */
	public boolean dotNet;
	/** Set by MarshalBase64.register: byte[] values may be written. */
	boolean base64;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The first element inside the answer's method element; a fault is thrown. */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		return body == null || body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	/** The request's XML text. */
	public String write() {
		SoapObject method = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"" + ENC + "\" xmlns:v=\"" + ENV + "\">"
				+ "<v:Header /><v:Body>");
		if (dotNet) {
			xml.append('<').append(method.getName()).append(" xmlns=\"").append(escape(method.getNamespace())).append("\">");
			writeProperties(method, xml);
			xml.append("</").append(method.getName()).append('>');
		} else {
			xml.append("<n0:").append(method.getName()).append(" xmlns:n0=\"").append(escape(method.getNamespace())).append("\">");
			writeProperties(method, xml);
			xml.append("</n0:").append(method.getName()).append('>');
		}
		return xml.append("</v:Body></v:Envelope>").toString();
	}

	private void writeProperties(SoapObject object, StringBuilder xml) {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			String name = object.getPropertyName(i);
			Object value = object.getProperty(i);
			if (value == null) {
				xml.append('<').append(name).append(" i:nil=\"true\" />");
				continue;
			}
			xml.append('<').append(name).append('>');
			if (value instanceof SoapObject) {
				writeProperties((SoapObject) value, xml);
			} else if (value instanceof byte[]) {
				if (!base64) {
					throw new RuntimeException("Cannot serialize: " + value);
				}
				xml.append(Base64.getEncoder().encodeToString((byte[]) value));
			} else {
				xml.append(escape(value.toString()));
			}
			xml.append("</").append(name).append('>');
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Reads the answer into bodyIn. */
	public void parse(InputStream in) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		bodyIn = null;
		int event = parser.next();
		while (event != XmlPullParser.END_DOCUMENT
				&& !(event == XmlPullParser.START_TAG && parser.getName().equals("Body") && ENV.equals(parser.getNamespace()))) {
			event = parser.next();
		}
		if (event == XmlPullParser.START_TAG && parser.nextTag() == XmlPullParser.START_TAG) {
			boolean fault = parser.getName().equals("Fault") && ENV.equals(parser.getNamespace());
			Object body = readElement(parser);
			if (fault) {
				SoapFault soapFault = new SoapFault();
				soapFault.faultstring = ((SoapObject) body).getPropertySafelyAsString("faultstring");
				body = soapFault;
			}
			bodyIn = body;
		}
	}

	/** Reads the element at the parser's start tag, up to its end tag. */
	private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			object.addAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				object.addProperty(name, readElement(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		if (object.getPropertyCount() == 0 && text.toString().trim().length() > 0) {
			return new SoapPrimitive(text.toString());
		}
		return object;
	}
}
