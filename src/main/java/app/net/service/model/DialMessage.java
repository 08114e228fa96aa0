package app.net.service.model;

import java.io.Serializable;

/**
 * Store entry of one watch face style (Classify.styleBriefs). Sale and tag windows are epoch
 * milliseconds; a sale applies when saleStatus is 1 inside the window; keysType 1 marks a paid face.
 */
public class DialMessage implements Serializable {
    public int id;
    public String name;
    public String pic;
    public int classifyId;
    public int keysType;
    public double price;
    public double salePrice;
    public int saleStatus;
    public long saleStart;
    public long saleEnd;
    public int tagType;
    public int tagValue;
    public int tagStatus;
    public long tagStart;
    public long tagEnd;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public int getKeysType() {
        return keysType;
    }

    public double getPrice() {
        return price;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public long getSaleStart() {
        return saleStart;
    }

    public long getSaleEnd() {
        return saleEnd;
    }

    public int getTagType() {
        return tagType;
    }

    public int getTagValue() {
        return tagValue;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public long getTagStart() {
        return tagStart;
    }

    public long getTagEnd() {
        return tagEnd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setKeysType(int keysType) {
        this.keysType = keysType;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setSaleStart(long saleStart) {
        this.saleStart = saleStart;
    }

    public void setSaleEnd(long saleEnd) {
        this.saleEnd = saleEnd;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public void setTagValue(int tagValue) {
        this.tagValue = tagValue;
    }

    public void setTagStatus(int tagStatus) {
        this.tagStatus = tagStatus;
    }

    public void setTagStart(long tagStart) {
        this.tagStart = tagStart;
    }

    public void setTagEnd(long tagEnd) {
        this.tagEnd = tagEnd;
    }
}
