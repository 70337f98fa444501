/*
 * Shows a server-rendered HTML preview of a sales or purchase order, lets the user pick a
 * template, saves a snapshot of the page and prints it. onCreate reads which of four intent extras
 * is present, stores the order GUID in soguid or boguid, and starts a task that fetches the
 * template list and fills the spinner. Setting that adapter selects the first title, and the
 * spinner listener maps the title to a template ID and starts a second task that stores the page
 * URL in reciptLink. That task's onPostExecute calls loadWebview, and each finished page load runs
 * Background, which draws the WebView into bmp and writes it to a JPEG and a one-page PDF. The
 * print menu sends bmp to the N5 printer when its service and platform are both available, and
 * otherwise hands the WebView to the Android print framework.
 */
package com.cyreto.goodsorder;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.Templat;
import com.cyreto.webservices.Template;
import com.cyreto.webservices.WebService;
import com.twotechnologies.n5library.BarcodeScanner.BarcodeManualControl;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.N5Library;
import com.twotechnologies.n5library.N5ReadyListener;
import com.twotechnologies.n5library.client.BarcodeDataListener;
import com.twotechnologies.n5library.printer.ImageAlignment;
import com.twotechnologies.n5library.printer.ImageScale;
import com.twotechnologies.n5library.printer.PrtActionRequest;
import com.twotechnologies.n5library.printer.PrtContrastLevel;
import com.twotechnologies.n5library.printer.PrtEOJListener;
import com.twotechnologies.n5library.printer.PrtFormatting;
import com.twotechnologies.n5library.printer.PrtGraphics;
import com.twotechnologies.n5library.printer.PrtStatus;
import com.twotechnologies.n5library.printer.PrtStatusChangeListener;
import com.twotechnologies.n5library.printer.PrtTextStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * State here is shared between the UI thread and the AsyncTask subclasses below: the order GUIDs,
 * the parallel template lists filled by the mapping tasks, the page link, and the captured bitmap.
 */
public class PreviewPDF extends AppCompatActivity {
	private Button btnPrint;
	private CommonMethods commonMethods = null;
	/**
	 * soguid is the GUID the two sales tasks send and boguid the one the two purchase tasks send;
	 * both are set in onCreate and set again from the same extras on every spinner selection.
	 */
	private String soguid ,newSalesOrderGuid, _selSalesGuid, boguid, businessOrderGUID, newPurchaseOrderGuid;
	/**
	 * These are static, so their values are shared by every instance of this activity;
	 * SendEmailSpinnerSelectionSales writes them from its background thread.
	 */
	public static String selectedPdfURL = "", salectedHtmlURL = "" ;
	private String mailFrom, mailTo, mailCC, mailSubject ,businessOrderPdfURL ,businessOrderHtml;

	private  String dynamicTemplateID,defaultDynamicTemplateIDOrder,defaultDynamicTemplateID,
			salesorderpdfurl, salesorderhtml ,selectedPdfURLOrder,salectedHtmlURLOrder, dynamicTitle , dynamicTitleOrder , dynamicTemplateTitle,
			dynamicTemplateTitleOrder, dynamicTemplateIDOrder;
	/**
	 * DynamicTemplateIDList and GetDynamicTemplateIndexList (and their Order counterparts) are
	 * appended in the same loop, so position i in one matches position i in the other.
	 * DynamicTitleList is what the spinner shows and can have the default title moved to the
	 * front, so its positions are never used to look up an ID.
	 */
	private List<String> SalesorderpdfurlList, SalesorderhtmlList,SelectedPdfURLlist,SalectedHtmlURLList, BusinessOrderHtmlList, BusinessOrderPdfURLList,
			selectedPdfURLOrderlist,SalectedHtmlURLOrderList, DynamicTemplateIDList,DynamicTemplateIDListOrder, DynamicTitleList, DynamicTitleListOrder,
			MailFromList , MailToList , MailCCList ,MailSubjectList , DefaultDynamicTemplateIDList, DefaultDynamicTemplateIDListOrder,
			DynamicTemplateTitleList, DynamicTemplateTitleListOrder, GetDynamicTemplateIndexList, GetDynamicTemplateIndexOrderList;
	/**
	 * URL that loadWebview loads; the spinner-selection tasks set it on their background thread
	 * before their onPostExecute calls loadWebview.
	 */
	private String reciptLink  = "";
	private WebService webMethods = null;
	private ArrayAdapter<String> spinnerAdapter;
	private Spinner spinner1;
	private WebView webview;
	ProgressDialog pd;
	/**
	 * Last captured page image, null until a Background run has drawn the WebView;
	 * printBillForN5Scan prints whatever it holds at the time.
	 */
	Bitmap bmp;
	private Bundle extras;
	/**
	 * Receives barcode broadcasts while registered, which is only between onStart and onStop.
	 */
	private BarcodeDataListener barcodeDataComplete = new BarcodeDataListener(this)
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			intent.getStringExtra("serial");
		}
	};

	/**
	 * Called when the printer reports end of job, which printBillForN5Scan requests with markEOJ.
	 */
	private PrtEOJListener prtEOJ = new PrtEOJListener(this)
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.d("N5SimplePrint", "PrtEOJListener");
		}
	};

	private PrtStatusChangeListener prtStatusChangeListener = new PrtStatusChangeListener(this)
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.d("N5SimplePrint", "PrtStatusChangeListener");
			// Any one of these four printer conditions cancels the job in progress.
			if (PrtStatus.isCoverOpen() || PrtStatus.isPlatenOpen() || PrtStatus.isOverTemperature() || PrtStatus.isHardwareFault())
			{
				PrtActionRequest.cancelPrinting();
			}
		}
	};

	/**
	 * Both listeners share one handler class, so the ready and not-ready broadcasts run the same
	 * onReceive, which checks availability itself instead of relying on which action arrived.
	 */
	private N5ReadyListener srvReady = new N5ReadyHandler(this, "com.twotechnologies.n5library.client.ACTION_N5_READY");
	private N5ReadyListener srvNotReady = new N5ReadyHandler(this, "com.twotechnologies.n5library.client.ACTION_N5_NOT_READY");

	@Override
	protected void onStart()
	{
		super.onStart();

		Log.d("N5SimplePrint", "onStart");

		// The library is initialized before any listener starts; onStop mirrors this by stopping
		// every listener before close.
		N5Library.initialize(this);
		srvReady.startListening();
		srvNotReady.startListening();

		prtEOJ.startListening();
		prtStatusChangeListener.startListening();
		barcodeDataComplete.startListening();

		// Scanning is started again each time the activity becomes visible.
		BarcodeManualControl.startScan();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

		Log.d("N5SimplePrint", "onStop");

		srvReady.stopListening();
		srvNotReady.stopListening();

		prtEOJ.stopListening();
		prtStatusChangeListener.stopListening();
		barcodeDataComplete.stopListening();

		N5Library.close();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_pdf);
		commonMethods = new CommonMethods(this);
		webMethods = new WebService(this);
		setUpToolbar();
		setTitle("Preview");
		pd = new ProgressDialog(this);
		webview = (WebView)findViewById(R.id.webview_preview_pdf);
		spinner1 = (Spinner)findViewById(R.id.spinner1);

		// The four extras are tested independently rather than with else-if, so an intent carrying
		// two of them starts two tasks against the same spinner.
		if(getIntent().hasExtra("OldSales")){
			_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
			soguid = _selSalesGuid ;

			// Connectivity is checked once here; when offline only a toast is shown and the
			// spinner stays empty, so no preview can load until the activity is opened again.
			if(new NetInfo(this).isConnected()){
				new SendEmailMappingActionOldSales().execute();
			} else {
				Toast.makeText(this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
			}
		}

		// QuickSale runs the same sales task as OldSales and differs only in which extra supplies
		// the GUID.
		if(getIntent().hasExtra("QuickSale")){
			newSalesOrderGuid = getIntent().getStringExtra("newSalesOrderGuid");
			soguid = newSalesOrderGuid;
			if(new NetInfo(this).isConnected()){
				new SendEmailMappingActionOldSales().execute();
			} else {
				Toast.makeText(this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
			}
		}

		if(getIntent().hasExtra("OldPurchase")){
			businessOrderGUID = getIntent().getStringExtra("businessOrderGUID");
			boguid = businessOrderGUID;
			if(new NetInfo(this).isConnected()){
				new SendEmailMappingActionOldPurchase().execute();
			} else {
				Toast.makeText(this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
			}
		}

		// QuickPurchase runs the same purchase task as OldPurchase, with the GUID taken from a
		// different extra.
		if(getIntent().hasExtra("QuickPurchase")) {
			newPurchaseOrderGuid = getIntent().getStringExtra("newPurchaseOrderGuid");
			boguid = newPurchaseOrderGuid;
			if(new NetInfo(this).isConnected()){
				new SendEmailMappingActionOldPurchase().execute();
			} else {
				Toast.makeText(this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
			}
		}

		// Android fires onItemSelected for the first item once an adapter with items is set, so
		// the preview of the first listed title loads without any user action.
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				Object item = adapterView.getItemAtPosition(i);

				if (item != null) {
					Toast.makeText(PreviewPDF.this, item.toString(), Toast.LENGTH_SHORT).show();

					if (getIntent().hasExtra("OldSales")) {
						_selSalesGuid = getIntent().getStringExtra("_selSalesGuid");
						soguid = _selSalesGuid;
						// The shown title is mapped back to its position in server order. Example:
						// templates A (ID 7) and B (ID 9) with default 9 give DynamicTitleList [B,
						// A], GetDynamicTemplateIndexList [A, B] and DynamicTemplateIDList [7, 9];
						// picking B at spinner position 0 gives index 1 and ID 9. With two
						// identical titles, indexOf returns the first, so both resolve to the
						// first one's ID.
						int index = GetDynamicTemplateIndexList.indexOf(item.toString());

						DynamicTemplateIDList.get(index);
						if (new NetInfo(PreviewPDF.this).isConnected()) {
							new SendEmailSpinnerSelectionSales().execute(DynamicTemplateIDList.get(index));
						} else {
							Toast.makeText(PreviewPDF.this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
						}

					}
					if (getIntent().hasExtra("QuickSale")) {
						newSalesOrderGuid = getIntent().getStringExtra("newSalesOrderGuid");
						soguid = newSalesOrderGuid;
						int index = GetDynamicTemplateIndexList.indexOf(item.toString());
						// get throws IndexOutOfBoundsException when indexOf returned -1 for a
						// title not in the list; here the exception is only caught and printed.
						try{
							DynamicTemplateIDList.get(index);
						}catch (Exception e){
							e.printStackTrace();
						}

						if (new NetInfo(PreviewPDF.this).isConnected()) {
							new SendEmailSpinnerSelectionSales().execute(DynamicTemplateIDList.get(index));
						} else {
							Toast.makeText(PreviewPDF.this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
						}
					}
					if (getIntent().hasExtra("OldPurchase")) {
						businessOrderGUID = getIntent().getStringExtra("businessOrderGUID");
						boguid = businessOrderGUID;
						// Purchase selections use the Order lists filled by
						// SendEmailMappingActionOldPurchase, not the sales lists.
						int index = GetDynamicTemplateIndexOrderList.indexOf(item.toString());
						System.out.println("GetDynamicTemplateIndexOrderList = " +
								String.valueOf(GetDynamicTemplateIndexOrderList));
						if (new NetInfo(PreviewPDF.this).isConnected()) {
							// The try also covers the list lookup, so an index of -1 is caught
							// here and no task starts.
							try {
								new SendEmailSpinnerSelectionPurchase().execute(DynamicTemplateIDListOrder.get(index));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(PreviewPDF.this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
						}

					}
					if (getIntent().hasExtra("QuickPurchase")) {
						newPurchaseOrderGuid = getIntent().getStringExtra("newPurchaseOrderGuid");
						boguid = newPurchaseOrderGuid;

						int index = GetDynamicTemplateIndexOrderList.indexOf(item.toString());
						try{
							DynamicTemplateIDListOrder.get(index);
						}catch (Exception e){
							e.printStackTrace();
						}


						if (new NetInfo(PreviewPDF.this).isConnected()) {
							try {
								new SendEmailSpinnerSelectionPurchase().execute(DynamicTemplateIDListOrder.get(index));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(PreviewPDF.this, getString(R.string.check_internate), Toast.LENGTH_LONG).show();
						}

					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}

		});
	}

	/**
	 * Configures the WebView, loads reciptLink, then installs a client whose callbacks drive the
	 * progress dialog and the page capture.
	 */
	private void loadWebview(){
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// The two file-URL access setters are only called on API 16 and above, where they exist.
		if(Build.VERSION.SDK_INT >= 16){
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		// The smallest initial scale together with the wide viewport makes the page start zoomed
		// out as far as it can go, so more of it fits the view that Background later captures.
		webview.setInitialScale(1);
		webview.buildDrawingCache(true);
		// The spinner-selection tasks call this method even when their request failed, in which
		// case reciptLink still holds the previous link or its initial value.
		webview.loadUrl(reciptLink);

		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pd.setTitle("Loading");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Background background = new Background();
				background.execute();
			}

		});

	}

	// Renders the loaded page into a bitmap and saves it as an image and as a PDF
	class Background extends com.cyreto.generalclasses.AsyncTask<Void, Void, Bitmap> {

		/**
		 * Returns null because the capture has to happen on the UI thread in onPostExecute, where
		 * the View can be drawn.
		 */
		@Override
		protected Bitmap doInBackground(Void... voids) {
			try {
				// Waits 2000 ms after onPageFinished so the page has time to render before the
				// view is drawn into the bitmap on the UI thread.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if(pd.isShowing())
				pd.dismiss();

			// The incoming bitmap is always null, so this clears any earlier capture before the
			// new one is made.
			bmp = bitmap;
			try {
				// The bitmap is the size of the WebView on screen, so only the visible part of the
				// page is captured. A zero width or height makes createBitmap throw; bmp then
				// stays null and nothing is saved.
				Bitmap b = Bitmap.createBitmap(webview.getWidth(), webview.getHeight(), Bitmap.Config.ARGB_8888);

				Canvas c = new Canvas(b);
				// Draws what the WebView currently displays, at its current zoom and scroll
				// position.
				webview.draw(c);
				bmp = b;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(bmp!=null){

				try {
					// getOutputMediaFile returns null when the folder cannot be created, and the
					// JPEG is then skipped.
					File imageFile = getOutputMediaFile("image");
					if (imageFile != null) {
						FileOutputStream fOut = new FileOutputStream(imageFile);
						// JPEG at quality 100, the highest the compress call accepts.
						bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
						fOut.flush();
						fOut.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				//*****************************BitmapToPdf***************************************

				try {
					Document document = new Document();

					// The PDF name uses the same minute-resolution timestamp as the JPEG, so both
					// share a base name, and a second capture in the same minute overwrites both
					// files. A null file from getOutputMediaFile makes the FileOutputStream
					// constructor throw, which the catch below handles.
					PdfWriter.getInstance(document, new FileOutputStream(getOutputMediaFile("pdf")));
					document.open();

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The bitmap is encoded again into memory because Image.getInstance takes the
					// encoded bytes, not a Bitmap.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					byte[] byteArray = stream.toByteArray();

					// addImage also closes the document, which is what finishes writing the PDF
					// file.
					addImage(document, byteArray);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}


	/**
	 * Scales the image to the page width between the margins and adds it as the only element. With
	 * iText's default A4 page of 595 points and margins of 36, the usable width is 523; a
	 * 1080-pixel-wide image gives scaler = 523 / 1080 * 100, about 48.4 percent. close runs only
	 * after add, inside the same try.
	 */
	private void addImage(Document document , byte[] bytes)
	{
		Image image = null;
		try {
			image = Image.getInstance(bytes);
			float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
					- document.rightMargin() - 0) / image.getWidth()) * 100; // 0 means you have no indentation . If you have any , change it.
			image.scalePercent(scaler);
			image.setAlignment(Image.ALIGN_CENTER | Image.ALIGN_TOP);
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			document.add(image);
			document.close();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a path under the external storage folder Android/data/<package>/Files, creating the
	 * folders first and returning null if mkdirs fails. The name is MI_ followed by day, month,
	 * year, hour and minute; docType "image" gives .jpg and any other value gives .pdf. Two calls
	 * within the same minute return the same path.
	 */
	private File getOutputMediaFile(String docType){
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() +
				"/Android/data/"
				+ getApplicationContext().getPackageName()
				+ "/Files");
		File mediaFile ;
		if (! mediaStorageDir.exists()){
			if (! mediaStorageDir.mkdirs()){
				return null;
			}
		}
		// SimpleDateFormat uses the device's default locale and time zone.
		String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
		String mImageName ;
		if(docType.equals("image")){
			mImageName="MI_"+ timeStamp +".jpg";
		}else{
			mImageName="MI_"+ timeStamp +".pdf";
		}
		mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
		return mediaFile;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void createWebPrintJob(WebView webView) {

		//  Get a PrintManager instance
		PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

		// Get a print adapter instance
		PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

		// Create a print job with name and adapter instance
		String jobName = getString(R.string.app_name) + " Print Recipte";
		printManager.print(jobName, printAdapter,
				new PrintAttributes.Builder().build());
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void printBillForN5Scan(String pdfPath , String  printPath){

		System.out.println("pdfPath = "+pdfPath);

		if (N5Information.isServiceAvailable() && N5Information.isPlatformAvailable())
		{
			try
			{
				printPath.split("@");
				// The resets come first, so the contrast and emphasis set next apply to this job.
				PrtActionRequest.resetPrinter();
				PrtActionRequest.resetElapsedTime();

				PrtContrastLevel level = PrtContrastLevel.CONTRAST_LEVEL_9;
				PrtActionRequest.setPrintContrast(level);
				PrtFormatting.setEmphasize(true);

				// Prints the bitmap at 1:1 scale, centered; formfeed then advances the paper past
				// the image.
				PrtGraphics.printImage(bmp, ImageScale.SCALE_ONE_TO_ONE,ImageAlignment.IMAGE_CENTER);
				PrtTextStream.formfeed();

				// flush sends the buffered output, markEOJ leads to the prtEOJ callback, and
				// refreshStatus asks for the printer state that prtStatusChangeListener reacts to.
				PrtTextStream.flush();
				PrtActionRequest.markEOJ();
				PrtActionRequest.refreshStatus();

				System.out.println(" = jdhfdhfhfh");
			}
			catch (IOException e)
			{
				// A failed print only logs the exception and shows a toast; nothing is retried.
				e.printStackTrace();
				Toast.makeText(this, "Printing Failed....", Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(this, "N5Scan is not connected...", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.print_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		switch (id){
			case R.id.print :
				if (N5Information.isServiceAvailable() && N5Information.isPlatformAvailable())
				{

					printBillForN5Scan("", "");
				}else{
					Toast.makeText(this, "N5Scan is not connected...", Toast.LENGTH_LONG).show();
					//call printAdapter
					createWebPrintJob(webview);
				}
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private class N5ReadyHandler extends N5ReadyListener
	{
		public N5ReadyHandler(Context context, String action)
		{
			super(context, action);
		}

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.d("N5SimplePrint", "N5ReadyHandler.onReceive");

			if (N5Information.isPlatformAvailable())
			{
				Toast.makeText(PreviewPDF.this, "Platform is available...", Toast.LENGTH_LONG).show();
				// Asks for a status update once the platform is available, so the status listener
				// can cancel on a fault right away.
				PrtActionRequest.refreshStatus();
			}

			if (N5Information.isServiceAvailable())
			{
				Toast.makeText(PreviewPDF.this, "Service is available...", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * The toolbar's up arrow and the back key both end in backClick, which finishes the activity.
	 */
	private void setUpToolbar(){
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if(toolbar !=null){
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.d("cek","home selected");
					backClick();
				}
			});
		}
	}
	private void backClick(){
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and is reported as handled; every other key returns false
		// without calling super.
		boolean bReturn = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			bReturn = true;
		}
		return bReturn;
	}

	/**
	 * Fetches the sales order's template list and fills the spinner. Every list is recreated in
	 * onPreExecute on the UI thread before doInBackground fills it, so a second run does not
	 * append to the first run's titles.
	 */
	public class SendEmailMappingActionOldSales extends AsyncTask<String, Void, String> {
		String errorMsg = null;
		private ProgressDialog m_ProgressDialog=null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MailFromList=new ArrayList<String>();
			MailToList=new ArrayList<String>();
			MailCCList=new ArrayList<String>();
			MailSubjectList=new ArrayList<String>();
			SalesorderpdfurlList=new ArrayList<String>();
			SalesorderhtmlList=new ArrayList<String>();
			BusinessOrderPdfURLList=new ArrayList<String>();
			DynamicTemplateIDList=new ArrayList<String>();
			DynamicTitleList=new ArrayList<String>();
			DefaultDynamicTemplateIDList=new ArrayList<String>();
			DynamicTemplateTitleList=new ArrayList<String>();
			GetDynamicTemplateIndexList = new ArrayList<String>();

			try{
				m_ProgressDialog = new ProgressDialog(PreviewPDF.this);
				// Not cancelable, so the user waits until onPostExecute dismisses it.
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... args) {
			// On an error with code 550 while online, the session is renewed and the same request
			// is retried once; any other error, or a failed renewal, keeps the first response.
			JsonResponse sendEmailMappingResponse = webMethods.getsendEmailMappingSales(soguid,null);
			if(sendEmailMappingResponse!=null) {
				// Only the first entry of Response is read.
				ResStatus sendEmailMappingResponseStatus = sendEmailMappingResponse.ResponseCollection.Response.get(0).ResStatus;
				if (sendEmailMappingResponseStatus.IsError.equalsIgnoreCase("true")) {
					if (sendEmailMappingResponseStatus.Error.ErrCode.equals("550") && new NetInfo(PreviewPDF.this).isConnected()) {
						new CommonMethods(PreviewPDF.this);
						boolean ressult = CommonMethods.RenewSession();
						if (ressult) {
							sendEmailMappingResponse = webMethods.getsendEmailMappingSales(soguid,null);
						}
					}
				}
			}
			if(sendEmailMappingResponse!=null) {
				ResponseCollection responseCollection = sendEmailMappingResponse.ResponseCollection;
				String ErrorCode = responseCollection.Response.get(0).ResStatus.IsError;
				if(ErrorCode!=null){
					if (ErrorCode.equals("false")) {
						errorMsg = null;

						ArrayList<Templat> Defaulttemplates = null;
						try {
							// Any missing link in this chain throws inside the try, leaving the
							// list null so the loop below is skipped.
							Defaulttemplates = responseCollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.salesordertemplateiddefault.DefaultTemplate.Template;
						}catch (Exception e){
							e.printStackTrace();
						}
						if(Defaulttemplates!=null && Defaulttemplates.size()>0) {
							for (int i = 0; i < Defaulttemplates.size(); i++) {
								Templat tempDef = Defaulttemplates.get(i);
								// With several default templates, defaultDynamicTemplateID ends up
								// as the last one's ID, and only that ID is compared below.
								defaultDynamicTemplateID = tempDef.DynamicTemplateID;
								DefaultDynamicTemplateIDList.add(defaultDynamicTemplateID);
								dynamicTemplateTitle = tempDef.DynamicTemplateTitle;
								DynamicTemplateTitleList.add(dynamicTemplateTitle);
								System.out.println("-------------------" + dynamicTemplateTitle);
							}
						}
						ArrayList<Template> templates = null ;
						try{
							templates = responseCollection.Response.get(0).ResData.salesorderPdfAndEmailInfo.pdfandemailinfo.salesordertemplateid.TemplateIds.Templates;
						}catch (Exception e){
							e.printStackTrace();
						}
						if(templates!=null && templates.size()>0) {
							for (int i = 0; i < templates.size(); i++) {
								Template temp = templates.get(i);
								dynamicTemplateID = temp.DynamicTemplateID;
								// The ID and title are added in the same order, keeping the two
								// lists aligned for the spinner lookup.
								DynamicTemplateIDList.add(temp.DynamicTemplateID);
								dynamicTitle = temp.DynamicTitle;
								GetDynamicTemplateIndexList.add(dynamicTitle);
								try {
									if (defaultDynamicTemplateID.equals(dynamicTemplateID)) {
										// Inserting at 0 puts the default title first, so it is
										// the one selected automatically when the adapter is set.
										DynamicTitleList.add(0, temp.DynamicTitle);
									} else {
										DynamicTitleList.add(dynamicTitle);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								System.out.println("-------------------" + dynamicTitle);
							}
						}

					} else {
						// All three failure paths report the same connectivity message, whatever
						// the actual cause.
						errorMsg=getString(R.string.check_internate);
					}
				} else {
					errorMsg=getString(R.string.check_internate);
				}
			} else {
				errorMsg=getString(R.string.check_internate);
			}

			return errorMsg;
		}

		@Override
		protected void onPostExecute(String errorMsg) {
			super.onPostExecute(errorMsg);
			if(m_ProgressDialog!=null && m_ProgressDialog.isShowing()){
				m_ProgressDialog.dismiss();
			}
			if (errorMsg!=null) {
				new CommonMethods(PreviewPDF.this).showDialog(errorMsg);
			} else {

				// Setting the adapter triggers onItemSelected for the first title, which loads its
				// preview.
				spinnerAdapter = new ArrayAdapter<String>(PreviewPDF.this,
						android.R.layout.simple_spinner_item,DynamicTitleList);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner1.setAdapter(spinnerAdapter);
			}
		}
	}

	/**
	 * Fetches the page and PDF URLs for one sales template; args[0] is the template ID chosen in
	 * the spinner listener.
	 */
	public class  SendEmailSpinnerSelectionSales extends AsyncTask<String, Void, String> {
		String errorMsg = null;
		private ProgressDialog m_ProgressDialog=null;



		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			SelectedPdfURLlist=new ArrayList<String>();
			SalectedHtmlURLList=new ArrayList<String>();

			try{
				m_ProgressDialog = new ProgressDialog(PreviewPDF.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... args) {

			// Same single session renewal and retry on error code 550 as the mapping task.
			JsonResponse spinnerSelectionResponse = webMethods.getspinnerSelectionService(soguid,args[0],null);
			if(spinnerSelectionResponse!=null) {
				ResStatus spinnerSelectResponseStatus = spinnerSelectionResponse.ResponseCollection.Response.get(0).ResStatus;
				if (spinnerSelectResponseStatus.IsError.equalsIgnoreCase("true")) {
					if (spinnerSelectResponseStatus.Error.ErrCode.equals("550") && new NetInfo(PreviewPDF.this).isConnected()) {
						new CommonMethods(PreviewPDF.this);
						boolean ressult = CommonMethods.RenewSession();
						if (ressult) {
							spinnerSelectionResponse = webMethods.getspinnerSelectionService(soguid,args[0],null);
						}
					}
				}
			}
			if(spinnerSelectionResponse!=null) {
				ResponseCollection responseCollection = spinnerSelectionResponse.ResponseCollection;
				String ErrorCode = responseCollection.Response.get(0).ResStatus.IsError;
				if(ErrorCode!=null){
					if (ErrorCode.equals("false")) {
						errorMsg = null;

						//********************save Sales pdf & html****************************************************************

						selectedPdfURL = responseCollection.Response.get(0).ResData.salesorderpdfUrlAndHtmlData.pdfUrlAndHtmlData.SalectedPdfURL;
						SelectedPdfURLlist.add(selectedPdfURL);
						salectedHtmlURL = responseCollection.Response.get(0).ResData.salesorderpdfUrlAndHtmlData.pdfUrlAndHtmlData.SalectedHtmlURL;
						SalectedHtmlURLList.add(salectedHtmlURL);
						// The HTML URL, not the PDF URL, becomes the page the WebView loads.
						reciptLink = salectedHtmlURL;

					} else {
						errorMsg=getString(R.string.check_internate);
					}
				} else {
					errorMsg=getString(R.string.check_internate);
				}
			} else {
				errorMsg=getString(R.string.check_internate);
			}

			return errorMsg;
		}

		@Override
		protected void onPostExecute(String errorMsg) {
			super.onPostExecute(errorMsg);
			if(m_ProgressDialog!=null && m_ProgressDialog.isShowing()){
				m_ProgressDialog.dismiss();
			}
			// loadWebview runs before the error check, so a failed request still reloads the
			// previous link.
			loadWebview();
			if (errorMsg!=null) {
				new CommonMethods(PreviewPDF.this).showDialog(errorMsg);
			}
		}
	}

	/**
	 * Purchase version of the mapping task; it fills the Order lists that the spinner listener
	 * reads for OldPurchase and QuickPurchase.
	 */
	public class SendEmailMappingActionOldPurchase extends AsyncTask<String, Void, String> {
		String errorMsg = null;
		private ProgressDialog m_ProgressDialog=null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MailFromList=new ArrayList<String>();
			MailToList=new ArrayList<String>();
			MailCCList=new ArrayList<String>();
			MailSubjectList=new ArrayList<String>();
			BusinessOrderPdfURLList=new ArrayList<String>();
			BusinessOrderHtmlList=new ArrayList<String>();

			DefaultDynamicTemplateIDListOrder=new ArrayList<String>();
			DynamicTemplateTitleListOrder=new ArrayList<String>();

			DynamicTemplateIDListOrder=new ArrayList<String>();
			GetDynamicTemplateIndexOrderList = new ArrayList<String>();
			DynamicTitleListOrder=new ArrayList<String>();

			try{
				m_ProgressDialog = new ProgressDialog(PreviewPDF.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}


		@Override
		protected String doInBackground(String... args) {
			JsonResponse sendEmailMappingResponsePurchase = webMethods.getsendEmailMappingPurchase(boguid,null);
			if(sendEmailMappingResponsePurchase!=null) {
				ResStatus sendEmailMappingResponseStatus = sendEmailMappingResponsePurchase.ResponseCollection.Response.get(0).ResStatus;
				if (sendEmailMappingResponseStatus.IsError.equalsIgnoreCase("true")) {
					if (sendEmailMappingResponseStatus.Error.ErrCode.equals("550") && new NetInfo(PreviewPDF.this).isConnected()) {
						new CommonMethods(PreviewPDF.this);
						boolean ressult = CommonMethods.RenewSession();
						if (ressult) {
							sendEmailMappingResponsePurchase = webMethods.getsendEmailMappingPurchase(boguid,null);
						}
					}
				}
			}
			if(sendEmailMappingResponsePurchase!=null) {
				ResponseCollection responseCollection = sendEmailMappingResponsePurchase.ResponseCollection;
				String ErrorCode = responseCollection.Response.get(0).ResStatus.IsError;
				if(ErrorCode!=null){
					if (ErrorCode.equals("false")) {

						ArrayList<Templte> Defaulttemplates = null;
						try {
							// A missing link in this chain is caught and leaves the
							// default-template list empty, so no title is moved to the front.
							Defaulttemplates = responseCollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.BusinessOrdertemplateiddefault.DefaultTemplate.Template;
						}catch (Exception e){
							e.printStackTrace();
						}
						if(Defaulttemplates!=null && Defaulttemplates.size()>0){
							for(int i=0;i<Defaulttemplates.size();i++){
								Templte tempDef = Defaulttemplates.get(i);
								// With several defaults, the last ID is the one used for the
								// comparison below.
								defaultDynamicTemplateIDOrder=tempDef.DynamicTemplateID;
								DefaultDynamicTemplateIDListOrder.add(defaultDynamicTemplateIDOrder);
								dynamicTemplateTitleOrder= tempDef.DynamicTemplateTitle;
								DynamicTemplateTitleListOrder.add(dynamicTemplateTitleOrder);
							}
						}

						ArrayList<Templ> templates = null;
						try {
							templates = responseCollection.Response.get(0).ResData.businessorderPdfAndEmailInfo.dtpdf.BusinessOrdertemplateid.TemplateIds.Templates;
						}catch (Exception e){
							e.printStackTrace();
						}

						if(templates!=null && templates.size()>0){
							for(int i=0;i<templates.size();i++){
								Templ temp = templates.get(i);
								dynamicTemplateIDOrder=temp.DynamicTemplateID;
								// ID and title are appended together so that indexOf on the title
								// list finds the matching ID.
								DynamicTemplateIDListOrder.add(temp.DynamicTemplateID);
								dynamicTitle= temp.DynamicTitle;
								GetDynamicTemplateIndexOrderList.add(dynamicTitle);
								// the default template's title goes first
								if(defaultDynamicTemplateIDOrder != null && defaultDynamicTemplateIDOrder.equals(dynamicTemplateIDOrder)){
									DynamicTitleListOrder.add(0,temp.DynamicTitle);
								} else {
									DynamicTitleListOrder.add(dynamicTitle);
								}
							}
						}
					} else {
						errorMsg=getString(R.string.check_internate);
					}
				} else {
					errorMsg=getString(R.string.check_internate);
				}
			} else {
				errorMsg=getString(R.string.check_internate);
			}
			return errorMsg;
		}

		@Override
		protected void onPostExecute(String errorMsg) {
			super.onPostExecute(errorMsg);
			if(m_ProgressDialog!=null && m_ProgressDialog.isShowing()){
				m_ProgressDialog.dismiss();
			}
			if (errorMsg!=null) {
				new CommonMethods(PreviewPDF.this).showDialog(errorMsg);
			} else {

				// As with sales, setting the adapter selects the first title and starts the
				// purchase preview.
				spinnerAdapter = new ArrayAdapter<String>(PreviewPDF.this,
						android.R.layout.simple_spinner_item,DynamicTitleListOrder);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner1.setAdapter(spinnerAdapter);
			}
		}
	}

	/**
	 * Fetches the page and PDF URLs for one purchase template; args[0] is the ID taken from
	 * DynamicTemplateIDListOrder.
	 */
	public class SendEmailSpinnerSelectionPurchase extends AsyncTask<String, Void, String> {
		String errorMsg = null;
		private ProgressDialog m_ProgressDialog=null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			selectedPdfURLOrderlist=new ArrayList<String>();
			SalectedHtmlURLOrderList=new ArrayList<String>();
			try{
				m_ProgressDialog = new ProgressDialog(PreviewPDF.this);
				m_ProgressDialog.setCancelable(false);
				m_ProgressDialog.setMessage("Please wait...");
				m_ProgressDialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}


		@Override
		protected String doInBackground(String... args) {
			// Same single session renewal and retry on error code 550 as the other tasks.
			JsonResponse spinnerSelectionPurchaseResponse = webMethods.getspinnerSelectionPurchaseService(boguid,args[0],null);
			if(spinnerSelectionPurchaseResponse!=null) {
				ResStatus spinnerSelectPurchaseResponseStatus = spinnerSelectionPurchaseResponse.ResponseCollection.Response.get(0).ResStatus;
				if (spinnerSelectPurchaseResponseStatus.IsError.equalsIgnoreCase("true")) {
					if (spinnerSelectPurchaseResponseStatus.Error.ErrCode.equals("550") && new NetInfo(PreviewPDF.this).isConnected()) {
						new CommonMethods(PreviewPDF.this);
						boolean ressult = CommonMethods.RenewSession();
						if (ressult) {
							spinnerSelectionPurchaseResponse = webMethods.getspinnerSelectionPurchaseService(boguid,args[0],null);
						}
					}
				}
			}
			if(spinnerSelectionPurchaseResponse!=null) {
				ResponseCollection responseCollection = spinnerSelectionPurchaseResponse.ResponseCollection;
				String ErrorCode = responseCollection.Response.get(0).ResStatus.IsError;
				if(ErrorCode!=null){
					if (ErrorCode.equals("false")) {
						errorMsg = null;

						//********************save Purchase pdf & html****************************************************

						selectedPdfURLOrder = responseCollection.Response.get(0).ResData.businessorderpdfUrlAndHtmlData.pdfUrlAndHtmlData.BusinessOrderPdfURL;
						selectedPdfURLOrderlist.add(selectedPdfURLOrder);
						salectedHtmlURLOrder = responseCollection.Response.get(0).ResData.businessorderpdfUrlAndHtmlData.pdfUrlAndHtmlData.BusinessOrderHtmlURL;
						SalectedHtmlURLOrderList.add(salectedHtmlURLOrder);
						reciptLink = salectedHtmlURLOrder;
					} else {
						errorMsg=getString(R.string.check_internate);
					}
				} else {
					errorMsg=getString(R.string.check_internate);
				}
			} else {
				errorMsg=getString(R.string.check_internate);
			}
			return errorMsg;
		}

		@Override
		protected void onPostExecute(String errorMsg) {
			super.onPostExecute(errorMsg);
			if(m_ProgressDialog!=null && m_ProgressDialog.isShowing()){
				m_ProgressDialog.dismiss();
			}
			// As in the sales task, the WebView reloads even when the request failed, and the
			// error dialog is shown afterwards.
			loadWebview();
			if (errorMsg!=null) {
				new CommonMethods(PreviewPDF.this).showDialog(errorMsg);
			}
		}
	}
}
