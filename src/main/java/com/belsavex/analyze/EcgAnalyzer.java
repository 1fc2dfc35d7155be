package com.belsavex.analyze;

/**
 * R-peak detection and RR statistics for an ECG of 250 samples per second, fed one calibrated
 * 12-bit sample at a time (baseline 2048, about 270 per mV).
 * <p>
 * The detector follows the QRS slope: (x[n] - x[n-4])^2, over 16 ms, summed over a moving 80 ms
 * window. A QRS starts when that sum rises above an adaptive threshold,
 * noise + (signal - noise) / 4, where the signal and noise levels follow the peaks of the sum
 * found as QRS and as noise (Pan-Tompkins style); none starts within 200 ms of the last R peak.
 * The QRS ends when the sum drops below half the threshold, and its R peak is the highest sample
 * within the window of the sum's maximum. One starting within 360 ms of the last R peak with less
 * than half its slope sum is a T wave and counts as noise. The first 2 s set the starting levels
 * and are then run through the detector as well. Without a QRS for 2 s the signal level halves,
 * so the threshold recovers after an artefact.
 */
public class EcgAnalyzer {
    private static final int FS = 250;
    private static final int MS_PER_SAMPLE = 1000 / FS;
    private static final int SPAN = 4;
    private static final int WINDOW = FS * 80 / 1000;
    private static final int LEARN = 2 * FS;
    private static final int REFRACTORY = FS * 200 / 1000;
    private static final int MAX_QRS = FS * 160 / 1000;
    private static final int QUIET = 2 * FS;
    private static final int T_WAVE = FS * 360 / 1000;
    /** Lowest threshold: about the slope sum of a QRS of 0.15 mV (1 mV gives about 420000). */
    private static final int MIN_THRESHOLD = 10000;
    private static final int RING = 1024;
    private static final int MASK = RING - 1;

    private int[] raw;
    private int[] slope;
    private int[] learnSums;
    private int count;
    private int windowSum;
    private boolean learned;

    private double signalLevel;
    private double noiseLevel;
    private double threshold;
    private int prev1;
    private int prev2;
    private boolean inQrs;
    private int qrsMax;
    private int qrsMaxIndex;
    private int qrsStart;
    private int lastQrs;
    private int lastR;
    private int lastRMax;

    private int beats;
    private int rrCount;
    private long rrSum;
    private double rrSquareSum;
    private int rrMax;
    private int rrMin;
    private int lastRR;
    private double diffSquareSum;
    private int diffCount;

    public EcgAnalyzer() {
        init();
    }

    /** Starts a new analysis. */
    public void init() {
        raw = new int[RING];
        slope = new int[RING];
        learnSums = new int[LEARN];
        count = 0;
        windowSum = 0;
        learned = false;
        signalLevel = 0;
        noiseLevel = 0;
        threshold = MIN_THRESHOLD;
        prev1 = 0;
        prev2 = 0;
        inQrs = false;
        lastQrs = 0;
        lastR = -1;
        beats = 0;
        rrCount = 0;
        rrSum = 0;
        rrSquareSum = 0;
        rrMax = 0;
        rrMin = 0;
        lastRR = 0;
        diffSquareSum = 0;
        diffCount = 0;
    }

    /** Takes the next sample. */
    public void analyzeEcg(int sample) {
        int i = count++;
        raw[i & MASK] = sample;
        // Clamped to the 12-bit range so that the squares cannot overflow the sum.
        int d = i >= SPAN ? Math.max(-4095, Math.min(4095, sample - raw[(i - SPAN) & MASK])) : 0;
        slope[i & MASK] = d * d;
        windowSum += d * d;
        if (i >= WINDOW) {
            windowSum -= slope[(i - WINDOW) & MASK];
        }
        if (learned) {
            detect(i, windowSum);
        } else {
            learnSums[i] = windowSum;
            if (i == LEARN - 1) {
                learn(LEARN);
            }
        }
    }

    /** Fills the given result with the figures of the samples taken so far and returns it. */
    public EcgResult getEcgResult(EcgResult result) {
        if (!learned && count > 0) {
            learn(count);
        }
        if (inQrs) {
            endQrs(count - 1);
        }
        int mean = 0, sdnn = 0, hr = 0, rmssd = 0;
        if (rrCount > 0) {
            double avg = (double) rrSum / rrCount;
            mean = (int) Math.round(avg);
            sdnn = (int) Math.round(Math.sqrt(Math.max(0, rrSquareSum / rrCount - avg * avg)));
            hr = (int) Math.round(60000 / avg);
        }
        if (diffCount > 0) {
            rmssd = (int) Math.round(Math.sqrt(diffSquareSum / diffCount));
        }
        result.mSamples = count;
        result.mBeats = beats;
        result.mRRCount = rrCount;
        result.mHR25s = hr;
        result.mRR25s = mean;
        result.mRRMax25s = rrMax;
        result.mRRMin25s = rrMin;
        result.mSDNN25s = sdnn;
        result.mRMSSD25s = rmssd;
        return result;
    }

    private void learn(int n) {
        learned = true;
        long sum = 0;
        int max = 0;
        for (int i = 0; i < n; i++) {
            sum += learnSums[i];
            max = Math.max(max, learnSums[i]);
        }
        signalLevel = max;
        noiseLevel = sum / (2.0 * n);
        updateThreshold();
        for (int i = 0; i < n; i++) {
            detect(i, learnSums[i]);
        }
    }

    private void detect(int i, int sum) {
        if (inQrs) {
            if (sum > qrsMax) {
                qrsMax = sum;
                qrsMaxIndex = i;
            } else if (sum < threshold / 2 || i - qrsMaxIndex > MAX_QRS) {
                endQrs(i);
            }
        } else if (sum > threshold && (lastR < 0 || i - lastR > REFRACTORY)) {
            inQrs = true;
            qrsMax = sum;
            qrsMaxIndex = i;
            qrsStart = i;
        } else {
            if (prev1 > prev2 && prev1 >= sum && prev1 <= threshold) {
                noiseLevel = 0.125 * prev1 + 0.875 * noiseLevel;
                updateThreshold();
            }
            if (i - lastQrs > QUIET) {
                signalLevel /= 2;
                lastQrs = i;
                updateThreshold();
            }
        }
        prev2 = prev1;
        prev1 = sum;
    }

    private void endQrs(int i) {
        inQrs = false;
        if (lastR >= 0 && qrsStart - lastR < T_WAVE && qrsMax < lastRMax / 2) {
            noiseLevel = 0.125 * qrsMax + 0.875 * noiseLevel;
            updateThreshold();
            return;
        }
        // The sum at qrsMaxIndex covers the samples from WINDOW + SPAN - 1 before it.
        int r = Math.max(0, qrsMaxIndex - WINDOW - SPAN + 1);
        for (int k = r + 1; k <= qrsMaxIndex; k++) {
            if (raw[k & MASK] > raw[r & MASK]) {
                r = k;
            }
        }
        if (lastR >= 0) {
            addRR((r - lastR) * MS_PER_SAMPLE);
        }
        lastR = r;
        lastRMax = qrsMax;
        lastQrs = i;
        beats++;
        signalLevel = 0.125 * qrsMax + 0.875 * signalLevel;
        updateThreshold();
    }

    private void addRR(int rr) {
        rrMax = rrCount == 0 ? rr : Math.max(rrMax, rr);
        rrMin = rrCount == 0 ? rr : Math.min(rrMin, rr);
        rrCount++;
        rrSum += rr;
        rrSquareSum += (double) rr * rr;
        if (lastRR > 0) {
            diffSquareSum += (double) (rr - lastRR) * (rr - lastRR);
            diffCount++;
        }
        lastRR = rr;
    }

    private void updateThreshold() {
        threshold = Math.max(MIN_THRESHOLD, noiseLevel + (signalLevel - noiseLevel) / 4);
    }
}
