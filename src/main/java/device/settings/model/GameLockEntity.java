/*
 * Game-lock section holding a password string, an on/off flag, and start and end values. A new
 * instance is off with an empty password, start 480 and end 1080, which is lower than the 1320 end
 * used by the other sections.
 */
package device.settings.model;

import java.io.Serializable;

public class GameLockEntity implements Serializable{
    public String pwd = "";

    public boolean open = false;

    public int start = 480;
    public int end = 1080;


    public int getEnd() {
        return end;
    }

    public String getPwd() {
        return pwd;
    }

    public int getStart() {
        return start;
    }

    public boolean isOpen() {
        return open;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setStart(int start) {
        this.start = start;
    }
}
