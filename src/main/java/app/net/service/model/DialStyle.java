package app.net.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Items of one style. styleType "0" means the items are models, any other number colours.
 */
public class DialStyle implements Serializable {
    public String id;
    public String styleType;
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
