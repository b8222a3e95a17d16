/*
 * An ImageView that draws its image as a circle. Each setImage override calls initBitmap, which
 * turns the current drawable into a Bitmap and sets a clamped BitmapShader on bitmapPaint.
 * updateShaderMatrix scales and centres that bitmap like centerCrop within the padded area. onDraw
 * paints one circle with that paint, or falls back to normal ImageView drawing when there is no
 * shader.
 */
package com.galdarix.liip.driver.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片按centerCrop缩放后画在圆里
 */
public class CircleImageView extends ImageView {

    /**
     * These final fields are still null while the ImageView constructor runs, which initBitmap
     * checks for.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private Bitmap bitmap;
    private BitmapShader bitmapShader;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initBitmap();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initBitmap();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initBitmap();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        initBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A drawable without an intrinsic size needs the view's size to be turned into a bitmap,
        // and that size is first known here, so the conversion is retried.
        if (bitmap == null) {
            initBitmap();
        }
        updateShaderMatrix();
    }

    private void initBitmap() {
        if (bitmapPaint == null) {
            // 父类构造过程中设置图片时，字段尚未初始化
            return;
        }
        // The bitmap is rebuilt on every image change.
        bitmap = getBitmapFromDrawable(getDrawable());
        if (bitmap == null) {
            // With no drawable the shader is cleared, so onDraw falls back to the plain ImageView.
            bitmapShader = null;
        } else {
            bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            bitmapPaint.setShader(bitmapShader);
            updateShaderMatrix();
        }
        invalidate();
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used directly, with no copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, so the view size is used, kept at least 1
        // because createBitmap rejects 0.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        try {
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return result;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void updateShaderMatrix() {
        if (bitmapShader == null || bitmap == null) {
            return;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the size is 0, so nothing is set; onSizeChanged calls this again once
        // there is a size.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scale;
        float dx = 0;
        float dy = 0;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Aspect ratios are compared by cross-multiplying. A wider bitmap is scaled to the view's
        // height and centred horizontally, e.g. bitmap 200x100 in view 100x100: 20000 > 10000,
        // scale 1, dx = (100-200)/2 = -50, cropping 50px from each side.
        if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
            scale = viewHeight / (float) bitmapHeight;
            dx = (viewWidth - bitmapWidth * scale) * 0.5f;
        } else {
            scale = viewWidth / (float) bitmapWidth;
            dy = (viewHeight - bitmapHeight * scale) * 0.5f;
        }
        // Resets the matrix before the new scale and translation are applied.
        shaderMatrix.set(null);
        shaderMatrix.setScale(scale, scale);
        // The offset is rounded to whole pixels and shifted by the padding so the image lines up
        // with the content area.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + getPaddingLeft(), (int) (dy + 0.5f) + getPaddingTop());
        bitmapShader.setLocalMatrix(shaderMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmapShader == null) {
            super.onDraw(canvas);
            return;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius is half the shorter content side; 100x80 content gives radius 40, centred in
        // the content area.
        float radius = Math.min(viewWidth, viewHeight) / 2f;
        canvas.drawCircle(getPaddingLeft() + viewWidth / 2f, getPaddingTop() + viewHeight / 2f, radius, bitmapPaint);
    }
}
