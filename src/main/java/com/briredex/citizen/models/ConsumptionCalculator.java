package com.briredex.citizen.models;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Turns meter readings into per-day consumption rates and percentage changes between successive
 * rates.
 */
public class ConsumptionCalculator
{
    private List<MeterReading> readings = new ArrayList<>();
    private int minDiffDays = 30;
    private static final int MAX_WINDOW_LENGTH = 180; // 6 months

    /**
     * Works on a copy, so the caller's list is never reordered.
     */
    public ConsumptionCalculator(List<MeterReading> meterReadings)
    {
        readings.addAll(meterReadings);

        // getReadingTrends processes the readings in reverse of the given order
        Collections.reverse(readings);
    }

    /**
     * Returns (rates per day, percent changes). The rate list has one entry per reading. The
     * change list always starts with two -1 entries.
     */
    public Pair<List<Double>, List<Double>> getReadingTrends(boolean returnInReverse)
    {
        List<Double> valuesPerDay = new ArrayList<>();

        // read sufficiently separated timestamp pairs & extract incremental amount from each other
        DateTime prevTimestamp = null;
        double prevValue = 0;
        int prevIndex = 0;
        int i = 0;
        while (i < readings.size()) {
            MeterReading reading = readings.get(i);
            if (i == 0) {
                prevTimestamp = new DateTime(reading.getReadingDate());
                prevValue = reading.getValue();
                valuesPerDay.add(0.); // to keep consistency in list size with the next arrays.
            } else {
                DateTime timestamp = new DateTime(reading.getReadingDate());
                // The reference reading stays fixed while readings are adjacent or within 180 days
                // of it. Otherwise it advances one reading and the same reading is evaluated
                // again.
                if (i == prevIndex + 1 || Days.daysBetween(prevTimestamp, timestamp).getDays() <= MAX_WINDOW_LENGTH) {
                    double diffValue = reading.getValue() - prevValue;
                    long diffMilliSeconds = (timestamp.getMillis() - prevTimestamp.getMillis());
                    // Units per millisecond times 86,400,000 gives units per day. For example, 100
                    // to 112 over 40 days gives 0.3. Equal timestamps divide by zero and yield
                    // Infinity or NaN.
                    double valuePerDay = diffValue / diffMilliSeconds * 1000 * 60 * 60 * 24 ;
                    valuesPerDay.add(valuePerDay);
                 } else {
                    // move the reference reading forward and evaluate the current reading again
                    MeterReading nextReading = readings.get(prevIndex + 1);
                    prevTimestamp = new DateTime(nextReading.getReadingDate());
                    prevValue = nextReading.getValue();
                    prevIndex = prevIndex + 1;
                    continue;
                }
            }
            i++;
        }

        // Calculate change in percentage per day
        List<Double> changes = new ArrayList<>();
        // Index 0 has no rate and index 1 has no earlier rate, so both get -1.
        changes.add(-1.);
        changes.add(-1.);
        double prevVal;
        double curVal;
        for (int k = 2; k < valuesPerDay.size(); k++) {
            prevVal = valuesPerDay.get(k - 1);
            curVal = valuesPerDay.get(k);
            // Percent change from the previous rate: 0.3 to 0.36 gives 20. A previous rate of 0
            // yields Infinity or NaN.
            changes.add((curVal - prevVal) / (prevVal/100.));
        }
        // if the user has asked for decreasing order, reverse the arrays
        if (!returnInReverse) {
            // Undoes the constructor's reversal, restoring the input order.
            Collections.reverse(valuesPerDay);
            Collections.reverse(changes);
        }  // else both arrays are ascending already.
        return new Pair<>(valuesPerDay, changes);
    }
}
