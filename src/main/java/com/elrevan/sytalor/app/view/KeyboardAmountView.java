/*
 * Draws a four-by-four numeric keypad straight onto the canvas and turns taps on it into listener
 * callbacks. Key geometry is worked out lazily on the first onDraw from the view's measured size.
 * On a press, handleDown maps the touch to one key and stores its rectangle, label anchor and
 * value, then requests a redraw that repaints that key as pressed. On release, onTouchEvent
 * reports the stored value to the listener and clears the press state through setDefault.
 */
package com.elrevan.sytalor.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elrevan.sytalor.R;

public class KeyboardAmountView extends View{
    private Paint mPaint;
    private float mWidth;//整个键盘的宽高
    private float mHeight;
    private float mWidthOfBp;//删除按钮的宽高
    private float mHeightOfBp;
    private float mWidthOfCommit;//确认按钮的宽高
    private float mHeightCommit;
    private float mRectWidth;//单个按键的宽高
    private float mRectHeight;
    private boolean isInit=false;
    /**
     * Text anchor coordinates: xs holds one x per column and ys one baseline y per row, each
     * offset by hand-tuned pixel amounts from the key centre.
     */
    private float xs[]=new float[4];
    private float ys[]=new float[4];
    /**
     * Bounds of the key last hit by handleDown, repainted by onDraw to show the pressed state.
     */
    private float x1,y1,x2,y2;//圆角矩形的顶点位置
    private float clickX,clickY;
    private Bitmap mBpDelete,mCommitPay;
    private int grayColor= Color.rgb(217, 217,217);
    /**
     * Value of the touched key: a digit, ".", "delete" or "commit", or null when no key is hit.
     */
    private String number;
    private int type=-1;//点击类型，是按下还是松开, 0:按下，1:抬起
    public interface OnNumberClickListener {
        void onNumberReturn(String number);
        void onCommit();
        void onNumberDelete();
    }
    private OnNumberClickListener onNumberClickListener;

    public OnNumberClickListener getOnNumberClickListener() {
        return onNumberClickListener;
    }

    public void setOnNumberClickListener(OnNumberClickListener onNumberClickListener) {
        this.onNumberClickListener = onNumberClickListener;
    }

    public KeyboardAmountView(Context context) {
        super(context);
    }

    public KeyboardAmountView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public KeyboardAmountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry needs getWidth/getHeight, which are only meaningful after layout, so it is
        // computed on the first draw rather than in a constructor.
        if(!isInit){
            initData();
        }
        drawKeyboard(canvas);
        // A zero coordinate means no key is pressed; the commit branch of handleDown never sets
        // clickY, so a pressed commit key is never repainted here.
        if(clickX>0&&clickY>0){
            if(type==0){
                if("delete".equals(number)){
                    mPaint.setColor(Color.WHITE);
                    // Corner radii of 0 make every "round rect" in this class a plain rectangle.
                    canvas.drawRoundRect(new RectF(x1,y1,x2,y2),0,0,mPaint);
                    canvas.drawBitmap(mBpDelete,xs[3]-mWidthOfBp/2+10,ys[0]-mHeightOfBp/2-10,mPaint);
                }else {
                    mPaint.setColor(grayColor);
                    canvas.drawRoundRect(new RectF(x1,y1,x2,y2),0,0,mPaint);
                    mPaint.setColor(Color.BLACK);
                    mPaint.setTextSize(60);
                    mPaint.setStrokeWidth(2);
                    // The "0" key spans two columns, so its label is drawn at the shared anchor
                    // used by drawKeyboard instead of the touched column's clickX.
                    if(number.equals("0")){
                        canvas.drawText(number,mRectWidth-10,ys[3],mPaint);
                    }else if(number.equals(".")){
                        canvas.drawText(".",xs[2],ys[3]-30,mPaint);
                    }
                    else {
                        canvas.drawText(number,clickX,clickY,mPaint);
                    }
                }
            }else if(type==1){
                if("delete".equals(number)){
                    mPaint.setColor(grayColor);
                    canvas.drawRoundRect(new RectF(x1,y1,x2,y2),0,0,mPaint);
                    canvas.drawBitmap(mBpDelete,xs[2]-mWidthOfBp/2+10,ys[3]-mHeightOfBp/2-6,mPaint);
                }else {
                    if(".".equals(number)){
                        mPaint.setColor(grayColor);
                    } else {
                        mPaint.setColor(Color.WHITE);
                    }
                    canvas.drawRoundRect(new RectF(x1,y1,x2,y2),0,0,mPaint);
                    mPaint.setColor(Color.BLACK);
                    mPaint.setTextSize(60);
                    mPaint.setStrokeWidth(2);
                    canvas.drawText(number,clickX,clickY,mPaint);
                }
                // Clearing the click position makes the release drawing a one-time repaint.
                clickX=0;
                clickY=0;
            }

        }

    }

    /**
     * 初始化一些参数
     */
    private void initData(){
        mPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        mWidth=getWidth();
        mHeight=getHeight();
        mBpDelete= BitmapFactory.decodeResource(getResources(),R.drawable.keyboard_backspace);
        mCommitPay= BitmapFactory.decodeResource(getResources(), R.drawable.union_keyboard_pay);
        mWidthOfBp=mBpDelete.getWidth();
        mHeightOfBp=mBpDelete.getHeight();
        mWidthOfCommit=mCommitPay.getWidth();
        mHeightCommit=mCommitPay.getHeight();
        // Four keys and four gaps of 2.5 px share the width; for a 1000 px view each key is
        // (1000-10)/4 = 247.5 px wide, and the height is split the same way.
        mRectWidth=(mWidth-2.5f*4)/4;
        mRectHeight=(mHeight-2.5f*4)/4;
        xs[0]=mRectWidth/2-9;
        xs[1]=(mRectWidth*3)/2-9;
        xs[2]=(mRectWidth*5)/2-7;
        xs[3]=(mRectWidth*7)/2-7;
        ys[0]=mRectHeight/2+25;
        ys[1]=mRectHeight*3/2+35;
        ys[2]=mRectHeight*5/2+38;
        ys[3]=mRectHeight*7/2+50;
        isInit=true;
    }

    /**
     * 画键盘，方块和数字
     */
    private void drawKeyboard(Canvas canvas){
        mPaint.setColor(Color.WHITE);
        //First row of Rounded Rectangle
        canvas.drawRoundRect(new RectF(1*2f,1*2f,1*2f+mRectWidth,1*2f+mRectHeight),0,0,mPaint);
        canvas.drawRoundRect(new RectF(2*2f+mRectWidth,1*2f,2*2f+2*mRectWidth,1*2f+mRectHeight),0,0,mPaint);
        canvas.drawRoundRect(new RectF(3*2f+2*mRectWidth,1*2f,3*2f+3*mRectWidth,1*2f+mRectHeight),0,0,mPaint);
        canvas.drawRoundRect(new RectF(4*2f+3*mRectWidth,1*2f,4*2f+4*mRectWidth,1*2f+mRectHeight),0,0,mPaint);
        //Second row
        canvas.drawRoundRect(new RectF(1*2f,2*2f+mRectHeight,1*2f+mRectWidth,2*2f+2*mRectHeight),0,0,mPaint);
        canvas.drawRoundRect(new RectF(2*2f+mRectWidth,2*2f+mRectHeight,2*2f+2*mRectWidth,2*2f+2*mRectHeight),0,0,mPaint);
        canvas.drawRoundRect(new RectF(3*2f+2*mRectWidth,2*2f+mRectHeight,3*2f+3*mRectWidth,2*2f+2*mRectHeight),0,0,mPaint);
        //Third row
        canvas.drawRoundRect(new RectF(1*2f,3*2f+2*mRectHeight,1*2f+mRectWidth,3*2f+3*mRectHeight),0,0,mPaint);
        canvas.drawRoundRect(new RectF(2*2f+mRectWidth,3*2f+2*mRectHeight,2*2f+2*mRectWidth,3*2f+3*mRectHeight),0,0,mPaint);
        canvas.drawRoundRect(new RectF(3*2f+2*mRectWidth,3*2f+2*mRectHeight,3*2f+3*mRectWidth,3*2f+3*mRectHeight),0,0,mPaint);
        //Fourth row
        canvas.drawRoundRect(new RectF(1*2f,4*2f+3*mRectHeight,2*2f+mRectWidth*2f,4*2f+4*mRectHeight),0,0,mPaint);
        canvas.drawRoundRect(new RectF(3*2f+2*mRectWidth,4*2f+3*mRectHeight,3*2f+3*mRectWidth,4*2f+4*mRectHeight),0,0,mPaint);
        //Draw Confirm button
        mPaint.setColor(Color.rgb(32, 139, 240));
        // The confirm key fills column 3 from row 2 to row 4, replacing three single keys, which
        // is why rows 2 to 4 draw only three rectangles each.
        canvas.drawRoundRect(new RectF(4*2f+3*mRectWidth,2*2f+mRectHeight,4*2f+4*mRectWidth,4*2f+4*mRectHeight),0,0,mPaint);
        //Draw Numbers
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(60);
        mPaint.setStrokeWidth(2);
        canvas.drawText("1",xs[0],ys[0],mPaint);
        canvas.drawText("2",xs[1],ys[0],mPaint);
        canvas.drawText("3",xs[2],ys[0],mPaint);
        // The delete icon replaces a text label in the top-right key, roughly centred on that
        // column's anchor.
        canvas.drawBitmap(mBpDelete,xs[3]-mWidthOfBp/2+10,ys[0]-mHeightOfBp/2-10,mPaint);
        canvas.drawText("4",xs[0],ys[1],mPaint);
        canvas.drawText("5",xs[1],ys[1],mPaint);
        canvas.drawText("6",xs[2],ys[1],mPaint);
        canvas.drawText("7",xs[0],ys[2],mPaint);
        canvas.drawText("8",xs[1],ys[2],mPaint);
        canvas.drawText("9",xs[2],ys[2],mPaint);
        canvas.drawText("0",mRectWidth-10,ys[3],mPaint);
        canvas.drawText(".",xs[2],ys[3]-30,mPaint);
        // The y expression centres the icon vertically in the confirm key, whose span starts at
        // 4+h and is about 3h tall.
        canvas.drawBitmap(mCommitPay,xs[3]-mWidthOfCommit/2+6,4f+mRectHeight+(3*mRectHeight+6)/2-mHeightCommit/2,mPaint);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x=event.getX();
        float y=event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first ensures a touch that lands in a gap, matching no branch in
                // handleDown, leaves number null.
                setDefault();
                handleDown(x,y);
                // Returning true on ACTION_DOWN claims the gesture so the later UP or CANCEL
                // events reach this view.
                return true;
            case MotionEvent.ACTION_UP:
                // Marks the release so the next draw uses the released colours.
                type=1;
                invalidate();
                if(onNumberClickListener!=null){
                    // A release after a touch that hit no key produces no callback.
                    if(number!=null){
                        if(number.equals("delete")){
                            onNumberClickListener.onNumberDelete();
                        }else if(number.equals("commit")){
                            onNumberClickListener.onCommit();
                        }else {
                            onNumberClickListener.onNumberReturn(number);
                        }

                    }
                }
                // Reset after dispatch so the next gesture starts with no key selected.
                setDefault();
                return true;
            // A cancelled gesture is dropped without calling the listener.
            case MotionEvent.ACTION_CANCEL:
                setDefault();
                return true;
        }
        // Other actions, such as moves, are not handled.
        return false;
    }

    private void setDefault(){
        clickX=0;
        clickY=0;
        number=null;
        type=-1;
    }

    /**
     * 按下时发生的效果
     */
    private void handleDown(float x,float y){
        // Columns are tested first, then rows, using the same 2 px-gap bounds as drawKeyboard. A
        // point in a gap between columns matches nothing, and a point in a column but between rows
        // sets only clickX, so clickY stays 0 and onDraw draws no press.
        if(x>=2f&&x<=2f+mRectWidth){
            clickX=xs[0];
            if(y>=2f&&y<=2f+mRectHeight){
                clickY=ys[0];x1=2f;y1=2f;x2=2f+mRectWidth;y2=2f+mRectHeight;number="1";
            }else if(y>=4f+mRectHeight&&y<=4f+2*mRectHeight){
                x1=2f;y1=4f+mRectHeight;x2=2f+mRectWidth;y2=4f+2*mRectHeight;clickY=ys[1];number="4";
            }else if(y>=6f+2*mRectHeight&&y<=6f+3*mRectHeight){
                x1=2f;y1=6f+2*mRectHeight;x2=2f+mRectWidth;y2=6f+3*mRectHeight;clickY=ys[2];number="7";
            }else if(y>=8f+(mRectHeight*3)&&y<=8f+4*mRectHeight){
                // Both halves of the double-width "0" key set the same rectangle, so either column
                // highlights the whole key.
                x1=2f;y1=8f+3*mRectHeight;x2=4f+2*mRectWidth;y2=8f+4*mRectHeight;clickY=ys[3];number="0";
            }
        }else if(x>=4f+mRectWidth&&x<=4f+2*mRectWidth){
            clickX=xs[1];
            if(y>=2f&&y<=2f+mRectHeight){
                x1=4f+mRectWidth;y1=2f;x2=4f+mRectWidth*2;y2=2f+mRectHeight;clickY=ys[0];number="2";
            }else if(y>=4f+mRectHeight&&y<=4f+2*mRectHeight){
                x1=4f+mRectWidth;y1=4f+mRectHeight;x2=4f+2*mRectWidth;y2=4f+2*mRectHeight;clickY=ys[1];number="5";
            }else if(y>=6f+2*mRectHeight&&y<=6f+3*mRectHeight) {
                x1=4f+mRectWidth;y1=6f+2*mRectHeight;x2=4f+2*mRectWidth;y2=6f+3*mRectHeight;clickY=ys[2];number="8";
            }else if(y>=8f+(mRectHeight*3)&&y<=8f+4*mRectHeight){
                x1=2f;y1=8f+3*mRectHeight;x2=4f+2*mRectWidth;y2=8f+4*mRectHeight;clickY=ys[3];number="0";
            }
        }else if(x>=6f+2*mRectWidth&&x<=6f+3*mRectWidth){
            clickX=xs[2];
            if(y>=2f&&y<=2f+mRectHeight){
                x1=6f+2*mRectWidth;y1=2f;x2=6f+3*mRectWidth;y2=2f+mRectHeight;clickY=ys[0];number="3";
            }else if(y>=4f+mRectHeight&&y<=4f+2*mRectHeight) {
                x1=6f+2*mRectWidth;y1=4f+mRectHeight;x2=6f+3*mRectWidth;y2=4f+2*mRectHeight;clickY=ys[1];number="6";
            }else if(y>=6f+2*mRectHeight&&y<=6f+3*mRectHeight){
                x1=6f+2*mRectWidth;y1=6f+2*mRectHeight;x2=6f+3*mRectWidth;y2=6f+3*mRectHeight;clickY=ys[2];number="9";
            }else if(y>=8f+(mRectHeight*3)&&y<=8f+4*mRectHeight){
                x1=6f+2*mRectWidth;y1=8f+3*mRectHeight;x2=6f+3*mRectWidth;y2=8f+4*mRectHeight;clickY=ys[3];number=".";
            }
        }else if(x>=8f+3*mRectWidth&&x<=8f+4*mRectWidth){
            clickX=xs[3];
            // The delete key takes its baseline from the last row, ys[3], which only makes clickY
            // non-zero, because its press drawing positions the icon from xs and ys directly.
            if(y>=2f&&y<=2f+mRectHeight){//delete button
                x1=8f+3*mRectWidth;y1=2f;x2=8f+4*mRectWidth;y2=2f+mRectHeight;clickY=ys[3];number="delete";
            }else if(y>=4f+mRectHeight&&y<=8f+4*mRectHeight){//Commit Button
                x1=8f+3*mRectWidth;y1=4f+mRectHeight;x2=8f+4*mRectWidth;y2=8f+4*mRectHeight;number="commit";
            }
        }
        // type is set even when no key matched, but onDraw's coordinate guard keeps such a touch
        // from being drawn.
        type=0;
        invalidate();
    }
}
