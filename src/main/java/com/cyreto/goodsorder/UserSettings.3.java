package com.cyreto.goodsorder;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.cyreto.database.DBAdapter;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.DataSetter;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.webservices.Org;
import com.cyreto.webservices.Orgs;
import com.cyreto.webservices.ResStatus;
import com.cyreto.webservices.Response;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.bu;
import com.cyreto.webservices.bus;
import com.cyreto.webservices.curr;
import com.cyreto.webservices.cy;
import com.cyreto.webservices.es;
import com.cyreto.webservices.sgn;
import com.cyreto.webservices.sign;
import com.cyreto.webservices.ut;
import com.cyreto.webservices.uts;
import java.util.ArrayList;

public class UserSettings extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	private String selectedOrg;
	private String selectedBusiness;
	private String selectedUnitType;
	private String selectedLocationName;

	private String selectedOrgGUID = null;
	private String selectedBusinessGUID = null;
	private String selectedLocationGUID = null;
	private int ownerUserIdGlobal ;

	public String orgGuid = null, orgName = null, buGuid = null, buName = null;

    private String selectedUnitGUID;

	private ToggleButton toggle_mode;
	public static String entityid=""; static String signature_signentname;
	public static String eventtypeid=""; static String signature_signeventname;
	static String showpname; static String showsigntext; static String signtext;
	static String showsignacpt; static String signacpt; static String issignreview;
	static String capturelatlong; static String signature_owneruserid;

	static String signStatusDelvOrd = "";


    private Spinner spinner_select_shipment_type;


	/**
	 * Every setting is written with updateAllRow against an existing SettingKey row, and nothing
	 * is inserted here, so a key missing from UserSettings stays missing. A null or empty value
	 * skips its update and keeps the stored value.
	 */
	private void saveSettings() {

		String s = null;
		String orgid = "";
		Cursor cur = DBAdapter.getAllRows("Organization","OrganizationGUID = " + sqlLiteral(selectedOrgGUID));
		if (cur != null && cur.getCount() > 0) {
			orgid = cur.getString(cur.getColumnIndex("OrganizationID"));
			cur.close();
		}

		String buid = "";
		Cursor cur1 = DBAdapter.getAllRows("BusinessUnit", "BusinessUnitGUID = "
				+ sqlLiteral(selectedBusinessGUID));
		if (cur1 != null && cur1.getCount() > 0){
			buid = cur1.getString(cur1.getColumnIndex("BusinessUnitID"));
			cur1.close();

		}

		//Oganization ID
		ContentValues cv = new ContentValues();
		cv.clear();
		if(orgid != null && !orgid.equals("")){
			cv.put("SettingValue", orgid);
			DBAdapter
					.updateAllRow("UserSettings", cv,
							"SettingKey = 'OrganizationID'");
			cv.clear();
		}

		//Oganization GUID
		if(selectedOrgGUID != null && !selectedOrgGUID.equals("")){
			cv.put("SettingValue", selectedOrgGUID);
			DBAdapter
					.updateAllRow("UserSettings", cv,
							"SettingKey = 'OrganizationGUID'");
			cv.clear();
		}

		// Business ID
		if(buid != null && !buid.equals("")){
			cv.put("SettingValue", buid);
			DBAdapter
					.updateAllRow("UserSettings", cv,
							"SettingKey = 'BusinessUnitID'");
			cv.clear();
		}

		// Business GUID
        if(selectedBusinessGUID != null && !selectedBusinessGUID.equals("")){
			cv.put("SettingValue", selectedBusinessGUID);
			DBAdapter
					.updateAllRow("UserSettings", cv,
							"SettingKey = 'BusinessUnitGUID'");
			cv.clear();
		}


		// Currency ID and Name
		String currencyid = "";
		ArrayList<String> arrayListCurrencyDetails = null;
        if(selectedBusinessGUID != null && !selectedBusinessGUID.equals("")){
			arrayListCurrencyDetails = new ArrayList<String>();
			// The list comes back as [Name, CurrencyID]. Index 0 is the currency name, kept only
			// in s, and index 1 is the ID that gets saved.
			arrayListCurrencyDetails = setCurrencyDetails(selectedBusinessGUID);

			if (arrayListCurrencyDetails != null && arrayListCurrencyDetails.size() > 0) {
				s = arrayListCurrencyDetails.get(0);
				currencyid = arrayListCurrencyDetails.get(1);
			}

		}

       // CurrencyID is written only when the business unit resolved to a currency. Otherwise the
       // previous value stays.
       if( currencyid!=null && selectedBusinessGUID != null &&!currencyid.equals("")){
			ContentValues cv1 = new ContentValues();
			cv1.put("SettingValue", currencyid);
			DBAdapter.updateAllRow("UserSettings", cv1,"SettingKey = 'CurrencyID'");
			cv1.clear();
		}


		// Unit Type
		if(orgid != null && !orgid.equals("")){
			cv.put("SettingValue", selectedUnitType);
			DBAdapter.updateAllRow("UserSettings", cv,"SettingKey = 'DefaultUnitType'");
			cv.clear();
		}


		// Unit GUID
		if(selectedUnitGUID != null &&!selectedUnitGUID.equalsIgnoreCase("")){
			cv.put("SettingValue", selectedUnitGUID);
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'DefaultUnitGUID'");
			cv.clear();
		}


        //Working Mode
		if(toggle_mode.isChecked()){
			cv.put("SettingValue", "1");
		}
		else
		{
			cv.put("SettingValue", "0");
		}
		DBAdapter.updateAllRow("UserSettings",cv, "SettingKey = 'WorkingMode'");
		cv.clear();




		// Location GUID
		if(selectedLocationGUID != null && !selectedLocationGUID.equalsIgnoreCase("")){
			cv.put("SettingValue", selectedLocationGUID);
			DBAdapter.updateAllRow("UserSettings", cv,
					"SettingKey = 'DefaultLocationGUID'");
			cv.clear();
		}

		// Stock Adjustment Rule
		if (DataSetter.getmR1C16() != null && !DataSetter.getmR1C16().equals("")) {
			cv.put("SettingValue", DataSetter.getmR1C16());
			DBAdapter.updateAllRow("UserSettings", cv,
					"SettingKey = 'StockAdjustmentRule'");
			cv.clear();
		}


        //Sales Option
		if(DataSetter.getR1C0() == 0){
			cv.put("SettingValue", "InventoryOnHand");
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'SaleOption'") ;
			cv.clear();
		}
		else if(DataSetter.getR1C0()== 1){
			cv.put("SettingValue", "InventoryItems");
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'SaleOption'");
			cv.clear();
		}
		else if(DataSetter.getR1C0()== 2){
			cv.put("SettingValue", "Product");
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'SaleOption'");
			cv.clear();
		}
		else if(DataSetter.getR1C0()== -1){
			cv.put("SettingValue", "");
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'SaleOption'");
			cv.clear();
		}


        //Shipment Type
		String selectedShipment = spinner_select_shipment_type.getSelectedItem().toString();
        if(selectedShipment!= null && !selectedShipment.equals("")){
			cv.put("SettingValue", selectedShipment);
			DBAdapter.updateAllRow("UserSettings", cv, "SettingKey = 'ShipmentType'");
			cv.clear();
		}

	}

	/**
	 * Returns an empty list when the business unit has no matching currency. Otherwise it holds
	 * two entries, the name first and then the CurrencyID.
	 */
	private ArrayList<String> setCurrencyDetails(String buGuid) {

		ArrayList<String> arrayListCurrencyDetails = new ArrayList<String>();
		Cursor cur = DBAdapter
				.query("SELECT C."
						+ "CurrencyID"
						+ " AS CurrencyID, C.Name AS Name FROM Currency C JOIN BusinessUnit B WHERE B.BusinessUnitGUID = "
						+ sqlLiteral(buGuid) + " AND B.CurrencyID = C.CurrencyID", null);
		if (cur != null && cur.getCount() > 0) {
			arrayListCurrencyDetails.add(cur.getString(cur
					.getColumnIndex("Name")));
			arrayListCurrencyDetails.add(cur.getString(cur
					.getColumnIndex("CurrencyID")));
		}
		if (cur != null)
			cur.close();
		return arrayListCurrencyDetails;
	}

	/**
	 * Wraps the value in single quotes and doubles any embedded quote, so O'Neil becomes
	 * 'O''Neil'. String.valueOf turns null into the text "null", so a null GUID is compared
	 * against 'null' and never against SQL NULL.
	 */
	private static String sqlLiteral(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}



	private void dataDownloadCall() {

		new GetLists().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void downloadMoreData() {

		new GetMoreLists()
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void connectivityProblemDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.check_internate))
		.setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create();
		builder.show();
	}

	@Override
	public boolean onKeyDown(int keyCodeAPILEvel8, KeyEvent event) {
		// Key code 4 is KEYCODE_BACK. Back is always consumed by returning true. It leaves the
		// screen only after first-time settings are done, where a missing preference counts as
		// "true", and only when every selection is non-null.
		if ((event.getKeyCode() == 4)) {

			if(!PreferenceConnector.readString(UserSettings.this, "firstTimeSettings", "true").equals("true")){
				if(selectedOrg!=null && selectedOrgGUID!=null
						&& selectedBusinessGUID != null && selectedBusiness !=null && selectedLocationName != null
						&& orgGuid != null && orgName != null && buGuid != null && buName != null){
					 backClick();
				}

			}
			return true;
		}
		// Other keys return false so the default handling still applies.
		return false;
	}

	private void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				UserSettings.this);
		builder.setMessage(msg).setCancelable(false)
		.setCancelable(false)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}).create();
		builder.show();
	}


	/**
	 * Updates the row when the key already exists and inserts a new one otherwise. A setting with
	 * a null key is ignored.
	 */
	private void insertSettingsDataFromServerResponse(es userSetting) {
		if (userSetting.settkey != null) {

			Cursor cur = DBAdapter.getAllRows("UserSettings","SettingKey = " + sqlLiteral(userSetting.settkey));

			if (cur != null && cur.getCount() > 0) {
				ContentValues cv = new ContentValues();
				cv.put("SettingValue", userSetting.settval);
				cv.put("Note", userSetting.notes);
				cv.put("ModifiedOn", userSetting.modifiedon);
				cv.put("ActiveStatus", userSetting.activestatus);

				DBAdapter.updateAllRow("UserSettings", cv,"SettingKey = " + sqlLiteral(userSetting.settkey));

			}

			else {
				ContentValues cv = new ContentValues();
				// A new row needs an ID, which CommonMethods generates for the UserSettings table.
				cv.put("UserSettingID", new CommonMethods(this).getId("UserSettings"));
				cv.put("SettingKey", userSetting.settkey);
				cv.put("SettingValue", userSetting.settval);
				cv.put("Note", userSetting.notes);
				cv.put("ModifiedOn", userSetting.modifiedon);
				cv.put("ActiveStatus", userSetting.activestatus);


				DBAdapter.insertRow("UserSettings", cv);
			}


			if (cur != null)
				cur.close();
		}
	}

	public void getOrgDataFromServerResponse(
			ResponseCollection responseCollection, int index) {
		ArrayList<Response> response = responseCollection.Response;
		ResStatus responseStatus = response.get(index).ResStatus;
		// Only the exact text "false", in any case, counts as success. Any other value skips the
		// whole section without writing anything.
		if (responseStatus.IsError.equalsIgnoreCase("false")) {
			Orgs orgs = response.get(index).ResData.Orgs;
			ArrayList<Org> org = orgs.Org;
			for (int i = 0; i < org.size(); i++) {
				ContentValues cv = new ContentValues();

				cv.put("OrganizationID", org.get(i).orgid);
				cv.put("OrganizationGUID", org.get(i).orgguid);
				cv.put("ParentOrganizationGUID", org.get(i).parentorgguid);
				cv.put("Name",
						org.get(i).orgname.replace("&quot;", "'"));
				cv.put("Description", org.get(i).orgdesc);
				cv.put("OwnerUserID", org.get(i).userid);
				// Ends up holding the last organization's user ID. Integer.parseInt throws
				// NumberFormatException if the ID is null or not numeric.
				ownerUserIdGlobal = (Integer.parseInt(org.get(i).userid));
				cv.put("IsRegistered", org.get(i).isregd);
				cv.put("CreatedOn", org.get(i).createdon);
				cv.put("ModifiedOn", org.get(i).modifiedon);
				cv.put("DownloadedOn", org.get(i).ddate);
				cv.put("ActiveStatus", org.get(i).activestatus);

				// Rows are inserted without checking for existing organizations.
				DBAdapter.insertRow("Organization", cv);
			}
		}
	}




	public void getSignSettingsDataFromServerResponse(
			ResponseCollection responseCollection, int index) {
		ArrayList<Response> response = responseCollection.Response;
		ResStatus responseStatus = response.get(index).ResStatus;
		if (responseStatus.IsError.equalsIgnoreCase("false")) {
			sign sign = response.get(index).ResData.sign;
			System.out.println("sign1111111111111111111111111 = "
					+ sign);
			// A null sign section is skipped without writing anything.
			if (sign != null) {
				ArrayList<sgn> sgn = sign.sgn;
				// The static fields are overwritten on every row, so after the loop they hold the
				// values of the last signature setting only.
				for (int i = 0; i < sgn.size(); i++) {
					ContentValues cv5 = new ContentValues();
					cv5.put("SignatureSettingId", sgn.get(i).signid);
					String signid = sgn.get(i).signid;
					cv5.put("EntityID", sgn.get(i).signentid);
					entityid=sgn.get(i).signentid;
					cv5.put("EntityName", sgn.get(i).signentname);
					signature_signentname=sgn.get(i).signentname;
					cv5.put("EventTypeID", sgn.get(i).signeventtypeid);
					eventtypeid=sgn.get(i).signeventtypeid;
					cv5.put("EventTypeName", sgn.get(i).signeventname);
					signature_signeventname=sgn.get(i).signeventname;
					cv5.put("ShowPrintName", sgn.get(i).showpname);
					showpname = sgn.get(i).showpname;
					cv5.put("ShowSignatureText", sgn.get(i).showsigntext);
					showsigntext = sgn.get(i).showsigntext;
					cv5.put("SignatureTextHTML", sgn.get(i).signtext);
					signtext = sgn.get(i).signtext;
					cv5.put("ShowSignatureAccept", sgn.get(i).showsignacpt);
					showsignacpt = sgn.get(i).showsignacpt;
					cv5.put("SignatureAcceptHTML", sgn.get(i).signacpt);
					signacpt = sgn.get(i).signacpt;
					cv5.put("IsSignReview", sgn.get(i).issignreview);
					issignreview = sgn.get(i).issignreview;
					cv5.put("CaptureLatLong", sgn.get(i).capturelatlong);
					capturelatlong = sgn.get(i).capturelatlong;
					cv5.put("OwnerUserGroupId", sgn.get(i).owneruserid);
					signature_owneruserid = sgn.get(i).owneruserid;
					cv5.put("Status", sgn.get(i).status);
					// Appends "eventname@status@" for each row and is never reset here, so
					// repeated downloads keep growing it. For example, rows Delivery/1 and
					// Pickup/0 give "Delivery@1@Pickup@0@".
					signStatusDelvOrd = signStatusDelvOrd + sgn.get(i).signeventname+"@"+sgn.get(i).status+"@";
					cv5.put("CreatedBy", sgn.get(i).createdby);
					String createdby = sgn.get(i).createdby;
					cv5.put("CreatedOn", sgn.get(i).createdon);
					String createdon = sgn.get(i).createdon;
					cv5.put("ModifiedBy", sgn.get(i).modifiedby);
					String modifiedby = sgn.get(i).modifiedby;
					cv5.put("ModifiedOn", sgn.get(i).modifiedon);
					String modifiedon = sgn.get(i).modifiedon;
					cv5.put("ActiveStatus", sgn.get(i).activestatus);
					String activestatus = sgn.get(i).activestatus;

					DBAdapter.insertRow("SignatureSettings", cv5);

				}

			}
		}
	}

	public void getBuUnitDataFromServerResponse(
			ResponseCollection responseCollection, int index) {
		Response response = responseCollection.Response.get(index);
		ResStatus responseStatus = response.ResStatus;
		if (responseStatus.IsError.equalsIgnoreCase("false")) {
			bus bus = response.ResData.bus;
			ArrayList<bu> bu = bus.bu;
			for (int i = 0; i < bu.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("BusinessUnitID", bu.get(i).buid);
				cv.put("BusinessUnitGUID", bu.get(i).buguid);
				cv.put("Name", bu.get(i).name);
				cv.put("Description", bu.get(i).desc);
				cv.put("OrganizationGUID", bu.get(i).orgguid);
				cv.put("ParentBusinessUnitID", bu.get(i).parentbuid);
				cv.put("ParentBusinessUnitGUID", bu.get(i).parentbuid);
				cv.put("OwnerUserID", bu.get(i).userid);
				cv.put("Bill_AddressGUID", bu.get(i).billtoaddrguid);
				cv.put("Ship_AddressGUID", bu.get(i).shiptoaddrguid);
				cv.put("WebSiteUrl", bu.get(i).weburl);
				cv.put("EMailAddress", bu.get(i).emailid);
				cv.put("CurrencyID", bu.get(i).currid);
				cv.put("CreatedOn", bu.get(i).createdon);
				cv.put("ModifiedOn", bu.get(i).modifiedon);
				cv.put("DownloadedOn", bu.get(i).ddate);
				// Rows that come from the server are marked as already synced.
				cv.put("SyncStatus", "1");
				cv.put("ActiveStatus", bu.get(i).activestatus);
				DBAdapter.insertRow("BusinessUnit", cv);
			}
		}
	}

	public void getUnitDataFromServerResponse(
			ResponseCollection responseCollection, int index) {
		Response response = responseCollection.Response.get(index);
		ResStatus responseStatus = response.ResStatus;
		if (responseStatus.IsError.equalsIgnoreCase("false")) {
			uts uts = response.ResData.uts;
			ArrayList<ut> units = uts.ut;
			for (int i = 0; i < units.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("UnitID", units.get(i).uid);
				cv.put("UnitGUID", units.get(i).uguid);
				cv.put("OrganizationGUID", units.get(i).orgguid);
				cv.put("BusinessUnitGUID", units.get(i).buguid);

				cv.put("UnitTypeID", units.get(i).utypeid);
				cv.put("UnitName", units.get(i).uname);
				cv.put("UnitFullName", units.get(i).ufullname);
				cv.put("Description", units.get(i).desc);
				cv.put("IsSystemDefined", units.get(i).sysdefined);
				cv.put("IsDefault", units.get(i).isdefault);
				cv.put("ModifiedOn", units.get(i).modifiedon);
				cv.put("ActiveStatus", units.get(i).activestatus);
				DBAdapter.insertRow("Unit", cv);
			}
		}
	}

	public void getCurrencyDataFromServerResponse(
			ResponseCollection responseCollection, int index) {
		Response response = responseCollection.Response.get(index);
		ResStatus responseStatus = response.ResStatus;
		if (responseStatus.IsError.equalsIgnoreCase("false")) {
			curr curr = response.ResData.curr;
			ArrayList<cy> cy = curr.cy;
			for (int i = 0; i < cy.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("CurrencyID", cy.get(i).currid);
				cv.put("Name", cy.get(i).name);
				cv.put("ISOCurrencyCode", cy.get(i).isocode);
				cv.put("HtmlCurrencyCode", cy.get(i).htmlcode);
				cv.put("Description", cy.get(i).desc);
				cv.put("SymbolExt", cy.get(i).symbolext);
				cv.put("StorageTypeID", cy.get(i).storagetypeid);
				cv.put("Sequence", cy.get(i).seq);
				cv.put("ModifiedOn", cy.get(i).modifiedon);
				cv.put("DownloadedOn", cy.get(i).ddate);
				cv.put("ActiveStatus", cy.get(i).activestatus);

				DBAdapter.insertRow("Currency", cv);
				byte[] b = new CommonMethods(this).getByteFromUrl(cy.get(i).symbolurl);
				if (b != null) {
					new CommonMethods(this).SaveFileInSdCard(cy.get(i).name,
							cy.get(i).symbolext, b);
					ContentValues cv1 = new ContentValues();
					// This points SymbolUrl at the saved file. For example, name "Euro" and
					// symbolext ".png" give imageFolderPath + "Euro.png". When no bytes come back,
					// SymbolUrl is left unset on the row.
					cv1.put("SymbolUrl", CommonMethods.imageFolderPath
							+ cy.get(i).name + cy.get(i).symbolext);
					DBAdapter.updateAllRow("Currency", cv1, "CurrencyID = "
							+ sqlLiteral(cy.get(i).currid));

				}
			}
		}

	}

}
