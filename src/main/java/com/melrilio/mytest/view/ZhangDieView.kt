/*
 * Draws a horizontal bar split into three slanted blocks, left, middle and right, whose widths
 * follow three counts and which are filled with colors[0], colors[1] and colors[2]. setValues
 * stores the counts, raises any that falls below one thirtieth of the largest, and calls
 * invalidate, so onDraw lays out the blocks from those fields on the next pass. Neighbouring
 * blocks are separated by a gap of space.
 */
package com.melrilio.mytest.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class ZhangDieView : View{

    /**
     * Horizontal gap between blocks in canvas pixels; every slanted edge also moves left by twice
     * this value from top to bottom.
     */
    var space= 10

    var colors=arrayOf( Color.parseColor("#c82a1d"),Color.GRAY,Color.parseColor("#3c874b"))

    var leftValue=1
    var middleValue=1
    var rightValue=1

    constructor(context: Context?):super(context){
        paint=Paint().apply {
            isAntiAlias=true
        }
    }
    constructor(context: Context?,attributeSet: AttributeSet?):super(context,attributeSet){
        paint=Paint().apply {
            isAntiAlias=true
        }
    }
    constructor(context: Context?,attributeSet: AttributeSet?,styleInt:Int):super(context,attributeSet,styleInt){
        paint=Paint().apply {
            isAntiAlias=true
        }
    }
    /**
     * Set up with anti-aliasing in every constructor, so it is ready before any draw; onDraw
     * changes its color for each block.
     */
    lateinit var paint: Paint
    public fun setValues(values: Int, preClose: Int, diff: Int) {
        leftValue=values
        middleValue=preClose
        rightValue=diff
        val maxValue=leftValue.coerceAtLeast(middleValue).coerceAtLeast(rightValue)
        //保证块块最小为1/30
        val minValue=maxValue/30
        leftValue=leftValue.coerceAtLeast(minValue)
        middleValue=middleValue.coerceAtLeast(minValue)
        rightValue=rightValue.coerceAtLeast(minValue)
        invalidate()

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val width=measuredWidth.toFloat()
        val height=measuredHeight.toFloat()
        val total=(leftValue+middleValue+rightValue).toFloat()
        // Widths are shares of the view width, e.g. width 320 and counts 300, 10, 10 give
        // leftWidth 300 and midWidth 10; when all counts are 0 each block falls back to a third.
        val leftWidth=if (total>0f) leftValue*width/total else width/3
        val midWidth=if (total>0f) middleValue*width/total else width/3
        val path=Path()

        //绘制左侧块
        run {
            path.apply {
                //从左上角顶点开始
                moveTo(0f, 0f)
                //到左下
                lineTo(0f, height)
                //到左下的偏移
                lineTo(leftWidth - space - space, height)
                //到左上的偏移
                lineTo(leftWidth, 0f)
            }
            paint.color = colors[0]
            canvas?.drawPath(path, paint)
        }

        //绘制中间块
        run {
            path.reset()
            path.apply {
                //从左上角顶点开始
                moveTo(leftWidth+ space, 0f)
                //到下灰线位置
                lineTo(space+leftWidth - space- space, height)
                //到左下的偏移
                lineTo(space+leftWidth - space- space+midWidth, height)
                //到左上的偏移
                lineTo(space+leftWidth+midWidth, 0f)
            }
            paint.color = colors[1]
            canvas?.drawPath(path, paint)
        }

        //绘制右侧块
        run {
            path.reset()
            path.apply {
               // The right block is not sized from rightValue: it starts one gap after the middle
               // block and runs to the full width.
               moveTo(leftWidth+ space +midWidth+space, 0f)
                //到下灰线位置
                lineTo(space+leftWidth - space- space+midWidth+space, height)


                lineTo(width, height)

                lineTo(width, 0f)
            }
            paint.color = colors[2]
            canvas?.drawPath(path, paint)
        }

    }
}
