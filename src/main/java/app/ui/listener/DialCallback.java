package app.ui.listener;

import app.net.service.model.Dial;

/** Clicks on a cell of a saved-faces grid. */
public interface DialCallback {
    void onGridCallBack(Dial dial, int position);

    /** The delete mark of the cell was tapped. */
    void deleteCallBack(Dial dial, int position);
}
