package com.cyreto.generalclasses;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's own copy of the platform AsyncTask: onPreExecute on the calling thread,
 * doInBackground on an executor, onPostExecute on the main looper. execute() runs the tasks one
 * after another; executeOnExecutor(THREAD_POOL_EXECUTOR) runs them side by side.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private static final int POOL_SIZE = Math.max(4, Runtime.getRuntime().availableProcessors() * 2);

	/** The shared pool; the platform's android.os.AsyncTask is also handed it. */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
			30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	private static final ExecutorService SERIAL_EXECUTOR = Executors.newSingleThreadExecutor();

	protected void onPreExecute() {
	}

	@SuppressWarnings("unchecked")
	protected abstract Result doInBackground(Params... params);

	@SuppressWarnings("unchecked")
	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(SERIAL_EXECUTOR, params);
	}

	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, final Params... params) {
		onPreExecute();
		exec.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
		return this;
	}
}
