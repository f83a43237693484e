// A stand-in for MPAndroidChart, which no registry here serves: the data sets of a line chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public void addDataSet(LineDataSet dataSet) {
        dataSets.add(dataSet);
    }

    public void addEntry(Entry entry, int dataSetIndex) {
        dataSets.get(dataSetIndex).addEntry(entry);
    }

    /** Nothing is cached: the chart reads the entries afresh each time it draws. */
    public void notifyDataChanged() {
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet dataSet : dataSets) {
            count += dataSet.getEntryCount();
        }
        return count;
    }
}
