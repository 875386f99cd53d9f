/*
 * TextView that draws its text with a moving horizontal gradient while running. startAnimation
 * measures the text, builds a gradient gradientWidth wide, and starts an endlessly repeating
 * one-second animator. Each animator value is stored in translateX, and onDraw shifts the
 * gradient's local matrix by that amount before drawing the text. Detaching while running cancels
 * the animator and sets pendingStart, so reattaching restarts it; stopAnimation clears that flag.
 * Size, text and text-size changes remeasure the text.
 */
package com.fenterex.lib.views.weidgets.drawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.fenterex.ResourceHelper;
import com.strings.StringDecoder;

/**
 * 文字流动效果的 TextView 子类
 */
public class LightFlowView extends TextView {
    // 动画相关参数
    private float translateX = 0;           // 平移动画的当前值
    private ValueAnimator animator;         // 控制动画的 ValueAnimator
    private boolean running = false;        // 标记动画是否正在进行
    private boolean pendingStart = false;   // 标记动画期间被移出窗口，onAttachedToWindow 后需重新开始
    private LinearGradient gradient;        // 渐变流光用的渐变对象
    private Matrix matrix;                  // 渐变效果用到的矩阵，用于平移

    // 渐变参数
    private int gradientWidth = 300;        // 流光宽度
    /**
     * This stays 0 until the first onSizeChanged. If startAnimation runs before layout, the sweep
     * only covers -gradientWidth to +gradientWidth.
     */
    private int viewWidth = 0;              // View 宽度（尺寸变化时要更新）
    private float textWidth = 0;            // 文本实际宽度（文本或尺寸变化时要更新）

    // 颜色配置
    private int colorStart;
    private int colorGlow;                // 流光
    private int colorMid;
    private int colorEdge;        // 流光边缘
    private int colorEnd;
    private int[] gradientColors;           // 流光颜色 colorStart -> colorEnd -> colorEdge -> colorMid -> colorGlow -> colorMid -> colorEdge -> colorEnd -> colorStart
    private float[] positions;              // 流光位置

    /**
     * Holds the paint's shader between setting the gradient and restoring it within a single
     * onDraw.
     */
    private Shader savedShader;             // 保存原始的 Shader（如果有）

    public LightFlowView(Context context) {
        this(context, null);
    }

    public LightFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initColors();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingStart) {
            pendingStart = false;
            startAnimation();
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 若动画处于运行状态，记录标记以便 reattach 后继续
        if (running) {
            pendingStart = true;
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            running = false;
        }
    }

    /**
     * The eleven stops are symmetric, with colorGlow in the middle. They must match
     * defaultPositions in length, because LinearGradient rejects color and position arrays of
     * different lengths.
     */
    private int[] defaultColors() {
        return new int[]{
                colorStart, colorEnd,
                colorEdge, colorMid, colorMid,
                colorGlow,
                colorMid, colorMid,
                colorEdge, colorEnd,
                colorStart
        };
    }

    private float[] defaultPositions() {
        return new float[]{
                0f, 0.2f,
                0.35f, 0.40f, 0.45f,
                0.5f,
                0.55f, 0.60f, 0.65f,
                0.80f, 1.0f
        };
    }

    /**
     * Runs from the constructor, so matrix, gradientColors and positions exist before
     * onSizeChanged or any setter calls updateShader.
     */
    private void initColors() {
        // 从资源中读取颜色
        colorStart = getResources().getColor(ResourceHelper.getColorId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        colorGlow = getResources().getColor(ResourceHelper.getColorId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        colorMid = getResources().getColor(ResourceHelper.getColorId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        colorEdge = getResources().getColor(ResourceHelper.getColorId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        colorEnd = getResources().getColor(ResourceHelper.getColorId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));

        // 默认流光颜色与位置
        matrix = new Matrix();
        gradientColors = defaultColors();
        positions = defaultPositions();
    }

    /**
     * For example, text 200 px wide gives max(900, 500) = 900, while text 400 px wide gives 1000.
     * Empty text sets textWidth to 0, which makes onDraw fall back to normal drawing. Because this
     * runs on every start, size change and text change, it replaces any width set by
     * setGradientWidth.
     */
    private void measureText2() {
        String text = getText().toString();
        if (!text.isEmpty()) {
            textWidth = getPaint().measureText(text);
            gradientWidth = Math.max(900, (int) (textWidth * 2.5f));
        } else {
            textWidth = 0;
            gradientWidth = 300;
        }
    }

    /**
     * With CLAMP, points left of the band take the first color and points right of it take the
     * last, which is colorStart at both ends by default. The initial translate of -gradientWidth
     * puts the band entirely left of x = 0.
     */
    private void updateShader() {
        if (gradientWidth <= 0) return;
        // 创建从左到右的渐变
        gradient = new LinearGradient(
                0, 0, gradientWidth, 0,
                gradientColors, positions,
                Shader.TileMode.CLAMP
        );
        // 初始矩阵
        matrix.reset();
        matrix.setTranslate(-gradientWidth, 0);
        gradient.setLocalMatrix(matrix);
    }

    private void onFlowUpdate(ValueAnimator va) {
        translateX = (float) va.getAnimatedValue();
        invalidate();
    }

    /**
     * 必须手动开启动画
     */
    public final void startAnimation() {
        // The running guard stops a second animator from being created while one is live.
        if (running) return;
        running = true;

        measureText2();
        updateShader();

        // For example, with a view 600 wide and a gradient 900 wide, the offset runs from -900 to
        // 1500. The band starts fully off the left edge and ends fully off the right, then RESTART
        // jumps it back.
        animator = ValueAnimator.ofFloat(-gradientWidth, viewWidth + gradientWidth);
        animator.setDuration(1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this::onFlowUpdate);
        animator.start();
    }

    public final void stopAnimation() {
        if (!running) return;

        // Clearing pendingStart here means a later reattach will not restart the animation;
        // invalidate then redraws through the plain TextView path.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        running = false;
        pendingStart = false; // 主动停止则不再自动重启
        invalidate();
    }

    /** 自定义绘制：用流光渐变绘制文本，再恢复原始 Shader。 */
    @Override
    protected final void onDraw(Canvas canvas) {
        // Normal TextView drawing is used when not running, before any shader exists, or when the
        // text is empty.
        if (!running || gradient == null || textWidth <= 0) {
            super.onDraw(canvas);
            return;
        }

        Paint paint = getPaint();
        savedShader = paint.getShader(); // 保存原始 Shader，绘完后恢复

        matrix.reset();
        matrix.setTranslate(translateX, 0);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient); // 仅对文本应用流动渐变，无文本时不绘制流光

        String displayText = getText().toString();

        int gravity = getGravity();
        int horizontalGravity = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());

        // Centering ignores padding. For example, a width of 600 with text 200 wide gives x = 200.
        // Right gravity subtracts the right padding, and any other gravity starts at the left
        // padding.
        float x = switch (horizontalGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL -> (getWidth() - textWidth) / 2f;
            case Gravity.RIGHT -> getWidth() - textWidth - getPaddingRight();
            default -> getPaddingLeft();
        };

        float y;

        // For example, with a height of 100, ascent -30 and descent 10, textHeight is 40, top is
        // 30 and the baseline y is 30 + 40 - 10 = 60.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL -> {
                Paint.FontMetrics sm = paint.getFontMetrics();
                // 文本总高度
                float textHeight = sm.descent - sm.ascent;
                float top = (getHeight() - textHeight) / 2f;
                y = top + textHeight - sm.descent;
            }
            case Gravity.BOTTOM -> y = getHeight() - getPaddingBottom() - paint.getFontMetrics().descent;
            // Because ascent is negative, subtracting it puts the baseline one ascent below the
            // top padding.
            default -> y = getPaddingTop() - paint.getFontMetrics().ascent;
        }

        // While running, this single drawText call replaces super.onDraw, so the text is drawn as
        // one line at (x, y) rather than through the TextView layout.
        canvas.drawText(displayText, x, y, paint);
        paint.setShader(savedShader); // 恢复原始 Shader
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A live animator keeps the range it was given at start; only the next startAnimation uses
        // this width.
        viewWidth = w;
        measureText2();
        updateShader();
    }

    @Override
    protected final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        measureText2();
    }

    /**
     * 设置流光颜色数组（均匀分布）
     *
     * @param colors 颜色数组
     */
    public void setFlowGradientColors(int... colors) {
        if (colors == null || colors.length < 2) return;
        gradientColors = new int[colors.length];
        positions = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            gradientColors[i] = colors[i];
            // Stops are spread evenly; for example, three colors get positions 0, 0.5 and 1.
            positions[i] = i * 1f / (colors.length - 1);
        }
        updateShader();
    }

    /**
     * 设置流光宽度（最小 100）
     */
    public void setGradientWidth(int width) {
        // For example, a request of 50 becomes 100.
        gradientWidth = Math.max(width, 100);
        updateShader();
    }

    /**
     * 设置动画持续时间（仅在动画运行时生效）
     */
    public void setAnimationDuration(long duration) {
        // The new duration applies only to an animator that is currently running. Each
        // startAnimation sets the duration back to 1000 ms.
        if (animator != null && animator.isRunning()) {
            animator.setDuration(duration);
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        colorStart = color;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // A new text size changes the measured width, which onDraw uses for positioning and
        // measureText2 uses to size the band.
        measureText2();
    }
}
