package xyz.dalnodor.fluen.util;

/**
 * Scheduled every tick; measures ticks per second over the last 100 ticks. A server running behind
 * shows less than 20, and one running ahead still shows 20.
 */
public final class TpsTracker implements Runnable {

    private static final int SAMPLES = 100;

    private final long[] tickTimes = new long[SAMPLES];
    private long ticks;

    @Override
    public void run() {
        // Tick 101 overwrites the first tick's slot.
        tickTimes[(int) (ticks++ % SAMPLES)] = System.nanoTime();
    }

    public double currentTps() {
        int samples = (int) Math.min(ticks, SAMPLES);
        if (samples < 2) return 20.0;
        long newest = tickTimes[(int) ((ticks - 1) % SAMPLES)];
        long oldest = tickTimes[(int) ((ticks - samples) % SAMPLES)];
        // For example, 100 samples span 99 intervals, and over 5 s that gives 19.8. Equal times
        // give infinity, capped to 20.
        return Math.min(20.0, (samples - 1) * 1_000_000_000.0 / (newest - oldest));
    }
}
