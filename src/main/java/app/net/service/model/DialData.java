package app.net.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of watchface/getItem2.
 */
public class DialData implements Serializable {
    public String name;
    public double price;
    public int srcStyleId;
    public boolean own;
    public boolean like;
    public List<DialItemData> items;

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getSrcStyleId() {
        return srcStyleId;
    }

    public boolean isOwn() {
        return own;
    }

    public boolean isLike() {
        return like;
    }

    public List<DialItemData> getItems() {
        return items;
    }
}
