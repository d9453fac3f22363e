/*
 * Resizes a bitmap to a target size. When either target side is larger than the source, it scales
 * with a filtering matrix. Otherwise it box-averages: accumulateBlur treats every source pixel as
 * a block of outWidth by outHeight units and every output pixel as a block of srcWidth by
 * srcHeight units. It adds each overlapping area, weighted by alpha-premultiplied colour, into
 * per-column float accumulators. writeRow then turns each finished row into averages, and
 * setArgbPixel stores them in the pixel array and the output bitmap.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapBlur {


    public static Bitmap blurBitmap(Bitmap source, int outWidth, int outHeight) {
        int weight = source.getWidth();
        int height = source.getHeight();

        Bitmap createBitmap = null;

        // One enlarged side is enough to take this branch, and then both axes go through the
        // matrix, so the other side may shrink here without area averaging.
        if (outWidth > weight || outHeight > height) {
            //目标尺寸大于原图时直接按矩阵缩放
            Matrix matrix = new Matrix();
            matrix.setScale(1.0f * outWidth / weight, 1.0f * outHeight / height);

            createBitmap = Bitmap.createBitmap(source, 0, 0, weight, height, matrix, true);
        } else {
            //按区域平均缩小
            int size = weight * height;
            int[] pixels = new int[size];
            source.getPixels(pixels, 0, weight, 0, 0, weight, height);

            //ARGB获取每个值，不用处理，这里是为了理解。
            //A : pixels[i] >> 24 & 0xFF
            //R : pixels[i] >> 16 & 0xFF
            //G : pixels[i] >> 8  & 0xFF
            //B : pixels[i] >> 0  & 0xFF
            int A,R,G,B;
            for (int i = 0,len=pixels.length; i < len; i++) {
                //ARGB
                A = (pixels[i] >> 24 & 0xFF) << 24;
                R = (pixels[i] >> 16 & 0xFF) << 16;
                G = (pixels[i] >> 8  & 0xFF) << 8;
                B = (pixels[i] >> 0  & 0xFF);

                pixels[i] = A | R | G | B;
            }


            float[] reds = new float[weight];
            float[] greens = new float[weight];
            float[] blues = new float[weight];
            float[] alphas = new float[weight];

            // Holds the averaged result. If accumulateBlur throws, the exception is printed and
            // this bitmap is returned with whatever rows were written so far.
            createBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);

            //区域平均采样
            try {
                accumulateBlur(pixels,weight,height,
                        outWidth,outHeight,0,0,
                        weight,height,createBitmap,
                        alphas,reds,greens,blues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return createBitmap;
    }


    //每个源像素横向占 width 份、纵向占 height 份，按覆盖面积累加到目标像素，凑满一行目标像素后输出
    public static void accumulateBlur(int[] argb , int xSize , int ySize,
                                       int width,int height,int xMin,int yMin,
                                       int xMax,int yMax,Bitmap outArgb,
                                       float fa[] , float fr[],float fg[] , float fb[]) {
        // Height bookkeeping: a source row spans height (output) units and an output row spans
        // ySize (source) units. srcRowLeft and outRowLeft count the units each still has to give.
        int srcRowLeft = height;
        int y = yMin;
        int outRowLeft = 0;
        int outY = 0;
        while (y < yMin + yMax) {
            float fa1 = 0.0f;
            if (outRowLeft == 0) {
                for (int xIdx = 0; xIdx < width; xIdx++) {
                    fb[xIdx] = 0.0f;
                    fg[xIdx] = 0.0f;
                    fr[xIdx] = 0.0f;
                    fa[xIdx] = 0.0f;
                }
                outRowLeft = ySize;
            }
            int ay;
            // ay is the vertical overlap between the current source row and the current output
            // row. Every column in this pass is weighted by it.
            if (srcRowLeft < outRowLeft) {
                ay = srcRowLeft;
            } else {
                ay = outRowLeft;
            }
            int outColLeft = xSize;
            float fr1 = 0.0f;
            float fg1 = 0.0f;
            float fb1 = 0.0f;
            int x = 0;
            int srcColLeft = 0;
            int outX = 0;
            while (x < xMax) {
                // Loads the next source pixel only once its previous one has been fully shared
                // out, so a pixel split across two output columns is read once.
                if (srcColLeft == 0) {
                    fa1 = getA(argb, xSize, x, y);
                    fr1 = getR(argb, xSize, x, y);
                    fg1 = getG(argb, xSize, x, y);
                    fb1 = getB(argb, xSize, x, y);
                    //预乘透明度
                    if (fa1 != 255.0f) {
                        float alpha = fa1 / 255.0f;
                        fr1 *= alpha;
                        fg1 *= alpha;
                        fb1 *= alpha;
                    }
                    srcColLeft = width;
                }
                int ax;
                if (srcColLeft < outColLeft) {
                    ax = srcColLeft;
                } else {
                    ax = outColLeft;
                }
                // Overlap area in units. Example with source width 4 and output width 3: each
                // source pixel spans 3 units and each output pixel 4. Output 0 gets 3 units from
                // pixel 0 and 1 unit from pixel 1, and output 1 gets 2 units each from pixels 1
                // and 2.
                float fnorm = (float) ax * ay;
                fa[outX] += fnorm * fa1;
                fr[outX] += fnorm * fr1;
                fg[outX] += fnorm * fg1;
                fb[outX] += fnorm * fb1;
                srcColLeft -= ax;
                if (srcColLeft == 0) {
                    x++;
                }
                outColLeft -= ax;
                if (outColLeft == 0) {
                    outX++;
                    outColLeft = xSize;
                }
            }
            outRowLeft -= ay;
            // A full output row has been collected. The do-while writes it again only while a
            // single source row still fully covers further output rows, which needs ay to equal
            // ySize.
            if (outRowLeft == 0) {
                do {
                    writeRow(argb, xSize, ySize, width, height, outY, outArgb, fa, fr, fg, fb);
                    outY++;
                    srcRowLeft -= ay;
                } while (srcRowLeft >= ay && ay == ySize);
            } else {
                srcRowLeft -= ay;
            }
            // The current source row is used up, so move down and give the next row its full
            // height of units.
            if (srcRowLeft == 0) {
                y++;
                srcRowLeft = height;
            }
        }
    }

    //把累加好的一行取平均，还原预乘前的颜色后写出
    public static void writeRow(int[] argb, int xSize, int ySize, int width, int height, int outY,
                                Bitmap outArgb, float fa[], float fr[], float fg[], float fb[]) {
        // Area of one output pixel in units (srcWidth times srcHeight), so fa[x] divided by it is
        // the mean alpha.
        float fnorm = (float) xSize * ySize;
        for (int x = 0; x < xSize; x++) {
            int outA = Math.round(fa[x] / fnorm);
            float colorNorm;
            if (outA <= 0) {
                colorNorm = fnorm;
                outA = 0;
            } else if (outA >= 255) {
                colorNorm = fnorm;
                outA = 255;
            } else {
                // For partial alpha, dividing by total alpha weight instead of area gives an
                // alpha-weighted colour. Example: half opaque red (a=255) and half clear over area
                // 2 gives fa=255 and fr=255, so outA=round(127.5)=128, colorNorm=1 and outR=255,
                // which keeps the red from darkening.
                colorNorm = fa[x] / 255.0f;
            }
            int outR = Math.round(fr[x] / colorNorm);
            int outG = Math.round(fg[x] / colorNorm);
            int outB = Math.round(fb[x] / colorNorm);
            setArgbPixel(argb, xSize, width, height, outArgb, x, outY,
                    outR < 0 ? 0 : outR > 255 ? 255 : outR,
                    outG < 0 ? 0 : outG > 255 ? 255 : outG,
                    outB < 0 ? 0 : outB > 255 ? 255 : outB, outA);
        }
    }

    public static int getA(int [] argb , int stride , int x , int y){// 获得A
        // The unsigned shift keeps alpha in 0..255, where a signed shift would give a negative
        // value for alpha at or above 128.
        return (argb[y * stride + x] & 0xff000000) >>> 24;
    }

    public static int getB(int [] argb , int stride , int x , int y){
        return argb[y * stride + x] & 0x000000ff;
    }

    public static int getG(int [] argb , int stride , int x , int y){
        return (argb[y * stride + x] & 0x0000ff00) >>> 8;
    }

    public static int getR(int [] argb , int stride , int x , int y){
        return (argb[y * stride + x] & 0x00ff0000) >>> 16;
    }

    public static void setArgbPixel(int[] argb1 , int stride , int width , int height , Bitmap outArgb ,
                              int xpix , int ypix , int r , int g , int b , int a) {
        int pos = stride * ypix + xpix;
        // Addition works here like OR because each channel is already clamped to 0..255 and the
        // four fields do not overlap.
        argb1[pos] = (a << 24) + (r << 16) + (g << 8) + b;

        // The packed value always goes into the array, but it reaches the bitmap only inside the
        // bitmap's width and height, so columns beyond the output width never touch the bitmap.
        if (xpix < width && ypix < height) {
            outArgb.setPixel(xpix, ypix, argb1[pos]);//把一个颜色值写入到一个已创建的位图

        }

    }
}
