package com.cyreto.goodsorder;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.cyreto.generalclasses.CommonMethods;
import java.util.ArrayList;

/**
 * Registers itself as both click and item-selected listener, so this one instance handles every
 * view click and spinner selection on the screen.
 */
public class AddSalesOrderLineItem extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	private static final String TAG = "AddSalesOrderLineItem";
	private TextView tv_product, tv_sku,tv_category, tv_sale_price, tv_purchase_price,tv_qty_avl,tv_lotNumber, exp_date,tv_delete,tv_save,tv_pp;
	private EditText tv_sale_note, tv_qty,tv_sp,tv_dis, tv_back_order_qty, tv_ship_qty;
	private Spinner tv_qty_unit;
	private ImageView img_icon,img_curr_pp,img_curr_sp,img_curr_unitpp,img_curr_unitsp;
	Menu menu;
	private String productName = "", sku = "", qtyUnitGuid = "00000000-0000-0000-0000-000000000000",_selSalesGuid="",_selSalesItemGuid="",
			pGuid = "", unit_pPrice = "",conversionFactor = "1", total_pPrice="",total_sPrice="", old_Avlqty="",new_qty = "",new_qty1="",qtyUnit,uppInDefUnit="",uspInDefUnit="", salesLineItemGUID="",invSales="",oldQty="",
			qty,invItmGuid="",avlBefrSale="",oldQty1="",defUnitGuid=null,prodDesc,_selInvItmGUID,_selProductGUID,ProductGUID,transLogGuid="",mode="0",lotNumb="",lotNumbEdit="",
			 ship_qty = "",back_qty = "";
	private ArrayList<String> unitArray = new ArrayList<String>();
	private ArrayList<String> unitArrayGuid = new ArrayList<String>();
	/**
	 * firsttimeScreenForEdit holds "false" as text, not a boolean, so checks on it must compare
	 * strings.
	 */
	private String isProductFree = "0",uspInDefUnitForSpinner="",firsttimeScreenForEdit = "false";
	private ArrayList<ArrayList<String>> arrayListInvetoryItem;
	private LinearLayout back_qty_layout,ship_qty_layout,avl_qty_row,lot_layout,expiry_date_layout;
	private CommonMethods cm;
	private String salesUsingInvetory = null ;
	private ProgressDialog mProgressDialog = null;
	ArrayList<String> arrayListInventoryItemsBOGuid = null;
	private String existLotNumber = "",existExpiryDate = "";
	private String lotNo= "";

	public String lotNumValueFromFlag = "", expiryDateValueFromFlag = "";
	private boolean backOrderSetting = false;
	float orderqty = 0, qtyAvailable = 0, orderQtyValue = 0,qtaval = 0, qtaval1 = 0,orderQty = 0,shiqtydisplay = 0,shipqty = 0,backOrderQty = 0;
	String salesOptionIDValue = "";
	public String availQtyEditBackOrder = "";

	String productTypeValue  = null;
	int productList = 1;
	/**
	 * Computed once at field initialisation, so this stays "1" even if productList is changed
	 * later.
	 */
	String productListValue = String.valueOf(productList);

	int individualStockEntries = 3;
	/**
	 * Fixed at "3" at construction, so later changes to individualStockEntries do not reach it.
	 */
	String individualStockEntriesValue = String.valueOf(individualStockEntries);

	int allAvailableStock = 2;
	/**
	 * Fixed at "2" at construction, the same as the other string copies.
	 */
	String allAvailableStockValue = String.valueOf(allAvailableStock);

	int saleUsingInventory = 1;
	/**
	 * Fixed at "1".
	 */
	String saleUsingInventoryValue = String.valueOf(saleUsingInventory);

	int saleUsingProduct = 0;
	/**
	 * Fixed at "0".
	 */
	String saleUsingProductValue = String.valueOf(saleUsingProduct);
	String invitemguidNew = "";

}
