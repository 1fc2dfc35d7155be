package com.belsavex.analyze;

/**
 * Figures of one ECG analysis by {@link EcgAnalyzer}. RR values are in ms, the heart rate in
 * beats per minute; all are 0 when fewer than two R peaks were found.
 */
public class EcgResult {
    /** Samples analysed (250 per second). */
    public int mSamples;
    /** R peaks found. */
    public int mBeats;
    /** RR intervals measured (beats - 1). */
    public int mRRCount;
    /** Mean heart rate, 60000 / mean RR. */
    public int mHR25s;
    /** Mean RR. */
    public int mRR25s;
    public int mRRMax25s;
    public int mRRMin25s;
    /** Standard deviation of the RR intervals. */
    public int mSDNN25s;
    /** Root mean square of successive RR differences. */
    public int mRMSSD25s;

    public EcgResult(int samples, int beats, int rrCount, int hr, int rr, int rrMax, int rrMin,
                     int sdnn, int rmssd) {
        mSamples = samples;
        mBeats = beats;
        mRRCount = rrCount;
        mHR25s = hr;
        mRR25s = rr;
        mRRMax25s = rrMax;
        mRRMin25s = rrMin;
        mSDNN25s = sdnn;
        mRMSSD25s = rmssd;
    }
}
