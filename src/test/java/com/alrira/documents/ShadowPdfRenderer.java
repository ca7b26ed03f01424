/*
 * Fakes PdfRenderer and its Page under Robolectric. The constructor reads the whole file
 * descriptor and sets pageCount, so it has to run before getPageCount or openPage can answer.
 * openPage checks the index against that count and then builds a real Page object by reflection.
 * ShadowPage takes over that Page: its size is fixed and its render and close calls do nothing.
 */
package com.alrira.documents;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the device's PDF renderer, which Robolectric lacks: it counts the file's pages and draws none.
 * With ShadowPage too, it opens each of them as a 200 by 200 page.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

	/**
	 * Robolectric injects the real renderer here, and openPage passes it on as the Page's
	 * enclosing instance.
	 */
	@RealObject
	private PdfRenderer renderer;
	/**
	 * Set once by the constructor and never changed afterwards.
	 */
	private int pageCount;

	@Implementation
	protected void __constructor__(ParcelFileDescriptor input) throws IOException {
		InputStream in = new FileInputStream(input.getFileDescriptor());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			out.write(buffer, 0, n);
		// ISO-8859-1 turns each byte into exactly one char, so binary streams cannot break the
		// decoding. The split matches "/Type /Page" only where no "s" follows, which leaves out
		// the "/Type /Pages" tree nodes; the \b also rules out longer names. Each match adds one
		// piece, so the count is pieces minus one: two page markers plus one Pages marker give
		// three pieces and a count of 2.
		pageCount = out.toString("ISO-8859-1").split("/Type /Page\\b(?!s)").length - 1;
	}

	@Implementation
	protected int getPageCount() {
		return pageCount;
	}

	@Implementation
	protected PdfRenderer.Page openPage(int index) {
		// Valid indices run from 0 to pageCount - 1. A file in which no page marker was found
		// therefore rejects every index.
		if (index < 0 || index >= pageCount)
			throw new IllegalArgumentException("Invalid page index");
		// The Page constructor runs through ShadowPage's empty __constructor__ below, so the Page
		// that comes back has no native state.
		return ReflectionHelpers.callConstructor(PdfRenderer.Page.class, ClassParameter.from(PdfRenderer.class, renderer),
				ClassParameter.from(int.class, index));
	}

	/** Releases nothing: this host can't close a ParcelFileDescriptor, and the renderer draws none. */
	@Implementation
	protected void close() {
	}

	/**
	 * Every page reports the same 200 by 200 size whatever its index. render leaves the
	 * destination bitmap untouched.
	 */
	@Implements(PdfRenderer.Page.class)
	public static class ShadowPage {

		@Implementation
		protected void __constructor__(PdfRenderer renderer, int index) {
		}

		@Implementation
		protected int getWidth() {
			return 200;
		}

		@Implementation
		protected int getHeight() {
			return 200;
		}

		@Implementation
		protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
		}

		@Implementation
		protected void close() {
		}
	}
}
