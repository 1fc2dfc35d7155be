package com.belsavex.hdfecg.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.hdfecga12.R;

/**
 * The 1 mV calibration mark shown beside an {@link EcgView}: a pulse 1 mV high and 0.2 s wide, in
 * EcgView's units (laid out 200 dip high, one sample per dip at 250 samples/s, 100 dip per mV at
 * gain 1 - 10 mm/mV on its 10 dip = 1 mm grid), scaled to the measured height. The pulse is
 * centred on the midline so that it stays inside at 20 mm/mV.
 */
public class EcgScaleView extends View {
    private static final int DEFAULT_HEIGHT = 200;
    private static final int MARGIN = 10;
    private static final int PULSE_WIDTH = 50;

    private float mScaleH = 1.0f;

    Paint paint = new Paint();

    public EcgScaleView(Context context) {
        this(context, null);
    }

    public EcgScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcgScaleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the vertical gain per mV, as {@link EcgView#scaleH(float)} does.
     */
    public void scaleH(float mmVpmV) {
        mScaleH = mmVpmV;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float unit = getMeasuredHeight() / (float) DEFAULT_HEIGHT;
        float top = (DEFAULT_HEIGHT / 2 - 50 * mScaleH) * unit;
        float bottom = (DEFAULT_HEIGHT / 2 + 50 * mScaleH) * unit;
        float left = MARGIN * unit;
        float right = (MARGIN + PULSE_WIDTH) * unit;
        float end = (2 * MARGIN + PULSE_WIDTH) * unit;
        paint.setColor(getResources().getColor(R.color.ecg_data_line));
        paint.setStrokeWidth(2);
        paint.setAntiAlias(true);
        canvas.drawLines(new float[]{0, bottom, left, bottom, left, bottom, left, top,
                left, top, right, top, right, top, right, bottom, right, bottom, end, bottom}, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension((2 * MARGIN + PULSE_WIDTH) * newHeight / DEFAULT_HEIGHT, newHeight);
    }
}
