package app.layout;

/**
 * 布局中的边距数据
 *
 */
public class Insets {
    
    /**上边距*/
    public float top;
    /**左边距*/
    public float left;
    /**下边距*/
    public float bottom;
    /**右边距*/
    public float right;

    /**
     * 构造函数
     * @param left 左间距
     * @param top 上间距
     * @param right 右间距
     * @param bottom 下间距
     */
    public Insets(float left, float top, float right, float bottom) {
        super();
        // Arguments come as left, top, right, bottom, which differs from the field order, so
        // swapping the first two swaps the edges.
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * 获取上边距
     * @return
     */
    public float getTop() {
        return top;
    }

    /**
     * 获取左边距
     * @return
     */
    public float getLeft() {
        return left;
    }

    /**
     * 获取下边距
     * @return
     */
    public float getBottom() {
        return bottom;
    }

    /**
     * 获取右边距
     * @return
     */
    public float getRight() {
        return right;
    }

}
