/*
 * Holds the child-lock on/off flag and its password string for the settings JSON; a new instance
 * is off with an empty password.
 */
package device.settings.model;

import java.io.Serializable;

public class ChildLockEntity implements Serializable{

    public String pwd = "";

    public boolean open = false;


    public String getPwd() {
        return pwd;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
