/*
 * Runs a background looper thread that turns touch messages into ink on a DemoPath's canvas. The
 * handler, created inside run(), reads the current and previous point, width, time and move type
 * from each message bundle. It interpolates fill points between those two samples and scatters
 * dots or stamps a shape along them according to path.brushType. It also drives stroke state kept
 * on the DemoPath (isDraw, flag, isDelaying, bihuaCount) on press and lift, and posts draw_start
 * to path.renewHandler. Messages go through the handler field, and a handled message ends with
 * path.postInvalidate() unless it returns early or throws.
 */
package app.drawing;

import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prinerex.view.DemoPath;
import com.garletix.qsbase.common.log.L;

import java.lang.ref.WeakReference;

import app.common.AppLog;

public class PathDrawThread extends Thread {

    /**
     * Held weakly so this thread does not keep the DemoPath reachable; once it is cleared, the
     * handler's first field access throws, and the catch below prints the exception.
     */
    public WeakReference<DemoPath> pathRef;

    /**
     * Assigned inside run() after Looper.prepare(), so it stays null until the started thread
     * reaches that point; senders must wait for it before posting.
     */
    public Handler handler;


    public PathDrawThread(DemoPath path) {
        this.pathRef = new WeakReference<>(path);
    }

    @Override
    public void run() {
        // prepare() must come before the Handler is bound to this thread's looper; loop() at the
        // end then blocks, dispatching messages until the looper is quit.
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    DemoPath path = pathRef.get();
                    if (msg.what == DemoPath.drawThread_msg) {
                        // The bundle keys are filled by the sender; a missing float key reads as
                        // 0.
                        float x1 = msg.getData().getFloat("x");//当前点，刚点下去的点
                        float y1 = msg.getData().getFloat("y");
                        float x2 = msg.getData().getFloat("old_x");//之前的点
                        float y2 = msg.getData().getFloat("old_y");
                        // Before a stroke is marked as drawing, a move of at least 1 unit on
                        // either axis flags the screen as non-empty and may post draw_start; for
                        // example, (10,10) to (10.5,10.9) returns here without drawing or
                        // invalidating.
                        if (!path.isDraw) {
                            float k = 1;
                            if (Math.abs(x1 - x2) - k >= 0
                                    || Math.abs(y1 - y2) - k >= 0) {
                                path.flag = true;//表明屏幕上已经有东西了
                                if (path.writeEnable && null != path.mListenerPathShow) {
                                    path.renewHandler.sendEmptyMessage(DemoPath.draw_start);
                                }
                            } else {
                                //移动距离太小，不处理
                                return;
                            }
                        } else {
                            // During a stroke, the same 1-unit threshold decides whether the
                            // listener is called, directly on this background thread; smaller
                            // moves do not return and still reach the fill step.
                            float k = 1;
                            if (Math.abs(x1 - x2) - k >= 0
                                    || Math.abs(y1 - y2) - k >= 0) {
                                if (path.writeEnable) {
                                    DemoPath.OnPathShowListener listener = path.mListenerPathShow;
                                    if (null != listener) {
                                        listener.OnDrawingInThreadCallBack();
                                    } else {
                                        AppLog.error("", "writeEnable false ,,,");
                                    }
                                } else {
                                    AppLog.error("", "writeEnable false ,,,");
                                }
                            }
                        }

                        float width1 = msg.getData().getFloat("width");
                        float width2 = msg.getData().getFloat("old_width");
                        float oldTime = msg.getData().getFloat("old_t");//算速度
                        float newTime = msg.getData().getFloat("t");//当前的时间
                        // The cast applies to the sum before the integer division: |dx| 7.5 plus
                        // |dy| 4 gives 11, and with a tianchong_a of 3 that yields 3 fill points.
                        // A tianchong_a of 0 throws here, and the catch drops the message.
                        int tianchongnum = (int) (Math.abs(x1 - x2) + Math.abs(y1 - y2)) / path.tianchong_a;
                        int moveType = msg.getData().getInt("moveType");

                        //0：按下，1：抬起
                        if (moveType == 0 || moveType == 1) {
                            // Only press and lift messages draw; in every branch tianchongnum is
                            // raised to at least 2, so even a 1-unit move gets a midpoint and the
                            // current point.
                            if (path.brushType == 6) {
                                //计算不同手势填充点的参数
                                if (tianchongnum <= 2) {
                                    tianchongnum = 2;
                                }

                                if (path.press_type != DemoPath.press_type_onlySpeed) {
                                    if ((x1 - x2) > 8 && (y1 - y2) > 8) {
                                        //向右下
                                    }
                                    if ((x1 - x2) < -8 && (y1 - y2) > -8) {
                                        //向左上
                                    }
                                } else {
                                    if ((x1 - x2) > 8 && (y1 - y2) > 8) {
                                        //向右下
                                    }
                                    if ((x1 - x2) < -8 && (y1 - y2) > -8) {
                                        //向左上
                                    }
                                }

                                if (path.brushType == 6) {
                                    path.getDistance(x1, x2, y1, y2);
                                }


                            } else {
                                //计算不同手势填充点的参数
                                if (tianchongnum <= 2) {
                                    tianchongnum = 2;
                                }

                                if (path.brushType == 6) {
                                    if (path.press_type != DemoPath.press_type_onlySpeed) {
                                        if ((x1 - x2) > 8 && (y1 - y2) > 8) {
                                            //向右下
                                        }
                                        if ((x1 - x2) < -8 && (y1 - y2) > -8) {
                                            //向左上
                                        }
                                    } else {
                                        if ((x1 - x2) > 8 && (y1 - y2) > 8) {
                                            //向右下
                                        }
                                        if ((x1 - x2) < -8 && (y1 - y2) > -8) {
                                            //向左上
                                        }
                                    }
                                } else {
                                    if (path.press_type != DemoPath.press_type_onlySpeed) {
                                        if ((x1 - x2) > 3 && (y1 - y2) > 3) {
                                            //向右下
                                        }
                                        if ((x1 - x2) < -3 && (y1 - y2) > -3) {
                                            //向左上
                                        }
                                    } else {
                                        if ((x1 - x2) > 3 && (y1 - y2) > 3) {
                                            //向右下
                                        }
                                        if ((x1 - x2) < -3 && (y1 - y2) > -3) {
                                            //向左上
                                        }
                                    }
                                }


                            }

                            //填充点
                            fillLoop:
                            for (int counttemp = 1; counttemp < tianchongnum + 1; counttemp++) {

                                // counttemp runs from 1 to tianchongnum, so cnt_temp goes from 1/n
                                // up to exactly 1. With n=2 the fill points are the midpoint and
                                // the current sample, and the old sample itself is not repeated.
                                float cnt_temp = (float) counttemp / (float) tianchongnum;//第几个填充点?
                                float tianchong_x = x2 - ((x2 - x1) * cnt_temp);//生成的填充点坐标
                                float tianchong_y = y2 - ((y2 - y1) * cnt_temp);
                                // Width is interpolated linearly from old_width toward width; for
                                // example, 10 to 20 at cnt_temp 0.5 gives 15.
                                float widthtemp = width2 - (width2 - width1) * cnt_temp;//填充点的宽度

                                //由速度计算每个填充点要画的点数
                                double speed;
                                if (path.brushType != 6) {
                                    // Speed depends only on the two samples, so it is the same for
                                    // every fill point of one message. Brushes other than 6 use a
                                    // fixed divisor. Brush 6 divides by the time difference over
                                    // 1000, where equal times give an infinite speed that ends
                                    // with v clamped to 5, and a negative difference gives NaN,
                                    // which casts to 0 and leaves v at its base.
                                    speed = Math.sqrt(path.getDistance(x1, y1, x2, y2) / 160000.0f * 100000.0f);
                                } else {
                                    speed = Math.sqrt(path.getDistance(x1, y1, x2, y2) / ((newTime - oldTime) / 1000.0f) * 100000.0f);
                                }
                                int v = path.getTianchong_b();
                                int speedScaled = (int) ((float) speed * (double) DemoPath.cxdpi_xiaomi3);
                                // Faster moves draw fewer dots: a base of 40, speedScaled 300 and
                                // xdpi 100 give 40/(3+1)=10. The int cast of xdpi must not be 0,
                                // or this division throws.
                                v = v / (speedScaled / (int) path.xdpi + 1);
                                if (v < 5) {
                                    v = 5;
                                }
                                // The first press replaces the speed-based count entirely,
                                // including the floor of 5.
                                if (path.isFirstDown) {
                                    v = (int) (path.firstDownTianChong_b * 1.5);
                                }

                                switch (path.brushType) {
                                    // About 30% of the v tries draw a dot; randx lies in (-13,13),
                                    // and randy stays within the circle of radius 13, so after
                                    // scaling by brushThickness*3/13 the spray radius is 3 *
                                    // brushThickness.
                                    case 5: {
                                        for (int index = 0; index < v; index++) {
                                            if (path.rr.nextDouble() > 0.7) {
                                                double randx = path.rr.nextDouble() * 13.0;
                                                if (path.rr.nextDouble() > 0.5) {
                                                    randx *= -1;
                                                }
                                                double randy = Math.sqrt(169.0 - randx * randx) * path.rr.nextDouble();
                                                if (path.rr.nextDouble() > 0.5) {
                                                    randy *= -1;
                                                }
                                                float brushThickness = path.brushThickness;

                                                float tianchong_x_s = (float) (tianchong_x + (double) (brushThickness * 3.0f) * randx / 13.0);
                                                float tianchong_y_s = (float) (tianchong_y + randy / 13.0 * 3.0 * brushThickness);

                                                // Each brush converts coordinates the same way
                                                // before drawing on path.mCanvas: it divides by the
                                                // static DemoPath constant and multiplies by this
                                                // path's xdpi or ydpi.
                                                tianchong_x_s = tianchong_x_s / DemoPath.cxdpi_xiaomi3 * path.xdpi;
                                                tianchong_y_s = tianchong_y_s / DemoPath.cydpi_xiaomi3 * path.ydpi;
                                                path.mCanvas.drawPoint(tianchong_x_s, tianchong_y_s, path.paint);
                                            }
                                        }
                                        break;
                                    }
                                    case 4: {
                                        // Unless press_type is press_type_onlySpeed, the number of
                                        // tries doubles. The 30% branch puts dots in the right
                                        // half of a circle of radius widthtemp. The other branch
                                        // places them at randx in (-40,0], with randy taken from
                                        // the polynomial below and both scaled by widthtemp/13.
                                        if (path.press_type != DemoPath.press_type_onlySpeed) {
                                            v *= 2;
                                        }
                                        for (int index = 0; index < v; index++) {
                                            if (path.rr.nextDouble() > 0.7) {
                                                double randx = path.rr.nextDouble() * 13.0;
                                                double randy = Math.sqrt(169.0 - randx * randx) * path.rr.nextDouble();
                                                if (path.rr.nextDouble() > 0.5) {
                                                    randy *= -1;
                                                }

                                                float tianchong_x_s = (float) (tianchong_x + randx * widthtemp / 13.0);
                                                float tianchong_y_s = (float) (tianchong_y + randy / 13.0 * widthtemp);

                                                tianchong_x_s = tianchong_x_s / DemoPath.cxdpi_xiaomi3 * path.xdpi;
                                                tianchong_y_s = tianchong_y_s / DemoPath.cydpi_xiaomi3 * path.ydpi;
                                                path.mCanvas.drawPoint(tianchong_x_s, tianchong_y_s, path.paint);
                                            } else {
                                                double randx = path.rr.nextDouble() * -40.0;
                                                double ti = 0.01852 * (randx * randx);
                                                double randy = (ti - 13.0 + (-0.005165 * randx * randx - 0.4508 * randx + 26.0 - ti) * path.rr.nextDouble()) * -1.0;

                                                Math.sqrt(randx * randx + randy * randy);

                                                float tianchong_x_s = (float) (tianchong_x + randx / 13.0 * widthtemp);
                                                float tianchong_y_s = (float) (tianchong_y + randy / 13.0 * widthtemp);

                                                tianchong_x_s = tianchong_x_s / DemoPath.cxdpi_xiaomi3 * path.xdpi;
                                                tianchong_y_s = tianchong_y_s / DemoPath.cydpi_xiaomi3 * path.ydpi;
                                                path.mCanvas.drawPoint(tianchong_x_s, tianchong_y_s, path.paint);
                                            }
                                        }
                                        break;
                                    }
                                    // Behaves like brush 4, except for the coefficients of the
                                    // randy polynomial in the else branch.
                                    case 3: {
                                        if (path.press_type != DemoPath.press_type_onlySpeed) {
                                            v *= 2;
                                        }
                                        for (int index = 0; index < v; index++) {
                                            if (path.rr.nextDouble() > 0.7) {
                                                double randx = path.rr.nextDouble() * 13.0;
                                                double randy = Math.sqrt(169.0 - randx * randx) * path.rr.nextDouble();
                                                if (path.rr.nextDouble() > 0.5) {
                                                    randy *= -1;
                                                }

                                                float tianchong_x_s = (float) (tianchong_x + randx * widthtemp / 13.0);
                                                float tianchong_y_s = (float) (tianchong_y + randy / 13.0 * widthtemp);

                                                tianchong_x_s = tianchong_x_s / DemoPath.cxdpi_xiaomi3 * path.xdpi;
                                                tianchong_y_s = tianchong_y_s / DemoPath.cydpi_xiaomi3 * path.ydpi;
                                                path.mCanvas.drawPoint(tianchong_x_s, tianchong_y_s, path.paint);
                                            } else {
                                                double randx = path.rr.nextDouble() * -40.0;
                                                double ti = 0.01852 * (randx * randx);
                                                double randy = (ti - 13.0 + (0.005165 * randx * randx + 26.0 - ti) * path.rr.nextDouble()) * -1.0;

                                                Math.sqrt(randx * randx + randy * randy);

                                                float tianchong_x_s = (float) (tianchong_x + randx / 13.0 * widthtemp);
                                                float tianchong_y_s = (float) (tianchong_y + randy / 13.0 * widthtemp);

                                                tianchong_x_s = tianchong_x_s / DemoPath.cxdpi_xiaomi3 * path.xdpi;
                                                tianchong_y_s = tianchong_y_s / DemoPath.cydpi_xiaomi3 * path.ydpi;
                                                path.mCanvas.drawPoint(tianchong_x_s, tianchong_y_s, path.paint);
                                            }
                                        }
                                        break;
                                    }
                                    // Stamps a shape along a quadratic Bezier that runs from the
                                    // previous midpoint (old_x05, old_y05), with the old sample as
                                    // control point, to the midpoint of the old and current
                                    // samples. The end midpoint is stored at the end, so
                                    // consecutive messages join.
                                    case 6: {
                                        float old_x05 = path.old_x05;
                                        float old_y05 = path.old_y05;
                                        //p2为两点的中点
                                        float p2_x = (x2 + x1) / 2.0f;
                                        float p2_y = (y2 + y1) / 2.0f;
                                        // A stored midpoint of exactly 0 is only logged; the curve
                                        // is still drawn from it.
                                        if (old_x05 - 0 == 0) {
                                            L.e("test", "calculate to old_x05=" + path.old_x05 + "    p2_x=" + p2_x + "   p1_x=" + x2 + "!!!!!!!!!!!!!!!!!!!!!");
                                        }
                                        // Uses at least 50 stamps per segment, after doubling
                                        // tianchongnum when the new width is below 40:
                                        // tianchongnum 30 with width 35 gives 60, and with width
                                        // 45 gives 50.
                                        int tiancnt = tianchongnum;
                                        if (width1 < 40) {
                                            tiancnt = (int) (tianchongnum * 2.0f);
                                        }
                                        if (tiancnt < 50) {
                                            tiancnt = 50;
                                        }

                                        //沿二次贝塞尔曲线画笔尖形状
                                        for (int uu = 0; uu < tiancnt; uu++) {
                                            // u runs from 0 to (tiancnt-1)/tiancnt, so the end
                                            // midpoint is left for the next message's stamp at
                                            // u=0.
                                            float u = uu / (float) tiancnt;
                                            float a1 = (1 - u) * (1 - u);
                                            float a2 = (1 - u) * 2.0f * u;
                                            float a3 = u * u;
                                            float bezier_x = a1 * old_x05 + a2 * x2 + a3 * p2_x;
                                            float bezier_y = a1 * old_y05 + a2 * y2 + a3 * p2_y;
                                            widthtemp = width2 - (width2 - width1) * u;
                                            if (moveType == 1) {
                                                // On lift, width follows u^1.5 and is capped at the
                                                // old width, so the last segment cannot widen: old
                                                // 10, new 20 and u 0.25 give 11.25, which is capped
                                                // to 10.
                                                widthtemp = (float) (width2 - (width2 - width1) * Math.pow(u, 1.50));
                                            }

                                            if (moveType == 1) {
                                                if (widthtemp > width2) {
                                                    widthtemp = width2;
                                                }
                                            }

                                            // Each stamp is a closed polygon built from
                                            // gangbidata_X/Y, scaled by widthtemp/30 around the
                                            // curve point and then converted with xdpi/ydpi.
                                            // gangbidata_Y must be at least as long as
                                            // gangbidata_X, and a new Path is allocated for each
                                            // stamp.
                                            Path path2 = new Path();
                                            path2.moveTo((bezier_x + path.gangbidata_X[0] / 30.0f * widthtemp) / DemoPath.cxdpi_xiaomi3 * path.xdpi,
                                                    (path.gangbidata_Y[0] / 30.0f * widthtemp + bezier_y) / DemoPath.cydpi_xiaomi3 * path.ydpi);
                                            for (int j = 1; j < path.gangbidata_X.length; j++) {
                                                path2.lineTo((bezier_x + path.gangbidata_X[j] / 30.0f * widthtemp) / DemoPath.cxdpi_xiaomi3 * path.xdpi,
                                                        (path.gangbidata_Y[j] / 30.0f * widthtemp + bezier_y) / DemoPath.cydpi_xiaomi3 * path.ydpi);
                                            }
                                            path2.close();
                                            path.mCanvas.drawPath(path2, path.paint);
                                        }

                                        path.old_x05 = p2_x;
                                        path.old_y05 = p2_y;
                                        // Leaves the fill loop after one pass, because for brush 6
                                        // the curve already covers the whole segment.
                                        break fillLoop;
                                    }
                                    // Other brush types draw nothing for the fill points.
                                    default:
                                        break;
                                }
                            }
                        }


                        // On press the stroke is marked as drawing, and flag and draw_start are
                        // set here as well if the movement check above has not already done so.
                        if (moveType == 0) {
                            if (!path.isDraw) {
                                path.isDraw = true;
                                if (!path.flag) {
                                    path.flag = true;//表明屏幕上已经有东西了
                                    if (path.writeEnable && null != path.mListenerPathShow) {
                                        path.renewHandler.sendEmptyMessage(DemoPath.draw_start);
                                    }
                                }
                            }
                        }

                        // On lift flag is cleared. Ending a stroke in progress increments
                        // bihuaCount, then calls saveOne(false) and setMessageAuto(). A lift with
                        // no stroke in progress still calls setMessageAuto() while isDelaying
                        // remains set.
                        if (moveType == 1) {
                            path.flag = false;
                            if (path.isDraw) {
                                path.isDraw = false;
                                path.isDelaying = true;

                                path.bihuaCount++;
                                path.saveOne(false);
                                path.setMessageAuto();
                            } else {
                                if (path.isDelaying) {
                                    path.setMessageAuto();
                                }
                            }
                        }
                    }
                    // Runs for any message what, including those that are not drawing messages.
                    path.postInvalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Looper.loop();
}
}
