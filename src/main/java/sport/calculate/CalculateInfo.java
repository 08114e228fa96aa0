package sport.calculate;

/**
 * A span of time in one state.
 */
public interface CalculateInfo {
    long getCalculateEndTime();

    long getCalculateStartTime();

    int getCalculateStatus();
}
