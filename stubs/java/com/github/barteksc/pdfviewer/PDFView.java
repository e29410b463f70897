// Stand-in for the AndroidPdfViewer library (com.github.barteksc.pdfviewer), written from this app's calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain stand-in: pages are not drawn. load() opens the document and shows its name, and its page
 * count when the platform PdfRenderer gives one; then (page count known) the page change listener
 * is told the default page.
 */
public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName, null);
    }

    public Configurator fromFile(File file) {
        return new Configurator(null, file);
    }

    public class Configurator {
        private final String assetName;
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(String assetName, File file) {
            this.assetName = assetName;
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /** No effect: this stand-in draws no pages. */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        /** No effect: this stand-in draws no pages. */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        /** No effect: this stand-in draws no pages. */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        /** No effect: this stand-in draws no pages. */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public void load() {
            String name = file != null ? file.getName() : assetName;
            File pdf;
            try {
                pdf = file != null ? file : copyAsset(assetName);
            } catch (IOException e) {
                setText("PDF 加载失败：" + name);
                return;
            }
            if (!pdf.isFile()) {
                setText("PDF 加载失败：" + name);
                return;
            }
            int pageCount = 0;
            try {
                // Only the page count comes from the platform PdfRenderer; the real PDFView reads
                // and draws pages through PdfiumAndroid.
                PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY));
                pageCount = renderer.getPageCount();
                renderer.close();
            } catch (IOException | RuntimeException | LinkageError e) {
                // The renderer could not read it here; the page count stays unknown.
            }
            if (pageCount > 0) {
                setText("已加载 PDF：" + name + "（共 " + pageCount + " 页）");
                if (onPageChangeListener != null) {
                    // The clamped page is reported once, inside load(); the real view decodes in
                    // the background and reports again on each page change.
                    onPageChangeListener.onPageChanged(Math.min(Math.max(defaultPage, 0), pageCount - 1), pageCount);
                }
            } else {
                setText("已加载 PDF：" + name);
            }
        }

        /** PdfRenderer needs a seekable file, so an asset is copied to the cache first. */
        private File copyAsset(String assetName) throws IOException {
            File out = new File(getContext().getCacheDir(), assetName);
            try (InputStream in = getContext().getAssets().open(assetName);
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            }
            return out;
        }
    }
}
