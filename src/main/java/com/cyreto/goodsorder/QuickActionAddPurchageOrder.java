/*
 * Builds a one-product purchase order screen. A background task loads the product named by the
 * "_selProductGUID" extra, its enabled units and its image URL from the local database, then hands
 * a single-row adapter to the RecyclerView. Edits to quantity, unit price, unit and note are
 * copied into RowData objects collected in arrayListSelectedData; the total is recomputed on each
 * change, and the price is rescaled by unit conversion factors. Saving validates those rows and
 * writes a BusinessOrder header, a status log entry and, for each row, a user-transaction line and
 * a line item converted to the product's default unit, then refreshes the header total. When the
 * mode is "1" and the device is online over Wi-Fi or carrier Wi-Fi, the order is uploaded in the
 * background; otherwise toasts show the local order number and the screen returns to
 * QuickScanDevice.
 */
package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.NetInfo;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.RowData;
import com.cyreto.generalclasses.SyncErrorLogAsyncTaskClass;
import com.cyreto.generalclasses.TableDataSet;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Acts as its own click listener only to satisfy the interface. The work is driven by the options
 * menu, the toolbar navigation and the back key.
 */
public class QuickActionAddPurchageOrder extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = QuickActionAddPurchageOrder.class.getSimpleName();
    private RecyclerView recycleview_add_order;
    /**
     * Rows shown by the adapter. The background task fills it with one RowData built from the
     * Product table.
     */
    private ArrayList<RowData> arrayListDatas;
    private AdapterRecycleView adapterRecycleView;
    /**
     * One entry is appended per bind call, and the row's listeners keep it up to date. Validation
     * and the save loop read these entries, so they carry the values on screen rather than the
     * product's stored ones.
     */
    public ArrayList<RowData> arrayListSelectedData;
    public CommonMethods commonMethods;
    /**
     * Assigned a fresh random UUID by insertintoBusinessOrder on each save, then read by
     * getOrderNoumber and the upload task. It must be set before either of those runs.
     */
    private String businessOrderGUID;
    private Menu menu;
    /**
     * Product GUID from the launching intent. If the extra is absent it stays null, and the
     * lookups keyed on it compare against the text null.
     */
    private String _selProductGUID;
    /**
     * GUID of the unit flagged as default purchase unit in ProductUnitMap. The background task
     * sets it, and binding uses it to preselect the spinner.
     */
    private String orderDefUnitGuid;

    private ArrayList<String> arrayListUnitName = null;
    private ArrayList<String> arrayListunitGUID = null;
    /**
     * Position recorded by getUnitList for the map row flagged IsDefaultPurchaseUnit. It stays 0
     * when no row is flagged, and the last flagged row wins when several are.
     */
    private int defaultSel = 0;
    private String productName = null;
    private String categoryName = null;
    private String productNumber = null;
    private String unitGUID = null;
    private String purchasePrice = null;
    private String salePrice = null;
    private String totalPurchagePrice = null;
    private String defUnitGuid = null;
    private String primaryImageGUID = null;

    private String ImageUrl = null;
    private String currenyID = null;
    private String systemUserID = null;
    /**
     * Read from DBAdapter.getMode in onCreate. Only "1", compared ignoring case, makes menuSave
     * attempt an upload.
     */
    private String mode = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickaction_add_purchase);
        setUpToolbar();
        // The keyboard stays hidden on entry even though the row contains edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        recycleview_add_order = findViewById(R.id.recycleview_add_order);
        setTitle(R.string.title_add_order);

        // Item changes do not resize the RecyclerView itself, so it can skip relayout when they
        // happen.
        recycleview_add_order.setHasFixedSize(true);
        recycleview_add_order.setLayoutManager(new LinearLayoutManager(this));
        recycleview_add_order.setItemAnimator(new DefaultItemAnimator());
        commonMethods = new CommonMethods(this);
        arrayListSelectedData = new ArrayList<RowData>();

        // Without this extra, _selProductGUID stays null and the queries in the background task
        // run against the text null.
        if (getIntent().hasExtra("_selProductGUID")) {
            _selProductGUID = getIntent().getStringExtra("_selProductGUID");
        }
        mode = DBAdapter.getMode();

        // Loading runs off the UI thread. Until its onPostExecute attaches the adapter,
        // arrayListSelectedData is empty and validation rejects a save.
        new AsyncTaskClass().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // After saving, the event still falls through to the superclass handling below.
            case R.id.action_save:
                menuSave();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves locally first, then chooses between upload and a local-only confirmation. The header
     * and lines are written in every branch once validation passes, so the order number read back
     * here exists whether or not an upload follows.
     */
    private void menuSave() {
        if (validation()) {
            insertintoBusinessOrder();
            // Read back from the header just written. The local-save and failure messages show it.
            String offlineOrderNumber = getOrderNoumber(businessOrderGUID);
            // Mode "1" enables upload; any other mode keeps the order on the device only.
            if (mode.equalsIgnoreCase("1")) {
                if (new NetInfo(QuickActionAddPurchageOrder.this).isConnected()) {
                    // Either Wi-Fi check allows the upload. A connection that passes NetInfo but
                    // neither check only confirms the local save and leaves the screen.
                    if (commonMethods.isOnlineByWifi()) {
                        new syncPurchareOrder().execute();
                    } else if (commonMethods.isOnlineByCareerWifi()) {
                        new syncPurchareOrder().execute();
                    } else {
                        Toast.makeText(QuickActionAddPurchageOrder.this, getResources().getString(R.string.sync_setting_wifi), Toast.LENGTH_LONG).show();
                        Toast.makeText(QuickActionAddPurchageOrder.this, getResources().getString(R.string.po_save) + getResources().getString(R.string.po_order_number_created, offlineOrderNumber), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(QuickActionAddPurchageOrder.this, QuickScanDevice.class);
                        // FLAG_ACTIVITY_CLEAR_TOP reuses a QuickScanDevice already in the back
                        // stack and removes the activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
                        intent.putExtra("QuickScanDevice", whichProduct);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Toast.makeText(QuickActionAddPurchageOrder.this, getResources().getString(R.string.internet_connection), Toast.LENGTH_LONG).show();
                    Toast.makeText(QuickActionAddPurchageOrder.this, getResources().getString(R.string.po_sync_failed, offlineOrderNumber), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(QuickActionAddPurchageOrder.this, QuickScanDevice.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
                    intent.putExtra("QuickScanDevice", whichProduct);
                    startActivity(intent);
                    finish();
                }
            } else {
                // Upload is disabled in this mode, so only the local order number is confirmed
                // before returning.
                Toast.makeText(QuickActionAddPurchageOrder.this, getResources().getString(R.string.po_save) + getResources().getString(R.string.po_order_number_created, offlineOrderNumber), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(QuickActionAddPurchageOrder.this, QuickScanDevice.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
                intent.putExtra("QuickScanDevice", whichProduct);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Wires the toolbar's up arrow to backClick so it behaves like the hardware back key. Nothing
     * is set up when the layout has no toolbar2.
     */
    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("cek", "home selected");
                    backClick();
                }
            });
        }
    }

    /**
     * Returns to QuickScanDevice without saving. It passes back the "QuickScanDevice" int extra
     * this screen received, or 0 if that extra was absent.
     */
    private void backClick() {
        Intent intent = new Intent(QuickActionAddPurchageOrder.this, QuickScanDevice.class);
        int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
        intent.putExtra("QuickScanDevice", whichProduct);
        startActivity(intent);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through backClick; the key event is still passed to the superclass
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Required by View.OnClickListener and does nothing.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Holds the views of one order row, found once when the row is inflated so binding does not
     * search the view tree again.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_product_name;
        private TextView tv_product_sku;
        private TextView tv_product_category;
        private TextView tv_upp;
        private TextView tv_tpp;
        private TextView tv_unit;
        private TextView tv_qty;
        private TextView tv_note;
        private EditText et_upp;
        private EditText et_tpp;
        private EditText et_qty;
        private EditText et_note;
        private ImageView iv_prroductView;
        private ImageView iv_tpp_currecy;
        private ImageView iv_upp_currecy;
        private Spinner spinnerUnit;

        public ViewHolder(View v) {
            super(v);
            iv_upp_currecy = (ImageView) v.findViewById(R.id.iv_upp_currecy);
            iv_tpp_currecy = (ImageView) v.findViewById(R.id.iv_tpp_currecy);
            iv_prroductView = (ImageView) v.findViewById(R.id.iv_prroductView);
            tv_product_name = (TextView) v.findViewById(R.id.tv_product_name);
            tv_product_sku = (TextView) v.findViewById(R.id.tv_product_sku);
            tv_product_category = (TextView) v.findViewById(R.id.tv_product_category);
            tv_upp = (TextView) v.findViewById(R.id.tv_upp);
            tv_tpp = (TextView) v.findViewById(R.id.tv_tpp);
            tv_unit = (TextView) v.findViewById(R.id.tv_unit);
            tv_qty = (TextView) v.findViewById(R.id.tv_qty);
            tv_note = (TextView) v.findViewById(R.id.tv_note);
            spinnerUnit = (Spinner) v.findViewById(R.id.spinner_unit);
            et_tpp = (EditText) v.findViewById(R.id.et_tpp);
            et_upp = (EditText) v.findViewById(R.id.et_upp);
            et_qty = (EditText) v.findViewById(R.id.et_qty);
            et_note = (EditText) v.findViewById(R.id.et_note);
            // With a quantity scale of 0, the quantity field accepts whole numbers only. Other
            // scales keep the input type set in the layout.
            int qtyDecimalValue = DBAdapter.getQuantityDecimalScale();
            if (qtyDecimalValue == 0) {
                et_qty.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }
    }

    /**
     * Binds the product row and keeps its RowData in step with the user's edits. The fields below
     * are state shared by the listeners of every row this adapter binds.
     */
    public class AdapterRecycleView extends RecyclerView.Adapter<ViewHolder> {
        private Context context;
        private ArrayList<RowData> arrayListData;
        private ArrayAdapter<String> arrayAdapter = null;
        private ArrayList<String> arrayListunitName = null;
        /**
         * qunt, upp and totalPurchagePrice are scratch values shared by the quantity and price
         * watchers, overwritten on every change.
         */
        private String qunt = null;
        private String upp = null;

        private String totalPurchagePrice = null;
        /**
         * Unit GUID last chosen in the spinner, copied into the RowData as the selected unit.
         */
        private String selectedUnitGUID = null;
        private ArrayList<String> arrayListUnitGuid = null;
        /**
         * Factor of the price currently shown, relative to the product's default unit. It is null
         * until the spinner reports its first selection, then 1 for the default unit or the CF of
         * the matching conversion.
         */
        private String defaultconversionFactor = null;
        /**
         * Default unit GUID of the row being bound, taken from mR1C7. Each spinner choice is
         * compared against it.
         */
        private String defaultUnitGuid = null;

        public AdapterRecycleView(Context context, ArrayList<RowData> arrayListDatas, ArrayList<String> arrayListunitName, ArrayList<String> arrayListUnitGuid) {
            this.context = context;
            this.arrayListData = arrayListDatas;
            this.arrayListunitName = arrayListunitName;
            this.arrayListUnitGuid = arrayListUnitGuid;
        }

        @Override
        public int getItemCount() {
            return arrayListData.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.quick_action_purchaseorder_item, viewGroup, false);

            return new ViewHolder(view);

        }

        /**
         * Fills the row, attaches listeners that copy every edit into a new RowData, and appends
         * that RowData to arrayListSelectedData. Each call appends another entry, so the list
         * holds one per bind call.
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

            final RowData rowDataSelected = new RowData();
            Bitmap bmp = commonMethods.getCurrencyImage();

            // The spinner lists unit names in the same order as arrayListUnitGuid, so one spinner
            // position indexes both lists.
            arrayAdapter = new ArrayAdapter<String>(QuickActionAddPurchageOrder.this, R.layout.spinner_order_text, arrayListunitName);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            viewHolder.spinnerUnit.setAdapter(arrayAdapter);
            // Preselects the default purchase unit by finding its position in the GUID list.
            if (orderDefUnitGuid != null) {
                viewHolder.spinnerUnit.setSelection(arrayListUnitGuid.indexOf(orderDefUnitGuid));
            }

            if (bmp != null) {
                viewHolder.iv_upp_currecy.setImageBitmap(bmp);
                viewHolder.iv_tpp_currecy.setImageBitmap(bmp);
            }

            viewHolder.tv_product_name.setText(arrayListData.get(position).getmR1C1());
            viewHolder.tv_product_category.setText(arrayListData.get(position).getmR1C2());
            viewHolder.tv_product_sku.setText(arrayListData.get(position).getmR1C3());

            // Quantity and unit price are set before the watchers are attached, so these two
            // setText calls do not fire them. The RowData gets its prices and quantity from the
            // spinner's first reported selection or from later edits.
            viewHolder.et_qty.setText("1");
            // The unit price starts from the product's stored purchase price, held in mR1C4.
            viewHolder.et_upp.setText(commonMethods.withoutDecimalFormator((arrayListData.get(position).getmR1C4())));

            // mR1C9 holds the StoredFile URL. When it is null or empty, the layout's own image
            // stays.
            if (arrayListData.get(position).getmR1C9() != null && !arrayListData.get(position).getmR1C9().equalsIgnoreCase("")) {
                viewHolder.iv_prroductView.setImageBitmap(commonMethods.setImage(arrayListData.get(position).getmR1C9()));
            }
            defaultUnitGuid = arrayListData.get(position).getmR1C7();

            // Quantity edits recompute the total as unit price times quantity: price 12.5 and
            // quantity 4 give 50 before formatting. A blank quantity or price shows 0.
            viewHolder.et_qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    qunt = s.toString();
                    upp = viewHolder.et_upp.getText().toString().trim();

                    if (qunt != null && qunt.length() > 0 && upp != null && upp.length() > 0) {
                        totalPurchagePrice = commonMethods.multiplyDecimal(upp, qunt);
                    } else {
                        totalPurchagePrice = "0";
                    }

                    if (totalPurchagePrice != null) {
                        viewHolder.et_tpp.setText(commonMethods.priceDecimalFormator(totalPurchagePrice));
                    }

                    // Copies the current field texts into the RowData so a save uses exactly what
                    // is on screen.
                    rowDataSelected.setUpp(viewHolder.et_upp.getText().toString().trim());
                    rowDataSelected.setTpp(viewHolder.et_tpp.getText().toString().trim());
                    rowDataSelected.setQty(viewHolder.et_qty.getText().toString().trim());
                }
            });

            // Price edits, including those the spinner listener makes in code, recompute the total
            // the same way, so a unit change also refreshes et_tpp.
            viewHolder.et_upp.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An exception from the arithmetic helpers is printed and swallowed. The steps
                    // after it are skipped, so the earlier total and RowData values remain.
                    try {
                        qunt = viewHolder.et_qty.getText().toString().trim();
                        upp = viewHolder.et_upp.getText().toString().trim();
                        if (qunt != null && qunt.length() > 0 && upp != null && upp.length() > 0) {
                            totalPurchagePrice = commonMethods.multiplyDecimal(upp, qunt);
                        } else {
                            totalPurchagePrice = "0";
                        }

                        if (totalPurchagePrice != null) {
                            viewHolder.et_tpp.setText(commonMethods.priceDecimalFormator(totalPurchagePrice));
                        }

                        rowDataSelected.setUpp(viewHolder.et_upp.getText().toString().trim());
                        rowDataSelected.setTpp(viewHolder.et_tpp.getText().toString().trim());
                        rowDataSelected.setQty(viewHolder.et_qty.getText().toString().trim());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The note is stored trimmed and has no effect on prices.
            viewHolder.et_note.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        String note = viewHolder.et_note.getText().toString().trim();
                        rowDataSelected.setNote(note);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Rescales the shown unit price when the unit changes: first back to the default unit
            // with the old factor, then forward with the new one. Example: with default-unit price
            // 10 and factor 1, choosing a unit whose CF is 12 gives 10 / 1 = 10, then 10 x 12 =
            // 120. Switching back gives 120 / 12 = 10, then 10 x 1 = 10.
            viewHolder.spinnerUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int j, long l) {
                    selectedUnitGUID = arrayListUnitGuid.get(j);
                    // price per default unit, derived from the price shown for the previous unit
                    String upp;
                    // On the first selection the factor is still null, so the shown price is taken
                    // as already being in the default unit.
                    if (defaultconversionFactor != null) {
                        upp = commonMethods.divideDecimal(viewHolder.et_upp.getText().toString().trim(), defaultconversionFactor);
                    } else {
                        upp = viewHolder.et_upp.getText().toString().trim();
                    }
                    // The default unit needs no lookup; its factor is fixed at 1.
                    if (defaultUnitGuid.equalsIgnoreCase(selectedUnitGUID)) {
                        defaultconversionFactor = "1";
                        viewHolder.et_upp.setText(commonMethods.multiplyDecimal(upp, defaultconversionFactor));
                        if (viewHolder.et_qty.getText().toString().trim() != null && viewHolder.et_qty.getText().toString().trim().length() > 0
                                && viewHolder.et_upp.getText().toString().trim() != null && viewHolder.et_upp.getText().toString().trim().length() > 0) {

                            viewHolder.et_tpp.setText(commonMethods.priceDecimalFormator(commonMethods.multiplyDecimal(viewHolder.et_upp.getText().toString().trim(), viewHolder.et_qty.getText().toString().trim())));
                        }
                    } else {
                        // Looks up the product's conversions into its default unit and uses the
                        // entry whose from-unit is the selected unit. If no entry matches, the
                        // shown price and the factor keep their previous values.
                        ArrayList<TableDataSet> unitConversionListForDefault = commonMethods.GetProductUnitConversionList(_selProductGUID, defaultUnitGuid);
                        if (unitConversionListForDefault != null) {
                            for (int i = 0; i < unitConversionListForDefault.size(); i++) {
                                if (unitConversionListForDefault.get(i).getmFromUnitGUID() != null &&
                                        unitConversionListForDefault.get(i).getmFromUnitGUID().equalsIgnoreCase(selectedUnitGUID)) {
                                    defaultconversionFactor = unitConversionListForDefault.get(i).getmCF();
                                    // Setting et_upp also fires the price watcher, which
                                    // recomputes et_tpp. The explicit total below uses the same
                                    // inputs.
                                    viewHolder.et_upp.setText(commonMethods.multiplyDecimal(upp, defaultconversionFactor));
                                    if (viewHolder.et_qty.getText().toString().trim() != null && !viewHolder.et_qty.getText().toString().trim().equalsIgnoreCase("") && viewHolder.et_qty.getText().toString().trim().length() > 0
                                            && viewHolder.et_upp.getText().toString().trim() != null && viewHolder.et_upp.getText().toString().trim().length() > 0) {

                                        viewHolder.et_tpp.setText(commonMethods.priceDecimalFormator(commonMethods.multiplyDecimal(viewHolder.et_upp.getText().toString().trim(), viewHolder.et_qty.getText().toString().trim())));
                                    }
                                }
                            }
                        }
                    }
                    // Stores the unit choice and its factor alongside the prices, because the save
                    // step needs the factor to convert the line to the default unit.
                    rowDataSelected.setUpp(viewHolder.et_upp.getText().toString().trim());
                    rowDataSelected.setTpp(viewHolder.et_tpp.getText().toString().trim());
                    rowDataSelected.setDefaultconversionFactor(defaultconversionFactor);
                    rowDataSelected.setSelectedUnitGuid(selectedUnitGUID);
                    rowDataSelected.setQty(viewHolder.et_qty.getText().toString().trim());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Identity fields come from the loaded product row. The product GUID is the one from
            // the intent, not a field of the row.
            rowDataSelected.setProductName(arrayListData.get(position).getmR1C1());
            rowDataSelected.setCategoryName(arrayListData.get(position).getmR1C2());
            rowDataSelected.setProductNumber(arrayListData.get(position).getmR1C3());
            rowDataSelected.setProductGuid(_selProductGUID);
            rowDataSelected.setDefaultUnitGuid(defaultUnitGuid);
            arrayListSelectedData.add(rowDataSelected);
        }
    }

    /**
     * Returns true once any row has a non-empty unit price and a non-empty, non-zero quantity; a
     * later failing row does not reset it. A row with a price but a blank or zero quantity shows
     * the quantity dialog, and a row without a price shows the price dialog. An empty list returns
     * false with no dialog.
     */
    private boolean validation() {
        boolean isTrue = false;
        if (arrayListSelectedData != null && arrayListSelectedData.size() > 0) {
            for (int i = 0; i < arrayListSelectedData.size(); i++) {
                if (arrayListSelectedData.get(i).getUpp() != null && !arrayListSelectedData.get(i).getUpp().equalsIgnoreCase("") && arrayListSelectedData.get(i).getUpp().length() > 0
                        && arrayListSelectedData.get(i).getQty() != null && !arrayListSelectedData.get(i).getQty().equalsIgnoreCase("") && !commonMethods.isZeroCheck(arrayListSelectedData.get(i).getQty().trim())) {
                    isTrue = true;
                } else if (arrayListSelectedData.get(i).getUpp() != null && !arrayListSelectedData.get(i).getUpp().trim().equalsIgnoreCase("")) {
                    if (arrayListSelectedData.get(i).getQty().trim() == null || arrayListSelectedData.get(i).getQty().trim().equalsIgnoreCase("") || commonMethods.isZeroCheck(arrayListSelectedData.get(i).getQty().trim())) {
                        commonMethods.showDialogValidation(getString(R.string.po_lineitem_blank_quantity), QuickActionAddPurchageOrder.this);
                    }
                } else {
                    commonMethods.showDialogValidation(getString(R.string.po_lineitem_blank_purchase_price), QuickActionAddPurchageOrder.this);
                }
            }
        }
        return isTrue;
    }

    /**
     * Uploads the saved order in the background and shows the outcome in a dialog, handing it an
     * intent back to QuickScanDevice. It reads businessOrderGUID, so it must start after
     * insertintoBusinessOrder.
     */
    private class syncPurchareOrder extends AsyncTask<String, Void, String> {
        public String Error = null;
        public String systemUserID = "";
        public String orderNumber = null;
        public String isError = null;
        ProgressDialog m_ProgressDialog1;
        private ArrayList<String> arrayListError = null;

        @Override
        protected void onPreExecute() {
            m_ProgressDialog1 = new ProgressDialog(QuickActionAddPurchageOrder.this);
            m_ProgressDialog1.setCancelable(false);
            m_ProgressDialog1.setMessage("Please wait...");
            m_ProgressDialog1.show();

            // Takes SystemUserID from the first SystemUser row into this task's own systemUserID,
            // which the upload uses in place of the activity's preference value. It stays empty
            // when the table has no rows.
            Cursor cur;
            cur = DBAdapter.getAllRows("SystemUser", null);
            if (cur != null && cur.getCount() > 0) {
                systemUserID = cur.getString(cur.getColumnIndex("SystemUserID"));
            }
            cur.close();
        }

        @Override
        protected String doInBackground(String... arg0) {
            arrayListError = new ArrayList<String>();
            arrayListError = commonMethods.uploadBussinessOrderByBussinessGUID(businessOrderGUID, systemUserID);
            try {
                // The result list carries the message at index 0 and the error flag at index 2. A
                // list shorter than three keeps the message, but the caught exception leaves
                // isError null, which onPostExecute treats as a failure.
                if (arrayListError != null && arrayListError.size() > 0) {
                    Error = arrayListError.get(0);
                    isError = arrayListError.get(2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reads the local order number for the message; it is null if the header row is not
            // found.
            orderNumber = getOrderNoumber(businessOrderGUID);
            return Error;
        }

        @Override
        protected void onPostExecute(String Error) {
            if (m_ProgressDialog1 != null) {
                m_ProgressDialog1.dismiss();
            }
            try {
                Intent intent = new Intent(QuickActionAddPurchageOrder.this, QuickScanDevice.class);
                int whichProduct = getIntent().getIntExtra("QuickScanDevice", 0);
                intent.putExtra("QuickScanDevice", whichProduct);
                // Only the flag text "false", compared ignoring case, counts as success. Any other
                // value, or none, takes the failure message.
                if (isError != null && isError.equalsIgnoreCase("false")) {
                    if (Error != null) {
                        commonMethods.showDialogAfterSyncResponse(Error + getResources().getString(R.string.po_order_number_created, orderNumber), QuickActionAddPurchageOrder.this, intent);
                    }
                } else {
                    if (Error != null) {
                        commonMethods.showDialogAfterSyncResponse(Error + getResources().getString(R.string.po_sync_failed, orderNumber), QuickActionAddPurchageOrder.this, intent);
                    } else {
                        commonMethods.showDialogAfterSyncResponse(getResources().getString(R.string.po_sync_failed, orderNumber), QuickActionAddPurchageOrder.this, intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while building the message is written to the local error log under TAG
                // plus a fixed suffix.
                InsertData insertData = new InsertData(QuickActionAddPurchageOrder.this);
                insertData.insertErrorLog(TAG + "948", e.toString(), "syncPurchareOrder AsynTask() ");
            }
            // When online, the error-log upload starts on the thread pool so it can run alongside
            // other tasks.
            if (new NetInfo(QuickActionAddPurchageOrder.this).isConnected()) {
                SyncErrorLogAsyncTaskClass lAsyncTask = new SyncErrorLogAsyncTaskClass(QuickActionAddPurchageOrder.this);
                lAsyncTask.executeOnExecutor(com.cyreto.generalclasses.AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Returns two parallel lists for the product's enabled ProductUnitMap rows: unit names at
     * index 0 and unit GUIDs at index 1. Each map row is joined to Unit by UnitGUID, and every
     * matching Unit row adds one name and its GUID. defaultSel gets the map row index i, which
     * equals the list position when each map row finds exactly one unit.
     */
    private ArrayList<ArrayList<String>> getUnitList(String productGUID) {
        ArrayList<ArrayList<String>> arrayListAllValuesUnit = new ArrayList<ArrayList<String>>();
        final ArrayList<String> arrayListUnit = new ArrayList<String>();
        final ArrayList<String> arrayListUnitGUID = new ArrayList<String>();
        Cursor cur;
        // The product GUID is quoted with sqlLiteral, and IsEnabled is compared as the text '1'.
        cur = DBAdapter.getAllRows("ProductUnitMap", "ProductGUID = " + sqlLiteral(productGUID) + " AND IsEnabled = '" + 1 + "'");
        if (cur != null && cur.getCount() > 0) {
            Cursor cur1;
            for (int i = 0; i < cur.getCount(); i++) {
                cur1 = DBAdapter.getAllRows("Unit", "UnitGUID = '" + cur.getString(cur.getColumnIndex("UnitGUID")) + "'");
                for (int j = 0; j < cur1.getCount(); j++) {
                    if (cur.getString(cur.getColumnIndex("IsDefaultPurchaseUnit")).equalsIgnoreCase("1")) {
                        defaultSel = i;
                    }
                    arrayListUnit.add(cur1.getString(cur1.getColumnIndex("UnitName")));
                    arrayListUnitGUID.add(cur1.getString(cur1.getColumnIndex("UnitGUID")));
                }
                if (cur1 != null && !cur1.isClosed()) {
                    cur1.close();
                }
                // The loop counts rows, so the cursor is advanced by hand at the end of each pass.
                cur.moveToNext();
            }
        }
        if (cur != null && !cur.isClosed()) {
            cur.close();
        }
        // Both lists are added even when empty, so callers can read indexes 0 and 1 without
        // checks.
        arrayListAllValuesUnit.add(arrayListUnit);
        arrayListAllValuesUnit.add(arrayListUnitGUID);

        return arrayListAllValuesUnit;
    }

    /**
     * Returns eight values in a fixed order: name, category name, product number, unit full name,
     * purchase price, sale price, unit GUID and primary image GUID. The background task reads them
     * by these positions. When no product matches, each value is an empty string.
     */
    private ArrayList<String> getDataFromProductTable(String _selProductGUID) {
        ArrayList<String> arrayListproductValue = new ArrayList<String>();
        String Name = "";
        String category = "";
        String ProductNo = "";
        String Unit = "";
        String PurchagePrice = "";
        String SalesPrice = "";
        String unitGUID = "";
        String primaryImageGUID = "";

        Cursor cur = DBAdapter.getAllRows("Product", "ProductGUID=" + sqlLiteral(_selProductGUID));
        if (cur != null && cur.getCount() > 0) {
            Name = cur.getString(cur.getColumnIndex("Name"));
            category = getcategory(cur.getString(cur.getColumnIndex("DefaultCategoryGUID")));
            ProductNo = cur.getString(cur.getColumnIndex("ProductNumber"));
            Unit = getunit(cur.getString(cur.getColumnIndex("UnitGUID")));
            PurchagePrice = cur.getString(cur.getColumnIndex("PurchasePrice"));
            SalesPrice = cur.getString(cur.getColumnIndex("SalePrice"));
            unitGUID = cur.getString(cur.getColumnIndex("UnitGUID"));
            primaryImageGUID = cur.getString(cur.getColumnIndex("PrimaryImageGUID"));
            cur.close();
        }
        arrayListproductValue.add(Name);
        arrayListproductValue.add(category);
        arrayListproductValue.add(ProductNo);
        arrayListproductValue.add(Unit);
        arrayListproductValue.add(PurchagePrice);
        arrayListproductValue.add(SalesPrice);
        arrayListproductValue.add(unitGUID);
        arrayListproductValue.add(primaryImageGUID);

        return arrayListproductValue;
    }

    /**
     * Name of the category with this GUID, or an empty string when none matches.
     */
    private String getcategory(String categoryGUID) {
        String category = "";
        Cursor cur2 = DBAdapter.getAllRows("Category", "CategoryGUID='" + categoryGUID + "'");
        if (cur2 != null && cur2.getCount() > 0) {
            category = cur2.getString(cur2.getColumnIndex("Name"));
            cur2.close();
        }
        return category;
    }

    /**
     * UnitFullName of the Unit row whose UnitID equals the argument, or an empty string when none
     * matches.
     */
    private String getunit(String unitGUID) {
        String unit = "";
        Cursor cur2 = DBAdapter.getAllRows("Unit", "UnitID='" + unitGUID + "'");
        if (cur2 != null && cur2.getCount() > 0) {

            unit = cur2.getString(cur2.getColumnIndex("UnitFullName"));
            cur2.close();
        }
        if (cur2 != null && !cur2.isClosed()) {
            cur2.close();
        }
        return unit;
    }

    /**
     * Quotes a value for SQL text. DatabaseUtils.sqlEscapeString wraps it in single quotes and
     * doubles any inside, so a'b becomes 'a''b'. String.valueOf first turns null into the text
     * null.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * FileUrl of the StoredFile row that matches both the image GUID and the product as owning
     * object; an empty string when none matches.
     */
    private String getImageUrlFromStroredFile(String storedFileUrl, String ProductGUID) {
        String ImageUrl = "";
        Cursor cur = DBAdapter.getAllRows("StoredFile",
                "StoredFileGUID = " + sqlLiteral(storedFileUrl) + " AND " + "FileObjectGUID= " + sqlLiteral(ProductGUID));
        if (cur != null && cur.getCount() > 0) {
            ImageUrl = cur.getString(cur.getColumnIndex("FileUrl"));
        }
        cur.close();
        return ImageUrl;
    }

    /**
     * Loads the product, its units and its image URL off the UI thread and builds the adapter,
     * then attaches it on the UI thread. The activity fields it sets are read later by binding and
     * saving.
     */
    private class AsyncTaskClass extends AsyncTask<Void, String, String> {

        ProgressDialog progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar = new ProgressDialog(QuickActionAddPurchageOrder.this);
            progressBar.setTitle("Please wait...");
            progressBar.setMessage("Loading... ");
            progressBar.setCancelable(false);
            progressBar.show();

        }

        @Override
        protected String doInBackground(Void... voids) {
            ArrayList<String> arrayListgetDataFromProductTable = new ArrayList<String>();
            arrayListDatas = new ArrayList<RowData>();

            // Fills the unit lists first so orderDefUnitGuid is known before the adapter is built.
            // If the product has no enabled units, orderDefUnitGuid stays null and no preselection
            // is made.
            ArrayList<ArrayList<String>> arrayListAllValuesUnit = getUnitList(_selProductGUID);
            if (arrayListAllValuesUnit != null) {
                arrayListUnitName = arrayListAllValuesUnit.get(0);
                arrayListunitGUID = arrayListAllValuesUnit.get(1);
                if (arrayListunitGUID != null && arrayListunitGUID.size() > 0) {
                    orderDefUnitGuid = arrayListunitGUID.get(defaultSel);
                }

            }
            arrayListgetDataFromProductTable = getDataFromProductTable(_selProductGUID);

            if (arrayListgetDataFromProductTable != null & arrayListgetDataFromProductTable.size() > 0) {
                // Packs the product values into one RowData: mR1C1 to mR1C3 take name, category
                // and number, mR1C4 and mR1C5 the purchase and sale prices, mR1C6 and mR1C7 the
                // unit GUID, mR1C8 the image GUID and mR1C9 the image URL.
                RowData rowData = new RowData();
                productName = arrayListgetDataFromProductTable.get(0);
                categoryName = arrayListgetDataFromProductTable.get(1);
                productNumber = arrayListgetDataFromProductTable.get(2);
                String ProductUnitName = arrayListgetDataFromProductTable.get(3);
                purchasePrice = arrayListgetDataFromProductTable.get(4);
                salePrice = arrayListgetDataFromProductTable.get(5);
                unitGUID = arrayListgetDataFromProductTable.get(6);
                // defUnitGuid also drives saving: line items are stored in this unit, and the
                // selected unit is compared against it.
                defUnitGuid = arrayListgetDataFromProductTable.get(6);
                primaryImageGUID = arrayListgetDataFromProductTable.get(7);
                ImageUrl = getImageUrlFromStroredFile(primaryImageGUID, _selProductGUID);
                rowData.setmR1C1(productName);
                rowData.setmR1C2(categoryName);
                rowData.setmR1C3(productNumber);
                rowData.setmR1C4(purchasePrice);
                rowData.setmR1C5(salePrice);
                rowData.setmR1C6(unitGUID);
                rowData.setmR1C7(defUnitGuid);
                rowData.setmR1C8(primaryImageGUID);
                rowData.setmR1C9(ImageUrl);
                arrayListDatas.add(rowData);
            }

            // The adapter is built here but attached in onPostExecute, because views may only be
            // touched on the UI thread.
            adapterRecycleView = new AdapterRecycleView(QuickActionAddPurchageOrder.this, arrayListDatas, arrayListUnitName, arrayListunitGUID);
            currenyID = DBAdapter.getCurrencyId();
            // The preference value becomes CreatedBy and ModifiedBy on the rows saved later; it is
            // null if the key is missing.
            systemUserID = PreferenceConnector.readString(QuickActionAddPurchageOrder.this, "systemUserID", null);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            // Attaching the adapter starts binding, which creates the RowData entries the save
            // depends on.
            recycleview_add_order.setAdapter(adapterRecycleView);
        }
    }

    /**
     * Writes the order header, one status log entry, and a pair of line rows for each entry in
     * arrayListSelectedData. Each line insert rewrites the header total, so the header must be
     * inserted first.
     */
    private void insertintoBusinessOrder() {
        final ArrayList<String> BusinessUnitDetails = new ArrayList<String>();

        String InventoryGUID = null;

        String orguid;
        String buguid;

        String discountPercentage = null;
        String salesTaxPercentage = null;
        String serviceTaxPercentage = null;
        String otherTaxPercentage = null;
        String closedOrder = "0";

        // This local currency ID is used for the header; line items use the activity field set by
        // the background task.
        String currenyID = DBAdapter.getCurrencyId();
        // A new GUID is made on each save, so saving twice creates two separate orders.
        UUID strBusinessOrderGUID = UUID.randomUUID();
        businessOrderGUID = strBusinessOrderGUID.toString();
        orguid = DBAdapter.getORGGUID();
        buguid = DBAdapter.getBUGUID();

        // Positions 0 to 3 hold the bill GUID, ship GUID, bill ID and ship ID, as built by
        // getAddressGUIDFromBU.
        ArrayList<String> arrayListAddressValue = getAddressGUIDFromBU(buguid);
        ArrayList<String> arrayListDefaultLocationGUIDArrayList = new ArrayList<String>();

        // The first default location becomes the order's inventory; when there is none, null is
        // stored.
        arrayListDefaultLocationGUIDArrayList = commonMethods.getDefaultLocationFromUsersettingTable();

        if (arrayListDefaultLocationGUIDArrayList != null && arrayListDefaultLocationGUIDArrayList.size() > 0) {
            InventoryGUID = arrayListDefaultLocationGUIDArrayList.get(0);
        }

        // Index 0 is the order number and index 1 the numeric ID. The same number fills both
        // DeviceOrderNumber and OrderNumber.
        ArrayList<String> OrderValue = getOrderValue();
        String orderId = OrderValue.get(1);
        // The setting is a comma-separated list read in order as discount, sales tax, service tax
        // and other tax; for example, "5,18,2,0" gives 5 for discount and 18 for sales tax.
        String TaxePercentes = commonMethods.getPurchaseOrderTaxesFromSettingTable("PurchaseOrderDiscountAndTaxRates");

        String[] arrayTaxPercentes = null;
        arrayTaxPercentes = TaxePercentes.split(",");
        if (arrayTaxPercentes != null && arrayTaxPercentes.length > 0) {
            discountPercentage = arrayTaxPercentes[0];
            salesTaxPercentage = arrayTaxPercentes[1];
            serviceTaxPercentage = arrayTaxPercentes[2];
            otherTaxPercentage = arrayTaxPercentes[3];
        }

        ContentValues cv = new ContentValues();
        cv.put("BusinessOrderID", orderId);
        cv.put("BusinessOrderGUID", businessOrderGUID);
        cv.put("UserBusinessOrderID", "0");
        cv.put("OrganizationGUID", orguid);
        cv.put("BusinessUnitGUID", buguid);
        cv.put("InventoryGUID", InventoryGUID);
        cv.put("OwnerUserID", systemUserID);
        cv.put("DeviceOrderNumber", OrderValue.get(0));
        cv.put("OrderNumber", OrderValue.get(0));
        cv.put("PriorityCode", "1");
        cv.put("CurrentOrderStatusID", "1");
        cv.put("CurrencyID", currenyID);
        cv.put("BillTo_AddressID", arrayListAddressValue.get(2));
        cv.put("ShipTo_AddressID", arrayListAddressValue.get(3));
        cv.put("BillTo_AddressGUID", arrayListAddressValue.get(0));
        cv.put("ShipTo_AddressGUID", arrayListAddressValue.get(1));
        cv.put("OrderOn", commonMethods.dateTimeToSave());
        cv.put("RequestDeliveryOn", commonMethods.dateTimeToSave());
        cv.put("IsOrderClosed", closedOrder);
        cv.put("DiscountPercentage", discountPercentage);
        cv.put("SalesTaxPercentage", salesTaxPercentage);
        cv.put("ServiceTaxPercentage", serviceTaxPercentage);
        cv.put("OtherTaxPercentage", otherTaxPercentage);
        cv.put("CreatedBy", systemUserID);
        cv.put("CreatedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.insertRow("BusinessOrder", cv);

        // Status 1 is written both as the header's CurrentOrderStatusID and as the first logged
        // status.
        insertOrderStatusLog(String.valueOf(1), businessOrderGUID);

        for (int i = 0; i < arrayListSelectedData.size(); i++) {
            insertIntoBusinessOrderLineItemUserTrans(arrayListSelectedData.get(i), orderId, businessOrderGUID);
        }
    }

    /**
     * Adds one OrderStatusLog row for the order with a new GUID and the current time, using the
     * same SyncStatus 0 and ActiveStatus 1 as the other rows written here.
     */
    private void insertOrderStatusLog(final String orderStatusID, final String businessOrderGUID) {
        UUID uuidorderStatusLogGUID = UUID.randomUUID();
        String orderStatusLogGUID = uuidorderStatusLogGUID.toString();
        final ContentValues cvStatus = new ContentValues();
        cvStatus.put("OrderStatusLogID", "0");
        cvStatus.put("OrderStatusLogGUID", orderStatusLogGUID);
        cvStatus.put("OrderGUID", businessOrderGUID);
        cvStatus.put("OrderTypeID", "1");
        cvStatus.put("OrderStatusID", orderStatusID);
        cvStatus.put("StatusDate", commonMethods.dateTimeToSave());
        cvStatus.put("SyncStatus", "0");
        cvStatus.put("ActiveStatus", "1");
        DBAdapter.insertRow("OrderStatusLog", cvStatus);

    }

    /**
     * Records the line as the user entered it, in the selected unit, then writes the converted
     * line item. That second insert looks this row up by its GUID, so the order of the two inserts
     * matters.
     */
    private void insertIntoBusinessOrderLineItemUserTrans(RowData rowDataselected, String orderId, String businessOrderGUID) {
        UUID strnewBusinessOrderLineItemUserTrans = UUID.randomUUID();
        String newBusinessOrderLineItemUserTransGUID = strnewBusinessOrderLineItemUserTrans.toString();

        String quntity;
        String unitPurchasePrice;
        String totalPurchasePrice;

        quntity = rowDataselected.getQty().trim();
        unitPurchasePrice = rowDataselected.getUpp().trim();
        totalPurchasePrice = rowDataselected.getTpp().trim();

        ContentValues cv = new ContentValues();
        cv.put("BusinessOrderLineItemUserTransGUID", newBusinessOrderLineItemUserTransGUID);
        cv.put("TransUnitGUID", rowDataselected.getSelectedUnitGuid());
        cv.put("QuantityOrdered", quntity);
        cv.put("QuantityFulfilled", "0.00");
        cv.put("UnitPurchasePriceOnFulfill", "0.00");
        cv.put("UnitPurchasePriceOnOrder", unitPurchasePrice);
        // Commas from the display formatting are removed before the total is stored.
        cv.put("TotalPurchasePriceOnOrder", totalPurchasePrice.replace(",", ""));
        cv.put("TotalPurchasePriceOnFulfill", "0.00");
        cv.put("CreatedBy", systemUserID);
        cv.put("CreatedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.insertRow("BusinessOrderLineItemUserTrans", cv);
        insertBusinessOrderLineItemsDetails(orderId, businessOrderGUID, newBusinessOrderLineItemUserTransGUID, rowDataselected);
    }

    /**
     * Writes the line item in the product's default unit, then recomputes the header total. For a
     * non-default unit, the unit price is the shown price divided by the factor, the quantity is
     * the entered quantity times the factor, and the total is their product. For example, 2 units
     * at 120 with factor 12 give 10, 24 and 240.
     */
    private void insertBusinessOrderLineItemsDetails(String orderId, String businessOrderGUID, final String newBusinessOrderLineItemUserTransGUID, final RowData rowDataSelected) {

        final String newBussinessOrderLineItemGUID;

        String OrderItemNote = "";
        ArrayList<String> getvalueFromBU = getAddressGUIDFromBUForLineItem(DBAdapter.getBUGUID());
        RowData rowDataForTrans = new RowData();
        rowDataForTrans = commonMethods.getValuesFromBusinessOrderLineItemUserTrans(newBusinessOrderLineItemUserTransGUID);
        // These stay empty strings when no spinner selection has set a factor, and are stored that
        // way.
        String unitPurchagePrice = "";
        String totalPurchagePrice = "";
        String qunatityBydefaultUnit = "";
        UUID strUserBusinessOrderLineItemGUID = UUID.randomUUID();
        newBussinessOrderLineItemGUID = strUserBusinessOrderLineItemGUID.toString();

        // line items are stored in the product's default unit
        if (rowDataSelected.getDefaultconversionFactor() != null) {

            // The default unit keeps the shown price and total, with the total's grouping commas
            // removed; the quantity is multiplied by a factor of 1.
            if (rowDataSelected.getSelectedUnitGuid().equalsIgnoreCase(defUnitGuid)) {

                unitPurchagePrice = rowDataSelected.getUpp().trim();
                totalPurchagePrice = rowDataSelected.getTpp().trim().replace(",", "");

                qunatityBydefaultUnit = commonMethods.multiplyDecimal(rowDataSelected.getQty().trim(), rowDataSelected.getDefaultconversionFactor());
            } else {
                unitPurchagePrice = commonMethods.divideDecimal((rowDataSelected.getUpp().trim()), rowDataSelected.getDefaultconversionFactor());
                qunatityBydefaultUnit = commonMethods.multiplyDecimal(rowDataSelected.getQty().trim(), rowDataSelected.getDefaultconversionFactor());
                totalPurchagePrice = commonMethods.multiplyDecimal(unitPurchagePrice, qunatityBydefaultUnit);
            }

        }
        if (rowDataSelected.getNote() != null) {
            OrderItemNote = rowDataSelected.getNote().trim();
        }

        final ContentValues cv = new ContentValues();
        cv.put("BusinessOrderLineItemID", "0");
        cv.put("BusinessOrderLineItemGUID", newBussinessOrderLineItemGUID);
        cv.put("BusinessOrderLineItemUserTransID", "0");
        cv.put("BusinessOrderLineItemUserTransGUID", newBusinessOrderLineItemUserTransGUID);
        cv.put("UserBusinessOrderLineItemID", "0");
        cv.put("BusinessOrderID", orderId);
        cv.put("BusinessOrderGUID", businessOrderGUID);
        cv.put("ProductGUID", _selProductGUID);
        // TransUnitGUID comes from the user-transaction row looked up above, not from
        // rowDataSelected.
        cv.put("TransUnitGUID", rowDataForTrans.getmR1C1());
        // This factor converts the entered unit to the default unit: for example, 12 when the line
        // was entered in a unit whose CF is 12.
        cv.put("ConversionFactorFromTransUnitID", rowDataSelected.getDefaultconversionFactor());
        cv.put("UnitGUID", defUnitGuid);
        cv.put("CurrencyID", currenyID);
        cv.put("CurrentItemOrderStatusID", "1");
        cv.put("QuantityOrdered", qunatityBydefaultUnit);
        cv.put("QuantityFulfilled", "0.00");
        cv.put("RequestDeliveryOn", commonMethods.dateTimeToSave());
        cv.put("IsFulfilled", "0");
        cv.put("UnitPurchasePriceOnOrder", unitPurchagePrice);
        cv.put("UnitPurchasePriceOnFulfill", "0.00");
        cv.put("TotalPurchasePriceOnOrder", totalPurchagePrice.replace(",", ""));
        cv.put("TotalPurchasePriceOnFulfill", "0.00");
        cv.put("OrderItemNote", OrderItemNote);
        cv.put("ShipTo_ContactName", getvalueFromBU.get(1));
        cv.put("ShipTo_AddressGUID", getvalueFromBU.get(0));
        cv.put("CreatedBy", systemUserID);
        cv.put("CreatedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");
        DBAdapter.insertRow("BusinessOrderLineItems", cv);
        // Runs once per line, so after the last line the header total covers all of them.
        updateBusinessOrder(businessOrderGUID);


    }

    /**
     * Sets the header's TotalOrderAmount to the sum of its active line totals, formatted by
     * withoutDecimalFormator, and stamps the modifying user and time.
     */
    private void updateBusinessOrder(String businessOrderGUID) {
        String totalOrderAmount = getTotalOrderAmountByBussinessOrderGUID(businessOrderGUID);
        totalOrderAmount = commonMethods.withoutDecimalFormator(totalOrderAmount);
        Log.i(TAG, "totalOrderAmount##########" + totalOrderAmount);
        ContentValues cv = new ContentValues();

        cv.put("TotalOrderAmount", totalOrderAmount);
        cv.put("ModifiedBy", systemUserID);
        cv.put("ModifiedOn", commonMethods.dateTimeToSave());
        cv.put("SyncStatus", "0");
        cv.put("ActiveStatus", "1");

        DBAdapter.updateAllRow("BusinessOrder", cv, "BusinessOrderGUID = '" + businessOrderGUID + "'");

    }

    /**
     * Sums TotalPurchasePriceOnOrder over the order's line items with ActiveStatus '1'. The result
     * is an empty string when the query returns no row.
     */
    private String getTotalOrderAmountByBussinessOrderGUID(String businessOrderGUID) {
        String totalOrderAmount = "";
        Cursor cursor;
        cursor = DBAdapter.query("Select SUM( TotalPurchasePriceOnOrder ) As TotalPurchasePriceOnOrder" +
                " " + " FROM BusinessOrderLineItems where BusinessOrderGUID = '" + businessOrderGUID + "' and ActiveStatus = '1' ", null);
        if (cursor != null && cursor.getCount() > 0) {
            totalOrderAmount = cursor.getString(cursor.getColumnIndex("TotalPurchasePriceOnOrder"));
        }

        if (cursor != null && (!cursor.isClosed())) {
            cursor.close();
        }
        return totalOrderAmount;
    }

    /**
     * Returns the business unit's ship address GUID at index 0 and its Name at index 1, used as
     * the line item's ship-to. Both are empty strings when the unit is not found.
     */
    public ArrayList<String> getAddressGUIDFromBUForLineItem(String businessUnitGUID) {

        ArrayList<String> arrayListaddresGUID = new ArrayList<String>();
        String ShipToAddressGUID = "";
        String ShipToName = "";

        Cursor cur1;
        cur1 = DBAdapter.getAllRows("BusinessUnit", "BusinessUnitGUID = '" + businessUnitGUID + "'");

        if (cur1 != null && cur1.getCount() > 0) {

            ShipToName = cur1.getString(cur1.getColumnIndex("Name"));
            ShipToAddressGUID = cur1.getString(cur1.getColumnIndex("Ship_AddressGUID"));
        }
        cur1.close();
        arrayListaddresGUID.add(ShipToAddressGUID);
        arrayListaddresGUID.add(ShipToName);
        return arrayListaddresGUID;
    }

    /**
     * Returns four values for the active business unit: bill address GUID, ship address GUID, then
     * the AddressID of each from Address, using AddressTypeID '1' for billing, '2' for shipping
     * and ObjectTypeID '3' for both. Any missing row leaves an empty string.
     */
    public ArrayList<String> getAddressGUIDFromBU(String businessUnitGUID) {

        ArrayList<String> arrayListaddresGUID = new ArrayList<String>();
        String billAddressGUID = "";
        String shipAddressGUID = "";
        String billAddressID = "";
        String shipAddressID = "";

        Cursor cur1;
        cur1 = DBAdapter.getAllRows("BusinessUnit", "BusinessUnitGUID = '" + businessUnitGUID + "'" + " AND ActiveStatus = '1' ");

        if (cur1 != null && cur1.getCount() > 0) {
            billAddressGUID = cur1.getString(cur1.getColumnIndex("Bill_AddressGUID"));
            shipAddressGUID = cur1.getString(cur1.getColumnIndex("Ship_AddressGUID"));

            Cursor cursorForBillAddress, cursorShipAddress;
            String queryForBillAddress = "Select AddressID from Address where ObjectTypeID='3' AND AddressTypeID='1' AND AddressGUID='" + billAddressGUID
                    + "' AND ActiveStatus = '1' ";
            cursorForBillAddress = DBAdapter.query(queryForBillAddress, null);
            if (cursorForBillAddress != null && cursorForBillAddress.getCount() > 0) {
                billAddressID = cursorForBillAddress.getString(cursorForBillAddress.getColumnIndex("AddressID"));
            }

            String queryShipAddress = "Select AddressID from Address where ObjectTypeID='3' AND AddressTypeID='2' AND AddressGUID='" + shipAddressGUID
                    + "' AND ActiveStatus = '1' ";
            cursorShipAddress = DBAdapter.query(queryShipAddress, null);
            if (cursorShipAddress != null && cursorShipAddress.getCount() > 0) {
                shipAddressID = cursorShipAddress.getString(cursorShipAddress.getColumnIndex("AddressID"));
            }
            cursorForBillAddress.close();
            cursorShipAddress.close();
        }
        cur1.close();
        arrayListaddresGUID.add(billAddressGUID);
        arrayListaddresGUID.add(shipAddressGUID);
        arrayListaddresGUID.add(billAddressID);
        arrayListaddresGUID.add(shipAddressID);
        return arrayListaddresGUID;
    }

    /**
     * Returns the next order number at index 0 and the next BusinessOrderID at index 1, both one
     * past the current maximum ID. For example, prefix "PO" and maximum 41 give "PO42" and "42".
     * With no maximum they are the prefix plus "0" (or just "0") and "0".
     */
    private ArrayList<String> getOrderValue() {
        ArrayList<String> OrderValue = new ArrayList<String>();

        String ordderId = null;
        String order_no = null;
        String orderNoPrefix = null;

        try {
            Cursor cursor;
            String sql = "SELECT SettingValue FROM UserSettings Where SettingKey ='BusinessOrderPrefix' ";
            cursor = DBAdapter.query(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                // If several rows share the key, the last one read becomes the prefix.
                do {
                    orderNoPrefix = cursor.getString(cursor.getColumnIndex("SettingValue"));
                } while (cursor.moveToNext());
            }
            if (cursor != null && (!cursor.isClosed())) {
                cursor.close();
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        Cursor cur;
        cur = DBAdapter.query("SELECT Max(BusinessOrderID) AS MaxOrderNo FROM BusinessOrder ", null);

        if (cur != null && cur.getCount() > 0) {

            try {
                String maxOrderNo = cur.getString(cur.getColumnIndex("MaxOrderNo"));
                if (maxOrderNo != null && (!maxOrderNo.equalsIgnoreCase("")) && orderNoPrefix != null) {
                    order_no = orderNoPrefix + (Integer.parseInt(maxOrderNo) + 1);
                } else if (maxOrderNo != null && (!maxOrderNo.equalsIgnoreCase(""))) {
                    order_no = (Integer.parseInt(maxOrderNo) + 1) + "";
                } else if (orderNoPrefix != null) {
                    order_no = orderNoPrefix + ("0");
                } else {
                    order_no = "0";
                }
                // The ID never carries the prefix. An empty-string maximum reaches parseInt here
                // and lands in the catch, so the ID falls back to "0" below.
                if (maxOrderNo != null) {
                    ordderId = (Integer.parseInt(maxOrderNo) + 1) + "";
                } else {
                    ordderId = "0";
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cur != null) {
            cur.close();
        }
        // After a parse failure both values are still null, and each falls back to "0".
        if (order_no == null) {
            order_no = "0";
        }
        if (ordderId == null) {
            ordderId = "0";
        }
        OrderValue.add(order_no);
        OrderValue.add(ordderId);
        return OrderValue;
    }

    /**
     * OrderNumber stored for the given order GUID, or null when the row is not found. menuSave and
     * the upload task put it in their messages.
     */
    private String getOrderNoumber(String businessOrderGUID) {
        String OrderNumber = null;

        Cursor curPOID = DBAdapter.getAllRows("BusinessOrder", "BusinessOrderGUID = '" + businessOrderGUID + "'");
        if (curPOID != null && curPOID.getCount() > 0) {
            OrderNumber = curPOID.getString(curPOID.getColumnIndex("OrderNumber"));
        }
        if (curPOID != null && (!curPOID.isClosed())) {
            curPOID.close();
        }
        return OrderNumber;
    }

}
