/*
 * Offers two choices from the login screen's new-user path: plans and pricing, or registration.
 * Plans and pricing opens Pricing and finishes this screen. Registration opens UserRegistration
 * and keeps this screen beneath it, so Back from registration lands here again. The Up arrow and
 * the Back key both call backClick, which starts UserLogin afresh and finishes this screen.
 */
package com.cyreto.goodsorder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The login screen's "new user": the plans and pricing (Pricing, whose packages lead on to
 * registration) or registration itself. Up and Back return to the login screen.
 */
public class NewSignUp extends AppCompatActivity implements View.OnClickListener {

	private TextView plans_pricing, sign_up;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_sign_up);
		setTitle("New User");
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					backClick();
				}
			});
		}
		plans_pricing = (TextView) findViewById(R.id.plans_pricing);
		sign_up = (TextView) findViewById(R.id.sign_up);
		plans_pricing.setOnClickListener(this);
		sign_up.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The views are compared with equals against the two fields set in onCreate, so only taps
		// on those two views do anything.
		if (v.equals(plans_pricing)) {
			startActivity(new Intent(this, Pricing.class));
			finish();
		}
		if (v.equals(sign_up)) {
			startActivity(new Intent(this, UserRegistration.class));
		}
	}

	private void backClick() {
		startActivity(new Intent(this, UserLogin.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		// Keys other than Back are reported as unhandled, and super.onKeyDown is not called for
		// them.
		return false;
	}
}
