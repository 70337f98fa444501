/*
 * enqueue stores a new Download under the next id in a map shared by every instance, then starts
 * one thread per download to run fetch. fetch writes status, reason and byte counts into the
 * Download's volatile fields as it goes. query and openDownloadedFile read those fields after
 * looking the Download up under the map's lock. Ids start at 1 and rise by one with each enqueue
 * across all instances.
 */
package com.cyreto.downloader;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a file over HTTP into the destination Uri's file on a background thread, and reports
 * each download's state through query() with the platform download manager's column names and
 * codes: "status" (1 pending, 2 running, 8 successful, 16 failed), "reason" (1001 file error,
 * 1002 unhandled HTTP code, 1004 HTTP data error), "bytes_so_far" and "total_size".
 */
public class DownloadManager {
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;
	public static final int ERROR_FILE_ERROR = 1001;
	public static final int ERROR_UNHANDLED_HTTP_CODE = 1002;
	public static final int ERROR_HTTP_DATA_ERROR = 1004;

	/**
	 * Static, so a download enqueued through one instance is seen by query on any other. Entries
	 * are never removed.
	 */
	private static final Map<Long, Download> downloads = new HashMap<Long, Download>();
	private static long lastId = 0;

	private final ContentResolver resolver;
	private final String packageName;

	public DownloadManager(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
		this.packageName = packageName;
	}

	public static class Request {
		private final Uri uri;
		private Uri destination;
		private int allowedNetworkTypes = ~0;

		public Request(Uri uri) {
			this.uri = uri;
		}

		public Request setAllowedNetworkTypes(int flags) {
			allowedNetworkTypes = flags;
			return this;
		}

		public Request setDestinationUri(Uri uri) {
			destination = uri;
			return this;
		}
	}

	public static class Query {
		/**
		 * -1 means no filter, and query then returns every download.
		 */
		private long id = -1;

		public Query setFilterById(long id) {
			this.id = id;
			return this;
		}
	}

	private static class Download {
		volatile int status = STATUS_PENDING;
		volatile int reason = 0;
		volatile long bytesSoFar = 0;
		volatile long totalSize = -1;
		File file;
	}

	/** Starts the download and returns its id. */
	public long enqueue(Request request) {
		final Download download = new Download();
		final String url = request.uri.toString();
		// Only the destination's path is used, so it must be a file Uri. A Request with no
		// destination throws a NullPointerException here.
		download.file = new File(request.destination.getPath());
		long id;
		synchronized (downloads) {
			// Pre-increment under the lock, so the first download gets id 1 and no two downloads
			// share an id.
			id = ++lastId;
			downloads.put(id, download);
		}
		new Thread(new Runnable() {
			public void run() {
				fetch(url, download);
			}
		}, "DownloadManager-" + id).start();
		return id;
	}

	private static void fetch(String url, Download download) {
		HttpURLConnection con = null;
		download.status = STATUS_RUNNING;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 fails the download with reason 1002.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				download.reason = ERROR_UNHANDLED_HTTP_CODE;
				download.status = STATUS_FAILED;
				return;
			}
			// This is -1 when the server sends no length. It is replaced by the copied byte count
			// once the copy completes.
			download.totalSize = con.getContentLengthLong();
			InputStream in = con.getInputStream();
			OutputStream out;
			try {
				// A destination that cannot be opened fails with 1001. The input is closed here
				// because the copy's finally block has not been entered yet.
				out = new FileOutputStream(download.file);
			} catch (FileNotFoundException e) {
				download.reason = ERROR_FILE_ERROR;
				download.status = STATUS_FAILED;
				in.close();
				return;
			}
			byte[] buffer = new byte[8192];
			int n;
			try {
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					download.bytesSoFar += n;
				}
			} finally {
				// The nested finally closes the input even when closing the output throws.
				try {
					out.close();
				} finally {
					in.close();
				}
			}
			download.totalSize = download.bytesSoFar;
			download.status = STATUS_SUCCESSFUL;
		} catch (Exception e) {
			download.reason = ERROR_HTTP_DATA_ERROR;
			download.status = STATUS_FAILED;
		} finally {
			if (con != null)
				con.disconnect();
		}
	}

	/** One row per matching download: _id, status, reason, bytes_so_far, total_size, local_uri. */
	public Cursor query(Query query) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "status", "reason",
				"bytes_so_far", "total_size", "local_uri" });
		synchronized (downloads) {
			for (Map.Entry<Long, Download> entry : downloads.entrySet()) {
				// For example, a Query filtered to id 3 yields only download 3's row, or an empty
				// cursor when there is no such id.
				if (query.id != -1 && query.id != entry.getKey())
					continue;
				Download d = entry.getValue();
				cursor.addRow(new Object[] { entry.getKey(), d.status, d.reason, d.bytesSoFar,
						d.totalSize, Uri.fromFile(d.file).toString() });
			}
		}
		return cursor;
	}

	/** Opens a finished download's file for reading. */
	public ParcelFileDescriptor openDownloadedFile(long id) throws FileNotFoundException {
		Download d;
		synchronized (downloads) {
			d = downloads.get(id);
		}
		// Only a successful download opens. A pending, running or failed one throws as if it were
		// unknown.
		if (d == null || d.status != STATUS_SUCCESSFUL)
			throw new FileNotFoundException("No downloaded file for id " + id);
		return ParcelFileDescriptor.open(d.file, ParcelFileDescriptor.MODE_READ_ONLY);
	}
}
