package app.net.service.model;

import java.io.Serializable;

/**
 * A project of a device model (DeviceInfo.pjs); n is the project id text.
 */
public class ProjectEntry implements Serializable {
    public int id;
    public String n;

    public int getId() {
        return id;
    }

    public String getN() {
        return n;
    }
}
