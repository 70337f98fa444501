/*
 * Carries one row's values for display: many string columns, three double totals, a File, and
 * references to an ImageView and a CheckBox. Each value sits behind a plain setter and getter with
 * no validation, conversion or computation, so whatever a caller stores comes back unchanged,
 * including null. Every field reads null, or 0.0 for the doubles, until it is set. The R1C3, R2C3
 * and R3C3 accessors read and write fields with different names, as noted at those methods.
 */
package com.cyreto.generalclasses;

import android.widget.CheckBox;
import android.widget.ImageView;

import java.io.File;

public class RowDataCard {
	
	/**
	 * Text columns are kept as strings, so any numeric use needs parsing by the caller, and an
	 * unset one returns null rather than an empty string.
	 */
	private String m_ID,mR1C1,mR1C2,mR1C3,temp_purchase_price,temp_sale_price,profit_earned,mR1C4,mR1C5,mR1C6,mR1C7,mR1C8,mR1C9,mR1C10;
	private String mR1C11,mR1C12,mR1C13,mR1C14,mR1C15,mR1C16,mR1C17,mR1C18,mR1C19,mR1C20,mtrack;
	private String category,mtv_totalpp,mtv_totalsp,final_total_pp,final_total_sp,fullPrice,order_Price;
	/**
	 * These fields hold widget references, not copies of widget state, so a card stays tied to the
	 * views it was given and each getter returns that same view object.
	 */
	private ImageView image,image1;
	private CheckBox checkbox;
	private File file;
	/**
	 * Only these three amounts are doubles, and they start at 0.0, so an unset total reads as zero
	 * rather than as missing.
	 */
	private double grand_total_price, grand_oPrice, grand_fPrice;
	private String currencySymbol;
	
	
	public void setgrand_FPrice(double grand_fPrice) {
		this.grand_fPrice = grand_fPrice;
	}

	public void setgrand_OPrice(double grand_oPrice) {
		this.grand_oPrice = grand_oPrice;
	}

	public double  getgrand_OPrice() {
		return grand_oPrice;
	}

	public double getgrand_FPrice() {
		return grand_fPrice;
	}

	public void setm_ID(String mID) {
		m_ID = mID;
	}

	public String getm_ID() {
		return m_ID;
	}

	public void setmR1C1(String mR1C1) {
		this.mR1C1 = mR1C1;
	}

	public String getmR1C1() {
		return mR1C1;
	}

	public void setmR1C2(String mR1C2) {
		this.mR1C2 = mR1C2;
	}

	public String getmR1C2() {
		return mR1C2;
	}

	/**
	 * The R1C3 pair goes through temp_purchase_price, so after setmR1C3("12.50") the call
	 * getmR1C3() returns "12.50"; the field named mR1C3 is not touched by either method.
	 */
	public void setmR1C3(String mR1C3) {
		this.temp_purchase_price = mR1C3;
	}

	public String getmR1C3() {
		return temp_purchase_price;
	}

	/**
	 * R2C3 is backed by temp_sale_price and R3C3 by profit_earned; each pair shares one field, so
	 * the last value set is the one read back.
	 */
	public void setmR2C3(String mR2C3) {
		this.temp_sale_price = mR2C3;
	}

	public String getmR2C3() {
		return temp_sale_price;
	}

	public void setmR3C3(String mR3C3) {
		this.profit_earned = mR3C3;
	}

	public String getmR3C3() {
		return profit_earned;
	}

	public void setmR1C4(String mR1C4) {
		this.mR1C4 = mR1C4;
	}

	public String getmR1C4() {
		return mR1C4;
	}

	public void setmR1C5(String mR1C5) {
		this.mR1C5 = mR1C5;
	}

	public String getmR1C5() {
		return mR1C5;
	}

	public void setImage(ImageView image) {
		this.image = image;
	}

	public ImageView getImage() {
		return image;
	}

	public void setmR1C6(String mR1C6) {
			this.mR1C6 = mR1C6;
	}

	public String getmR1C6() {
		return mR1C6;
	}

	public void setmR1C7(String mR1C7) {
		this.mR1C7 = mR1C7;
	}

	public String getmR1C7() {
		return mR1C7;
	}

	public void setCheckbox(CheckBox checkbox) {
		this.checkbox = checkbox;
	}

	public CheckBox getCheckbox() {
		return checkbox;
	}

	public void setmR1C8(String mR1C8) {
		this.mR1C8 = mR1C8;
	}

	public String getmR1C8() {
		return mR1C8;
	}

	public void setmR1C9(String mR1C9) {
		this.mR1C9 = mR1C9;
	}

	public String getmR1C9() {
		return mR1C9;
	}

	public void setmR1C10(String mR1C10) {
		this.mR1C10 = mR1C10;
	}

	public String getmR1C10() {
		return mR1C10;
	}

	public void setImage1(ImageView image1) {
		this.image1 = image1;
	}

	public ImageView getImage1() {
		return image1;
	}

	public void setmR1C11(String mR1C11) {
		this.mR1C11 = mR1C11;
	}

	public String getmR1C11() {
		return mR1C11;
	}
	
	public void setmR1C12(String mR1C12) {
			this.mR1C12 = mR1C12;
	}

	public String getmR1C12() {
		return mR1C12;
	}

	public void setmR1C13(String mR1C13) {
		this.mR1C13 = mR1C13;
	}

	public String getmR1C13() {
		return mR1C13;
	}

	public void setmR1C14(String mR1C14) {
		this.mR1C14 = mR1C14;
	}

	public String getmR1C14() {
		return mR1C14;
	}

	public void setmR1C15(String mR1C15) {
		this.mR1C15 = mR1C15;
	}

	public String getmR1C15() {
		return mR1C15;
	}

	public void setmR1C16(String mR1C16) {
		this.mR1C16 = mR1C16;
	}

	public String getmR1C16() {
		return mR1C16;
	}

	public void setmR1C17(String mR1C17) {
		this.mR1C17 = mR1C17;
	}

	public String getmR1C17() {
		return mR1C17;
	}

	public void setmR1C18( String mR1C18) {
		this.mR1C18 =  mR1C18;
	}

	public String getmR1C18() {
		return mR1C18;
	}

	public void setmR1C19(String mR1C19) {
		this.mR1C19 = mR1C19;
	}

	public String getmR1C19() {
		return mR1C19;
	}

	public void setmR1C20(String mR1C20) {
		this.mR1C20 = mR1C20;
	}

	public String getmR1C20() {
		return mR1C20;
	}

	public void setMtrack(String mtrack) {
		this.mtrack = mtrack;
	}

	public String getMtrack() {
		return mtrack;
	}

	public String getmtv_totalpp() {
		return mtv_totalpp;
	}

	public void setmtv_totalpp(String mtv_totalpp) {
		this.mtv_totalpp = mtv_totalpp;
	}

	public String getmtv_totalsp() {
		return mtv_totalsp;
	}

	public void setmtv_totalsp(String mtv_totalsp) {
		this.mtv_totalsp = mtv_totalsp;
	}

	public void setfinal_totalpp(String final_total_pp) {
		this.final_total_pp = final_total_pp;
	}

	public void setfinal_totalsp(String final_total_sp) {
		this.final_total_sp = final_total_sp;
	}

	public String getfinal_totalsp() {
		return final_total_sp;
	}

	public String getfinal_totalpp() {
		return final_total_pp;
	}
	
	/**
	 * Stores grand_total_price on its own; nothing here recomputes it from grand_oPrice,
	 * grand_fPrice or the string price fields, so the caller keeps them consistent.
	 */
	public void setmgrandprice(double grand_total_price) {
		this.grand_total_price = grand_total_price;
	}

	public double getmgrandprice() {
		return grand_total_price;
	}
	
	public void setmFullPrice(String fullPrice) {
		this.fullPrice = fullPrice;
	}

	public String getmFullPrice() {
		return fullPrice;
	}

	public void setmOPrice(String order_Price) {
		this.order_Price = order_Price;
	}

	public String getmOPrice() {
		return order_Price;
	}
	
	public void setcategory(String category) {
		this.category = category;
	}

	public String getcategory() {
		return category;
	}
	
	/**
	 * Keeps the given File reference itself; no path string is built, checked or resolved here.
	 */
	public void setpath(File file) {
		this.file = file;
	}

	public File getpath() {
		return file;
	}
}
