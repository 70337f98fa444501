package com.cyreto.barcodescanner.activity;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera scan screen decodes preview frames: there is no camera frame here, so each test
 * hands it one made with zxing's writer, as the camera's preview callback does.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {

	/** An NV21 frame of the camera's preview size whose luminance holds the barcode, on white. */
	public static byte[] frame(Camera camera, BitMatrix code) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] data = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(data, (byte) 255);
		int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++)
			for (int x = 0; x < code.getWidth(); x++)
				if (code.get(x, y)) data[(top + y) * size.width + left + x] = 0;
		return data;
	}

	@Test
	public void aBlankFrameKeepsScanningAndAProductCodeGoesBackAsItsProductId() throws Exception {
		Camera camera = Camera.open();
		BarcodeScanner scanner = Robolectric.buildActivity(BarcodeScanner.class).setup().get();
		scanner.onPreviewFrame(frame(camera, new BitMatrix(400, 200)), camera);
		assertFalse(scanner.isFinishing());

		// an EAN-13 is a product code: ProductResultHandler hands back its product id
		scanner.onPreviewFrame(frame(camera, new EAN13Writer().encode("4006381333931", BarcodeFormat.EAN_13, 400, 120)), camera);
		assertTrue(scanner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
		assertEquals("4006381333931", shadowOf(scanner).getResultIntent().getDataString());
	}
}
