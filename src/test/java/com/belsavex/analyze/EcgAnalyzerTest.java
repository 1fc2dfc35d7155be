package com.belsavex.analyze;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The analysis on made traces: R peaks at known samples (250 per second), each with a T wave. */
@RunWith(RobolectricTestRunner.class)
public class EcgAnalyzerTest {

	/** Raw samples as the recorder gives them (baseline 512, 149 per mV), 7500 long. */
	public static int[] trace(double wanderMv, int... rPeaks) {
		int[] qrs = {-10, 40, 100, 149, 90, 20, -30, -10};
		double[] v = new double[7500];
		for (int r : rPeaks) {
			for (int k = 0; k < qrs.length; k++) {
				v[r - 3 + k] += qrs[k];
			}
			for (int i = r + 40; i < Math.min(v.length, r + 110); i++) {
				v[i] += 45 * Math.exp(-Math.pow((i - r - 75) / 12.0, 2) / 2);
			}
		}
		int[] raw = new int[v.length];
		for (int i = 0; i < v.length; i++) {
			raw[i] = 512 + (int) Math.round(v[i] + wanderMv * 149 * Math.sin(2 * Math.PI * i / 1000.0));
		}
		return raw;
	}

	/** R peaks from the first one on, the RR intervals (in samples) taken in turn, n peaks. */
	public static int[] peaks(int first, int n, int... rr) {
		int[] p = new int[n];
		p[0] = first;
		for (int i = 1; i < n; i++) {
			p[i] = p[i - 1] + rr[(i - 1) % rr.length];
		}
		return p;
	}

	/** Feeds the samples calibrated as HomeFragment does. */
	private static EcgResult analyze(int[] raw) {
		EcgAnalyzer analyzer = new EcgAnalyzer();
		analyzer.init();
		for (int x : raw) {
			analyzer.analyzeEcg((x - 512) * 275 / 152 + 2048);
		}
		return analyzer.getEcgResult(new EcgResult(1, 2, 3, 4, 5, 6, 7, 8, 9));
	}

	@Test
	public void evenRhythmGivesEqualRrAndNoVariation() {
		EcgResult r = analyze(trace(0, peaks(60, 37, 200)));
		assertEquals(37, r.mBeats);
		assertEquals(800, r.mRRMax25s);
		assertEquals(800, r.mRRMin25s);
		assertEquals(800, r.mRR25s);
		assertEquals(0, r.mSDNN25s);
	}

	@Test
	public void unevenRhythmOnAWanderingBaseline() {
		int[] p = peaks(40, 30, 150, 250, 200, 300);
		double sum = 0, squares = 0;
		for (int i = 1; i < p.length; i++) {
			double rr = (p[i] - p[i - 1]) * 4;
			sum += rr;
			squares += rr * rr;
		}
		double mean = sum / (p.length - 1);
		EcgResult r = analyze(trace(0.4, p));
		assertEquals(30, r.mBeats);
		assertEquals(1200, r.mRRMax25s, 4);
		assertEquals(600, r.mRRMin25s, 4);
		assertEquals(mean, r.mRR25s, 4);
		assertEquals(Math.sqrt(squares / (p.length - 1) - mean * mean), r.mSDNN25s, 4);
	}

	@Test
	public void flatTraceHasNoBeats() {
		EcgResult r = analyze(trace(0));
		assertEquals(0, r.mBeats);
		assertEquals(0, r.mRRMax25s);
		assertEquals(0, r.mRR25s);
		assertEquals(0, r.mSDNN25s);
	}
}
