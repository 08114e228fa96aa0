/*
 * Single callback, run after fresh rank data has been cached.
 */
package app.ranking.sync;

public interface RankListener {
    void onDone();
}
