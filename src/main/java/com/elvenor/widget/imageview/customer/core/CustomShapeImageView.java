package com.elvenor.widget.imageview.customer.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fensalia.pregnant.R;

/**
 * ImageView whose image is cut to a shape: a circle (the default, e.g. for head pictures) filling
 * the content area, or a rectangle with rounded corners. In layouts the attributes shape_type
 * (circle or rounded_rectangle) and shape_corner_radius choose it. Only the image is cut; a
 * background is drawn as usual.
 */
public class CustomShapeImageView extends ImageView {

    private static final int SHAPE_CIRCLE = 0;
    private static final int SHAPE_ROUNDED_RECTANGLE = 1;

    private int shapeType = SHAPE_CIRCLE;
    private float cornerRadius;
    /** Opaque where the image shows, transparent elsewhere; built for the current size. */
    private Bitmap mask;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CustomShapeImageView(Context context) {
        this(context, null);
    }

    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomShapeImageView);
            shapeType = a.getInt(R.styleable.CustomShapeImageView_shape_type, SHAPE_CIRCLE);
            cornerRadius = a.getDimension(R.styleable.CustomShapeImageView_shape_corner_radius, 0);
            a.recycle();
        }
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        releaseMask();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseMask();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        // The image is drawn into a layer, then the mask keeps only the part inside the shape.
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawBitmap(getMask(width, height), 0, 0, maskPaint);
        canvas.restoreToCount(saveCount);
    }

    private Bitmap getMask(int width, int height) {
        if (mask == null) {
            mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(mask);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF000000);
            RectF content = new RectF(getPaddingLeft(), getPaddingTop(),
                    width - getPaddingRight(), height - getPaddingBottom());
            if (shapeType == SHAPE_ROUNDED_RECTANGLE) {
                maskCanvas.drawRoundRect(content, cornerRadius, cornerRadius, paint);
            } else {
                float radius = Math.min(content.width(), content.height()) / 2f;
                maskCanvas.drawCircle(content.centerX(), content.centerY(), radius, paint);
            }
        }
        return mask;
    }

    private void releaseMask() {
        if (mask != null) {
            mask.recycle();
            mask = null;
        }
    }
}
