package app.ui.listener;

import app.net.service.model.DialMessage;

/** A watch face in a store row was tapped. */
public interface ProductClickListener {
    void onProductClick(DialMessage product);
}
