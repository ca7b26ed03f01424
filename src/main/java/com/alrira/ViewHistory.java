/*
 * Loads a meeting's history from a SOAP service and shows it as a list of descriptions with dates.
 * onCreate wires the navigation buttons, empties the static lists and, if the network check
 * passes, starts GetHistoryTask. That task fills messagesfrom, date and statusarray off the UI
 * thread, then attaches a Historyadapter that reads those same lists by position. The static
 * meetingId and category feed the request and must be set before the activity is created. The home
 * button, the back button and system back all clear the lists before leaving.
 */
package com.alrira;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrira.model.UservaluesModel;
import com.alrira.utils.Utils;

import java.net.SocketException;
import java.util.ArrayList;

import alrira.com.ngon.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ViewHistory extends BaseActivity
{

    /**
     * Static so the background task and the adapter share them without passing references; they
     * outlive the activity, which is why onCreate and every exit path clear them.
     */
    static ArrayList<String> messagesfrom = new ArrayList<String>();
    static ArrayList<String> comment = new ArrayList<String>();
    static ArrayList<String> date = new ArrayList<String>();
    static ArrayList<String> statusarray = new ArrayList<String>();
    static String category;
    static String meetingId;
    private ListView lv;
    private static final String NAMESPACE = "http://tempuri.org/";
    private static final String URL = "https://services.example/MeetingService.asmx?wsdl";
    private static final String SOAP_ACTION = "http://tempuri.org/GetMeetingHistory";
    private static final String METHOD_NAME = "GetMeetingHistory";
    private ImageView homeButton;
    private GetHistoryTask historyTask;

    @SuppressLint("NewApi")
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        try
        {
            // Sets the content view through the drawer helper, so the findViewById calls below
            // only work after this line.
            new MenudrawerSupport().intializeMenudrawer( ViewHistory.this, R.layout.viewhistory );

            TextView titleTV = (TextView) findViewById(R.id.jujamatitle);
            titleTV.setText("History");

            lv = (ListView) findViewById( android.R.id.list );
            new TrackDetails( ViewHistory.this,"MeetingHistory");
            homeButton = (ImageView) findViewById( R.id.homeButton );
            homeButton.setVisibility(View.VISIBLE);
            homeButton.setOnClickListener( new View.OnClickListener()
            {

                @Override
                public void onClick( View v )
                {

                    // Clearing before leaving keeps rows from this meeting out of the next history
                    // screen, since the lists are static.
                    messagesfrom.clear();
                    comment.clear();
                    date.clear();
                    statusarray.clear();
                    Intent i = new Intent( ViewHistory.this, HomeScreen.class );
                    startActivity( i );
                }
            } );
            ImageView backButton = (ImageView) findViewById( R.id.backButton );
            backButton.setOnClickListener( new View.OnClickListener()
            {

                @Override
                public void onClick( View v )
                {
                    messagesfrom.clear();
                    comment.clear();
                    date.clear();
                    statusarray.clear();
                    finish();
                }

            } );
            lv = (ListView) findViewById( android.R.id.list );
            lv.setCacheColorHint( 0 );
            lv.setTextFilterEnabled( true );
            lv.setSelected( false );
            lv.setDrawSelectorOnTop( false );
            // Cleared before loading because getHistory only appends, so rows left from an earlier
            // load would otherwise show twice.
            messagesfrom.clear();
            comment.clear();
            date.clear();
            statusarray.clear();

            // With no network the task never runs, so the list gets no adapter and only the toast
            // appears.
            if (NetworkCheck.CheckNetwork(getApplicationContext()))
            {
                historyTask = new GetHistoryTask(ViewHistory.this);
                historyTask.execute();
            }
            else
            {
                Utils.showToast(getApplicationContext(), R.string.networkmessage);
            }
            new CustomFont().overrideFonts(findViewById(android.R.id.content));
        }
        catch( Exception e )
        {
            // Any failure in setup, including a missing view, is printed and leaves the screen
            // partly built rather than closing it.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {
        messagesfrom.clear();
        comment.clear();
        date.clear();
        statusarray.clear();
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing here keeps the dialog from outliving its window when the activity is
        // destroyed while the task is still running; the task itself is not cancelled.
        if( historyTask != null && historyTask.dlg != null && historyTask.dlg.isShowing() )
        {
            historyTask.dlg.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Inner class so it can read meetingId and category and set the adapter on lv directly.
     */
    private class GetHistoryTask extends AsyncTask< Void, Void, Bundle >
    {
        ProgressDialog dlg;
        /**
         * Number of rows in the last response; stays 0 if the call fails before the count is read,
         * so onPostExecute then shows "No history found." as well.
         */
        int propertycount = 0;

        public GetHistoryTask(Context context)
        {

        }

        @Override
        protected void onPreExecute()
        {
            // Not cancelable, so the user cannot reach the list before the adapter is set in
            // onPostExecute.
            dlg = new ProgressDialog( ViewHistory.this);
            dlg.setCanceledOnTouchOutside( false );
            dlg.setCancelable( false );
            dlg.setMessage( "Please wait...." );
            dlg.show();
            new CustomFont().overrideFonts(dlg.findViewById(android.R.id.content));
        }

        @Override
        protected Bundle doInBackground( Void... params )
        {
            // The returned Bundle is always empty; results travel through the static lists, not
            // through this value.
            Bundle result = new Bundle();
            // Only a SocketException leads to another attempt, up to four attempts in all; any
            // other exception, or a SocketException on the fourth try, is printed and ends the
            // task with whatever the lists hold.
            try {
                getHistory();
            } catch(SocketException e){
                try {
                    getHistory();
                } catch(SocketException e1){
                    try {
                        getHistory();
                    } catch(SocketException e2){
                        try {
                            getHistory();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    } catch (Exception e2){
                        e2.printStackTrace();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return result;
        }

        void getHistory() throws Exception{
            SoapObject request = new SoapObject( NAMESPACE, METHOD_NAME );
            // Integer.valueOf throws NumberFormatException if meetingId is null or not a number;
            // that is not a SocketException, so it ends the task without retrying.
            request.addProperty( "meetingId", Integer.valueOf( meetingId) );
            request.addProperty( "conferenceId", UservaluesModel.getLoginUserValues().getFkConferenceId() );
            request.addProperty( "type", category );
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope( SoapEnvelope.VER11 );
            envelope.dotNet = true;
            envelope.setOutputSoapObject( request );
            HttpTransportSE transport = new HttpTransportSE( URL );
            transport.call( SOAP_ACTION, envelope );
            SoapObject response = (SoapObject) envelope.bodyIn;
            // The reply is walked as GetMeetingHistoryResult, then its child at index 1, then
            // NewDataSet, whose children are the rows; a reply without this shape makes a cast or
            // lookup throw, which doInBackground catches.
            response = (SoapObject) response.getProperty( "GetMeetingHistoryResult" );
            response = (SoapObject) response.getProperty( 1 );
            response = (SoapObject) response.getProperty( "NewDataSet" );
            propertycount = response.getPropertyCount();
            for( int i = 0; i < response.getPropertyCount(); i++ )
            {
                SoapObject persondetails = (SoapObject) response.getProperty( i );
                // Each row adds one entry to each of messagesfrom, date and statusarray, keeping
                // their indexes aligned for the adapter.
                String firstname = persondetails.getPrimitivePropertySafelyAsString( "Description" );
                ViewHistory.messagesfrom.add( firstname.toString() );
                ViewHistory.date.add( persondetails.getPrimitivePropertySafelyAsString( "DisplayHistoryDate" ));
                String status = persondetails.getPrimitivePropertySafelyAsString( "Status" );
                ViewHistory.statusarray.add( status.toString() );
            }
        }

        @Override
        protected void onPostExecute( Bundle result )
        {
            // Dismissed first so the dialog closes even if setting the adapter fails.
            dlg.dismiss();
            try
            {
                // The adapter reads the static lists live, so it is created only after
                // doInBackground has filled them.
                lv.setAdapter( new Historyadapter(ViewHistory.this) );
                if ( propertycount == 0 )
                {
                    Utils.showToast( ViewHistory.this, "No history found." );
                }
            }
            catch( Exception ex )
            {
                Utils.showToast( ViewHistory.this, "Error in retrieving." );
            }
        }
    }

    public class Historyadapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        ViewHolder holder;

        public Historyadapter(Context context )
        {
            mInflater = LayoutInflater.from( context );
        }
        @Override
        public int getCount()
        {
            // Row count follows messagesfrom; getView also reads date at the same index, relying
            // on the two lists having equal length.
            return messagesfrom.size();
        }

        @Override
        public Object getItem( int position )
        {
            // Returns the position itself rather than a row object; nothing in this class looks
            // items up through it.
            return position;
        }

        @Override
        public long getItemId( int position )
        {
            return position;
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent )
        {
            // A new row is inflated and its TextViews cached in a ViewHolder tag only when no
            // recycled view is offered.
            if( convertView == null )
            {
                convertView = mInflater.inflate( R.layout.historyview, null );
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById( R.id.inviteename );
                holder.time = (TextView) convertView.findViewById( R.id.timeslotactual );
                holder.text.setTypeface(StaticData.typeface_regular);
                holder.time.setTypeface(StaticData.typeface_regular);
                convertView.setTag( holder );
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            try
            {
                // Descriptions pass through Utils.convertHTMLTEXT before display; a failure for
                // one row is printed and leaves that row showing whatever the recycled view held.
                holder.text.setText( Utils.convertHTMLTEXT( messagesfrom.get( position ) ));
                holder.time.setText( date.get( position ) );
            }
            catch( Exception e )
            {
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder
        {
            ImageView icon;
            TextView text;
            TextView time;
            RelativeLayout rLayout;
        }
    }
}
