package app.fit.core.stats;

/**
 * Usage statistics that MainActivity flushes on every resume. No present code records any, so
 * flush has nothing to send.
 */
public class StatsCollector {
    private static final StatsCollector INSTANCE = new StatsCollector();

    public static StatsCollector getInstance() {
        return INSTANCE;
    }

    public void flush() {
    }
}
