package app.ui.model;

/**
 * One entry of the watch face ranking: the face, its cover URL and how often it was taken.
 */
public class RankItem {
    private int id;
    private String url;
    private int count;
    private RankStyle style;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public RankStyle getStyle() {
        return style;
    }

    public void setStyle(RankStyle style) {
        this.style = style;
    }

    /**
     * The ranked face as the server describes it. Times are epoch milliseconds; saleStatus 1
     * means the sale price applies between saleStart and saleEnd; keysType 1 marks a paid face.
     */
    public static class RankStyle {
        public int id;
        public String name;
        public String pic;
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
    }
}
