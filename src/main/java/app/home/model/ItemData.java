package app.home.model;

import app.function.FunctionItem;

import java.util.List;

/**
 * One row of the home card list: its {@link ItemType} code and either its cards or, for an ad
 * row, the function item it links to.
 */
public class ItemData {
    private int type;
    private List<CardItem> cards;
    private FunctionItem functionItem;

    public ItemData() {
    }

    public ItemData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLayoutType(int layoutType) {
        this.type = layoutType;
    }

    public int getViewType() {
        return type;
    }

    public List<CardItem> getContent() {
        return cards;
    }

    public List<CardItem> getData() {
        return cards;
    }

    public void setCards(List<CardItem> cards) {
        this.cards = cards;
    }

    public FunctionItem getFunctionItem() {
        return functionItem;
    }

    public void setFunctionItem(FunctionItem functionItem) {
        this.functionItem = functionItem;
    }
}
