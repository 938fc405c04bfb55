/*
 * Counts frame durations in equal-width buckets, with an underflow slot at index 0 and an overflow
 * slot at the end.
 */
package com.huawei.agconnect.apms.game;

import java.util.Arrays;

public class FrameHistogram {
    public float minValue;

    public int bucketCount;

    public float bucketWidth;

    public int[] buckets;

    /**
     * For GameState's arguments (6.54, 60.00, 200), the width is 53.46 / 200 = 0.2673 ms and the
     * array has 202 slots.
     */
    public FrameHistogram(float minValue, float maxValue, int bucketCount) {
        this.minValue = minValue;
        this.bucketCount = bucketCount;
        this.bucketWidth = (maxValue - minValue) / bucketCount;
        this.buckets = new int[bucketCount + 2];
        Arrays.fill(this.buckets, 0);
    }
}
