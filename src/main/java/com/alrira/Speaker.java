package com.alrira;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.Locale;

/**
 * Speaks the "message" extra of each start. The engine is held statically, so the static methods
 * work only while the service exists.
 */
public class Speaker extends Service implements TextToSpeech.OnInitListener 

{
    private static TextToSpeech myTts;
 
    private static boolean isServiceRunning = false;

    private static String pendingMessage;

    @Override
    public void onCreate() {
       
        myTts = new TextToSpeech(this, this);
        isServiceRunning = true;
    }



    @Override
    public void onStart(Intent intent, int startid) {


        try {
            Bundle bundle = intent.getExtras();
            // A null intent or missing extras end up in the catch and are only logged.
            String message = bundle.getString("message");

            speakText(message);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void speakText(String sms) {

        // QUEUE_FLUSH drops any speech still queued or playing. Until the engine is bound the call
        // fails, so the text is kept and onInit speaks it.
        if (myTts.speak(sms, TextToSpeech.QUEUE_FLUSH, null) == TextToSpeech.ERROR)
            pendingMessage = sms;

    }
    public static boolean isSpeaking()
    {
      return myTts.isSpeaking();
    }
    public static boolean isServiceRunning(){
        return isServiceRunning;
    }
    public static void stop()
    {
    	myTts.stop();
    }
    @Override
    public void onDestroy() {

        Toast.makeText(this, "My Service Stopped", Toast.LENGTH_LONG).show();
        isServiceRunning = false;

        if (myTts != null) {
            myTts.stop();
            myTts.shutdown();
        }
 
    }
    @Override
    public IBinder onBind(Intent arg0) {
       
        return null;
    }
 
    @Override
    public void onInit(int status) {
       
        if (status == TextToSpeech.SUCCESS) {
           
            // The language is set only after a successful init; a text held until then is spoken
            // after it.
            myTts.setLanguage(Locale.US);
            if (pendingMessage != null) {
                speakText(pendingMessage);
                pendingMessage = null;
            }

        }        

    }
    
}
