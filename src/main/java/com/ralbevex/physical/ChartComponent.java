/*
 * Shows a line chart that script code feeds one integer at a time through addElement. Building the
 * host view creates the chart with its axes, legend, description, touch and scaling off, and
 * prepares one smoothed, dot-free data set together with an empty LineData. The data set joins the
 * LineData only when the first point arrives. After that, each point takes the next x index and
 * the view scrolls so that no more than 15 points are visible.
 */
package com.ralbevex.physical;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

/**
 * 折线图view
 */
public class ChartComponent extends UniComponent<LineChart> {
    /**
     * Each component holds its own chart, so addEntry draws into this component's chart.
     */
    private LineChart lineChart;
    /**
     * Created in initLineDataSet but attached to lineData only by the first addEntry call.
     */
    private LineDataSet lineDataSet;  // 曲线1所有点数据集合
    /**
     * Holds at most this one data set, at index 0, which addEntry targets.
     */
    private LineData lineData;

    public ChartComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public ChartComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected LineChart initComponentHostView(Context context) {
        // The host view gets its own chart, data set and data.
        lineChart = new LineChart(context);
        // Has to follow the assignment above, since both init methods configure the lineChart
        // field.
        initLineChart();
        return lineChart;
    }

    @UniJSMethod
    public void addElement(int value) {
        addEntry(value);
    }

    /**
     * 初始化折线图
     */
    private void initLineChart() {
        lineChart.getDescription().setEnabled(false); // 不显示描述
        lineChart.getLegend().setEnabled(false); // 不显示图例

        initLineDataSet();
    }

    /**
     * 设置LineData曲线样式
     */
    private void initLineDataSet() {
        // 每一个LineDataSet代表一条线
        lineDataSet = new LineDataSet(null, "");
        // The set starts with no entries. Its empty label never shows because the legend is
        // disabled.
        lineDataSet.setValueTextSize(15f);
        //不显示点上的值
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(2f);
        int color = Color.rgb(71, 197, 199);
        lineDataSet.setColor(color);
        lineDataSet.setDrawCircles(false);//是否绘制显示数据 点的小圆点

        //设置显示类型  线的样式
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        //加载LineDataSet
        lineData = new LineData();
        // The chart gets the still-empty LineData here, and addEntry sets it again on each call.
        lineChart.setData(lineData);
        //设置边距
        lineChart.setExtraOffsets(0, 0, 0, 0);
        lineChart.setScaleEnabled(false);//不可缩放
        lineChart.setTouchEnabled(false);//设置是否可以触摸
        //隐藏左侧y轴
        lineChart.getAxisLeft().setEnabled(false);
        //隐藏右侧y轴
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setEnabled(false);//设置为false的话就完全不显示x轴。
        lineChart.invalidate();
    }

    /**
     * 每次添加一个坐标点，最多显示15个点
     */
    public void addEntry(int val) {
        // A zero count marks the first point, so the data set is added exactly once.
        if (lineDataSet.getEntryCount() == 0) {
            lineData.addDataSet(lineDataSet);
        }
        lineChart.setData(lineData);
        // The x value is the count before adding, so points land at x = 0, 1, 2 and so on. The
        // fourth point, for example, goes to x = 3.
        Entry entry = new Entry(lineDataSet.getEntryCount(), val);
        lineData.addEntry(entry, 0);
        // The data recomputes its bounds first, and then the chart, so the visible range and
        // scroll below use the new point.
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.setVisibleXRangeMaximum(15f);
        // The 15-wide window starts 15 before the point count, so the newest points fill it.
        lineChart.moveViewToX(lineData.getEntryCount() - 15);
    }
}
