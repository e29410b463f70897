/*
 * Draws a horizontal step indicator. A grey bar runs across the view, with an evenly spaced grey
 * circle for each node and that node's name drawn above it. The first nodeIndex nodes, and the bar
 * up to the last of them, are then painted over in the highlight colour. Names come from the
 * styleable attribute at index 1, or from setValue or addValue. The current index comes from
 * attribute 0, or from setProgress or setValue, and is always capped at the node count. The width
 * captured in onMeasure feeds every x position computed in onDraw.
 */
package com.ixtefen.lr.etc.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixtefen.lr.etc.R;
import android.dy.util.DensityUtils;

public class NodeProgressBar extends View {

    private Context mContext;
    /** 节点名 */
    private CharSequence[] nodeNames = new CharSequence[0];
    /** 当前选中 */
    private int nodeIndex = 1;
    /**
     * This value and the other sizes below are pixels converted from dp in the constructor.
     */
    private int circleRadius;
    /** 节点文字距离顶部间距 */
    private int padding;
    /** 进度条高度 */
    private int progressHeight;
    /** 节点文字大小 */
    private int textSize;
    /** 进度文字与进度条间距 */
    private int interval;
    /** 第一个节点文字距离边界占字母数量 */
    private int textNum;
    /**
     * The side inset equals this many text sizes. For example, 2 × 14dp gives a 28dp inset on each
     * side for the bar, the first node and the last node.
     */
    private static final int PADDING_TEXT_NUM = 2;
    /** View宽度 */
    private int mWidth;


    /** 构造函数 */
    public NodeProgressBar(Context context) {
        this(context, null);
    }
    public NodeProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public NodeProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        circleRadius = DensityUtils.dp2px(mContext, 5);
        progressHeight = DensityUtils.dp2px(mContext, 3);
        textSize = DensityUtils.dp2px(mContext, 14);
        interval = DensityUtils.dp2px(mContext, 10);
        padding = DensityUtils.dp2px(mContext, 2);
        textNum = PADDING_TEXT_NUM;

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.node);
        // Attributes are read by position: index 1 holds the names array and index 0 holds the
        // current node.
        CharSequence[] names = ta.getTextArray(1); //获取字符串数组
        if (names != null) {
            nodeNames = names;
        }
        nodeIndex = ta.getInteger(0, nodeIndex); //获取默认值,index,节点编号
        // Only an upper bound is applied here. Any value of 1 or less leaves just the first node
        // highlighted.
        if(nodeIndex > nodeNames.length){
            nodeIndex = nodeNames.length;
        }
        ta.recycle();
    }

    /** 设置进度值 */
    public void setProgress(int index){
        // The index is a count of reached nodes. For example, 3 highlights nodes 0 to 2 and the
        // bar up to node 2.
        nodeIndex = index;
        if(nodeIndex > nodeNames.length){
            nodeIndex = nodeNames.length;
        }
        invalidate();
    }
    /** 设置节点数据 */
    public void setValue(int nodesNameArrRes, int currentNode){
        nodeNames = getResources().getStringArray(nodesNameArrRes);
        nodeIndex = currentNode;
        if(nodeIndex > nodeNames.length){
            nodeIndex = nodeNames.length;
        }
        invalidate();
    }

    public void addValue(String name){
        // The node is appended by copying into an array one element longer. nodeIndex is left
        // unchanged.
        CharSequence[] newStrings = new CharSequence[nodeNames.length + 1];
        for (int i = 0; i < nodeNames.length; i++) {
            newStrings[i] = nodeNames[i];
        }
        newStrings[newStrings.length - 1] = name;
        nodeNames = newStrings;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is recorded. The height comes from the normal measurement.
        mWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint1 = new Paint();
        paint1.setColor(Color.parseColor("#d3d3d3"));
        paint1.setAntiAlias(true);
        //先画一个完整的进度条
        canvas.drawRect(textSize * textNum, padding + textSize + interval+ circleRadius - progressHeight / 2,
                mWidth - textSize * textNum, padding + textSize + interval+ circleRadius + progressHeight / 2, paint1);

        //画每个形状节点
        for (int i = 0; i < nodeNames.length; i++) {
            // Nodes are spaced evenly across the width minus both insets. For example, with width
            // 1000px and an inset of 84px, the span is 832. With 5 nodes the step is 208, putting
            // nodes at x = 84, 292, 500, 708 and 916.
            float cx = textSize * textNum + (float) (mWidth - textSize * textNum * 2)
                    / (nodeNames.length - 1) * i;
            // The circle centre sits at y = padding + textSize + interval + circleRadius, which is
            // 31dp with the defaults, below the labels.
            canvas.drawCircle(cx, padding + textSize + interval+circleRadius, circleRadius, paint1);
        }

        //画节点的文字
        paint1.setTextSize(textSize);
        paint1.setColor(Color.parseColor("#848484"));
        for (int i = 0; i < nodeNames.length; i++) {
            String name = nodeNames[i].toString();
            float left = textSize * textNum + (float) (mWidth - textSize * textNum * 2)
                    / (nodeNames.length - 1) * i;
            // Label width is estimated as the character count times textSize, assuming each glyph
            // is about textSize wide. A 4-character name is therefore shifted left by 2 × textSize
            // so it centres on its node.
            float nameWidth = nodeNames[i].toString().length() / 2f;
            canvas.drawText(name, left - nameWidth * textSize, padding + textSize, paint1);
        }

        paint1.setColor(Color.parseColor("#fb8775"));

        //第index个选中时
        float cxBegin = textSize * textNum ;
        // The first node is highlighted no matter what nodeIndex is.
        canvas.drawCircle(cxBegin, padding + textSize + interval+circleRadius, circleRadius, paint1);
        // For each i below nodeIndex, a highlighted bar is drawn from the start to node i, plus a
        // circle at node i. With nodeIndex = 3 this covers nodes 1 and 2, on top of node 0 drawn
        // above.
        for (int i = 1; i < nodeIndex; i++) {
            canvas.drawRect(textSize * textNum,
                    padding + textSize + interval+ circleRadius - progressHeight / 2,
                    textSize * textNum + (float) (mWidth - textSize * textNum * 2)
                            / (nodeNames.length - 1) * i,
                    padding + textSize + interval+ circleRadius + progressHeight / 2, paint1);
            float cx = textSize * textNum + (float) (mWidth - textSize * textNum * 2)
                    / (nodeNames.length - 1) * i;
            canvas.drawCircle(cx, padding + textSize + interval+circleRadius, circleRadius, paint1);
        }
    }
}
