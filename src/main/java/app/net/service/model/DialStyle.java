package app.net.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Items of one style. styleType "0" means the items are models, any other number colours; a style
 * built from a store item (getItem2) lists its items as models.
 */
public class DialStyle implements Serializable {
    public String id;
    public String styleType = "0";
    public String description;
    public List<Dial> items;

    public String getId() {
        return id;
    }

    public String getStyleType() {
        return styleType;
    }

    public String getDescription() {
        return description;
    }

    public List<Dial> getItems() {
        return items;
    }

    public void setItems(List<Dial> items) {
        this.items = items;
    }
}
