/*
 * A fixed demo of PorterDuff compositing. The constructor paints a red oval into one 150x150
 * bitmap and a blue square into another. onDraw uses the oval as a mask with SRC_IN, so only the
 * oval's shape shows, in the paint's color, inside a layer at (150,50)-(300,200).
 */
package cn.mellator.travel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class XfermodeView extends View {

    public Paint paint;
    public RectF rect;
    private RectF boundsRect;
    private Path path = new Path();
    private RectF rect2 = new RectF();
    public Paint clearPaint;
    public Bitmap srcBitmap;
    public Bitmap dstBitmap;
    public PorterDuffXfermode xfermode;

    public XfermodeView(Context context) {
        this(context, null);
    }

    public XfermodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XfermodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF(150, 50, 300, 200);
        srcBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        dstBitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);

        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        clearPaint = new Paint();
        clearPaint.setColor(0xffffffff);
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        // One canvas draws into both bitmaps and is retargeted with setBitmap. The paint keeps the
        // last color set, blue, which onDraw relies on.
        Canvas canvas = new Canvas(srcBitmap);
        paint.setColor(0xffff0000);
        canvas.drawOval(50, 0, 150, 100, paint);
        canvas.setBitmap(dstBitmap);
        paint.setColor(0xff0000ff);
        canvas.drawRect(0, 50, 100, 150, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int saveCount = canvas.saveLayer(rect, null);
        // The bitmap exactly fills the 150x150 layer, so its oval lands at (200,50)-(300,150).
        canvas.drawBitmap(srcBitmap, 150, 50, paint);
        paint.setXfermode(xfermode);
        // SRC_IN keeps the blue fill only where the layer already has alpha, so the oval turns
        // blue and the rest of the layer stays clear.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
        // Clearing the mode here lets the next frame draw the bitmap normally.
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boundsRect = new RectF(0, 0, w, h);
    }
}
