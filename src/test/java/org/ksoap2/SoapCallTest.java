package org.ksoap2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alrira.standin.SoapStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** The ksoap2 replacement's calls, answered by the stand-in from soap-calls.xml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SoapCallTest {

	private SoapStandIn standIn;

	@Before
	public void startStandIn() throws Exception {
		// Port 0 takes a free port. soap-calls.xml sits beside this class on the class path, and
		// no files folder is served.
		standIn = SoapStandIn.start(0, new File(getClass().getResource("soap-calls.xml").toURI()), null);
		System.setProperty("alrira.soap.base", "http://127.0.0.1:" + standIn.getPort());
	}

	@After
	public void stopStandIn() {
		// Cleared before stopping, so no later test sends its calls to a closed port.
		System.clearProperty("alrira.soap.base");
		standIn.stop();
	}

	private SoapSerializationEnvelope call(String url, SoapObject request, boolean base64) throws Exception {
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		if (base64) {
			new MarshalBase64().register(envelope);
		}
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		new HttpTransportSE(url).call("http://tempuri.org/" + request.getName(), envelope);
		return envelope;
	}

	@Test
	public void dataSetAnswerIsReadAsNestedObjectsWithAttributes() throws Exception {
		SoapObject request = new SoapObject("http://tempuri.org/", "GetMobileAppSettings_V2");
		request.addProperty("conferenceId", 3);
		// The host can't be reached: the base-URL setting sends the call to the stand-in.
		SoapObject response = (SoapObject) call("https://api.example/LoginService.asmx?wsdl", request, false).bodyIn;

		SoapObject result = (SoapObject) response.getProperty("GetMobileAppSettings_V2Result");
		// Index 1 is the result's second property, the one that holds NewDataSet.
		SoapObject dataSet = (SoapObject) ((SoapObject) result.getProperty(1)).getProperty("NewDataSet");
		assertEquals(1, dataSet.getPropertyCount());
		SoapObject row = (SoapObject) dataSet.getProperty(0);
		assertEquals("MenuTabs1", row.getAttribute(0).toString());
		assertEquals("Agenda", row.getPrimitivePropertySafelyAsString("Title"));
		assertEquals("", row.getPrimitivePropertySafelyAsString("IconURL"));
		// An empty element reads as "" through the safe getter, but its raw property prints as
		// anyType{}.
		assertEquals("anyType{}", row.getProperty("IconURL").toString());
		assertEquals("", row.getPrimitivePropertySafelyAsString("DisplayOrder"));
		try {
			// Asking for a name the object lacks throws a RuntimeException instead of returning
			// null.
			dataSet.getProperty("Settings");
			fail();
		} catch (RuntimeException e) {
			assertEquals("illegal property: Settings", e.getMessage());
		}
		assertEquals("[GetMobileAppSettings_V2(conferenceId=3)]", standIn.getCalls().toString());
	}

	@Test
	public void byteArrayGoesAsBase64OnlyWithMarshalBase64() throws Exception {
		SoapObject request = new SoapObject("http://tempuri.org/", "UploadPhoto");
		request.addProperty("data", new byte[] { 1, 2, 3 });
		try {
			// Without MarshalBase64 the byte[] has no serializer, so the call throws.
			call("https://photos.example/PhotoService.asmx", request, false);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().startsWith("Cannot serialize"));
		}

		SoapSerializationEnvelope envelope = call("https://photos.example/PhotoService.asmx", request, true);
		assertTrue(envelope.getResponse() instanceof SoapPrimitive);
		assertEquals("saved", envelope.getResponse().toString());
		Object photos = call("https://photos.example/PhotoService.asmx", new SoapObject("http://tempuri.org/", "GetPhotos"), false).getResponse();
		// AQID is the Base64 form of the bytes 1, 2, 3 sent above.
		assertEquals("anyType{Table=anyType{data=AQID; }; }", photos.toString());
	}

	@Test
	public void faultIsLeftInBodyInAndThrownByGetResponse() throws Exception {
		// Unset, the URL goes as written.
		System.clearProperty("alrira.soap.base");
		SoapSerializationEnvelope envelope = call("http://127.0.0.1:" + standIn.getPort() + "/Secret.asmx",
				new SoapObject("http://tempuri.org/", "GetSecret"), false);
		// call() returns normally on a fault: the envelope keeps the SoapFault in bodyIn, and
		// getResponse throws it.
		assertTrue(envelope.bodyIn instanceof SoapFault);
		try {
			envelope.getResponse();
			fail();
		} catch (SoapFault e) {
			assertEquals("Access denied", e.getMessage());
		}
	}
}
