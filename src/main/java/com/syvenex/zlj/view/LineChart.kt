/*
 * Draws one polyline of float samples and a dashed horizontal reference line on a custom View.
 * Callers set count and then pass the samples and a reference value to setData, which requests a
 * redraw. onDraw works out a vertical range that covers both the samples and the reference value.
 * If midValue is set, it makes that range symmetric around it, then maps each sample to a y
 * coordinate inside the view height. findCachedView keeps findViewById results in viewCache until
 * clearViews empties it.
 */
package com.syvenex.zlj.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs

class LineChart : View {

    constructor(context: Context?) : super(context) {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paintCenter.isAntiAlias = true
        paintCenter.color = Color.parseColor("#F7CA53")
        paintCenter.style = Paint.Style.STROKE
        paintCenter.pathEffect = DashPathEffect(floatArrayOf(3f, 2f), 0f)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paintCenter.isAntiAlias = true
        paintCenter.color = Color.parseColor("#F7CA53")
        paintCenter.style = Paint.Style.STROKE
        paintCenter.pathEffect = DashPathEffect(floatArrayOf(3f, 2f), 0f)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paintCenter.isAntiAlias = true
        paintCenter.color = Color.parseColor("#F7CA53")
        paintCenter.style = Paint.Style.STROKE
        paintCenter.pathEffect = DashPathEffect(floatArrayOf(3f, 2f), 0f)
    }

    private val viewCache : MutableMap<Int,View> = mutableMapOf()

    /**
     * Sets how many equal columns the width is split into. The sample at index i is drawn at x =
     * (i + 1) * width / count. For example, with width 300 and count 3, the samples sit at 100,
     * 200 and 300.
     */
    var count = 0

    var paint: Paint = Paint()
    var paintCenter: Paint = Paint()

    private val values : ArrayList<Float> = ArrayList()
    private var minValue : Float? = null
    var midValue : Float? = null


    fun findCachedView(id: Int): View? {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun setData(valueVector: List<Float>?, minValue : Float){
        values.clear()
        valueVector?.let {
            values.addAll(it)
        }
        this.minValue = minValue
        postInvalidate()
    }

    fun clearViews() {
        viewCache.clear()
    }

    public fun setLineColor(color : Int){
        paint.color = color
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if(values.isEmpty()) return

        var maxReal = values.first()
        var minReal = maxReal
        values.forEach {
            if(it > maxReal){
                maxReal = it
            }
            if(it < minReal){
                minReal = it
            }
        }
        // Widens the range so the reference value always lies inside it. minValue is non-null here
        // because only setData fills values, and setData also sets minValue.
        if(maxReal < minValue!!) maxReal = minValue!!
        if(minReal > minValue!!) minReal = minValue!!

        // Makes the range symmetric around midValue by extending the shorter side. For example, a
        // range of 2..10 with midValue 4 gives diff1 6 and diff2 2, so minReal becomes -2.
        midValue?.let {
            var diff1 = abs(maxReal - it)
            var diff2 = abs(minReal - it)
            if(diff1 > diff2){
                minReal = it - diff1
            }else if(diff1 < diff2){
                maxReal = it + diff2
            }else{
                if(maxReal > it){
                    minReal = it - diff1
                }else{
                    maxReal = it + diff1
                }
            }
        }

        var canvasHeight = this.height

        var gridW = this.width * 1f / count

        var path = Path()
        var x = 0f
        // 画中点线
        var path2 = Path()
        var path2Height = 0f
        // Places the dashed line at minValue's height, using the same mapping as the samples but
        // without clamping.
        minValue?.let { y->
            path2Height = if (maxReal == minReal) canvasHeight / 2f else (maxReal - y)/(maxReal - minReal) * canvasHeight
        }
        path2.moveTo(0f, path2Height)

        values.forEachIndexed { index, fl ->
            x += gridW
            // Larger values map to smaller y, which is nearer the top of the view. A flat range
            // puts every point at mid-height. Results are clamped to stay 2 px inside the top and
            // bottom edges.
            var value = if (maxReal == minReal) canvasHeight / 2f else (maxReal - fl)/(maxReal - minReal) * canvasHeight
            if(value <= 0){
                value = 2f
            }
            if(value >= canvasHeight){
                value = canvasHeight - 2f
            }
            if (0 == index) {
                path.moveTo(x, value)
            } else {
                path.lineTo(x, value)
            }
        }

        path2.lineTo(this.width * 1.0f, path2Height)

        canvas?.drawPath(path, paint)
        canvas?.drawPath(path2, paintCenter)
    }
}
