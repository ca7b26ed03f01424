package com.alrira.documents;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the device's PDF renderer, which Robolectric lacks: it counts the file's pages and draws none. */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

	private int pageCount;

	@Implementation
	protected void __constructor__(ParcelFileDescriptor input) throws IOException {
		InputStream in = new FileInputStream(input.getFileDescriptor());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		pageCount = out.toString("ISO-8859-1").split("/Type /Page\\b(?!s)").length - 1;
	}

	@Implementation
	protected int getPageCount() {
		return pageCount;
	}
}
