package com.cyreto.goodsorder;

import android.content.ContentValues;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cyreto.database.DBAdapter;
import com.cyreto.database.InsertData;
import com.cyreto.generalclasses.AsyncTask;
import com.cyreto.generalclasses.CommonMethods;
import com.cyreto.generalclasses.PreferenceConnector;
import com.cyreto.generalclasses.bol;
import com.cyreto.generalclasses.bolineitems;
import com.cyreto.webservices.JsonResponse;
import com.cyreto.webservices.ResponseCollection;
import com.cyreto.webservices.WebService;
import com.cyreto.webservices.ad;
import com.cyreto.webservices.addr;
import com.cyreto.webservices.bo;
import com.cyreto.webservices.bolineitemusertrans;
import com.cyreto.webservices.bolut;
import com.cyreto.webservices.bos;
import com.cyreto.webservices.bovcm;
import com.cyreto.webservices.bovendorcontactmaps;
import com.cyreto.webservices.contact;
import com.cyreto.webservices.contacts;
import com.cyreto.webservices.cts;
import com.cyreto.webservices.ctype;
import com.cyreto.webservices.customer;
import com.cyreto.webservices.customers;
import com.cyreto.webservices.df;
import com.cyreto.webservices.dfs;
import com.cyreto.webservices.es;
import com.cyreto.webservices.file;
import com.cyreto.webservices.invitem;
import com.cyreto.webservices.invitems;
import com.cyreto.webservices.so;
import com.cyreto.webservices.sod;
import com.cyreto.webservices.sol;
import com.cyreto.webservices.soliimap;
import com.cyreto.webservices.solineitemusertrans;
import com.cyreto.webservices.solinvitemsmaps;
import com.cyreto.webservices.solut;
import com.cyreto.webservices.sysfiles;
import com.cyreto.webservices.translog;
import com.cyreto.webservices.translogs;
import com.cyreto.webservices.ues;
import com.cyreto.webservices.vc;
import com.cyreto.webservices.vcs;
import com.cyreto.webservices.vendor;
import com.cyreto.webservices.vendors;
import java.util.ArrayList;

public class UserSettings extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
	/**
	 * These fields hold the raw DownloadStatus strings of the last download.
	 */
	public String categoryList, productList, vendorList, customerList,businessOrderList,salesOrderList,inventoryItemsList;
	private WebService webMethods;
	private String selectedOrgGUID=null, selectedBusinessGUID = null;
	public static String transDate = null;
	/**
	 * Appended to by GetLists and never cleared there, so it must exist before the task runs.
	 * Entries from earlier runs remain.
	 */
	private ArrayList<String> downloadStatusNotFourList;

	// Downloads all organization lists from the server and stores them locally.
	private class GetLists extends AsyncTask<String, Void, String> {
		/**
		 * Holds the message of the last list that failed with code "405" or with the
		 * UnitConversion error.
		 */
		public String Error = null;
		/**
		 * Starts true and becomes false only when system files are queued for download.
		 */
		private boolean shouldDismissAndDownload = true;

		@Override
		protected String doInBackground(String... params) {
			// Both GUIDs must be non-null and non-empty. Otherwise nothing is deleted or
			// downloaded, and null is returned.
			if (selectedOrgGUID != null && ! selectedOrgGUID.equals("") && selectedBusinessGUID != null && ! selectedBusinessGUID.equals("")) {
				// Local organization data is deleted before the request is sent. If the request
				// returns null or an error, the tables stay empty until a later download succeeds.
				DBAdapter.deleteOrganizationTables();

				ContentValues cv = new ContentValues();
				// Blanks SettingValue on every UserSettings row keyed LastSyncDateTime, before any
				// data is fetched.
				cv.put("SettingValue", "");
				DBAdapter.updateAllRow("UserSettings", cv,
						"SettingKey = 'LastSyncDateTime'");
				// Stays 0; the same value goes to both the first request and the session-renewal
				// retry.
				int index = 0;
				downloadDisplaySetting();
				// The server answers in the same order as these names, so Response.get(0) through
				// get(15) below map to Product, UnitConversion, Category, BusinessOrder, Vendor,
				// Contact, ContactType, InventoryItems, SalesOrder, Customer, Address,
				// TransactionLog, DeviceFilterSettings, VendorCategory, User and SystemFile.
				// Adding, removing or reordering a name shifts every index after it.
				JsonResponse jsonResponse = webMethods.getResponseAllData("GetList_TL",
						PreferenceConnector.readString(UserSettings.this, "tokenid", null),
						PreferenceConnector.readString(UserSettings.this, "systemUserID", null),
						index, "Product", "UnitConversion","Category", "BusinessOrder",
						"Vendor","Contact","ContactType",
                        "InventoryItems", "SalesOrder","Customer", "Address",
						"TransactionLog", "DeviceFilterSettings","VendorCategory","User","SystemFile");
				if (jsonResponse != null) {
					// Only the first entry's IsError decides whether any list is processed. The
					// other entries are each checked on their own below.
					if (jsonResponse.ResponseCollection.Response.get(0).ResStatus.IsError.equalsIgnoreCase("false")) {
						// Products
						String MsgCode=jsonResponse.ResponseCollection.Response.get(0).ResStatus.Message.Code;
						productList = jsonResponse.ResponseCollection.Response.get(0).ResStatus.Paging.DownloadStatus;
						// transDate is static, so the value taken from the first entry is shared
						// by every instance of this activity.
						transDate = jsonResponse.ResponseCollection.Response.get(0).ResStatus.TransTime;
						Log.d("UserSetting", " TransDate: " + transDate);
						// Lists whose DownloadStatus is not "4" are appended to
						// downloadStatusNotFourList. This is done for Product, Category,
						// BusinessOrder, InventoryItems and SalesOrder only. Vendor and Customer
						// statuses are stored but never added.
						if (!productList.equalsIgnoreCase("4"))
							downloadStatusNotFourList.add("Product");
						try {
							// Message code "405" stores the server text in Error and skips the
							// insert. Several sections below assign Error the same way, so the
							// last one to fail decides what doInBackground returns.
							if(MsgCode.equals("405"))
								Error= jsonResponse.ResponseCollection.Response.get(0).ResStatus.Message.Text;
							else
								new CommonMethods(UserSettings.this).insertProductsDataFromServerResponse(jsonResponse.ResponseCollection, 0);
						} catch (Exception e) {
							// A failed product insert is logged with its full stack trace. The
							// remaining sections are still processed.
							e.printStackTrace();
							InsertData insertData = new InsertData(UserSettings.this);
							String error = insertData.getStackTrace(e);
							insertData.insertErrorLog(
											"UserSetting513", error,
											"Method:-GetLists");
						}

						//UnitConversions
						if(jsonResponse.ResponseCollection.Response.get(1).ResStatus.Message.Code.equals("405"))
							Error=jsonResponse.ResponseCollection.Response.get(1).ResStatus.Message.Text;
						else {
							ResponseCollection responceCollection=jsonResponse.ResponseCollection;
							String isError=com.cyreto.webservices.Response.get(1).ResStatus.IsError;
							String errorMsg=com.cyreto.webservices.Response.get(1).ResStatus.Error.ErrMsg;
							// UnitConversion is the only section where IsError "true" sets Error.
							// In most other sections that flag makes the section be skipped
							// without a trace.
							if(isError.equalsIgnoreCase("true"))
								Error=errorMsg;
							else
								new CommonMethods(UserSettings.this).getUnitConversionFromServerResponse(responceCollection,1);
						}

						//Category
						categoryList = jsonResponse.ResponseCollection.Response.get(2).ResStatus.Paging.DownloadStatus;
						if (!categoryList.equalsIgnoreCase("4"))
							downloadStatusNotFourList.add("Category");

						if (!jsonResponse.ResponseCollection.Response.get(2).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(2).ResStatus.IsError;
							// IsError "true" leaves the category data unwritten and Error
							// unchanged.
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								new CommonMethods(UserSettings.this).getCategoryDataFromServerResponse(responseCollection1, 2);
							}
						}

						//BusinessOrder
						businessOrderList = jsonResponse.ResponseCollection.Response.get(3).ResStatus.Paging.DownloadStatus;
						if (!businessOrderList.equalsIgnoreCase("4"))
							downloadStatusNotFourList.add("BusinessOrder");
						if (!jsonResponse.ResponseCollection.Response.get(3).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(3).ResStatus.IsError;
								if (isError1.equalsIgnoreCase("true")) {

							} else {
								bos bussinessOrders = com.cyreto.webservices.Response.get(3).ResData.bos;
								ArrayList<bo> arrayListBussinessOrders = bussinessOrders.bo;
								// A null or empty order list writes nothing, and the tables stay
								// as cleared at the start.
								if (arrayListBussinessOrders != null && arrayListBussinessOrders.size() > 0) {
									try {
										InsertData insertdata = new InsertData(UserSettings.this);
										ArrayList<bol> arrayListboBolineitems = new ArrayList<>();
										ArrayList<bolut> arrayListBolut = new ArrayList<>();

										for (int i = 0; i < arrayListBussinessOrders.size(); i++) {
											// Each business order row is inserted before its line
											// items. Line items are then inserted with the
											// parent's boguid and boid, and each line item's user
											// transactions follow it.
											insertdata.getBusinessOrderDataFromServerResponse(arrayListBussinessOrders.get(i));
											bolineitems bolineitemsrResponce = arrayListBussinessOrders.get(i).bolineitems;
											if (bolineitemsrResponce != null) {
												arrayListboBolineitems = bolineitemsrResponce.bol;
												if (arrayListboBolineitems != null && arrayListboBolineitems.size() > 0) {
													for (int j = 0; j < arrayListboBolineitems.size(); j++) {
														bolineitemusertrans bolineitemusertransResponce = arrayListboBolineitems.get(j).bolineitemusertrans;
														arrayListBolut = bolineitemusertransResponce.bolut;
														insertdata.insertBusinessOrderLineItemsDetails(arrayListboBolineitems.get(j), arrayListBussinessOrders.get(i).boguid,arrayListBussinessOrders.get(i).boid);
														if (arrayListBolut != null && arrayListBolut.size() > 0) {
															for (int k = 0; k < arrayListBolut.size(); k++) {
																insertdata.insertBusinessOrderLineItemUserTransDetails(arrayListBolut.get(k));
															}
														}
													}
												}
											}
											bovendorcontactmaps bovendorcontactmapsResponceData = arrayListBussinessOrders.get(i).bovendorcontactmaps;
											if(bovendorcontactmapsResponceData!=null) {
												ArrayList<bovcm> arrayListbovcm = bovendorcontactmapsResponceData.bovcm;
												if (arrayListbovcm != null && arrayListbovcm.size() > 0) {
													for (int j = 0; j < arrayListbovcm.size(); j++) {
														new CommonMethods(UserSettings.this).insertIntoBusinessOrderVendorContactMapForDownload(arrayListbovcm.get(j));
													}
												}
											}
										}
									} catch (Exception e) {
										// An exception anywhere in the business order loop ends
										// the whole loop. Orders after the failing one are not
										// inserted, and only e.toString() is logged, not the stack
										// trace.
										e.printStackTrace();
										InsertData insertData = new InsertData(UserSettings.this);
										insertData.insertErrorLog("UserSetting631", e.toString(), "setImage()");
									}
								}
							}
						}

						//Vendor
						vendorList = jsonResponse.ResponseCollection.Response.get(4).ResStatus.Paging.DownloadStatus;

						if (!jsonResponse.ResponseCollection.Response.get(4).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(4).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								vendors Vendors = com.cyreto.webservices.Response.get(4).ResData.vendors;
								ArrayList<vendor> arrayListVendor = Vendors.vendor;

								if (arrayListVendor != null && arrayListVendor.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListVendor.size(); i++) {
										insertdata.getVendorDataFromServerResponse(arrayListVendor.get(i));
									}
								}
							}
						}

						//Contact
						if (!jsonResponse.ResponseCollection.Response.get(5).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(5).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {

								contacts Contacts = com.cyreto.webservices.Response.get(5).ResData.contacts;
								// A missing contacts block is skipped instead of being read.
								if(Contacts!=null) {
									ArrayList<contact> arrayListContact = Contacts.contact;

									if (arrayListContact != null && arrayListContact.size() > 0) {
										InsertData insertdata = new InsertData(UserSettings.this);
										for (int i = 0; i < arrayListContact.size(); i++) {
											insertdata.getContactDataFromServerResponse(arrayListContact.get(i));
										}
									}
								}
							}
						}
						//ContactType
						if (!jsonResponse.ResponseCollection.Response.get(6).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(6).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {

								cts contactTypeList = com.cyreto.webservices.Response.get(6).ResData.cts;
								ArrayList<ctype> arrayListContactTypeData = contactTypeList.ctype;

								if (arrayListContactTypeData != null && arrayListContactTypeData.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListContactTypeData.size(); i++) {
										insertdata.getContactTypeDetailsFromServerResponse(arrayListContactTypeData.get(i));
									}
								}
							}
						}
						//InventoryItems
						inventoryItemsList = jsonResponse.ResponseCollection.Response.get(7).ResStatus.Paging.DownloadStatus;
						if (!inventoryItemsList.equalsIgnoreCase("4"))
							downloadStatusNotFourList.add("InventoryItems");
						if (!jsonResponse.ResponseCollection.Response.get(7).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(7).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								invitems invitemsRes = com.cyreto.webservices.Response.get(7).ResData.invitems;
								ArrayList<invitem> arrayListInventoryItems = invitemsRes.invitem;

								if (arrayListInventoryItems != null && arrayListInventoryItems.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListInventoryItems.size(); i++) {
										insertdata.getInventoryListDataFromServerResponse(arrayListInventoryItems.get(i));

									}
								}
							}
						}
						//SalesOrder
						salesOrderList = jsonResponse.ResponseCollection.Response.get(8).ResStatus.Paging.DownloadStatus;
						if (!salesOrderList.equalsIgnoreCase("4"))
							downloadStatusNotFourList.add("SalesOrder");
						if (!jsonResponse.ResponseCollection.Response.get(8).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(8).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								sod salesOrderDocument = com.cyreto.webservices.Response.get(8).ResData.sod;
								ArrayList<so> arrayListSalesOrder = salesOrderDocument.so;

								if (arrayListSalesOrder != null && arrayListSalesOrder.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									ArrayList<sol> arrayListSalesOrderLineItem;
									solineitemusertrans solineitemusertrans;
									solinvitemsmaps solinvitemsmaps;
									ArrayList<soliimap>  arrayListsoliimap;
									ArrayList<solut>   solutArray;

									for (int i = 0; i < arrayListSalesOrder.size(); i++) {
										insertdata.getSalesOrderDataFromServerResponse(arrayListSalesOrder.get(i));
										if(arrayListSalesOrder.get(i).solineitems!=null&&arrayListSalesOrder.get(i).solineitems.sol!=null) {
											arrayListSalesOrderLineItem = arrayListSalesOrder.get(i).solineitems.sol;
											if (arrayListSalesOrderLineItem != null && arrayListSalesOrderLineItem.size() > 0) {
												for (int j = 0; j < arrayListSalesOrderLineItem.size(); j++) {
													insertdata.getSalesOrderLineItemsDataFromServerResponse(arrayListSalesOrderLineItem.get(j));
													solineitemusertrans = arrayListSalesOrderLineItem.get(j).solineitemusertrans;
													if (solineitemusertrans != null) {
														solutArray = solineitemusertrans.solut;
														if (solutArray != null && solutArray.size() > 0) {
															// Only the first user-transaction entry of each
															// sales order line item is stored; any further
															// entries are ignored.
															insertdata.getSalesOrderLineItemUserTransDataFromServerResponse(solutArray.get(0));
														}
													}
													solinvitemsmaps = arrayListSalesOrderLineItem.get(j).solinvitemsmaps;
													if (solinvitemsmaps != null) {
														arrayListsoliimap = solinvitemsmaps.soliimap;
														if (arrayListsoliimap != null && arrayListsoliimap.size() > 0) {
															// Only the first inventory-item map of each sales
															// order line item is stored.
															insertdata.getSalesOrderLineItemInvItemMapDataFromServerResponse(arrayListsoliimap.get(0));
														}
													}
												}
											}
										}
										// Runs for every sales order once its line items are
										// handled, including orders with no line items.
										new CommonMethods(UserSettings.this).updateInventoryItemAfterServerUpdate(arrayListSalesOrder.get(i).soguid);
									}
								}
							}
						}

						//Customer
						if (!jsonResponse.ResponseCollection.Response.get(9).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(9).ResStatus.IsError;
							// customerList is set only when the Customer entry's code is not
							// "405". Otherwise it keeps its earlier value.
							customerList = com.cyreto.webservices.Response.get(9).ResStatus.Paging.DownloadStatus;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								customers Customers = com.cyreto.webservices.Response.get(9).ResData.customers;
								ArrayList<customer> arrayListCustomer = Customers.customer;

								if (arrayListCustomer != null && arrayListCustomer.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListCustomer.size(); i++) {
										insertdata.getCustomerDataFromServerResponse(arrayListCustomer.get(i));
									}
								}
							}
						}
						//Address
						if (!jsonResponse.ResponseCollection.Response.get(10).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(10).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								addr addr = com.cyreto.webservices.Response.get(10).ResData.addr;
								ArrayList<ad> arrayListAddress = addr.ad;

								if (arrayListAddress != null && arrayListAddress.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListAddress.size(); i++) {
										insertdata.getAddressDataFromServerResponse(arrayListAddress.get(i));
									}
								}
							}
						}

						//TransactionLog
						if (!jsonResponse.ResponseCollection.Response.get(11).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(11).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								translogs translogs = com.cyreto.webservices.Response.get(11).ResData.translogs;
								ArrayList<translog> arrayListTransaction = translogs.translog;

								if (arrayListTransaction != null && arrayListTransaction.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListTransaction.size(); i++) {
										insertdata.getTransLogDataFromServerResponse(arrayListTransaction.get(i));
									}
								}
							}
						}
						//DeviceFilterSetting
						if (!jsonResponse.ResponseCollection.Response.get(12).ResStatus.Message.Code.equals("405")) {
							// This section reads entry 12 through the local collection, whose
							// variable is named Response.
							ResponseCollection Response = jsonResponse.ResponseCollection;
							String isError1 = Response.Response.get(12).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								dfs dfsData = Response.Response.get(12).ResData.dfs;
								ArrayList<df> arrayDeviceFilter = dfsData.df;
								if (arrayDeviceFilter != null && arrayDeviceFilter.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayDeviceFilter.size(); i++) {
										insertdata.insertDeviceFilterDetails(arrayDeviceFilter.get(i));
									}
								}
							}
						}
						//VendorCategory
						if (!jsonResponse.ResponseCollection.Response.get(13).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(13).ResStatus.IsError;
							String errorMsg=com.cyreto.webservices.Response.get(13).ResStatus.Error.ErrMsg;
							// For VendorCategory and User, an error is written to the error log
							// instead of to Error, so it does not reach the return value.
							if (isError1.equalsIgnoreCase("true")) {
								try {
									InsertData insertData = new InsertData(UserSettings.this);
									insertData.insertErrorLog(
											"UserSetting456", errorMsg,
											"ContactType.GetList");
								} catch (Exception e) {
									// A failure while logging is only printed, so the remaining
									// sections still run.
									e.printStackTrace();
								}
							} else {

								vcs vcs = com.cyreto.webservices.Response.get(13).ResData.vcs;
								ArrayList<vc> arrayListVSizeCategory = vcs.vc;

								if (arrayListVSizeCategory != null && arrayListVSizeCategory.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									for (int i = 0; i < arrayListVSizeCategory.size(); i++) {
										insertdata.getVendorCategoryFromServerResponse(arrayListVSizeCategory.get(i));
									}
								}
							}

						}

						//UserSetting
						if (!jsonResponse.ResponseCollection.Response.get(14).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(14).ResStatus.IsError;
							String errorMsg=com.cyreto.webservices.Response.get(14).ResStatus.Error.ErrMsg;
							if (isError1.equalsIgnoreCase("true")) {
								try {
									InsertData insertData = new InsertData(UserSettings.this);
									insertData.insertErrorLog(
											"UserSetting456", errorMsg,
											"ContactType.GetList");
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {

								ues ues = com.cyreto.webservices.Response.get(14).ResData.ues;
								ArrayList<es> arrayListes = ues.es;

								if (arrayListes != null && arrayListes.size() > 0) {
									for (int i = 0; i < arrayListes.size(); i++) {
										// User settings are written by this activity's own method,
										// not through InsertData.
										insertSettingsDataFromServerResponse(arrayListes.get(i));
									}
								}
							}

						}
						//HtmlList
						if (!jsonResponse.ResponseCollection.Response.get(15).ResStatus.Message.Code.equals("405")) {
							ResponseCollection responseCollection1 = jsonResponse.ResponseCollection;
							String isError1 = com.cyreto.webservices.Response.get(15).ResStatus.IsError;
							if (isError1.equalsIgnoreCase("true")) {

							} else {
								sysfiles sysfiles = com.cyreto.webservices.Response.get(15).ResData.sysfiles;
								ArrayList<file> arrayListHtmlList = sysfiles.file;

								if (arrayListHtmlList != null && arrayListHtmlList.size() > 0) {
									InsertData insertdata = new InsertData(UserSettings.this);
									// Cleared only when at least one system file is present,
									// before any file download starts. Each download task gets its
									// position i and the total count.
									shouldDismissAndDownload=false;
									for (int i = 0; i < arrayListHtmlList.size(); i++) {
										// Each file gets its own asynchronous task. These
										// downloads may still be running after doInBackground
										// returns.
										new DownloadHtmlFiles(insertdata,i, arrayListHtmlList.size(), true).execute(arrayListHtmlList.get(i));

									}
								}
							}
						}
					}

					else {
							// Error code "550" triggers a session renewal and then the request is
							// repeated. The repeat asks for fourteen lists, without VendorCategory
							// and User.
							if (jsonResponse.ResponseCollection.Response.get(0).ResStatus.Error.ErrCode.equals("550")) {
								CommonMethods commonMethods = new CommonMethods(UserSettings.this);
								boolean session = commonMethods.RenewSession();
								if (session) {
									webMethods.getResponseAllData("GetList_TL",
											PreferenceConnector.readString(
													UserSettings.this,
													"tokenid", null),
											PreferenceConnector.readString(
													UserSettings.this,
													"systemUserID", null),
											index, "Product",
											"UnitConversion","Category", "BusinessOrder",
											"Vendor","Contact","ContactType",
											"InventoryItems", "SalesOrder","Customer", "Address",
											"TransactionLog", "DeviceFilterSettings","SystemFile");
								}
							}
							else {
								// For any other error code, firstTimeSettings is written as
								// "false". The same happens when the whole response is null.
								PreferenceConnector.writeString(UserSettings.this,
										"firstTimeSettings", "false");
						}
					}
				} else {
					PreferenceConnector.writeString(UserSettings.this,
							"firstTimeSettings", "false");
				}
			}
			// Null unless a "405" code or the UnitConversion IsError flag set it.
			return Error;
		}
	}
}
