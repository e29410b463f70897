// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), written from this app's calls.
package com.github.barteksc.pdfviewer.listener;

/**
 * Current page (from 0) and page count of a loaded document.
 */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
