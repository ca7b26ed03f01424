/*
 * Downloads each sponsor image URL from the intent's "sponsors/" list into a "sponsors/" folder
 * under the app root directory, on the IntentService worker thread. Files already present with
 * nonzero length are skipped, so repeated runs only fetch what is missing or empty.
 */
package com.alrira.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alrira.NetworkCheck;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class DownloadSponsorImagesService extends IntentService {
	static ArrayList<String> urlList;

	public DownloadSponsorImagesService() {
		super("Download Images");
	}
	/**
	 * Opens the URL, decodes it, and closes the stream even if decoding throws.
	 */
	private static Bitmap decodeUrl(String url, BitmapFactory.Options options) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
	protected void onHandleIntent(Intent intent) 
	{	
		if(intent!=null)
		{
			urlList = intent.getStringArrayListExtra("sponsors/");
			File root=new File(NetworkCheck.getRootDirectory(getApplicationContext())+"sponsors/");
			
			if(!root.exists())
				root.mkdirs();
			
			if(urlList!=null)
			{
				String filename,ImageUrl;
				for(int j=0;j<urlList.size();j++)
				{
					ImageUrl=urlList.get(j);
					
					if(ImageUrl.length()>0)
					{
						// Keeps the text after the last slash, so "a/b/logo.png" is saved as
						// "logo.png"; URLs sharing a file name overwrite one slot.
						filename=ImageUrl.substring(ImageUrl.lastIndexOf("/") + 1);
						File f=new File(root,filename );
						
						// A zero-length file left by an earlier failed decode is deleted so it is
						// fetched again.
						if(f.exists())
							if(f.length()==0)
								f.delete();
						
						if(!f.exists()) 
						{
							Bitmap bitmap=null;
							FileOutputStream ostream = null;
							try 
							{
								f.createNewFile();
								
								ostream = new FileOutputStream(f);
								try {
									bitmap=decodeUrl(ImageUrl, null);
								}
								catch(OutOfMemoryError oume) {
									// On running out of memory the decode is retried at sample
									// size 2, then 4; size 4 keeps a quarter of each dimension,
									// about one sixteenth of the pixels.
									System.gc();
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inSampleSize = 2;
									try {
										bitmap=decodeUrl(ImageUrl, options);
									}
									catch(OutOfMemoryError e) {
										options.inSampleSize = 4;
										try {
											bitmap=decodeUrl(ImageUrl, options);
										}
										catch(OutOfMemoryError ee) {
										}
									}
								}
								
								// If all three attempts fail, the created file remains empty and
								// the next run will retry it.
								if(bitmap!=null) {
									// PNG is lossless, so the quality value 50 has no effect.
									bitmap.compress(Bitmap.CompressFormat.PNG, 50, ostream);
									ostream.flush();
									ostream.close();
								}
									
							} 
							catch (Exception e) {
								e.printStackTrace();
							}
							finally {
								if(ostream!=null)
									try { ostream.close(); } catch (IOException ioe) { }
							}
						}	
					}
				}
			}
		}
		
	}
}
