/*
 * Serializable record of one function entry for a device: id, image, link, in-use flag, mode and
 * top-display flag, with plain accessors. FunctionManager builds these from server data and stores
 * them as Gson JSON, so the field names are the stored keys.
 */
package app.function;

import java.io.Serializable;

public class FunctionItem implements Serializable {
    public int funcId;
    public String image;
    public String link;
    /**
     * refreshConfig always sets this to 0 for newly fetched items.
     */
    public int inUse;
    public int mode;
    public boolean showTop;
    public int getFuncId() {
        return funcId;
    }
    public String getImage() {
        return image;
    }
    public int getInUse() {
        return inUse;
    }
    public String getLink() {
        return link;
    }
    public int getMode() {
        return mode;
    }
    public boolean isShowTop() {
        return showTop;
    }
    public void setFuncId(int funcId) {
        this.funcId = funcId;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public void setInUse(int inUse) {
        this.inUse = inUse;
    }
    public void setLink(String link) {
        this.link = link;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }
}
