package sdk.watch.data.bean;

import java.util.List;

/**
 * The watch-face slots the watch offers for pushed faces: their positions and how many there are.
 */
public class PushWatchPage {
    private List<Integer> list;
    private int total;

    public List<Integer> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
