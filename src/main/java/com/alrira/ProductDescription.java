/*
 * Shows one product taken from static fields that the caller sets before starting the screen, and
 * lets the user add or remove it as a favorite. Adding hands the product id and logo to
 * AddtoProspects through its statics. It waits for a result under REQUESTCODE and then relabels
 * the button from isaddedtoProspects. Removing asks for confirmation, checks the network and runs
 * RemoveProspectsTask, which calls the ManageFavoriteProduct SOAP method. On success it clears the
 * flag and relabels the button. The startActivity override sends most view intents to FloorPlan
 * instead of an external app.
 */
package com.alrira;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrira.asynctask.GetImageBitmapFromURL;
import com.alrira.bo.Product_BO;
import com.alrira.listener.BitmapAsyncDoneListener;
import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.Locale;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ProductDescription extends BaseActivity {
	/**
	 * If this is null, onCreate throws inside its try and the screen is closed.
	 */
	protected static Product_BO product;

	/**
	 * Chooses the button's label and action; read in onCreate, on the add result and on click, and
	 * cleared here after a successful removal.
	 */
	static boolean isaddedtoProspects = false;
	/**
	 * Matches the AddtoProspects launch with its result in onActivityResult.
	 */
	private static final int REQUESTCODE = 3333;

	private ImageView logo;
	private TextView addToFav;
	private Bitmap logoBitmap;
	/**
	 * Caller tag, compared ignoring case. "companyprofile" hides the logo, marks the product as
	 * coming from a company and updates CompnayProfile's list after removal, while "product" makes
	 * back reopen Products.
	 */
	static String cmgfrm = "";
	private static final String METHOD_NAME3 = "ManageFavoriteProduct";
	private static final String URL3 = "https://services.eventapp.example/ProductService.asmx?wsdl";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			new MenudrawerSupport().intializeMenudrawer(
					ProductDescription.this, R.layout.product_details);
			((TextView) findViewById(R.id.jujamatitle))
					.setText("Product Details");
			new TrackDetails(this, "ProductDetails");
			TextView productusn = (TextView) findViewById(R.id.productName);
			TextView productName = (TextView) findViewById(R.id.productType);
			TextView companyOwened = (TextView) findViewById(R.id.companyOwened);
			productusn.setText(product.getProductName());
			productName.setText("Type: " + product.getProductType());
			productName.setTextColor(getResources().getColor(R.color.black));
			companyOwened.setText(product.getProdCompanyName());
			TextView description = (TextView) findViewById(R.id.messagetext);

			// A description that contains the text anyType, or is blank after trimming, is shown
			// as the no-description message.
			if (product.getDescription().contains("anyType")
					|| product.getDescription().trim()
							.equalsIgnoreCase("")) {
				description.setText("No description found.");
			} else {
				description.setText(Utils.convertHTMLDescriptions(product
						.getDescription()));
			}

			findViewById(R.id.backButton).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							onBackPressed();

						}
					});
			ImageView homeButton = (ImageView) findViewById(R.id.homeButton);
			homeButton.setVisibility(View.VISIBLE);
			homeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(ProductDescription.this,
							HomeScreen.class));

				}
			});
			logo = (ImageView) findViewById(R.id.icon);
			// The placeholder is set first so the logo and logoBitmap always hold an image; the
			// download callback replaces both only when it gets a non-null bitmap.
			logoBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.nologo2);
			logo.setImageBitmap(logoBitmap);
			if (product.getImageURL() != null
					&& product.getImageURL().trim().length() > 0) {
				new GetImageBitmapFromURL(product.getImageURL(), null,
						new BitmapAsyncDoneListener() {

							@Override
							public void onComplete(Bitmap bitmap) {
								if (bitmap != null) {
									logo.setImageBitmap(bitmap);
									logoBitmap = bitmap;
								}
							}
						}).execute();

			}

			addToFav = (TextView) findViewById(R.id.addToFav);
			// The button is hidden only when settings exist and favorites are disabled; with null
			// settings it stays visible.
			if (UservaluesModel.getLoginUserValues().getAppSettings() != null)
				if (!UservaluesModel.getLoginUserValues().getAppSettings()
						.isFavoritesEnabled()) {
					addToFav.setVisibility(View.GONE);
				}
			if (isaddedtoProspects) {
				addToFav.setText(R.string.remove_favorites_list);
				addToFav.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.people_remove_fav, 0, 0);
			} else {
				addToFav.setText(R.string.add_favorites_list);
				addToFav.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.people_add_fav, 0, 0);
			}
			if (cmgfrm.equalsIgnoreCase("companyprofile"))
				logo.setVisibility(View.GONE);

			addToFav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isaddedtoProspects) {
						AlertDialog.Builder error = new AlertDialog.Builder(
								ProductDescription.this);
						error.setMessage("Are you sure you want to remove from favorites list?");
						error.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
										// The removal task is started only when the network check
										// passes; otherwise just a toast is shown.
										if (NetworkCheck.CheckNetwork(getApplicationContext()))

											new RemoveProspectsTask().execute();
										else
											Utils.showToast(
													ProductDescription.this,
													R.string.networkmessage);
									}

								});

						error.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}

								});

						Dialog dialog = error.show();
						new CustomFont().overrideFonts(dialog.findViewById(android.R.id.content));

					} else {
						// logoBitmap may still be the placeholder if the download has not finished
						// yet.
						AddtoProspects.imageUser = logoBitmap;
						AddtoProspects.InviteId = product
								.getPKProductId();
						AddtoProspects.cmngFrom = "productdescription";
						if (cmgfrm.equalsIgnoreCase("companyprofile"))
							AddtoProspects.isProdFromCompany = true;
						else
							AddtoProspects.isProdFromCompany = false;

						Intent displayIntent = new Intent(
								ProductDescription.this, AddtoProspects.class);
						// The result comes back to onActivityResult under REQUESTCODE.
						startActivityForResult(displayIntent, REQUESTCODE);

					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the add screen re-reads the flag; cancel leaves the label as it
		// was.
		if (REQUESTCODE == requestCode) {
			if (resultCode == RESULT_OK) {
				if (isaddedtoProspects) {
					addToFav.setText(R.string.remove_favorites_list);
					addToFav.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.people_remove_fav, 0, 0);
				} else {
					addToFav.setText(R.string.add_favorites_list);
					addToFav.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.people_add_fav, 0, 0);
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Finishing first and then starting Products returns a user who came from "product" to a
		// fresh product list.
		finish();
		if (cmgfrm.equalsIgnoreCase("product")) {
			startActivity(new Intent(ProductDescription.this, Products.class));

		}
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Intercepts ACTION_VIEW intents with data not ending in docx, xlsx or pptx. For example,
		// data "brochure.pdf" opens FloorPlan with pdf set to that string, while "brochure.docx"
		// goes to the normal startActivity.
		if (TextUtils.equals(intent.getAction(), Intent.ACTION_VIEW) &&
				intent.getDataString() != null && 
				!intent.getDataString().trim().endsWith("docx") && 
				!intent.getDataString().trim().endsWith("xlsx") && 
				!intent.getDataString().trim().endsWith("pptx")
				) {
			// FloorPlan's settings are passed through its static fields before it is launched.
			FloorPlan.am_count = 11;
			FloorPlan.headerString = "Product Details";
			FloorPlan.pdf = intent.getDataString();
			FloorPlan.isShowHome=true;
			// This explicit intent has no action, so the recursive call takes the else branch
			// rather than looping.
			startActivity(new Intent(ProductDescription.this, FloorPlan.class));
		} else {
			super.startActivity(intent);
		}
	}
	/**
	 * Background Async Task to remove the product from the favorites list
	 * */
	private class RemoveProspectsTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dlg;
		String strRes;

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
			dlg = new ProgressDialog(ProductDescription.this);
			dlg.setCanceledOnTouchOutside(false);
			dlg.setCancelable(false);
			dlg.setMessage("Please wait....");
			dlg.show();
			new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));

		}

		/**
		 * removing the product from favorites, retried on socket errors
		 * */
		@Override
		protected Void doInBackground(Void... param) {

			// Up to four attempts: each SocketException triggers one more call, any other
			// exception stops retrying, and a failure on the fourth try is only logged. If every
			// attempt fails, strRes stays null and onPostExecute ends in its catch with the error
			// toast.
			try {
				ManageFavoriteProduct();

			} catch (SocketException ex) {

				try {
					ManageFavoriteProduct();

				} catch (SocketException ex1) {

					try {
						ManageFavoriteProduct();

					} catch (SocketException ex2) {

						try {
							ManageFavoriteProduct();

						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e3) {
				e3.printStackTrace();
			}

			return null;
		}

		/**
		 * Integer.valueOf throws on a non-numeric id, and because that is not a SocketException
		 * the caller makes no retry. The request also carries a fixed action of 2 and a tagId of
		 * 0.
		 */
		void ManageFavoriteProduct() throws Exception {
			SoapObject request = new SoapObject(
					"http://tempuri.org/", METHOD_NAME3);
			request.addProperty("personId", Integer.valueOf(UservaluesModel
					.getLoginUserValues().getUserId()));

			request.addProperty("conferenceId",
					Integer.valueOf(UservaluesModel.getLoginUserValues()
							.getFkConferenceId()));
			request.addProperty("favoriteProductId",
					Integer.valueOf(product.getPKProductId().trim()));
			request.addProperty("action", 2);
			request.addProperty("tagId", 0);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			// The envelope is built for a .NET SOAP 1.1 service, matching the tempuri.org
			// namespace and action used for the call.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL3);
			androidHttpTransport.call(
					"http://tempuri.org/"
							+ METHOD_NAME3, envelope);

			Object response = envelope.getResponse();
			// The raw response text is kept for onPostExecute, which shows it as a toast and
			// checks it for success.
			strRes = response.toString();

		}

		/**
		 * Shows the result and updates the favorites button
		 * */
		@Override
		protected void onPostExecute(Void result) {
			dlg.dismiss();
			try {

				Utils.showToast(ProductDescription.this, strRes);

				// Success is a case-insensitive substring test, so any response containing
				// "success" counts.
				if (strRes.toLowerCase(Locale.getDefault()).contains(
						"success")) {

					isaddedtoProspects = false;
					addToFav.setText(R.string.add_favorites_list);
					addToFav.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.people_add_fav, 0, 0);

					if (cmgfrm.equalsIgnoreCase("companyprofile")) {
						// Updates the company profile's copy of this product, found through
						// indexOf, so its list shows it as no longer a favorite.
						int index = CompnayProfile.details_Bo.getProduct_bos()
								.indexOf(product);
						CompnayProfile.details_Bo.getProduct_bos().get(index)
								.setProspect("No");
					}
				}
			} catch (Exception ex) {
				Utils.showToast(ProductDescription.this,
						"Error in retrieving.");
			}
		}
	}

}
