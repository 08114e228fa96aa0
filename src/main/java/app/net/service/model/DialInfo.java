package app.net.service.model;

import java.io.Serializable;

/**
 * Detail of one watch face style as shown on its store page, assembled from the store entry
 * (DialMessage) and the getItem2 reply (DialData).
 */
public class DialInfo implements Serializable {
    public int id;
    public String picUrl;
    public int styleId;
    public double originPrice;
    public double salePrice;
    public int saleStatus;
    public long saleStart;
    public long saleEnd;
    public int tagValue;
    public int tagStatus;
    public long tagStart;
    public long tagEnd;
    public boolean own;
    public boolean like;
    public DialStyle style;

    public int getId() {
        return id;
    }

    public int getStyleId() {
        return styleId;
    }

    public double getOriginPrice() {
        return originPrice;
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

    public boolean isOwn() {
        return own;
    }

    public boolean isLike() {
        return like;
    }

    public DialStyle getStyle() {
        return style;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public void setSaleStatue(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setSaleStart(long saleStart) {
        this.saleStart = saleStart;
    }

    public void setSaleEnd(long saleEnd) {
        this.saleEnd = saleEnd;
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

    public void setOwn(boolean own) {
        this.own = own;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setStyle(DialStyle style) {
        this.style = style;
    }
}
