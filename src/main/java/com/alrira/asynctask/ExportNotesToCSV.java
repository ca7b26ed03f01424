/*
 * Writes the notes held in the static mNotes list to a CSV file named after from, in a Notes
 * folder inside the app's files directory, and reports the result in a toast. The work runs on the
 * caller's thread, and callers fill mNotes before calling exportnotes.
 */
package com.alrira.asynctask;

import android.content.Context;

import au.com.bytecode.opencsv.CSVWriter;

import com.alrira.bo.Notes_bo;
import com.alrira.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ExportNotesToCSV {
	
	Context context;
	String from;
	
	
	public static ArrayList<Notes_bo> mNotes = new ArrayList<Notes_bo>();
	
	
	public ExportNotesToCSV(Context context, String from) {
		super();
		this.context = context;
		this.from = from;
	}

	public void exportnotes() {
		File sd = context.getFilesDir();
        // If the directory is not writable, nothing is written and no toast appears.
        if (sd.canWrite()) {
            File folder = new File(sd.getAbsolutePath() + "/Notes");
            folder.mkdirs();
            File f = new File(folder, from+".csv");
            try {
				CSVWriter writer = new CSVWriter(new FileWriter(f), ',');
				String arrStr1[] = { "Name", "Note" };
				writer.writeNext(arrStr1);
				
				for (int i = 0; i < mNotes.size(); i++) {
					// collapse consecutive line breaks into one
					String notes1 = mNotes.get(i).getNote().trim();
					// For example, "a\n\r\n\nb" becomes "a\nb"; the trim before it drops leading
					// and trailing breaks.
					String notes = notes1.replaceAll("(\r\n|\n)+", "\n");
					
					String[] entries = { mNotes.get(i).getName().trim(), notes };

					writer.writeNext(entries);
				}

				writer.close();
				Utils.showToast(context, "Notes exported successfully.");
			} catch (IOException e) {
				Utils.showToast(context,
						"Error while exporting notes.");
				e.printStackTrace();
			}
        }
	}
}
