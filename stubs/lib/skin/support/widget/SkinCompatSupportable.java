// Stand-in for the skin-support library's SkinCompatSupportable: only the members this app calls.
package skin.support.widget;

/** Something that re-reads its skinned colours and drawables when the skin changes. */
public interface SkinCompatSupportable {
    void applySkin();
}
