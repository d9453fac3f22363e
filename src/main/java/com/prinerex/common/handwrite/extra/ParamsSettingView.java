/*
 * A bottom-sheet style panel that edits a DrawParams brush configuration in place. It inflates its
 * layout through a data binding, then wires the checkboxes, the multi-thumb seek bars, the click
 * targets and the curve dialogs so that each user edit writes a field of drawParams, re-syncs
 * every widget through updateView, and then notifies paramsChangedListener. The sliding layout and
 * the scroll view share a one-element position array that decides which of them handles touches.
 * Dragging the sheet to its last snap point, or tapping the frame outside the content, calls the
 * dismiss listener. Nothing is shown until setBrushParams supplies the parameters.
 */
package com.prinerex.common.handwrite.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.prinerex.inscription.fragment.BezierSettingDialog;
import com.prinerex.view.ObservableScrollView;

import app.handwrite.brush.DrawParams;
import app.binding2.HandWriteParamsBinding;

import java.text.DecimalFormat;

public class ParamsSettingView extends FrameLayout {

    /**
     * Called both on a root tap and when the sheet reaches its last snap point; the panel only
     * reports the request and leaves the actual closing to whoever set this listener.
     */
    private PopupWindow.OnDismissListener dismissListener;

    private HandWriteParamsBinding contentBinding;
    private OnParamsChangedListener paramsChangedListener;
    /**
     * Used only as the host passed to BezierSettingDialog.show, so bindActivity should be called
     * before any curve dialog is opened.
     */
    private FragmentActivity activity;

    public ParamsSettingView(@NonNull Context context) {
        super(context);
        init();
    }

    public ParamsSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParamsSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Matches by view identity against the binding's text views. For the reset target, updateView
     * runs before the listener is notified, so the widgets already show the defaults when the
     * holder reacts.
     */
    private void onViewClicked(View view){
        if( view == contentBinding.textView1 ){
            showInBezierSettingDlg();
        }else if( view == contentBinding.textView2 ){
            showOutBezierSettingDlg();
        }else if( view == contentBinding.textView3 ){
            showTailBezierSettingDlg();
        }else if( view == contentBinding.textView14 ){
            drawParams.resetDefaults();
            updateView();
            if( paramsChangedListener != null ){
                paramsChangedListener.onChanged(drawParams);
            }
        }
    }

    /**
     * Fires only for clicks that reach this frame itself, that is, taps outside any child that
     * consumes the click.
     */
    private void onRootClicked(View view){
        if( dismissListener != null ){//相当于点击了关闭，这里要将弹窗关闭
            dismissListener.onDismiss();
        }
    }

    /**
     * Comparisons are exact float equality with the snap points, so intermediate positions during
     * a drag match no branch and leave the touch routing unchanged. The latest position is stored
     * first so that onScrollViewChanged can tell whether the sheet sits at its top point.
     */
    private void onSlide(float[] slidePercent,float percentY,float percentX,boolean isFinished){

        slidePercent[0]=percentY;

        float[] points = contentBinding.slidingLayout.getAdsorbPoints();
        if( percentY == points[0] ){//当前已经处于顶端了，这时候需要执行滑动窗口中滑动内容的操作
            // Passes true while the content can still scroll upward, i.e. is not at its start.
            boolean top = contentBinding.scrollView.canScrollVertically(-1);
            contentBinding.slidingLayout.setOnlyCaptureBeBoundView(top);

        }else if( percentY == points[1] ){//当前处于中间，所有的触摸事件都走窗口
            contentBinding.slidingLayout.setOnlyCaptureBeBoundView(false);

        }else if( percentY == points[points.length-1] ){//当前已经从视线消失了，那么执行关闭操作
            if( dismissListener != null ){
                dismissListener.onDismiss();
            }
        }
    }

    //内容滚动时，窗口处于顶端则根据滚动位置决定触摸由谁处理
    private void onScrollViewChanged(float[] slidePercent,ObservableScrollView scrollView,int x,int y, int oldX, int oldY){
        float[] points = contentBinding.slidingLayout.getAdsorbPoints();
        // Before the first slide callback slidePercent[0] is still 0, so this branch runs only if
        // the first snap point is also 0.
        if( slidePercent[0] == points[0] ){//当前已经处于顶端了，这时候需要执行滑动窗口中滑动内容的操作
            contentBinding.slidingLayout.setOnlyCaptureBeBoundView(y!=0);
        }
    }

    /**
     * The setChecked calls in updateView re-enter this method only when a box's state actually
     * changes, for example after setBrushParams loads new values. In that case the same value is
     * written back and the listener is notified again.
     */
    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        if( buttonView == contentBinding.checkBox1 ){
            drawParams.enableEffect = isChecked;

        }else if( buttonView == contentBinding.checkBox2 ){
            drawParams.enableSpread = isChecked;
        }

        updateView();
        if( paramsChangedListener != null ){
            paramsChangedListener.onChanged(drawParams);
        }
    }

    private void init(){

        // Must be created before the updateView call at the end of init. The pattern keeps one
        // decimal, e.g. 3.14 becomes "3.1".
        df = new DecimalFormat("0.0");

        // attachToRoot is true, so the inflated layout becomes a child of this frame.
        contentBinding = HandWriteParamsBinding.inflate(LayoutInflater.from(getContext()),this,true);
        contentBinding.setClickListener(this::onViewClicked);
        this.setOnClickListener( this::onRootClicked);

        // Until the first slide callback, the window handles all touches.
        contentBinding.slidingLayout.setOnlyCaptureBeBoundView(false);
        // A one-element array so that the slide and scroll lambdas can both read and write the
        // same position; it starts at 0.
        float[] slidePercent = new float[1];
        slidePercent[0] = 0;
        contentBinding.slidingLayout.setSlidingListener(( float percentY,  float percentX,  boolean isFinished)->{
            onSlide(slidePercent,percentY,percentX,isFinished);
        });

        contentBinding.scrollView.setScrollViewListener((ObservableScrollView scrollView, int x, int y, int oldX, int oldY)->{
            onScrollViewChanged(slidePercent,scrollView,x,y,oldX,oldY);
        });


        //注册监听器
        CompoundButton.OnCheckedChangeListener checkedChangeListener = (CompoundButton buttonView, boolean isChecked)-> {
           onCheckedChanged(buttonView,isChecked);
        };

        contentBinding.checkBox2.setOnCheckedChangeListener(checkedChangeListener);
        contentBinding.checkBox1.setOnCheckedChangeListener(checkedChangeListener);

        MultipleSliderSeekBar.OnProgressChangedListener listener = new MultipleSliderSeekBar.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(MultipleSliderSeekBar seekBar, int currentThumbIndex, float progress, boolean fromUser) {

                // updateView sets every bar programmatically, and ignoring non-user changes keeps
                // those writes from looping back into drawParams and the listener.
                if( fromUser == false ){
                    return;
                }

                if( seekBar == contentBinding.seekBar12 ){
                    // Two-thumb bars read both thumbs on every change, whichever one moved, so the
                    // min/max pair is always stored together. Single bars use the reported
                    // progress.
                    drawParams.brushMinRatio = seekBar.getProgress(0);
                    drawParams.brushMaxRatio = seekBar.getProgress(1);

                }else if( seekBar == contentBinding.seekBar1 ){
                    drawParams.brushLength = progress;

                }else if( seekBar == contentBinding.seekBar11 ){
                    drawParams.brushMinSize = seekBar.getProgress(0);
                    drawParams.brushMaxSize = seekBar.getProgress(1);

                }else if( seekBar == contentBinding.seekBar5 ){
                    drawParams.brushSpeedMinSize = seekBar.getProgress(0);
                    drawParams.brushSpeedMaxSize = seekBar.getProgress(1);

                }else if( seekBar == contentBinding.seekBar2 ){
                    drawParams.inCurrentTime = progress;

                }else if( seekBar == contentBinding.seekBar3 ){
                    drawParams.outCurrentTime = progress;

                }else if( seekBar == contentBinding.seekBar8 ){
                    drawParams.startResponseTime = seekBar.getProgress(0);
                    drawParams.stopResponseTime = seekBar.getProgress(1);

                }else if( seekBar == contentBinding.seekBar7 ){
                    drawParams.stopContinuedTime = progress;

                }else if( seekBar == contentBinding.seekBar4 ){
                    drawParams.maxIdleTime = progress;

                }else if( seekBar == contentBinding.seekBar10 ){
                    drawParams.tailSpeedTime = progress;

                }else if( seekBar == contentBinding.seekBar9 ){
                    drawParams.brushTailMinLength = seekBar.getProgress(0);
                    drawParams.brushTailMaxLength = seekBar.getProgress(1);

                }else if( seekBar == contentBinding.seekBar6 ){
                    drawParams.spreadValue = progress;
                }

                // Re-syncs the whole panel, so for example moving seekBar11 also refreshes the
                // shaderView size preview and both size labels.
                updateView();
                if( paramsChangedListener != null ){
                    paramsChangedListener.onChanged(drawParams);
                }
            }
        };


        //对所有的进度条注册监听器
        contentBinding.seekBar12.setOnProgressChangedListener(listener);
        contentBinding.seekBar1.setOnProgressChangedListener(listener);
        contentBinding.seekBar11.setOnProgressChangedListener(listener);
        contentBinding.seekBar5.setOnProgressChangedListener(listener);
        contentBinding.seekBar2.setOnProgressChangedListener(listener);
        contentBinding.seekBar3.setOnProgressChangedListener(listener);
        contentBinding.seekBar8.setOnProgressChangedListener(listener);
        contentBinding.seekBar7.setOnProgressChangedListener(listener);
        contentBinding.seekBar4.setOnProgressChangedListener(listener);
        contentBinding.seekBar10.setOnProgressChangedListener(listener);
        contentBinding.seekBar9.setOnProgressChangedListener(listener);
        contentBinding.seekBar6.setOnProgressChangedListener(listener);

        // drawParams is still null at this point, so this returns without touching any widget.
        updateView();
    }

    private String initTag(){
        return "ParamsSettingView";
    }

    /**
     * Keeps both the control points and a sampled polyline. The sample count depends on
     * inCurrentTime at the moment the curve is edited, so a later change on seekBar2 does not
     * resample it until the curve is edited again.
     */
    private void onInBezierChanged(BezierMainView view){

        Log.i(initTag(),"bezier changed(inBezierEqualDivisionPoints)....");

        drawParams.inBezierPoints = view.getPoints();

        //时间越长，取的等分点越多，至少5个
        int pointNumber = (int) (drawParams.inCurrentTime / 10.0f) + 2;
        if( pointNumber < 5 ) pointNumber = 5;
        drawParams.inBezierEqualDivisionPoints = view.getEqualDivisionPoints(pointNumber);

        if( paramsChangedListener != null ){
            paramsChangedListener.onChanged(drawParams);
        }
    }

    private void onOutBezierChanged(BezierMainView view){

        Log.i(initTag(),"bezier changed(outBezierEqualDivisionPoints)....");

        drawParams.outBezierPoints = view.getPoints();
        
        //时间越长，取的等分点越多，至少5个
        int pointNumber = (int) (drawParams.outCurrentTime / 10.0f) + 2;
        if( pointNumber < 5 ) pointNumber = 5;
        drawParams.outBezierEqualDivisionPoints = view.getEqualDivisionPoints(pointNumber);

        if( paramsChangedListener != null ){
            paramsChangedListener.onChanged(drawParams);
        }
    }

    private void onTailBezierChanged(BezierMainView view){

        Log.i(initTag(),"bezier changed(tailBezierEqualDivisionPoints)....");

        // The tail curve's control points are stored in timeTailLength.
        drawParams.timeTailLength = view.getPoints();
        //尾笔越长，取的等分点越多，至少5个
        int pointNumber = (int) ((drawParams.brushTailMinLength + drawParams.brushTailMaxLength) / 20.0f) + 2;
        if( pointNumber < 5 ) pointNumber = 5;
        drawParams.tailBezierEqualDivisionPoints = view.getEqualDivisionPoints(pointNumber);

        if( paramsChangedListener != null ){
            paramsChangedListener.onChanged(drawParams);
        }
    }

    private void showInBezierSettingDlg(){
        if( drawParams == null ){//这里判断是否是空的，如果是空，就不弹出，即使弹出也是计算未定义的笔形
            return;
        }

        // A new dialog and a new change listener are created each time, seeded with the current
        // control points.
        BezierSettingDialog settingDialog = new BezierSettingDialog();
        settingDialog.setCurrentPosition(drawParams.inBezierPoints);
        settingDialog.setOnChangedListener( (BezierMainView view)->{
            onInBezierChanged(view);
        });

       settingDialog.show(activity);

        Log.i(initTag(),"show bezier dialog...."+ drawParams.toString());
    }

    private void showOutBezierSettingDlg(){
        if( drawParams == null ){//这里判断是否是空的，如果是空，就不弹出，即使弹出也是计算未定义的笔形
            return;
        }

        BezierSettingDialog settingDialog = new BezierSettingDialog();
        // Seeded from outBezierPoints; its results feed onOutBezierChanged.
        settingDialog.setCurrentPosition(drawParams.outBezierPoints);
        settingDialog.setOnChangedListener( (BezierMainView view)->{
            onOutBezierChanged(view);
        });

        settingDialog.show(activity);

        Log.i(initTag(),"show bezier dialog...."+ drawParams.toString());
    }

    private void showTailBezierSettingDlg(){
        if( drawParams == null ){//这里判断是否是空的，如果是空，就不弹出，即使弹出也是计算未定义的笔形
            return;
        }

        BezierSettingDialog settingDialog = new BezierSettingDialog();
        settingDialog.setCurrentPosition(drawParams.timeTailLength);
        settingDialog.setOnChangedListener( (BezierMainView view)->{
            onTailBezierChanged(view);
        });
        // Only the tail dialog gets a custom y-axis label and first-point mode 2; the in and out
        // dialogs keep the dialog's defaults.
        settingDialog.setYAxisText("200(笔锋长度)");
        settingDialog.setFirstPointMode(2);
        settingDialog.show(activity);

        Log.i(initTag(),"show bezier dialog...."+ drawParams.toString());
    }

    //通过笔形参数去更新视图
    private void updateView(){

        // Returns without any change until setBrushParams has supplied parameters, which is the
        // state right after init.
        if( drawParams == null ){
            return;
        }

        //同步笔触大小预览
        contentBinding.shaderView.setMinSize(drawParams.brushMinSize);
        contentBinding.shaderView.setMaxSize(drawParams.brushMaxSize);

        //设置笔锋情况同步
        contentBinding.tipsView.updateTips(drawParams);

        //设置进度
        contentBinding.seekBar12.setProgress(0,drawParams.brushMinRatio);
        contentBinding.seekBar12.setProgress(1,drawParams.brushMaxRatio);

        contentBinding.seekBar1.setProgress(0,drawParams.brushLength);
        // Sizes, lengths and durations shown with one decimal use valueToText.
        contentBinding.textView4.setText(valueToText(drawParams.brushLength));

        contentBinding.seekBar11.setProgress(0,drawParams.brushMinSize);
        contentBinding.seekBar11.setProgress(1,drawParams.brushMaxSize);

        contentBinding.textView11.setText( valueToText(drawParams.brushMinSize) );
        contentBinding.textView8.setText( valueToText(drawParams.brushMaxSize) );

        //启笔与收笔
        contentBinding.seekBar5.setProgress(0,drawParams.brushSpeedMinSize);
        contentBinding.seekBar5.setProgress(1,drawParams.brushSpeedMaxSize);

        contentBinding.textView16.setText( valueToText(drawParams.brushSpeedMinSize) );
        contentBinding.textView15.setText( valueToText(drawParams.brushSpeedMaxSize) );

        contentBinding.seekBar2.setProgress(0,drawParams.inCurrentTime);
        contentBinding.textView5.setText( valueToText(drawParams.inCurrentTime) );

        contentBinding.seekBar3.setProgress(0,drawParams.outCurrentTime);
        contentBinding.textView12.setText( valueToText(drawParams.outCurrentTime) );

        //悬停与停笔
        contentBinding.checkBox1.setChecked(drawParams.enableEffect);

        contentBinding.seekBar8.setProgress(0,drawParams.startResponseTime);
        contentBinding.seekBar8.setProgress(1,drawParams.stopResponseTime);

        // Response, pause and idle times are shown truncated to whole numbers.
        contentBinding.textView9.setText( valueToIntText(drawParams.startResponseTime) );
        contentBinding.textView6.setText( valueToIntText(drawParams.stopResponseTime) );

        contentBinding.seekBar7.setProgress(0,drawParams.stopContinuedTime);
        contentBinding.textView18.setText( valueToIntText(drawParams.stopContinuedTime) );

        contentBinding.seekBar4.setProgress(0,drawParams.maxIdleTime);
        contentBinding.textView13.setText( valueToIntText(drawParams.maxIdleTime) );

        //尾笔调节
        contentBinding.seekBar9.setProgress(0,drawParams.brushTailMinLength);
        contentBinding.seekBar9.setProgress(1,drawParams.brushTailMaxLength);
        contentBinding.textView10.setText( valueToText(drawParams.brushTailMinLength) );
        contentBinding.textView7.setText( valueToText(drawParams.brushTailMaxLength) );

        contentBinding.seekBar10.setProgress(0,drawParams.tailSpeedTime);
        contentBinding.textView29.setText( valueToText(drawParams.tailSpeedTime) );

        //晕染与渲染
        contentBinding.checkBox2.setChecked(drawParams.enableSpread);

        contentBinding.seekBar6.setProgress(0,drawParams.spreadValue);
        contentBinding.textView17.setText( valueToText(drawParams.spreadValue) );
    }

    /**
     * Stores the host used when showing the curve dialogs.
     */
    public void bindActivity(FragmentActivity activity){
        this.activity = activity;
    }

    /**
     * Keeps the caller's object by reference, not a copy, so every edit in this panel mutates that
     * same instance, which is also the one passed to onChanged. The following updateView may flip
     * the checkboxes and re-enter onCheckedChanged.
     */
    public void setBrushParams(DrawParams brushParams) {
        this.drawParams = brushParams;
        updateView();
    }

    private DecimalFormat df;

    /**
     * Casting truncates toward zero: 12.9 gives "12" and -0.5 gives "0".
     */
    private String valueToIntText(float num){
        return String.valueOf((int)num);
    }

    private String valueToText(float num){
        // Both 0.0f and -0.0f compare equal to 0, so a negative zero is shown as "0.0" rather than
        // formatted with a sign.
        if( num == 0 ){
            return "0.0";
        }else{
            return df.format(num);
        }
    }

    /**
     * Invoked on a root tap and when the sheet slides to its last snap point.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    /**
     * Receives the shared drawParams instance after every user edit, reset or curve change.
     */
    public void setOnParamsChangedListener(OnParamsChangedListener listener){
        this.paramsChangedListener = listener;
    }

    //笔形参数
    private DrawParams drawParams;

}
