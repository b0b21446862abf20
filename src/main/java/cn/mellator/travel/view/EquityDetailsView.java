/*
 * A frame layout that paints a filled rounded panel, with a small upward-pointing triangle above
 * its top edge, behind its children. The panel starts 10 pixels down, leaving that top band for
 * the triangle. setArrowStartX sets the triangle's center x and redraws the view. The size
 * recorded in onSizeChanged bounds the panel, so it is empty until that has run.
 */
package cn.mellator.travel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.mars.xlog.DFLog;

public class EquityDetailsView extends FrameLayout {

    public Paint paint;
    private RectF rect;
    public int viewWidth;
    public int viewHeight;
    public final int fillColor = Color.parseColor("#253259");
    public int arrowStartX;
    private Path path = new Path();
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    public EquityDetailsView(Context context) {
        this(context, null);
    }

    public EquityDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquityDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        arrowStartX = 0;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        // The 22-pixel top padding keeps children below the 10-pixel arrow band as well as inside
        // the panel.
        setPadding(12, 22, 12, 12);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        canvas.drawRoundRect(
                new RectF(0, 10, 0 + viewWidth, 0 + viewHeight),
                12,
                12,
                paint);
        Path path = new Path();
        // The triangle is 20 wide and 10 tall and is centered on arrowStartX; for arrowStartX 50
        // its corners are (40,10) and (60,10), with the apex at (50,0).
        int startX = arrowStartX - 10;
        path.moveTo(startX, 10);
        path.lineTo(startX + 20, 10);
        path.lineTo(startX + 10, 0);
        path.close();
        canvas.drawPath(path, paint);
        // Children are drawn last, so they sit on top of the panel.
        super.dispatchDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        rect = new RectF(0, 10, 0 + viewWidth, 0 + viewHeight);
    }

    public void setArrowStartX(int arrowStartX) {
        DFLog.d("EquityDetailsView", "setArrowStartX %s", arrowStartX);
        this.arrowStartX = arrowStartX;
        invalidate();
    }
}
