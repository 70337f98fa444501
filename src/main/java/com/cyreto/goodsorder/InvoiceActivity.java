/*
 * Lists the PDF invoices and receipts saved under a folder built from the system user,
 * organisation and business unit, and shows them in a RecyclerView filtered by the selected tab.
 * When a row is tapped, the PDF opens in a WebView viewer page. PopulateInvoiceitemAsyncTask
 * rescans the folder on creation, on every tab change and after every delete. The adapter reports
 * checked rows back through OnDataChange. The delete, mail and print menu actions act on one of
 * three targets: the file named by the "fileName" extra, the file open in the viewer
 * (isLineItemPressed with selectedFileName), or the checked rows. Printing uses the N5 printer
 * calls when N5Information reports the platform and service available, and the system PrintManager
 * otherwise; the N5 invoice print sends the bitmap that Background captured from the viewer.
 */
package com.cyreto.goodsorder;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintManager;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.cyreto.adapter.InvoiceAdapter;
import com.cyreto.adapter.MyPrintDocumentAdapter;
import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.InvoiceData;
import com.twotechnologies.n5library.N5Information;
import com.twotechnologies.n5library.printer.CodabarStartStop;
import com.twotechnologies.n5library.printer.Code128CodeSets;
import com.twotechnologies.n5library.printer.ImageAlignment;
import com.twotechnologies.n5library.printer.ImageScale;
import com.twotechnologies.n5library.printer.PrtActionRequest;
import com.twotechnologies.n5library.printer.PrtBarcodeRequest;
import com.twotechnologies.n5library.printer.PrtFormatting;
import com.twotechnologies.n5library.printer.PrtGraphics;
import com.twotechnologies.n5library.printer.PrtTextStream;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Receives clicks for the three tab views and checked-row updates from InvoiceAdapter; both
 * listeners are registered on this activity.
 */
public class InvoiceActivity extends AppCompatActivity implements View.OnClickListener,
		InvoiceAdapter.OnDataChangeListner {

	private static final String TAG = InvoiceActivity.class.getSimpleName();
	private Context ctx = null;
	private WebView webview_invoice_pdf = null;
	/**
	 * True while the WebView shows a single tapped file; back, discard, mail and print all branch
	 * on it before looking at checked rows.
	 */
	private boolean isLineItemPressed = false;
	/**
	 * Name of the last tapped file; it is appended to invoicePath to build the path for delete,
	 * mail and print.
	 */
	private String selectedFileName = null;
	/**
	 * Set when the adapter reports checked rows, so the next confirmed tap closes the viewer
	 * instead of opening a file.
	 */
	private boolean isCheckBoxPressed = false;

	private CommonMethods commonMethods = null;

	/**
	 * Always ends in "/", so file names are appended directly with no separator.
	 */
	private String invoicePath = null;
	private String systemUserID = null;
	/**
	 * Tab selector read by getInvoiceItemFromDevice: 0 shows every PDF, 1 shows "Salesorder" files
	 * and 2 shows "businessorder" files.
	 */
	private int isTab = 1;
	private String orgGuid;
	private String buGuid;


	private RecyclerView recyclerView_invoice;
	private InvoiceAdapter recycleInvoiceAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	/**
	 * Rebuilt by each populate task; it is the same list handed to the adapter, so a row position
	 * indexes it directly.
	 */
	private ArrayList<InvoiceData> itemArrayList;
	/**
	 * The list most recently passed to OnDataChange; it is not cleared after a delete.
	 */
	private ArrayList<InvoiceData> arrayListCheckedItems;
	TextView tab_all_invoice;
	TextView tab_so_invoice;
	TextView tab_po_invoice;


	private File root;
	/**
	 * Filled by getOrderfile or getfile and recreated before each scan, so entries do not pile up
	 * across reloads.
	 */
	private ArrayList<File> fileList;
	private GestureDetectorCompat gestureDetectorCompat;

	Toolbar toolbar;
	/**
	 * Last bitmap captured from the viewer by Background; printBillForN5Scan prints it for the
	 * "Invoice" choice.
	 */
	Bitmap bmp;
	String htmlVar;
	private TextView tv_record_not_found;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice);
		ctx = InvoiceActivity.this;
		toolbar = (Toolbar) findViewById(R.id.quick_sale_invoice_toolbar);
		commonMethods = new CommonMethods(ctx);

		setSupportActionBar(toolbar);
		initToolbar();
		initRegisterIds();
		onClickListners();

		// invoicePath must be set before the populate task runs, because the scan reads it. For
		// example, user "u1", org "o1" and unit "b1" give invoicePathNew + "u1/o1/b1/" +
		// invoiceFolder + "/".
		systemUserID = commonMethods.systemUserId();
		orgGuid = DBAdapter.getORGGUID();
		buGuid = DBAdapter.getBUGUID();

		invoicePath = CommonMethods.invoicePathNew + systemUserID + "/" + orgGuid + "/" + buGuid + "/" + CommonMethods.invoiceFolder + "/";

		// The first load uses the isTab value chosen from the intent extras in initRegisterIds.
		new PopulateInvoiceitemAsyncTask().execute();
	}

	private void initToolbar() {
		toolbar.setNavigationIcon(R.drawable.ic_action_previous_item);
		toolbar.setTitle(R.id.toolbar_title);
		toolbar.setTitleTextAppearance(this, R.id.toolbar_title);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	private void initRegisterIds() {
		tab_all_invoice = (TextView) findViewById(R.id.tab_all_invoice);
		tab_so_invoice = (TextView) findViewById(R.id.tab_so_invoice);
		tab_po_invoice = (TextView) findViewById(R.id.tab_po_invoice);

		recyclerView_invoice = (RecyclerView) findViewById(R.id.recycleview_invoice);
		webview_invoice_pdf = (WebView) findViewById(R.id.webview_invoice_pdf);
		tv_record_not_found = (TextView) findViewById(R.id.tv_record_not_found);
		recyclerView_invoice.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		recyclerView_invoice.setLayoutManager(mLayoutManager);

		// Intent extras pick the starting tab. "issavedreceipt" is checked second, so it wins when
		// both kinds of extra are present; with neither present, isTab stays 1 but no tab view is
		// marked selected.
		if (getIntent().hasExtra("issavedinvoice") || getIntent().hasExtra("quicksale")) {
			isTab = 1;
			tab_so_invoice.setSelected(true);
			tab_all_invoice.setSelected(false);
			tab_po_invoice.setSelected(false);
		}

		if (getIntent().hasExtra("issavedreceipt")) {
			isTab = 2;
			tab_po_invoice.setSelected(true);
			tab_so_invoice.setSelected(false);
			tab_all_invoice.setSelected(false);
		}

		// The viewer is an asset page that receives a storage file path, so JavaScript and file
		// access, including access from file URLs, are switched on for it to read the PDF.
		WebSettings mWebSettings = webview_invoice_pdf.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mWebSettings.setAllowFileAccessFromFileURLs(true);
			mWebSettings.setAllowUniversalAccessFromFileURLs(true);
		}
		mWebSettings.setBuiltInZoomControls(true);
		mWebSettings.setUseWideViewPort(true);
		// An initial scale of 1 together with the wide viewport starts the page at the most
		// zoomed-out scale the WebView allows.
		webview_invoice_pdf.setInitialScale(1);
		webview_invoice_pdf.setWebChromeClient(new WebChromeClient());
	}

	private void onClickListners() {
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back_click();
			}
		});

		gestureDetectorCompat = new GestureDetectorCompat(this, new RecyclerViewOnGestureListener());
		// Every touch is fed to the gesture detector, but the method returns false so row children
		// such as checkboxes still receive the events; taps are handled in
		// RecyclerViewOnGestureListener.onSingleTapConfirmed.
		recyclerView_invoice.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
			@Override
			public boolean onInterceptTouchEvent(RecyclerView rView, MotionEvent e) {
				View childView = recyclerView_invoice.findChildViewUnder(e.getX(), e.getY());
				gestureDetectorCompat.onTouchEvent(e);
				return false;
			}

			@Override
			public void onTouchEvent(RecyclerView rView, MotionEvent e) {

			}
		});

		tab_all_invoice.setOnClickListener(this);
		tab_so_invoice.setOnClickListener(this);
		tab_po_invoice.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key takes the same path as the toolbar arrow and is consumed here, so
		// the default finish never runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back_click();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back_click() {
		// The first back press from the viewer only returns to the list; the activity stays open.
		if (isLineItemPressed) {
			isLineItemPressed = false;
			recyclerView_invoice.setVisibility(View.VISIBLE);
			webview_invoice_pdf.setVisibility(View.GONE);
		} else if (getIntent().hasExtra("quick_purchase_receipt") || getIntent().hasExtra("quickpurchase")) {
			if (getIntent().hasExtra("issavedreceipt")) {
				Intent i = new Intent();
				setResult(6, i);
				finish();
			} else {
				Intent intent = new Intent(InvoiceActivity.this, QuickPurchaseActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		} else {
			// Sales flows mirror the purchase branch, returning result code 6 for a saved invoice
			// and otherwise going back to QuickSaleActivity.
			if (getIntent().hasExtra("issavedinvoice")) {
				Intent i = new Intent();
				setResult(6, i);
				finish();
			} else {
				Intent intent = new Intent(InvoiceActivity.this, QuickSaleActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void OnDataChange(ArrayList<InvoiceData> items) {
		// Holds the list the adapter passes in for the multi-item delete, mail and print actions;
		// the freshly created list is replaced straight away.
		arrayListCheckedItems = new ArrayList<InvoiceData>();
		arrayListCheckedItems = items;
		isCheckBoxPressed = true;
		// Logging only; nothing in the loop changes state.
		for (int i = 0; i < items.size(); i++) {
			Log.i(TAG, items.get(i).getFile_name());
			Log.i(TAG, items.get(i).getOrder_name());
			Log.i(TAG, "filePath********" + invoicePath + items.get(i).getFile_name());
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab sets isTab, marks only itself as selected, and starts a full rescan of the
		// folder.
		if (v.getId() == R.id.tab_all_invoice) {
			isTab = 0;
			tab_so_invoice.setSelected(false);
			tab_all_invoice.setSelected(true);
			tab_po_invoice.setSelected(false);
			new PopulateInvoiceitemAsyncTask().execute();
		} else if (v.getId() == R.id.tab_so_invoice) {
			isTab = 1;
			tab_so_invoice.setSelected(true);
			tab_all_invoice.setSelected(false);
			tab_po_invoice.setSelected(false);
			new PopulateInvoiceitemAsyncTask().execute();
		} else if (v.getId() == R.id.tab_po_invoice) {
			isTab = 2;
			tab_so_invoice.setSelected(false);
			tab_all_invoice.setSelected(false);
			tab_po_invoice.setSelected(true);
			new PopulateInvoiceitemAsyncTask().execute();
		}
	}

	/**
	 * Expects fileList and itemArrayList to be fresh, empty lists, as doInBackground creates them;
	 * otherwise results from earlier scans would remain.
	 */
	public ArrayList<InvoiceData> getInvoiceItemFromDevice() {
		root = new File(invoicePath);
		// An isTab value outside 0 to 2 adds no files, which leaves the list empty.
		if (isTab == 1) {
			getOrderfile(root, 1);
		} else if (isTab == 2) {
			getOrderfile(root, 2);
		} else if (isTab == 0) {
			getfile(root);
		}
		for (int i = 0; i < fileList.size(); i++) {
			InvoiceData item = new InvoiceData();
			String fileName = fileList.get(i).getName();
			item.setFile_name(fileName);
			// The order name is the text before the first match of the pattern; for example
			// "Salesorder 12.pdf" gives "Salesorder 12".
			String[] nameParts = fileName.split(".pdf");
			if (nameParts != null) {
				for (int j = 0; j < nameParts.length; j++) {
					String[] split = nameParts[j].split(" ");
				}
			}
			String orderNumber = nameParts[0];
			item.setOrder_name(orderNumber);
			// Inserting at index 0 places each item before the ones already added, so the list
			// order is the reverse of fileList.
			itemArrayList.add(0, item);
		}

		return itemArrayList;
	}

	/**
	 * The parameter hides the field of the same name; 1 selects the "Salesorder" prefix and any
	 * other value selects "businessorder".
	 */
	private ArrayList<File> getOrderfile(File dir, int isTab) {
		String offsetString;
		if (isTab == 1) {
			offsetString = "Salesorder";
		} else {
			offsetString = "businessorder";
		}

		// listFiles returns null when the folder is missing or cannot be read, and the list then
		// stays unchanged; only direct children are examined.
		File listFile[] = dir.listFiles();

		if (listFile != null && listFile.length > 0) {
			for (int i = 0; i < listFile.length; i++) {
				String fileSubName = commonMethods.getStringFromOrderName(listFile[i].getName());
				// The prefix test runs on the value returned by getStringFromOrderName, while the
				// ".pdf" test runs on the raw name; both tests are case-sensitive.
				if (fileSubName.startsWith(offsetString) && listFile[i].getName().endsWith(".pdf")) {
					fileList.add(listFile[i]);
				}
			}
		}
		return fileList;
	}

	/**
	 * Adds every direct child whose name ends in ".pdf"; subfolders are not searched.
	 */
	private ArrayList<File> getfile(File dir) {
		File listFile[] = dir.listFiles();
		if (listFile != null && listFile.length > 0) {
			for (int i = 0; i < listFile.length; i++) {
				if (listFile[i].getName().endsWith(".pdf")) {
					fileList.add(listFile[i]);
				}
			}
		}
		return fileList;
	}

	/**
	 * Returns invoicePath + fileName only when the canonical form of that path lies strictly
	 * inside the canonical invoice folder. For example, "a.pdf" passes, while "../a.pdf" resolves
	 * outside and returns null; an empty name resolves to the folder itself and fails, because of
	 * the separator suffix. A null name or an IOException also returns null.
	 */
	private String resolveInvoiceFilePath(String fileName) {
		if (fileName == null) {
			return null;
		}
		try {
			String basePath = new File(invoicePath).getCanonicalPath();
			String targetPath = new File(invoicePath + fileName).getCanonicalPath();
			if (targetPath.startsWith(basePath + File.separator)) {
				return invoicePath + fileName;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * isSingle chooses between the open file and the checked rows. The list is rescanned after
	 * either delete so removed files drop out, and the dialog can only be closed with Yes or No.
	 */
	private void showDeleteConfirmDialog(String msg, final boolean isSingle) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						if (isSingle) {
							singleReceiptDelete();
						} else {
							multipleReceiptDelete();
						}
						new PopulateInvoiceitemAsyncTask().execute();
						dialog.cancel();
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	private void singleReceiptDelete() {
		// A delete needs a tapped file name that matches, ignoring case, a row in the current
		// list; the path is then built from selectedFileName, and the result of delete is ignored.
		if (itemArrayList != null && itemArrayList.size() > 0 && selectedFileName != null) {
			for (int i = 0; i < itemArrayList.size(); i++) {
				String fileName = itemArrayList.get(i).getFile_name();
				if (fileName.equalsIgnoreCase(selectedFileName)) {
					String selectedFilePath = invoicePath + selectedFileName;
					File file = new File(selectedFilePath);
					file.delete();
				}
			}

		}

	}

	private void multipleReceiptDelete() {
		// Deletes the file for each checked row; a failed delete is silent, and the checked list
		// stays set afterwards.
		if (arrayListCheckedItems != null && arrayListCheckedItems.size() > 0){
			for (int i = 0; i < arrayListCheckedItems.size(); i++) {
				String selectedFilePath = invoicePath + arrayListCheckedItems.get(i).getFile_name();
				File file = new File(selectedFilePath);
				file.delete();
			}
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_invoice, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		switch (id) {
			case R.id.invoice_discard:
				// In the viewer, discard targets the open file and keeps the viewer visible under
				// the dialog; in the list, at least one checked row is required.
				if (isLineItemPressed) {
					recyclerView_invoice.setVisibility(View.GONE);
					webview_invoice_pdf.setVisibility(View.VISIBLE);
					showDeleteConfirmDialog("Are you sure want to delete the receipt?", true);
				} else {
					recyclerView_invoice.setVisibility(View.VISIBLE);
					webview_invoice_pdf.setVisibility(View.GONE);
					if (arrayListCheckedItems != null && arrayListCheckedItems.size() > 0) {
						showDeleteConfirmDialog("Are you sure want to delete the selected receipt?", false);
					} else {
						Toast.makeText(InvoiceActivity.this, "Please select any receipt.", Toast.LENGTH_LONG).show();
					}
				}
				break;

			case R.id.invoice_mail:
				// The "fileName" extra takes precedence over the open file and the checked rows.
				// Its name is used only if resolveInvoiceFilePath places it inside invoicePath and
				// the file exists.
				if (getIntent().hasExtra("fileName")) {
					String fileName = getIntent().getStringExtra("fileName");
					String invoiceFilePath = resolveInvoiceFilePath(fileName);
					File file = invoiceFilePath != null ? new File(invoiceFilePath) : null;
					if (file != null && file.exists()) {
						mailDocument(invoiceFilePath);
					} else {
						Toast.makeText(InvoiceActivity.this, "File is not available at the source location", Toast.LENGTH_LONG).show();
					}
				} else {
					if (isLineItemPressed) {
						String selectedFilePath = invoicePath + selectedFileName;
						File file = new File(selectedFilePath);
						if (file.exists()) {
							mailDocument(selectedFilePath);
						} else {
							Toast.makeText(InvoiceActivity.this, "File is not available at the source location", Toast.LENGTH_LONG).show();
						}
					} else {
						// Starts one send intent per checked file that exists, and shows one toast
						// per missing file.
						if (arrayListCheckedItems != null && arrayListCheckedItems.size() > 0) {
							for (int i = 0; i < arrayListCheckedItems.size(); i++) {
								String selectedFilePath = invoicePath + arrayListCheckedItems.get(i).getFile_name();
								String fileName = arrayListCheckedItems.get(i).getFile_name();
								File file = new File(selectedFilePath);
								if (file.exists()) {
									mailDocument(selectedFilePath);
								} else {
									Toast.makeText(InvoiceActivity.this, "File is not available at the source location", Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				}
				break;
			case R.id.invoice_print:
				// PrintManager needs API 19, so older devices only get a toast.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// Chooses the file in the same order as mail: the "fileName" extra, then the
					// open file, then each checked row, which may start several print jobs.
					if (getIntent().hasExtra("fileName")) {
						String fileName = getIntent().getStringExtra("fileName");
						String invoiceFilePath = resolveInvoiceFilePath(fileName);
						File file = invoiceFilePath != null ? new File(invoiceFilePath) : null;
						if (file != null && file.exists()) {
							printDocument(invoiceFilePath, fileName);
						} else {
							Toast.makeText(InvoiceActivity.this, "File is not available at the source location", Toast.LENGTH_LONG).show();
						}
					} else {
						if (isLineItemPressed) {

							String selectedFilePath = invoicePath + selectedFileName;
							File file = new File(selectedFilePath);
							if (file.exists()) {
								printDocument(selectedFilePath, selectedFileName);
							} else {
								Toast.makeText(InvoiceActivity.this, "File is not available at the source location", Toast.LENGTH_LONG).show();
							}
						} else {

							if (arrayListCheckedItems != null && arrayListCheckedItems.size() > 0) {
								for (int i = 0; i < arrayListCheckedItems.size(); i++) {
									String selectedFilePath = invoicePath + arrayListCheckedItems.get(i).getFile_name();
									String fileName = arrayListCheckedItems.get(i).getFile_name();
									File file = new File(selectedFilePath);
									if (file.exists()) {
										printDocument(selectedFilePath, fileName);
									} else {
										Toast.makeText(InvoiceActivity.this, "File is not available at the source location", Toast.LENGTH_LONG).show();
									}
								}
							}
						}
					}
				} else {
					Toast.makeText(ctx, "Your Device is not compatible to print. Please upgrade it to KitKat or above to print.", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
		}
		// The result always comes from the superclass, after whichever action ran.
		return super.onOptionsItemSelected(item);
	}

	public void mailDocument(String selectedFilePath) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("application/pdf");
		sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + selectedFilePath));
		startActivity(sendIntent);
	}

	@TargetApi(19)
	public void printDocument(String invoicePdfPath, String jobName) {
		try {
			// On N5 hardware the user picks barcode or invoice printing; elsewhere the system
			// print dialog renders the PDF through MyPrintDocumentAdapter.
			if (N5Information.isPlatformAvailable() && N5Information.isServiceAvailable()) {
				alertOptionPrint(invoicePdfPath);
			} else {
				PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
				printManager.print(jobName, new MyPrintDocumentAdapter(InvoiceActivity.this, invoicePdfPath), null);
			}
		} catch (Exception ex) {
			PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
			printManager.print(jobName, new MyPrintDocumentAdapter(InvoiceActivity.this, invoicePdfPath), null);
			ex.printStackTrace();
		}
	}

	private void loadWebview(String path) {

		try {
			// Reads the viewer template and replaces THE_FILE with the path, writing the result to
			// the app-private "index.html". The WebView then loads the asset page and passes the
			// path in the "file" query parameter.
			InputStream ims = getAssets().open("pdfviewer/index.html");
			String line = getStringFromInputStream(ims);
			// Without the placeholder, nothing is written.
			if (line.contains("THE_FILE")) {
				line = line.replace("THE_FILE", path.toString());
				FileOutputStream fos = openFileOutput("index.html", Context.MODE_PRIVATE);
				try {
					fos.write(line.getBytes());
				} finally {
					fos.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		webview_invoice_pdf.buildDrawingCache(true);
		webview_invoice_pdf.loadUrl("file:///android_asset/pdfviewer/index.html?file=" + path);

		// A new dialog is created on each load. It is shown when the page starts and dismissed by
		// Background once the capture step runs.
		pd = new ProgressDialog(this);
		webview_invoice_pdf.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pd.setTitle("Loading");
				pd.setCanceledOnTouchOutside(false);
				pd.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Every finished page load starts a capture, which replaces bmp and writes new
				// image and PDF files.
				new Background().execute();
			}
		});
	}

	// convert InputStream to String
	private static String getStringFromInputStream(InputStream is) {
		// readLine drops line terminators, so lines are joined with no newline between them; after
		// a read error, the text read so far is returned.
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();
		String line;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	private static void addImage(Document document, byte[] byteArray) {
		Image image = null;
		try {
			image = Image.getInstance(byteArray);
			// Scales the image to the usable page width as a percentage. With iText's default A4
			// page (595pt wide) and 36pt margins, the usable width is 523pt, so an image 1046
			// units wide is scaled to 50%.
			float scaler = ((document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin() - 0) / image.getWidth()) * 100;
			image.scalePercent(scaler);
			image.setAlignment(5);
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Closes the document after adding the single image, so the caller must add nothing
		// afterwards; the image stays null if loading failed.
		try {
			document.add(image);
			document.close();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	private File getOutputMediaFile(String docType) {
		// Files go under the app's folder on external storage; null is returned when that folder
		// can neither be found nor created.
		File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getApplicationContext().getPackageName() + "/Files");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		// Names have minute precision, so two calls within the same minute return the same path
		// and the later write replaces the earlier file.
		String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
		String mImageName;
		if (docType.equals("image")) {
			mImageName = "MI_" + timeStamp + ".jpg";
		} else {
			mImageName = "MI_" + timeStamp + ".pdf";
		}
		return new File(mediaStorageDir.getPath() + File.separator + mImageName);
	}

	/**
	 * Print Dialog if device supports for print
	 *
	 * @param invoicePdfPath
	 */
	private void alertOptionPrint(final String invoicePdfPath) {
		// Index 0 leads to barcode printing and index 1 to invoice printing. Only printType
		// controls the printed output; the path is just logged by printBillForN5Scan.
		CharSequence colors[] = new CharSequence[]{" Barcode Print ", " Invoice Print "};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Your Print..");
		builder.setSingleChoiceItems(colors, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						System.out.println("invoicePdfPath+\"---------------\"+jobName = " + invoicePdfPath + "---------------");

						dialog.dismiss();
						alertOptionPrintBarcodeType("file://" + invoicePdfPath, "Barcode");

						break;
					case 1:
						System.out.println("invoicePdfPath+\"---------------\"+jobName = " + invoicePdfPath + "---------------");

						dialog.dismiss();
						printBillForN5Scan("file://" + invoicePdfPath, "Invoice");
						break;

					default:
						break;
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Print Barcode Type List
	 *
	 * @param invoicePdfPath
	 */
	private void alertOptionPrintBarcodeType(final String invoicePdfPath, final String printType) {
		// Each label is passed on as printType + "@" + label, for example "Barcode@Code 128"; the
		// labels must stay identical to the strings compared in printBillForN5Scan.
		final CharSequence colors[] = new CharSequence[]{"Code 39", "Code 128", "Codabar", "Interleaved 2 of 5", "UPC-A", "EAN-13", "EAN-8", "EAN-E"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Your Barcode Type..");
		builder.setSingleChoiceItems(colors, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
					case 0:
						System.out.println("invoicePdfPath+\"---------------\"+jobName = " + invoicePdfPath + "---------------");

						dialog.dismiss();
						alertOptionPrintBarcodeQuantity("file://" + invoicePdfPath, printType + "@" + String.valueOf(colors[item]));

						break;
					case 1:
						dialog.dismiss();
						alertOptionPrintBarcodeQuantity("file://" + invoicePdfPath, printType + "@" + String.valueOf(colors[item]));

						break;
					case 2:
						dialog.dismiss();

						alertOptionPrintBarcodeQuantity("file://" + invoicePdfPath, printType + "@" + String.valueOf(colors[item]));
						break;
					case 3:
						dialog.dismiss();
						alertOptionPrintBarcodeQuantity("file://" + invoicePdfPath, printType + "@" + String.valueOf(colors[item]));
						break;
					case 4:
						dialog.dismiss();
						alertOptionPrintBarcodeQuantity("file://" + invoicePdfPath, printType + "@" + String.valueOf(colors[item]));
						break;

					case 5:
						dialog.dismiss();
						alertOptionPrintBarcodeQuantity("file://" + invoicePdfPath, printType + "@" + String.valueOf(colors[item]));
						break;

					case 6:
						dialog.dismiss();
						alertOptionPrintBarcodeQuantity("file://" + invoicePdfPath, printType + "@" + String.valueOf(colors[item]));
						break;

					case 7:
						dialog.dismiss();
						alertOptionPrintBarcodeQuantity("file://" + invoicePdfPath, printType + "@" + String.valueOf(colors[item]));
						break;

					default:
						break;
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Quantity Select For Barcode
	 *
	 * @param invoicePdfPath
	 */
	private void alertOptionPrintBarcodeQuantity(final String invoicePdfPath, final String printType) {
		// The picker limits the count to 1 through 50. OK appends it, giving for example
		// "Barcode@Code 128@3", and the dialog cannot be dismissed by tapping outside.
		RelativeLayout linearLayout = new RelativeLayout(this);
		final NumberPicker aNumberPicker = new NumberPicker(this);
		aNumberPicker.setMaxValue(50);
		aNumberPicker.setMinValue(1);
		// The container is given fixed 50 by 50 pixel layout params, and the picker is centred
		// horizontally inside it.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
		RelativeLayout.LayoutParams numPicerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		numPicerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		linearLayout.setLayoutParams(params);
		linearLayout.addView(aNumberPicker, numPicerParams);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Select the number");
		alertDialogBuilder.setView(linearLayout);
		alertDialogBuilder.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						Log.e("", "New Quantity Value : " + aNumberPicker.getValue());

						printBillForN5Scan("file://" + invoicePdfPath, printType + "@" + aNumberPicker.getValue());
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void printBillForN5Scan(String pdfPath, String printType) {
		System.out.println("pdfPath = " + pdfPath);

		// Availability is checked again here, since printing can start from dialogs opened
		// earlier; if either check fails, only a toast appears.
		if (N5Information.isServiceAvailable() && N5Information.isPlatformAvailable()) {
			try {

				// "Invoice" splits into one part, and barcode requests split into type, label and
				// count, for example ["Barcode", "EAN-8", "3"].
				String[] printVal = printType.split("@");

				// Prints bmp at 1:1, centred, so the output is the last viewer capture rather than
				// a fresh render of the PDF.
				if (printType.equals("Invoice")) {

					PrtActionRequest.resetPrinter();
					PrtActionRequest.resetElapsedTime();
					PrtFormatting.setEmphasize(true);
					PrtGraphics.printImage(bmp, ImageScale.SCALE_ONE_TO_ONE, ImageAlignment.IMAGE_CENTER);
					PrtTextStream.formfeed();
					PrtTextStream.flush();
					PrtActionRequest.markEOJ();
					PrtActionRequest.refreshStatus();
				} else {

					PrtActionRequest.resetPrinter();
					PrtActionRequest.resetElapsedTime();
					PrtFormatting.setEmphasize(true);
					// Prints the chosen symbology printVal[2] times, each with a text label, fixed
					// literal data, height 80 and two blank lines. For example, "Barcode@EAN-8@3"
					// gives three EAN-8 codes, while an unmatched label prints nothing in the
					// loop.
					for (int i = 0; i < Integer.parseInt(printVal[2]); i++) {
						/**
						 * Print Code39 Format Barcode
						 */
						if (printVal[1].equals("Code 39")) {

							PrtTextStream.write("Code 39" + "\n");

							PrtBarcodeRequest.code39("ABCDEFG123", true, 80);
							PrtTextStream.newlines(2);
						}
						/**
						 * Print Code128 Format Barcode
						 */
						else if (printVal[1].equals("Code 128")) {

							PrtTextStream.write("Code 128" + "\n");

							PrtBarcodeRequest.code128("AB123CD", true, 80, Code128CodeSets.CODE128_CODESET_B);
							PrtTextStream.newlines(2);

						}
						/**
						 * Print Codabar Format Barcode
						 */
						else if (printVal[1].equals("Codabar")) {

							PrtTextStream.write("Codabar" + "\n");

							PrtBarcodeRequest.Codabar("12345", true, 80, CodabarStartStop.PAIR_A_T);
							PrtTextStream.newlines(2);

						}
						/**
						 * Print Interleaved 2 of 5 Format Barcode
						 */

						else if (printVal[1].equals("Interleaved 2 of 5")) {

							PrtTextStream.write("Interleaved 2 of 5" + "\n");

							PrtBarcodeRequest.code2of5("0123456789", true, 80);
							PrtTextStream.newlines(2);

						}
						/**
						 * Print UPC-A Format Barcode
						 */
						else if (printVal[1].equals("UPC-A")) {

							PrtTextStream.write("UPC-A" + "\n");

							PrtBarcodeRequest.codeUPC_A("12345678901", true, 80);
							PrtTextStream.newlines(2);

						}
						/**
						 * Print EAN-13 Format Barcode
						 */
						else if (printVal[1].equals("EAN-13")) {

							PrtTextStream.write("EAN-13" + "\n");

							PrtBarcodeRequest.codeEAN13("912345678901", true, 80);
							PrtTextStream.newlines(2);

						}
						/**
						 * Print EAN-8 Format Barcode
						 */
						else if (printVal[1].equals("EAN-8")) {

							PrtTextStream.write("EAN-8" + "\n");

							PrtBarcodeRequest.codeEAN8("5678901", true, 80);
							PrtTextStream.newlines(2);

						}
						/**
						 * Print UPC-E Format Barcode
						 */
						else if (printVal[1].equals("EAN-E")) {

							PrtTextStream.write("EAN-E" + "\n");

							PrtBarcodeRequest.codeUPC_E("0111118", true, 80);
							PrtTextStream.newlines(2);
						}
					}
					// Both branches end a job the same way: form feed, flush, end-of-job mark,
					// then a status refresh.
					PrtTextStream.formfeed();
					PrtTextStream.flush();
					PrtActionRequest.markEOJ();
					PrtActionRequest.refreshStatus();
				}
				System.out.println(" = jdhfdhfhfh");

			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(InvoiceActivity.this, "Printing Failed....", Toast.LENGTH_LONG).show();
			}


		} else {
			Toast.makeText(InvoiceActivity.this, "Something went wrong......", Toast.LENGTH_LONG).show();
		}
	}

	ProgressDialog pd;

	/**
	 * Waits 2000 ms after the page finishes so the viewer can render, then draws the WebView into
	 * a bitmap the size of the view. Any failure leaves bmp null.
	 */
	class Background extends AsyncTask<Void, Void, Bitmap> {
		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				// The pause gives the viewer page time to render before onPostExecute draws it;
				// the method returns null, so the bitmap comes only from the drawing step.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {

			if (pd.isShowing()) {
				pd.dismiss();
			}
			bmp = result;
			try {
				// The bitmap matches the WebView's current width and height, so only the visible
				// area is captured.
				Bitmap bitmap = Bitmap.createBitmap(webview_invoice_pdf.getWidth(), webview_invoice_pdf.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				webview_invoice_pdf.draw(canvas);
				bmp = bitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bmp != null) {
				try {
					// Saves the capture as a JPEG at quality 100 in the app's media folder.
					File imageFile = getOutputMediaFile("image");
					if (imageFile == null) {
						throw new FileNotFoundException("Media folder unavailable");
					}
					FileOutputStream fOut = new FileOutputStream(imageFile);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.flush();
					fOut.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					// Writes a second file, a one-page PDF holding the same JPEG bytes; addImage
					// closes the document. Each file name is computed separately, so the JPEG and
					// PDF share a name stem only when both fall in the same minute.
					Document document = new Document();
					PdfWriter.getInstance(document, new FileOutputStream(getOutputMediaFile("pdf")));
					document.open();

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					addImage(document, byteArray);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {
			View view = recyclerView_invoice.findChildViewUnder(event.getX(), event.getY());
			int position = recyclerView_invoice.getChildLayoutPosition(view);
			if (view != null) {
				// The first confirmed tap after a checkbox change only resets to the list and
				// clears the flag, so an accidental tap does not open a file.
				if (isCheckBoxPressed) {
					isCheckBoxPressed = false;
					isLineItemPressed = false;
					webview_invoice_pdf.setVisibility(View.GONE);
					recyclerView_invoice.setVisibility(View.VISIBLE);
				} else {
					isLineItemPressed = true;
					// The position indexes itemArrayList directly, which works because the adapter
					// was built on that same list.
					selectedFileName = itemArrayList.get(position).getFile_name();
					String invoiceFilePath = invoicePath + itemArrayList.get(position).getFile_name();
					webview_invoice_pdf.setVisibility(View.VISIBLE);
					recyclerView_invoice.setVisibility(View.GONE);
					loadWebview(invoiceFilePath);
				}
			}
			return super.onSingleTapConfirmed(event);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	private class PopulateInvoiceitemAsyncTask extends AsyncTask<String, Void, String> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The modal dialog blocks input until the rescan ends.
			mProgressDialog = new ProgressDialog(InvoiceActivity.this);
			mProgressDialog.setTitle("Please wait...");
			mProgressDialog.setMessage("Loading... ");
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Fresh lists on every run keep tab switches and reloads from adding to earlier
			// results.
			itemArrayList = new ArrayList<>();
			fileList = new ArrayList<>();
			getInvoiceItemFromDevice();
			// The adapter is built here but attached only in onPostExecute, and only when the list
			// is not empty.
			recycleInvoiceAdapter = new InvoiceAdapter(InvoiceActivity.this, InvoiceActivity.this, R.layout.invoice_lineitem_detail, itemArrayList);
			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			mProgressDialog.dismiss();
			if (itemArrayList != null && itemArrayList.size() > 0) {
				// A "fileName" extra that resolves inside invoicePath opens that file straight in
				// the viewer. The extra is not matched against the scanned list; the list only has
				// to be non-empty.
				if (getIntent().hasExtra("fileName")
						&& resolveInvoiceFilePath(getIntent().getStringExtra("fileName")) != null) {
					tv_record_not_found.setVisibility(View.VISIBLE);
					recyclerView_invoice.setVisibility(View.GONE);
					String fileName = getIntent().getStringExtra("fileName");
					String invoiceFilePath = resolveInvoiceFilePath(fileName);
					webview_invoice_pdf.setVisibility(View.VISIBLE);
					recyclerView_invoice.setVisibility(View.GONE);
					loadWebview(invoiceFilePath);

				} else {
					recyclerView_invoice.setAdapter(recycleInvoiceAdapter);
					recycleInvoiceAdapter.setOnDataSetChangeListner(InvoiceActivity.this);
					recyclerView_invoice.setVisibility(View.VISIBLE);
				}
				// Runs after either branch, so the not-found text is hidden even though it was
				// shown a few lines above.
				tv_record_not_found.setVisibility(View.GONE);
			} else {
				// An empty scan hides both the list and the viewer and shows only the not-found
				// text.
				recyclerView_invoice.setVisibility(View.GONE);
				tv_record_not_found.setVisibility(View.VISIBLE);
				webview_invoice_pdf.setVisibility(View.GONE);
			}
		}
	}
}
