package app.net.rank.model;

import java.io.Serializable;

/** Body of rank/uploadData. No caller fills it yet, so it has no fields. */
public class RankUploadRequest implements Serializable {
}
