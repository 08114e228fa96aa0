package app.net.rank.model;

import java.io.Serializable;

/**
 * Body of rank/uploadData: the user's totals of one day ("yyyy-MM-dd"; steps, distance in metres,
 * calories) and the country the rankings by country file them under.
 */
public class RankUploadRequest implements Serializable {
    public int userId;
    public String date;
    public int steps;
    public int distance;
    public float calorie;
    public String country;
}
