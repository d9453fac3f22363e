/*
 * Holds the tunable numbers a handwriting brush reads for stroke size, speed response, pen-down
 * and pen-up curves, spray and texture, all as public mutable fields. The constructor fills them
 * through resetDefaults, which can be called again later to restore the same values. resetDefaults
 * does not touch inBezierPoints, outBezierPoints, the in and out min and max times or
 * eventCallback. On a new instance those stay null or 0 until a caller sets them. toString dumps
 * most fields, one per line, for logging.
 */
package app.handwrite.brush;

import androidx.annotation.NonNull;

import com.prinerex.common.handwrite.extra.BrushTipsView;

import java.util.Arrays;

/**
 * 笔刷影响写字大小、速度等参数类
 */
public class DrawParams {
    public float[][] inBezierPoints;// 开笔曲线的控制点
    public float[][] outBezierPoints;// 收笔曲线的控制点
    public float brushMinSize;// 笔刷最小尺寸
    public float brushMaxSize;// 笔刷最大尺寸
    public float brushSpeedMinSize;// 笔刷速度转换尺寸的最小尺寸
    public float brushSpeedMaxSize;// 笔刷速度转换尺寸的最大尺寸
    public float brushLength;// 笔刷长度
    public float inMinTime;// 开笔最小时间
    public float inMaxTime;// 开笔最大时间
    public float inCurrentTime;// 开笔当前时间
    public float outMinTime;// 收笔最小时间
    public float outMaxTime;// 收笔最大时间
    public float outCurrentTime;// 收笔当前时间
    public float inTimeWidth[][]; // 起笔 贝塞尔曲线控制点
    public float outTimeWidth[][]; // 收笔 贝塞尔曲线控制点
    public float timeTailLength[][]; // 收点 贝塞尔曲线控制点
    // 起笔等分点
    public float inBezierEqualDivisionPoints[];
    // 收笔等分点
    public float outBezierEqualDivisionPoints[];

    public float brushMinRatio;// 笔刷出现的最小比例
    public float brushMaxRatio;// 笔刷出现的最大比例

    public float circleSize;// 笔刷圆的大小
    public float directionPointer;// 毛笔的初始方向
    public int rotateSpeed[];// 笔刷旋转的速度
    public int lossSpeed[];// 笔刷起笔，收笔的速度
    public int chartletDelay;// 笔刷线条出现/消失的延时

    public float startResponseTime;// 笔刷起笔的响应时刻
    public float stopResponseTime;// 笔刷停笔的响应时刻

    public float stopContinuedTime;// 停笔的持续时刻
    public float tailSpeedTime;// 笔刷抬笔速度
    public float brushTailMinLength;// 笔刷收笔最小长度
    public float brushTailMaxLength;// 笔刷收笔最大长度

    public float tailBezierEqualDivisionPoints[];// 收笔点 贝塞尔曲线等分点

    public int textureType;// 纹理的类型
    public int drawStyle;// 提笔绘制方式

    /**
     * brushShaderX and brushShaderY are parallel arrays read index by index as the x and y of one
     * outline, and resetDefaults gives both 21 entries.
     */
    public float brushShaderX[];
    public float brushShaderY[];

    public boolean enableEffect;// 是否启用笔刷特效，默认启用
    public boolean enableSpread;// 是否启用水晕效果
    public float spreadValue;// 晕的幅度

    public float maxIdleTime;// 笔刷空闲的最大时长

    /**
     * resetDefaults never sets this, so it is null on a new instance and a reset keeps whatever
     * callback was assigned.
     */
    public BrushTipsView.OnEventCallback eventCallback;

    public DrawParams() {
        // Going through resetDefaults means a new instance and a reset one hold the same values.
        resetDefaults();
    }

    /**
     * Every array is created anew on each call, so an array a caller took earlier keeps its old
     * contents and is no longer the one this object holds. Scalars not assigned here keep their
     * current values.
     */
    public void resetDefaults() {
        this.brushMinSize = 40;
        this.brushMaxSize = 50;

        this.brushSpeedMinSize = 25;
        this.brushSpeedMaxSize = 75;

        this.brushLength = 75;

        this.inCurrentTime = 112;

        this.outCurrentTime = 109;

        this.circleSize = 36;// 笔刷圆的大小
        this.directionPointer = 1;// 毛笔的初始方向

        this.brushMinRatio = 0.270f;
        this.brushMaxRatio = 0.510f;

        this.startResponseTime = 150;
        this.stopResponseTime = 2400;

        this.chartletDelay = 7;

        this.stopContinuedTime = 200;
        this.tailSpeedTime = 2.2f;
        this.brushTailMinLength = 20;
        this.brushTailMaxLength = 75;


        // The outline starts and ends at (50, 12.5), so the first and last of the 21 points
        // coincide. The x values mirror around 50 (44.97 at index 1, 55.04 at index 19), while y
        // rises to 87.5 at index 10 and falls back.
        this.brushShaderX = new float[]{
                50f, 44.965145f, 40.212383f, 35.713688f, 31.494427f,
                27.13152f, 23.716877f, 27.617085f, 33.131752f, 40.66841f,
                50.000008f, 59.330715f, 66.86757f, 72.382324f, 76.28307f,
                72.868835f, 68.50568f, 64.28669f, 59.788193f, 55.035156f,
                50f};
        this.brushShaderY = new float[]{
                12.5f, 20.679722f, 28.973642f, 37.436546f, 46.02853f, 54.545635f,
                63.274757f, 72.004814f, 79.82972f, 85.594795f, 87.5f, 85.5952f,
                79.83047f, 72.00582f, 63.275272f, 54.546223f, 46.028755f,
                37.437286f, 28.974688f, 20.680239f, 12.5f};

        // Each row is an [x, y] pair on a 0 to 100 scale. All three curves end at (100, 100);
        // inTimeWidth starts at (50, 0) and outTimeWidth at the origin.
        this.inTimeWidth = new float[][]{
                new float[]{50, 0},
                new float[]{40, 45},
                new float[]{100, 100},
        };

        this.outTimeWidth = new float[][]{
                new float[]{0, 0},
                new float[]{64.26f, 84.25f},
                new float[]{100, 100},
        };

        // This has four rows, one more than the width curves, and its third point equals the
        // middle point of outTimeWidth, (64.26, 84.25).
        this.timeTailLength = new float[][]{
                new float[]{0, 0},
                new float[]{35.62f, 14.4f},
                new float[]{64.26f, 84.25f},
                new float[]{100, 100},
        };

        // These are ten evenly spaced values from 9.09 to 90.90, each written twice in a row,
        // giving 20 floats. The out and tail lines build separate arrays with the same numbers, so
        // changing one does not change the others.
        this.inBezierEqualDivisionPoints = new float[]{9.09f, 9.09f, 18.18f, 18.18f, 27.27f, 27.27f, 36.36f, 36.36f, 45.45f, 45.45f, 54.54f, 54.54f, 63.63f, 63.63f, 72.72f, 72.72f, 81.81f, 81.81f, 90.90f, 90.90f};
        this.outBezierEqualDivisionPoints = new float[]{9.09f, 9.09f, 18.18f, 18.18f, 27.27f, 27.27f, 36.36f, 36.36f, 45.45f, 45.45f, 54.54f, 54.54f, 63.63f, 63.63f, 72.72f, 72.72f, 81.81f, 81.81f, 90.90f, 90.90f};
        this.tailBezierEqualDivisionPoints = new float[]{9.09f, 9.09f, 18.18f, 18.18f, 27.27f, 27.27f, 36.36f, 36.36f, 45.45f, 45.45f, 54.54f, 54.54f, 63.63f, 63.63f, 72.72f, 72.72f, 81.81f, 81.81f, 90.90f, 90.90f};


        // Both arrays have eight entries, all set to 1.
        this.lossSpeed = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
        this.rotateSpeed = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
        this.enableSpread = true;
        this.spreadValue = 1.05f;
        this.enableEffect = true;
        this.maxIdleTime = 4000;
        this.textureType = 0;
        this.drawStyle = 1;
    }

    @NonNull
    @Override
    public String toString() {
        // Rows of a nested array are joined with no separator, so the default inTimeWidth prints
        // as [50.0, 0.0][40.0, 45.0][100.0, 100.0]. A null nested array prints as an empty string,
        // while a null flat array prints as "null" through Arrays.toString.
        StringBuilder tmpBrushInTimeWidth = new StringBuilder();
        if (inTimeWidth != null) {
            for (float[] floats : inTimeWidth) {
                tmpBrushInTimeWidth.append(Arrays.toString(floats));
            }
        }
        StringBuilder tmpBrushOutTimeWidth = new StringBuilder();
        if (outTimeWidth != null) {
            for (float[] floats : outTimeWidth) {
                tmpBrushOutTimeWidth.append(Arrays.toString(floats));
            }
        }
        StringBuilder tmpBrushTimeTailLength = new StringBuilder();
        if (timeTailLength != null) {
            for (float[] floats : timeTailLength) {
                tmpBrushTimeTailLength.append(Arrays.toString(floats));
            }
        }
        // inBezierPoints, outBezierPoints, enableEffect, maxIdleTime and eventCallback are not
        // part of this text.
        return "DrawParams{"
                + "\nbrushMinSize=" + brushMinSize
                + ", \nbrushMaxSize=" + brushMaxSize
                + ", \nbrushSpeedMinSize=" + brushSpeedMinSize
                + ", \nbrushSpeedMaxSize=" + brushSpeedMaxSize
                + ", \ninMinTime=" + inMinTime
                + ", \ninMaxTime=" + inMaxTime
                + ", \ninCurrentTime=" + inCurrentTime
                + ", \noutMinTime=" + outMinTime
                + ", \noutMaxTime=" + outMaxTime
                + ", \noutCurrentTime=" + outCurrentTime
                + ", \ninTimeWidth=" + tmpBrushInTimeWidth.toString()
                + ", \noutTimeWidth=" + tmpBrushOutTimeWidth.toString()
                + ", \ninBezierEqualDivisionPoints=" + Arrays.toString(inBezierEqualDivisionPoints)
                + ", \noutBezierEqualDivisionPoints=" + Arrays.toString(outBezierEqualDivisionPoints)
                + ", \nbrushLength=" + brushLength
                + ", \nbrushMinRatio=" + brushMinRatio
                + ", \nbrushMaxRatio=" + brushMaxRatio
                + ", \ncircleSize=" + circleSize
                + ", \ndirectionPointer=" + directionPointer
                + ", \nrotateSpeed=" + Arrays.toString(rotateSpeed)
                + ", \nlossSpeed=" + Arrays.toString(lossSpeed)
                + ", \nchartletDelay=" + chartletDelay
                + ", \nstartResponseTime=" + startResponseTime
                + ", \nstopResponseTime=" + stopResponseTime
                + ", \nstopContinuedTime=" + stopContinuedTime
                + ", \ntailSpeedTime=" + tailSpeedTime
                + ", \nbrushTailMinLength=" + brushTailMinLength
                + ", \nbrushTailMaxLength=" + brushTailMaxLength
                + ", \ntimeTailLength=" + tmpBrushTimeTailLength.toString()
                + ", \ntailBezierEqualDivisionPoints=" + Arrays.toString(tailBezierEqualDivisionPoints)
                + ", \ntextureType=" + textureType
                + ", \ndrawStyle=" + drawStyle
                + ", \nbrushShaderX=" + Arrays.toString(brushShaderX)
                + ", \nbrushShaderY=" + Arrays.toString(brushShaderY)
                + ", \nenableSpread=" + enableSpread
                + ", \nspreadValue=" + spreadValue
                + "\n}";
    }
}
