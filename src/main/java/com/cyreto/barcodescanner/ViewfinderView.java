package com.cyreto.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn over the camera preview: the dimmed surround, the frame to aim at, a red line across it,
 * and the points the decoder finds in the current frame.
 */
public final class ViewfinderView extends View {

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
  private int previewWidth;
  private int previewHeight;

  public ViewfinderView(Context context) {
    super(context);
  }

  /** The size of the camera frames, to place the decoder's points on the view. */
  public void setPreviewSize(int width, int height) {
    previewWidth = width;
    previewHeight = height;
  }

  /** What the decoder calls with each point it finds. */
  public ResultPointCallback resultPointCallback() {
    return new ViewfinderResultPointCallback(this);
  }

  public void addPossibleResultPoint(ResultPoint point) {
    synchronized (possibleResultPoints) {
      possibleResultPoints.add(point);
      if (possibleResultPoints.size() > 20) {
        possibleResultPoints.remove(0);
      }
    }
    postInvalidate();
  }

  @Override
  public void onDraw(Canvas canvas) {
    int width = getWidth();
    int height = getHeight();
    Rect frame = new Rect(width / 8, height / 4, width * 7 / 8, height * 3 / 4);

    paint.setStyle(Paint.Style.FILL);
    paint.setColor(0x60000000);
    canvas.drawRect(0, 0, width, frame.top, paint);
    canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
    canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
    canvas.drawRect(0, frame.bottom, width, height, paint);

    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4);
    paint.setColor(Color.WHITE);
    canvas.drawRect(frame, paint);
    paint.setColor(Color.RED);
    canvas.drawLine(frame.left, frame.centerY(), frame.right, frame.centerY(), paint);

    if (previewWidth > 0 && previewHeight > 0) {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.YELLOW);
      synchronized (possibleResultPoints) {
        for (ResultPoint point : possibleResultPoints) {
          canvas.drawCircle(point.getX() * width / previewWidth, point.getY() * height / previewHeight, 6, paint);
        }
      }
    }
  }

}
