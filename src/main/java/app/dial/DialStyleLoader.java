/*
 * Marks the watch faces stored for the connected device with the promotional tag state from the
 * server's style catalog, then hands the marked list and a tag summary to a callback. loadDials
 * builds a lookup of catalog entries keyed by classify id and style id. It then walks the device's
 * pushed dials, copies each match's tag type and works out a dial type from the tag window and tag
 * status. The callback runs synchronously and only when the device has a pushed-dial list.
 */
package app.dial;

import app.net.service.model.Classify;
import app.net.service.model.Dial;
import app.net.service.model.DialMessage;
import app.dial.manager.DialPushManager;

import app.tag.DialTagSummary;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialStyleLoader {
    public interface Callback2 {
        void onLoaded(DialTagSummary dialTag, List<Dial> data);
    }

    /**
     * Runs on the caller's thread and calls back before returning; if the push manager has no list
     * for the current Bluetooth address, the callback is never called.
     */
    public void loadDials(Callback2 callback) {
           DialTagSummary _dialTag = new DialTagSummary();
        List<Dial> pushDials = DialPushManager.getInstance().getDialList(DialManager.getInstance().getBluetoothAddress());
        // Keys join classify id and style id with a dash, so classify 3 with style 17 becomes
        // "3-17"; the lookup at 45 must build the key the same way.
        Map<String, DialMessage> dialDetailMap = new HashMap<>();
        List<Classify> classifies = DialManager.getInstance().getClassifiesOrEmpty();
        if (classifies != null) {
            for (Classify classify : classifies) {
                int id = classify.getClassifyId();
                List<DialMessage> dials = classify.getStyleBriefs();
                for (DialMessage dial : dials) {
                    dialDetailMap.put(id + "-" + dial.getId(), dial);
                }
            }
        }
        if (pushDials != null) {
            // Total counts every pushed dial, including the DIY, classify-0 and unmatched ones
            // that the loop skips.
            _dialTag.setTotal(pushDials.size());
            int _tagType1 = 0, _tagType2 = 0;
            for (int i = 0; i < pushDials.size(); i++) {
                Dial dial = pushDials.get(i);
                if (dial.isDiy()) {
                    continue;
                }
                if (dial.getClassifyId() == 0) {
                    continue;
                }
                DialMessage dialDetail = dialDetailMap.get(dial.getClassifyId() + "-" + dial.getStyleId());
                if (dialDetail == null) {
                    continue;
                }
                dial.setTagType(dialDetail.getTagType());
                int _dialType = -1;
                // A nonzero tag window that contains the current time gives type 0 and is counted
                // in neither total. Otherwise tag status 1 or 2 gives that type and bumps its
                // counter, and any other status gives -1.
                if (dialDetail.getTagStart() != 0 && dialDetail.getTagStart() < System.currentTimeMillis()
                        && dialDetail.getTagEnd() > System.currentTimeMillis()) {
                    _dialType = 0;
                } else {
                    if (dialDetail.getTagStatus() == 1) {
                        _tagType1++;
                        _dialType = 1;
                    } else if (dialDetail.getTagStatus() == 2) {
                        _tagType2++;
                        _dialType = 2;
                    } else {
                        _dialType = -1;
                    }
                }
                dial.setDialType(_dialType);
            }
            _dialTag.setTypeOneCount(_tagType1);
            _dialTag.setTypeTwoCount(_tagType2);
            callback.onLoaded(_dialTag, pushDials);
        }
    }
}
