/*
 * Builds the screen in code, with a SurfaceView and the ViewfinderView layered over it, and passes
 * the viewfinder's point callback to the reader as a hint. onResume opens the camera and onPause
 * releases it. The preview starts once both the camera and the surface exist, whichever comes
 * second: onResume starts it directly when hasSurface is already set, and otherwise surfaceCreated
 * does. onPreviewFrame decodes each frame, and the first success is turned into a result through
 * ResultHandlerFactory before the screen finishes.
 */
package com.cyreto.barcodescanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cyreto.barcodescanner.ViewfinderView;
import com.cyreto.barcodescanner.result.ResultHandlerFactory;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * The camera scan screen. Started for a result; each preview frame of the back camera is decoded
 * with zxing until a barcode is read, and the code goes back as the result Intent's data string
 * (RESULT_OK). Back, or a device without a usable camera, gives RESULT_CANCELED.
 */
public class BarcodeScanner extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

  private SurfaceView surfaceView;
  private ViewfinderView viewfinderView;
  private Camera camera;
  /**
   * Set by surfaceCreated and cleared by surfaceDestroyed. It tells onResume and onPause whether
   * the surface callback is still needed.
   */
  private boolean hasSurface;
  private final MultiFormatReader reader = new MultiFormatReader();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // camera frames come in the sensor's landscape orientation
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    FrameLayout layout = new FrameLayout(this);
    surfaceView = new SurfaceView(this);
    viewfinderView = new ViewfinderView(this);
    layout.addView(surfaceView);
    layout.addView(viewfinderView);
    setContentView(layout);

    Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    // The viewfinder draws the candidate points the decoder reports while it searches a frame.
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, viewfinderView.resultPointCallback());
    reader.setHints(hints);
  }

  @Override
  protected void onResume() {
    super.onResume();
    try {
      camera = Camera.open();
    } catch (RuntimeException e) {
      camera = null;
    }
    if (camera == null) {
      Toast.makeText(this, "Camera is not available.", Toast.LENGTH_LONG).show();
      setResult(RESULT_CANCELED);
      finish();
      return;
    }
    Camera.Size size = camera.getParameters().getPreviewSize();
    viewfinderView.setPreviewSize(size.width, size.height);
    camera.setPreviewCallback(this);
    if (hasSurface) {
      startPreview(surfaceView.getHolder());
    } else {
      // The callback is registered only while there is no surface, and onPause removes it in the
      // same case.
      surfaceView.getHolder().addCallback(this);
    }
  }

  @Override
  protected void onPause() {
    if (camera != null) {
      camera.setPreviewCallback(null);
      camera.stopPreview();
      camera.release();
      camera = null;
    }
    if (!hasSurface) {
      surfaceView.getHolder().removeCallback(this);
    }
    super.onPause();
  }

  private void startPreview(SurfaceHolder holder) {
    // onResume may have finished the screen for lack of a camera, and a surface created afterwards
    // then has nothing to start.
    if (camera == null) {
      return;
    }
    try {
      camera.setPreviewDisplay(holder);
      camera.startPreview();
    } catch (IOException e) {
      Toast.makeText(this, "Camera is not available.", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * One preview frame (NV21: its first width x height bytes are the luminance). When it holds a
   * barcode the scan ends; otherwise the next frame is tried.
   */
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    // Frames can keep arriving after finish() until onPause stops the preview. Dropping them here
    // sets the result only once.
    if (data == null || isFinishing()) {
      return;
    }
    // The whole frame is decoded, from 0,0 across the full preview size, not only the part inside
    // the viewfinder's frame.
    Camera.Size size = camera.getParameters().getPreviewSize();
    PlanarYUVLuminanceSource source =
        new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
    Result rawResult;
    try {
      rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
    } catch (ReaderException e) {
      return;
    } finally {
      // Runs in finally so the reader's state from this frame never carries into the next one,
      // whether the decode succeeded or not.
      reader.reset();
    }
    Intent intent = new Intent();
    intent.setData(Uri.parse(ResultHandlerFactory.makeResultHandler(this, rawResult).getContents()));
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    if (!hasSurface) {
      hasSurface = true;
      startPreview(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    hasSurface = false;
  }

}
