/*
 * Shows one PDF page as a zoomable image inside a pager. newInstance stores the page position in
 * the fragment's arguments. onCreateView inflates the layout and starts render, which opens the
 * file at the static MyPDFViewer.filePath in a background step, draws the page into a bitmap and
 * sets it on the image view. The progress bar is hidden whether or not the render works. The
 * viewer must set filePath before any page renders.
 */
package com.alrira.pdf;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alrira.gallery.util.AsyncTask;
import com.alrira.view.ZoomableImageView;

import java.io.File;

import alrira.com.ngon.R;

public class MyFragment extends Fragment {



    public static final String EXTRA_POSITION = "EXTRA_POSITION";


     /**
      * Keeping the position in the arguments bundle lets Android give it back when it recreates
      * the fragment.
      */
     public static final MyFragment newInstance(int position) {
        MyFragment f = new MyFragment();
        Bundle b = new Bundle(1);
        b.putInt(EXTRA_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_layout, container, false);
        ZoomableImageView mImageView = (ZoomableImageView) view.findViewById(R.id.imageView);
        ProgressBar progressBar= (ProgressBar) view.findViewById(R.id.progressBar4);
        render(mImageView,  getArguments().getInt(EXTRA_POSITION),progressBar);
        return view;
    }

    /**
     * PdfRenderer needs API 21 (Lollipop).
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void render(final ZoomableImageView imageView, final int position, final ProgressBar progressBar) {
        try {
            new AsyncTask<Void, Void, Void>() {
                Bitmap bitmap;
                // Copy of position that the background step can move into the page range.
                int currentPage=position;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    if (progressBar!=null){progressBar.setVisibility(View.VISIBLE);}
                }

                @Override
                protected Void doInBackground(Void... strings) {
                    try {
                        PdfRenderer mPdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(new File(MyPDFViewer.filePath),ParcelFileDescriptor.MODE_READ_ONLY));
                        // A negative position becomes 0, and one greater than the page count
                        // becomes count - 1.
                        if (currentPage < 0) {
                            currentPage = 0;
                        } else if (currentPage > mPdfRenderer.getPageCount()) {
                            currentPage = mPdfRenderer.getPageCount() - 1;
                        }

                        PdfRenderer.Page mCurrentPage = mPdfRenderer.openPage(currentPage);
                        // This is integer division, so 480 dpi gives 3, 320 gives 2, and 120 gives
                        // 0, which is raised to 1. At 480 dpi a 612x792 point page becomes a
                        // 1836x2376 bitmap.
                        int scale = Math.max(1, getResources().getDisplayMetrics().densityDpi/144);
                        bitmap = Bitmap.createBitmap(scale*mCurrentPage.getWidth(), scale*mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
                        // With a null clip and a null transform the page fills the whole bitmap,
                        // which is why the bitmap was sized by scale.
                        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        // The page must close before its renderer, because the renderer will not
                        // close while a page is still open.
                        mCurrentPage.close();
                        mPdfRenderer.close();
                    }catch (Exception e){e.printStackTrace();}
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (progressBar!=null){progressBar.setVisibility(View.GONE);}
                    // The bitmap stays null when opening or rendering threw, and the view is then
                    // left empty.
                    if (bitmap!=null){
                        imageView.setImageBitmap(bitmap);
                        imageView.invalidate();
                    }
                }
            }.execute();
        }catch (Exception e){e.printStackTrace();}
    }
}
