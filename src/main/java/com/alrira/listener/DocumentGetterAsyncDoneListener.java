package com.alrira.listener;

import java.util.ArrayList;

/**
 * Called with the names of the documents found and their paths, index for index.
 */
public interface DocumentGetterAsyncDoneListener {
	void onComplete(ArrayList<String> file_names, ArrayList<String> file_paths);
}
