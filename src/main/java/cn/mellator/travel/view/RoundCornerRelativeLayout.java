/*
 * A relative layout that clips its corners to quarter circles. The constructor turns the XML
 * switch, radius and corner bitmask into four per-corner radii. draw paints the view into an
 * offscreen layer, then erases the part of each enabled corner that lies outside its arc.
 * initDrawObjects creates the paint, path and rect lazily, once rounding is on. Width and height
 * come from onSizeChanged, and setRadius and setDrawRound update the shape and request a redraw.
 */
package cn.mellator.travel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.mellator.travel.R;

import util.CornerFlags;

public class RoundCornerRelativeLayout extends RelativeLayout {

    public float radius = 10;
    public Paint paint;
    public Path path;
    public boolean drawRound = true;
    public RectF rect;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;
    public int viewWidth;
    public int viewHeight;
    /**
     * The corner bits 1, 2, 4 and 8 are summed; the default 15 rounds all four corners.
     */
    public int cornerFlags = 15;

    public RoundCornerRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, a ViewGroup that does not draw can be rendered by dispatchDraw alone, and
        // the draw override below would not run.
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerRelativeLayout);
            // Index 0 is read as the switch, 1 as the radius in pixels and 2 as the mask, matching
            // the order of the RoundCornerRelativeLayout styleable.
            drawRound = typedArray.getBoolean(0, true);
            radius = typedArray.getDimension(1, 10);
            cornerFlags = typedArray.getInt(2, 15);
            // Rounding stays off only when the XML switch is false and the mask is 0. With no
            // attributes at all it stays on from the field default, so the drawing objects are
            // built.
            if (cornerFlags != 0) {
                drawRound = true;
            }
            typedArray.recycle();
        }
        // corner bits: 1 top-left, 4 top-right, 8 bottom-right, 2 bottom-left
        if (CornerFlags.hasFlag(1, cornerFlags)) {
            topLeftRadius = radius;
        }
        if (CornerFlags.hasFlag(4, cornerFlags)) {
            topRightRadius = radius;
        }
        if (CornerFlags.hasFlag(8, cornerFlags)) {
            bottomRightRadius = radius;
        }
        if (CornerFlags.hasFlag(2, cornerFlags)) {
            bottomLeftRadius = radius;
        }
        // The drawing objects are created once drawRound is true, here or in setDrawRound, and
        // draw needs them when drawRound is true.
        if (drawRound) {
            initDrawObjects();
        }
    }

    /**
     * The paint's DST_OUT mode removes destination pixels under each shape drawn with it; the
     * opaque color makes that removal complete.
     */
    private void initDrawObjects() {
        paint = new Paint();
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        path = new Path();
        rect = new RectF();
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawRound) {
            rect.set(0, 0, viewWidth, viewHeight);
            // Rendering into a layer first keeps the erasing limited to this view. The layer spans
            // the size last seen in onSizeChanged, so before that it is empty.
            canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            if (topLeftRadius > 0) {
                path.reset();
                path.moveTo(0, topLeftRadius);
                path.lineTo(0, 0);
                path.lineTo(topLeftRadius, 0);
                rect.set(0, 0, topLeftRadius * 2, topLeftRadius * 2);
                // Starting at -90 degrees, the oval's top point (r,0), and sweeping -90 brings the
                // arc back to (0,r), which closes the corner sliver; e.g. r = 12 uses the oval
                // 0,0,24,24.
                path.arcTo(rect, -90, -90);
                path.close();
                canvas.drawPath(path, paint);
            }
            if (topRightRadius > 0) {
                path.reset();
                path.moveTo(viewWidth - topRightRadius, 0);
                path.lineTo(viewWidth, 0);
                path.lineTo(viewWidth, topRightRadius);
                rect.set(viewWidth - topRightRadius * 2, 0, viewWidth, topRightRadius * 2);
                path.arcTo(rect, 0, -90);
                path.close();
                canvas.drawPath(path, paint);
            }
            if (bottomLeftRadius > 0) {
                // getHeight equals viewHeight once onSizeChanged has run.
                int bottom = getHeight();
                path.reset();
                path.moveTo(0, bottom - bottomLeftRadius);
                path.lineTo(0, bottom);
                path.lineTo(bottomLeftRadius, bottom);
                rect.set(0, bottom - bottomLeftRadius * 2, bottomLeftRadius * 2, bottom);
                path.arcTo(rect, 90, 90);
                path.close();
                canvas.drawPath(path, paint);
            }
            if (bottomRightRadius > 0) {
                path.reset();
                path.moveTo(viewWidth - bottomRightRadius, viewHeight);
                path.lineTo(viewWidth, viewHeight);
                path.lineTo(viewWidth, viewHeight - bottomRightRadius);
                rect.set(viewWidth - bottomRightRadius * 2, viewHeight - bottomRightRadius * 2, viewWidth, viewHeight);
                path.arcTo(rect, 0, 90);
                path.close();
                canvas.drawPath(path, paint);
            }
            // Restore composites the layer, minus the erased corners, onto the parent canvas.
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setDrawRound(boolean drawRound) {
        this.drawRound = drawRound;
        // Objects are built only on the first enabling call; later calls reuse them.
        if (drawRound && paint == null) {
            initDrawObjects();
        }
        invalidate(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setRadius(float r) {
        radius = r;
        // Each corner gets r only if its bit is set in cornerFlags, otherwise 0; e.g. mask 5 (1 +
        // 4) rounds only the two top corners.
        topLeftRadius = CornerFlags.hasFlag(1, cornerFlags) ? r : 0;
        topRightRadius = CornerFlags.hasFlag(4, cornerFlags) ? r : 0;
        bottomRightRadius = CornerFlags.hasFlag(8, cornerFlags) ? r : 0;
        bottomLeftRadius = CornerFlags.hasFlag(2, cornerFlags) ? r : 0;
        invalidate(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
