/*
 * Holds one metadata record from DeviceInfo.dadtns, with int, String and long fields. Gson fills
 * the public fields by name, and the accessors add no checks.
 */
package app.net.service.model;

import java.io.Serializable;

public class DeviceMeta implements Serializable {
    /**
     * bid and pid are ints, so they are zero when missing from the JSON.
     */
    public int bid;
    public String ct;
    public String ct2;
    public long fs;
    public long fs2;
    public String fver;
    public String n;
    public int pid;

    public int getBid() {
        return bid;
    }

    public String getCt() {
        return ct;
    }

    public String getCt2() {
        return ct2;
    }

    public long getFs() {
        return fs;
    }

    public long getFs2() {
        return fs2;
    }

    public String getFver() {
        return fver;
    }

    public String getN() {
        return n;
    }

    public int getPid() {
        return pid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setCt2(String ct2) {
        this.ct2 = ct2;
    }

    public void setFs(long fs) {
        this.fs = fs;
    }

    public void setFs2(long fs2) {
        this.fs2 = fs2;
    }

    public void setFver(String fver) {
        this.fver = fver;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }
}
