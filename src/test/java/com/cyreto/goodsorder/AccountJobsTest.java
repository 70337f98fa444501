package com.cyreto.goodsorder;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private AppHarness app;

	@Before
	public void setUp() throws Exception {
		app = AppHarness.start();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void logInToDashboard() {
		MainActivity main = app.dashboard();
		assertNotNull(main);
	}
}
