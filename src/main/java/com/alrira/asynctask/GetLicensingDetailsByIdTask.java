/*
 * Loads one licensing record from a SOAP product service in the background and opens the
 * technology details screen with it. A blocking progress dialog is shown first, and doInBackground
 * then makes a single call and decodes the response rows into the technologyBO field.
 * onPostExecute either passes that field to TechnologyDetails through its static field and starts
 * the activity, or shows a "No data found." toast when the field is still null. Any exception
 * during the call or the parsing is printed, and the field keeps whatever it held at that point.
 */
package com.alrira.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alrira.TechnologyDetails;
import com.alrira.bo.TechnologyBO;
import com.alrira.utils.Utils;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Gets Details of a Technology for a given Technology Id
 */
public class GetLicensingDetailsByIdTask extends AsyncTask<Void, Void, Void> {

    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String PRODUCTSERVICE_URL = "https://mservices.example/ProductService.asmx?wsdl";
    private static final String SOAP_ACTION = "http://tempuri.org/ALRIRA_GetLicensingDetailsById";
    private static final String METHOD_NAME = "ALRIRA_GetLicensingDetailsById";

    private Context context;
    private ProgressDialog  dlg;
    private String id="";

    /**
     * Set on the background thread and read in onPostExecute; a null value there means no row was
     * reached.
     */
    private TechnologyBO technologyBO;

    public GetLicensingDetailsByIdTask(Context context, String id) {

        this.context = context;

        this.id = id;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        dlg = new ProgressDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled by the user and closes only in onPostExecute.
        dlg.setCancelable(false);
        dlg.setMessage("Please wait....");
        dlg.show();

    }

    @Override
    protected Void doInBackground(Void... params) {

        try {

            SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

            // The constructor's id is sent unchanged as the licensingId parameter, with no retry
            // on failure.
            request.addProperty("licensingId", id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 serialize the request in the form an ASP.NET web service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(PRODUCTSERVICE_URL);
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapObject response = (SoapObject) envelope.bodyIn;
            SoapObject acc = (SoapObject) response.getProperty("ALRIRA_GetLicensingDetailsByIdResult");

            // An empty result object skips all parsing, so technologyBO stays null and the "No
            // data found." toast follows.
            if (acc.getPropertyCount() > 0) {

                // The second child is taken as the diffgram holding the NewDataSet rows, after the
                // DataSet schema.
                SoapObject diffgramSoapObject = (SoapObject) acc.getProperty(1);

                SoapObject newDataSet = (SoapObject) diffgramSoapObject.getProperty("NewDataSet");

                if (newDataSet.getPropertyCount() > 0) {

                    for (int i = 0; i < newDataSet.getPropertyCount(); i++) {

                        try {

                            // Each row replaces the field with a new object, so only the last row
                            // is shown. An exception inside one row is printed and does not stop
                            // the rows after it.
                            technologyBO = new TechnologyBO();

                            SoapObject persondetails = (SoapObject) newDataSet.getProperty(i);

                            // Missing fields come back as empty strings, so every setter below
                            // receives a non-null value.
                            String licensingId = persondetails.getPrimitivePropertySafelyAsString("PKLicensingId");
                            String companyname = persondetails.getPrimitivePropertySafelyAsString("CompanyName");
                            String title = persondetails.getPrimitivePropertySafelyAsString("Title");
                            String keySummary = persondetails.getPrimitivePropertySafelyAsString("KeySummary");

                            String FocusedArea = persondetails.getPrimitivePropertySafelyAsString("FocusedArea");
                            String RelatedIndustry = persondetails.getPrimitivePropertySafelyAsString("RelatedIndustry");
                            String DevelopmentStatus = persondetails.getPrimitivePropertySafelyAsString("DevelopmentStatus");
                            String GeographyFocus = persondetails.getPrimitivePropertySafelyAsString("GeographyFocus");
                            String ExistingPartneringDetails = persondetails.getPrimitivePropertySafelyAsString("ExistingPartneringDetails");
                            String RelatedTechnologies = persondetails.getPrimitivePropertySafelyAsString("RelatedTechnologies");
                            String ContactName = persondetails.getPrimitivePropertySafelyAsString("ContactName");
                            String Email = persondetails.getPrimitivePropertySafelyAsString("Email");
                            String Phone = persondetails.getPrimitivePropertySafelyAsString("Phone");
                            String CreatedDate = persondetails.getPrimitivePropertySafelyAsString("CreatedDate");

                            // The three replacements run in this order, so "&amp;lt;" first
                            // becomes "&lt;" and then "<". replaceAll takes a regex, but these
                            // patterns contain no special characters.
                            if (title.contains("&amp;")) {

                                title = title.replaceAll("&amp;", "&");
                            }

                            if (title.contains("&lt;")) {

                                title = title.replaceAll("&lt;", "<");
                            }

                            if (title.contains("&gt;")) {

                                title = title.replaceAll("&gt;", ">");
                            }

                            technologyBO.setId(licensingId);
                            // The title and summary both pass through Utils.convertHTMLTEXT, and
                            // their CharSequence results are stored as plain strings.
                            technologyBO.setTitle(Utils.convertHTMLTEXT(title).toString());
                            technologyBO.setOrganization(companyname);
                            technologyBO.setDescription(Utils.convertHTMLTEXT(keySummary).toString());
                            technologyBO.setFocusedArea(FocusedArea);
                            technologyBO.setRelatedIndustry(RelatedIndustry);
                            technologyBO.setDevelopmentStatus(DevelopmentStatus);
                            technologyBO.setGeographyFocus(GeographyFocus);
                            technologyBO.setExistingPartneringDetails(ExistingPartneringDetails);
                            technologyBO.setRelatedTechnologies(RelatedTechnologies);
                            technologyBO.setContactName(ContactName);
                            technologyBO.setEmail(Email);
                            technologyBO.setPhone(Phone);
                            technologyBO.setCreatedDate(CreatedDate);

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        try {

            // The dismiss sits inside the try, so a failure here is printed and no activity is
            // started.
            dlg.dismiss();

            if (technologyBO != null){

                // The static field must be set before startActivity, because TechnologyDetails
                // reads its data from there rather than from the Intent.
                TechnologyDetails.technologyBO = technologyBO;

                context.startActivity(new Intent(context, TechnologyDetails.class));

            } else {

                Utils.showToast(context, "No data found.");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
