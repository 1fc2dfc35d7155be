/*
 * Draws an ECG strip as a custom Android view: a grid of lines every 10 dip, heavier on every
 * fifth line, with the sample trace drawn over it as joined line segments. The constructor reads
 * styled attributes for grid size, baseline, counts per millivolt and scales, and redrawEcg and
 * scaleH store new state and call invalidate. Each onDraw first derives a scale factor from the
 * measured height, so the grid and trace stretch together to fill the view, while onMeasure keeps
 * the width in proportion to that height.
 */
package com.belsavex.hdfecg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belsavex.util.DensityUtils;
import com.belsavex.hdfecga12.R;

public class EcgView extends View{

    /**
     * Raw sample value drawn on the vertical middle of the grid; samples are measured from it
     * before conversion to millivolts.
     */
    private int mEcgDataBaseline = 512;
    /**
     * Raw counts per millivolt, so with these defaults a sample of 661 is 1 mV above the baseline.
     */
    private float mEcgValuePerMv = 149;

    /**
     * Grid height in dip; when set from ecgHeight it is always a multiple of 50.
     */
    private int mDefaultHeight = 200;

    /**
     * Grid width in dip; it also fixes the width-to-height ratio used in onMeasure.
     */
    private int mDefaultWidth = 7500;

    /**
     * Dip advanced per sample along x; sample i sits at i * mScaleW dip before scaling.
     */
    private float mScaleW = 1.0f;
    /**
     * Vertical gain: 1 mV spans 100 * mScaleH dip, which is ten 10-dip grid cells at the default
     * of 1.
     */
    private float mScaleH = 1.0f;
    private boolean mDrawSmallCell = true;


    /**
     * Measured pixel height divided by the grid height in pixels, reset at the start of each
     * onDraw and applied to every coordinate.
     */
    private float mScreenScaleFactor = 1;

    private int[] mEcgData;

    Paint paint = new Paint();

    public EcgView(Context context) {
        this(context, null);
    }

    public EcgView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EcgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EcgView, defStyle, 0);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.EcgView_ecgHeight:
                    // The attribute counts in steps of 50 dip, so a value of 4 gives a 200 dip
                    // grid.
                    int height = typedArray.getInt(attr, mDefaultHeight / 50);
                    mDefaultHeight = height * 50;
                    break;
                case R.styleable.EcgView_ecgWidth:
                    mDefaultWidth = typedArray.getInt(attr, mDefaultWidth);
                    break;
                case R.styleable.EcgView_ecgBaseline:
                    mEcgDataBaseline = typedArray.getInt(attr, mEcgDataBaseline);
                    break;
                case R.styleable.EcgView_ecgValuePerMv:
                    mEcgValuePerMv = typedArray.getFloat(attr, mEcgValuePerMv);
                    break;
                case R.styleable.EcgView_ecgScaleW:
                    mScaleW = typedArray.getFloat(attr, mScaleW);
                    break;
                case R.styleable.EcgView_ecgScaleH:
                    mScaleH = typedArray.getFloat(attr, mScaleH);
                    break;
                case R.styleable.EcgView_ecgSmallCell:
                    mDrawSmallCell = typedArray.getBoolean(attr, true);
                    break;
                default:
                    break;
            }
        }
        // Every read from the array happens in the loop above, so it is released only once the
        // loop has finished.
        typedArray.recycle();
    }

    private float dip2px(float dip) {
        return DensityUtils.dipToPx(getContext(), dip);
    }

    private void drawEcgData(Canvas canvas, int[] data) {
        try {
            if (data == null) {
                return;
            }
            if (data.length < 2) {
                return;
            }

            // drawLines takes four floats per segment (x0, y0, x1, y1), so n samples make n - 1
            // segments; 3 samples fill 8 floats.
            float[] points = new float[(data.length - 1) * 4];
            for (int i = 0; i < data.length; i++) {
                float y = ecgPoint2ScreenPointY(data[i]);
                // The first sample only starts segment 0 and the last only ends the final segment,
                // while each sample in between ends one segment and starts the next, hence the
                // copies.
                if (i == 0) {
                    points[i] = scalePoint(dip2px(i * mScaleW));
                    points[i + 1] = scalePoint(y);
                } else if (i == data.length - 1) {
                    points[i * 4 - 2] = scalePoint(dip2px(i * mScaleW));
                    points[i * 4 - 1] = scalePoint(y);
                } else {
                    // end point x of the previous segment
                    points[i * 4 - 2] = scalePoint(dip2px(i * mScaleW));
                    // end point y of the previous segment
                    points[i * 4 - 1] = scalePoint(y);
                    // duplicate point P2x
                    points[i * 4] = points[i * 4 - 2];
                    // duplicate point P2y
                    points[i * 4 + 1] = points[i * 4 - 1];
                }
            }

            paint.setColor(getResources().getColor(R.color.ecg_data_line));
            paint.setStrokeWidth(2);
            paint.setAntiAlias(true);
            canvas.drawLines(points, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawEcgLine(Canvas canvas) {
        paint.setColor(getResources().getColor(R.color.ecg_bg_line_red));
        int horizontalLineCount = mDefaultHeight / 10 + 1;
        for (int i = 0; i < horizontalLineCount; i++) {
            float y = scalePoint(dip2px(i * 10));
            float endX = scalePoint(dip2px(mDefaultWidth));
            // Heavy lines are always drawn, and thin lines only when mDrawSmallCell is set.
            if (i % 5 == 0) {
                paint.setStrokeWidth(2);
                canvas.drawLine(0, y, endX, y, paint);
            } else {
                paint.setStrokeWidth(1);
                if (mDrawSmallCell) {
                    canvas.drawLine(0, y, endX, y, paint);
                }
            }
        }

        // A 7500 dip width gives 751 vertical lines by the same rule.
        int verticalLineCount = mDefaultWidth / 10 + 1;
        for (int i = 0; i < verticalLineCount; i++) {
            float x = scalePoint(dip2px(i * 10));
            float endY = scalePoint(dip2px(mDefaultHeight));
            if (i % 5 == 0) {
                paint.setStrokeWidth(2);
                canvas.drawLine(x, 0, x, endY, paint);
            } else {
                paint.setStrokeWidth(1);
                if (mDrawSmallCell){
                    canvas.drawLine(x, 0, x, endY, paint);
                }
            }
        }
    }

    private float ecgPoint2ScreenPointY(int ecgData) {
        // Screen y grows downward, so the offset is subtracted from the middle line: sample 661 is
        // 1 mV, which is 100 dip above the 100 dip middle, landing at y = 0, the top edge.
        float mvRel = (ecgData - mEcgDataBaseline) / mEcgValuePerMv;
        return dip2px(mDefaultHeight / 2) - dip2px(mvRel * 100 * mScaleH);
    }

    private float scalePoint(float p) {
        return mScreenScaleFactor * p;
    }

    private void setScaleFactor() {
        // Needs a measured height, hence the call from onDraw: 400 px measured for a 200 dip grid
        // at 2 px per dip gives a factor of 1.
        mScreenScaleFactor = getMeasuredHeight() / dip2px(mDefaultHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setScaleFactor();
        drawEcgLine(canvas);
        drawEcgData(canvas, mEcgData);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The width spec is ignored and the width follows the height, so 400 px high gives 7500 *
        // 400 / 200 = 15000 px wide.
        setMeasuredDimension(mDefaultWidth*newHeight/mDefaultHeight,newHeight);
    }

    /**
     * The array reference itself is kept, so later changes to it show up on the next draw.
     */
    public void redrawEcg(int[] data) {
        this.mEcgData = data;
        invalidate();
    }

    /**
     * Replaces mScaleH, so 1 mV then spans 100 times the given value in dip.
     */
    public void scaleH(float mmVpmV) {
        mScaleH = mmVpmV;
        invalidate();
    }
}
