/*
 * Sends an existing PDF file to the Android print framework without rendering it. The framework
 * calls onLayout first, which, unless cancelled, describes one document with no page count and
 * marks the layout as changed. It then calls onWrite, which copies the file byte for byte into the
 * descriptor the framework supplies and reports all pages written. Cancellation is checked before
 * layout and after the copy finishes, never during the copy.
 */
package com.cyreto.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class MyPrintDocumentAdapter extends PrintDocumentAdapter {
    private Context context;
    private String invoicePdfPath;

    public MyPrintDocumentAdapter(Context context, String invoicePdfPath) {
        this.context = context;
        this.invoicePdfPath = invoicePdfPath;

    }

    @Override
    public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes1, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
        if (cancellationSignal.isCanceled()) {
            layoutResultCallback.onLayoutCancelled();
            return;
        } else {
            // No page count is set, so the framework treats the count as unknown. The true passed
            // below marks the content as changed.
            PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("CustomePrint")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();

            layoutResultCallback.onLayoutFinished(pdi, true);
        }
    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(invoicePdfPath);
            out = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            if (cancellationSignal.isCanceled()) {
                writeResultCallback.onWriteCancelled();
            } else {
                // Reports every page, whatever pageRanges asked for, because the whole file was
                // written.
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            writeResultCallback.onWriteFailed(e.toString());

        } catch (IOException e) {

            writeResultCallback.onWriteFailed(e.toString());

        } catch (Exception e) {
            e.printStackTrace();
            writeResultCallback.onWriteFailed(e.toString());

        } finally {
            // Close the streams
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


}
