/*
 * Renders a seal stamp and animates it being pressed down. onDraw moves the origin to the view
 * centre, rotates by mRotation and scales by mScale. It then draws the stroked outline from
 * drawIrregularCircle, the speckle bitmap from createStampEffect and the text from drawSealText,
 * all tinted by mAlpha. startStampAnimation resets that state, rerolls the outline and speckles,
 * runs scale, fade, press and shake animators, and ends with a short scale pulse from
 * startInkEffect. The speckle bitmap is freed on detach and rebuilt on attach, so onDraw skips it
 * while it is null.
 */
package com.fenlafen.locate.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Draws a seal with a randomly distorted ring outline, red speckles and the seal text (its first
 * character above the rest), drawn at mAlpha, rotated 30 degrees and scaled by mScale about the
 * view centre.
 */
public class SealView extends View {

    // 印章属性
    private String mSealText = "定位";
    /**
     * Scale factor applied in onDraw; it starts small so the seal grows in, and the "scale"
     * ObjectAnimator drives it through setScale.
     */
    private float mScale = 0.1f;
    /**
     * Degrees of canvas rotation; nothing in this class changes it.
     */
    private float mRotation = 30;
    /**
     * Opacity from 0 to 1 for the seal drawing only, written by the overridden setAlpha; at 0.5
     * the stroke and text get alpha 127.
     */
    private float mAlpha = 0f;
    /**
     * Press offset from 0 to 0.3, multiplied by 10 in onDraw, so the seal shifts at most 3 units
     * along its rotated y axis before scaling.
     */
    private float mPressDepth = 0f;

    // 绘制相关
    private Paint mSealPaint;
    private Paint mTextPaint;
    private Paint mStampEffectPaint;
    private Bitmap mStampEffectBitmap;
    private Path mSealPath;
    private RectF mSealRect;

    // 印章样式
    private int mSealColor = Color.RED; // 鲜红色
    /**
     * Base ring radius in unscaled units; it also sizes the speckle bitmap, 2*120+20 = 260 pixels
     * square.
     */
    private int mSealRadius = 120;
    private int mSealWidth = 8;

    // 边缘半径扰动
    private float[] mDistortions = new float[8];

    public SealView(Context context) {
        super(context);
        init();
    }

    public SealView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SealView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // 初始化画笔
        mSealPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSealPaint.setStyle(Paint.Style.STROKE);
        mSealPaint.setStrokeWidth(mSealWidth);
        mSealPaint.setColor(mSealColor);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mSealColor);
        mTextPaint.setTextSize(70);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        // 印泥效果画笔
        mStampEffectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStampEffectPaint.setStyle(Paint.Style.FILL);
        mStampEffectPaint.setColor(mSealColor);

        mSealPath = new Path();
        mSealRect = new RectF();

        // 生成边缘扰动
        generateDistortions();
        // Builds the speckle bitmap up front so the first onDraw already has it.
        createStampEffect();
    }

    /**
     * 生成边缘扰动（-10 到 10）
     */
    private void generateDistortions() {
        for (int i = 0; i < mDistortions.length; i++) {
            // Math.random() is in [0,1), so each offset falls in [-10, 10); a draw of 0.75 gives
            // 5.
            mDistortions[i] = (float) (Math.random() * 20 - 10);
        }
    }

    /**
     * 创建印章效果
     */
    private void createStampEffect() {
        // Frees the previous bitmap before replacing it, as this runs again on every color change,
        // radius change and animation start.
        if (mStampEffectBitmap != null) {
            mStampEffectBitmap.recycle();
        }

        // Adds 10 pixels of margin per side beyond the ring diameter; speckles land anywhere in
        // the square, corners included.
        int size = mSealRadius * 2 + 20;
        mStampEffectBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas stampCanvas = new Canvas(mStampEffectBitmap);

        Paint stampPaint = new Paint();
        stampPaint.setColor(mSealColor);

        int pointCount = 100;

        for (int i = 0; i < pointCount; i++) {
            // 随机位置
            float x = (float) (Math.random() * size);
            float y = (float) (Math.random() * size);
            float radius = (float) (Math.random() * 3 + 1); // 1-4px

            stampCanvas.drawCircle(x, y, radius, stampPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.translate(getWidth() / 2f, getHeight() / 2f);
        canvas.rotate(mRotation);
        canvas.scale(mScale, mScale);

        // 应用透明度
        mSealPaint.setAlpha((int) (mAlpha * 255));
        mTextPaint.setAlpha((int) (mAlpha * 255));
        // Speckles use 30% of the seal opacity, e.g. (int)(255*0.3) = 76 at full opacity.
        mStampEffectPaint.setAlpha((int) (mAlpha * 255 * 0.3f));

        // 应用按压效果
        canvas.translate(0, mPressDepth * 10);

        // 绘制印章
        drawIrregularCircle(canvas);

        // 绘制印章效果
        if (mStampEffectBitmap != null) {
            // Offsetting by half the bitmap size centres it on the ring centre; drawing it after
            // the outline and before the text keeps the text on top.
            canvas.drawBitmap(mStampEffectBitmap,
                    -mStampEffectBitmap.getWidth() / 2f,
                    -mStampEffectBitmap.getHeight() / 2f,
                    mStampEffectPaint);
        }

        drawSealText(canvas);

        canvas.restore();
    }

    /**
     * 绘制不规则圆形
     */
    private void drawIrregularCircle(Canvas canvas) {
        // The path is rebuilt on every draw from the current mDistortions, so new offsets show on
        // the next invalidate.
        mSealPath.reset();

        int segments = mDistortions.length;
        float angleStep = 360f / segments;

        // Runs one step past the last vertex; at i = 8 the angle is 360 degrees and the radius
        // reuses mDistortions[0], landing on the first point.
        for (int i = 0; i <= segments; i++) {
            float angle = (float) Math.toRadians(i * angleStep);
            float radius = mSealRadius + (i < segments ? mDistortions[i] : mDistortions[0]);

            // E.g. at i = 1 with an offset of 4, angle 45 degrees and radius 124 give x and y of
            // about 87.7.
            float x = (float) (radius * Math.cos(angle));
            float y = (float) (radius * Math.sin(angle));
            if (i == 0) {
                mSealPath.moveTo(x, y);
            } else {
                // 使用二次贝塞尔曲线连接相邻点
                float prevAngle = (float) Math.toRadians((i - 1) * angleStep);
                float prevRadius = mSealRadius + mDistortions[i - 1];
                float prevX = (float) (prevRadius * Math.cos(prevAngle));
                float prevY = (float) (prevRadius * Math.sin(prevAngle));

                // 控制点取两点的中点
                float controlX = (prevX + x) / 2;
                float controlY = (prevY + y) / 2;

                // With the control point on the chord between the two vertices, the curve lies on
                // that chord, so each piece is a straight edge of an eight-sided outline.
                mSealPath.quadTo(controlX, controlY, x, y);
            }
        }

        mSealPath.close();
        canvas.drawPath(mSealPath, mSealPaint);
    }

    /**
     * 绘制印章文字
     */
    private void drawSealText(Canvas canvas) {
        // Set on every draw, overriding the 70 set in init.
        mTextPaint.setTextSize(65);

        // Baselines at -25 and 50 put the first character above the centre and the rest below; the
        // text needs at least one character, since substring(0, 1) throws on an empty string.
        canvas.drawText(mSealText.substring(0, 1), 0, -25, mTextPaint);
        canvas.drawText(mSealText.substring(1), 0, 50, mTextPaint);
    }

    /**
     * 开始印章动画
     */
    public void startStampAnimation() {
        // Resets the animated fields so a repeated call starts again from the small, invisible
        // state.
        mScale = 0.1f;
        mAlpha = 0f;
        mPressDepth = 0f;

        // 重新生成边缘扰动
        generateDistortions();
        createStampEffect();

        // 缩放动画
        ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(this, "scale", 0.1f, 1.2f, 1.0f);
        scaleAnim.setDuration(400);
        scaleAnim.setInterpolator(new OvershootInterpolator(1.5f));

        // 淡入动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        alphaAnim.setDuration(300);

        // 按压效果
        ValueAnimator pressAnim = ValueAnimator.ofFloat(0f, 0.3f, 0f);
        pressAnim.setDuration(500);
        pressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPressDepth = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        // 轻微抖动效果
        ValueAnimator shakeAnim = ValueAnimator.ofFloat(0f, 5f, -3f, 2f, -1f, 0f);
        shakeAnim.setDuration(600);
        shakeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float shake = (float) animation.getAnimatedValue();
                setTranslationX(shake);
            }
        });

        // 动画集
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnim, alphaAnim, pressAnim);
        // after(200) delays the shake by 200 ms, so it ends at 800 ms, after the 400, 300 and 500
        // ms animators, and the end listener fires then.
        animatorSet.play(shakeAnim).after(200);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The pulse starts once the set ends, from the 1.0 scale that scaleAnim left.
                startInkEffect();
            }
        });

        animatorSet.start();
    }

    /**
     * 墨迹渗透效果
     */
    private void startInkEffect() {
        ValueAnimator inkAnim = ValueAnimator.ofFloat(1.0f, 1.05f, 1.0f);
        inkAnim.setDuration(300);
        inkAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        inkAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        inkAnim.start();
    }

    // Getters and Setters
    public void setScale(float scale) {
        this.mScale = scale;
        invalidate();
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Overrides View.setAlpha, so callers and the "alpha" animator change only the seal's drawn
     * opacity.
     */
    @Override
    public void setAlpha(float alpha) {
        this.mAlpha = alpha;
        invalidate();
    }

    public float getAlphaValue() {
        return mAlpha;
    }

    public void setSealText(String text) {
        this.mSealText = text;
        invalidate();
    }

    /**
     * Redraws the speckle bitmap in the new color, which also rerolls its random points.
     */
    public void setSealColor(int color) {
        this.mSealColor = color;
        mSealPaint.setColor(color);
        mTextPaint.setColor(color);
        createStampEffect();
        invalidate();
    }

    /**
     * Rebuilds the bitmap at the new size; stroke width, text size and text positions stay fixed.
     */
    public void setSealRadius(int radius) {
        this.mSealRadius = radius;
        createStampEffect();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新创建分离时释放的Bitmap
        if (mStampEffectBitmap == null) {
            // Restores the bitmap freed in onDetachedFromWindow, so a reattached view draws its
            // speckles again.
            createStampEffect();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放Bitmap资源
        if (mStampEffectBitmap != null && !mStampEffectBitmap.isRecycled()) {
            mStampEffectBitmap.recycle();
        }
        // Nulling the field lets onDraw skip the speckles and tells onAttachedToWindow to rebuild
        // them.
        mStampEffectBitmap = null;
    }
}
