/*
 * Manages watch-face ("dial") shop data for the app by fetching lists over the network, caching
 * them in preferences, and answering queries from those caches. refreshShopList is the main entry
 * point: on a background thread it requests the shop list, starts the new-dial preview request,
 * then syncs the purchased list. These responses are stored under "DIAL_SHOP_LIST3", "DIAL_NEW"
 * and "PAY_LIST", and the getters read them back. Each getter returns an empty, null or "" default
 * until its cache has been filled. The device info from SyncController and the wristband config
 * decide screen shape and feature flags, and buildDialResource uses them to pick a local .bin file
 * and drawable for built-in dials.
 */
package app.dial;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.garmetor.wristband2.WristbandApplication;
import com.garmetor.wristband2.bean.WristbandConfig;

import app.base.AppComponent;
import app.config.SyncController;
import app.dial3.event.DialEvent;
import app.dial.model.DialResource;
import app.dialog.AccountHelper;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.data.db.DataManager;
import app.function.FunctionManager;
import app.net.pay.model.ExchangeRequest;
import app.net.request.BaseRequest.ResultListener;
import app.net.service.ServiceRequest;
import app.net.service.model.Classify;
import app.net.service.model.DeviceTag;
import app.net.service.model.DialInfo;
import app.net.service.model.DialItemData;
import app.net.service.model.DialMessage;
import app.net.service.model.Dial;
import app.net.service.model.MainWatchfaceResponse;
import app.net.service.model.NewWatchfaceResponse;
import app.net.service.model.PayListResponse;
import app.net.service.model.PayListResult;
import app.net.service.model.ShopListResponse;
import app.net.request.push.PushRequest;
import app.watchface.model.LikeRequest;
import app.prefs.PrefKeys;
import app.ranking.sync.RankListener;
import app.util.PrefsUtils;
import device.model.DeviceWebInfo;
import device.model.ScreenSpec;
import device.sync.BitUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 表盘数据与资源管理类
 */
public class DialManager {

    /**
     * Shared instance, created on the first getInstance call and reused after that; every caller
     * works against the same preference caches through it.
     */
    public static DialManager instance;

    /**
     * Lazily creates the singleton; the null check and assignment are plain statements with no
     * locking around them.
     */
    public static DialManager getInstance() {
        if (instance == null) {
            instance = new DialManager();
        }
        return instance;
    }

    /**
     * 新表盘接口，刷新，变成最新的
     */
    public void refreshShopList(final RankListener listener) {
        // When DateUtil.hasElapsedSince(3000L) is false the empty branch runs, so no request is
        // made and the listener is never called back for this refresh.
        if (!DateUtil.hasElapsedSince(3000L)){//防止频繁更新，超过3秒更新一次

        }else {
            // All network work is started from a new thread, so the method returns at once;
            // completion is signalled only through the listener and the DialEvent.
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Without cached device info the shop-list and new-dial requests
                                // are skipped, but syncPayList below still runs.
                                DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
                                if (deviceWebInfo != null) {
                                    // The device's web id is parsed as a decimal int; a
                                    // non-numeric id throws here and is caught below, so neither
                                    // the shop list nor the new dial is requested.
                                    new PushRequest().loadShopList(deviceWebInfo.getDevice_id(), Integer.parseInt(deviceWebInfo.getId()), AccountHelper.getAccountInfo(), new ResultListener() {
                                        @Override
                                        public <T> void onSuccess(T results) {
                                            Log.d("mila_test", "onSuccess: ");
                                            // The previous cached list must be read before the put
                                            // below overwrites the same key; otherwise the change
                                            // check would compare the new list with itself.
                                            ShopListResponse shopListResponse = (ShopListResponse) PrefsUtils.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");

                                            if (results != null) {
                                                // Only getData2() of the response is kept, wrapped
                                                // in a fresh ShopListResponse so the cache always
                                                // holds that type.
                                                MainWatchfaceResponse watchFaceDataMessage = (MainWatchfaceResponse) results;
                                                ShopListResponse shop = new ShopListResponse();
                                                shop.setData(watchFaceDataMessage.getData2());
                                                PrefsUtils.putObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3", shop);
                                            }

                                            //判断列表是否有变化
                                            boolean changed = true;
                                            // This condition is true only when the old cache and
                                            // results are both null or both non-null; if exactly
                                            // one is null, changed stays true. Both null gives
                                            // false; both present compares the old cache with the
                                            // just-written one.
                                            if ((shopListResponse == null || results != null) && (shopListResponse != null || results == null)) {
                                                if (shopListResponse == null && results == null)
                                                    changed = false;
                                                else
                                                    changed = isShopListChanged(shopListResponse, (ShopListResponse) PrefsUtils.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3"));
                                            }

                                            // DialEvent is handed on only when the shop
                                            // list changed. Listeners of that event are not told
                                            // about an unchanged refresh.
                                            if(changed)
                                                org.greenrobot.eventbus.EventBus.getDefault().post(new DialEvent());

                                            // The listener is called on every successful response,
                                            // whether or not the list changed.
                                            if (listener != null) {
                                                listener.onDone();
                                            }
                                        }

                                        @Override
                                        public <T> void onError(T errorMessage) {
                                            // On failure the cache is left as it was, no DialEvent
                                            // is posted and the listener is not called.
                                            Log.d("mila_test", "onFail: ");
                                        }
                                    });

                                    // The new-dial request is started right after the shop request
                                    // is issued, not after its result arrives, so the two can
                                    // complete in either order.
                                    requestNewDial();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Placed outside the try so the purchased list is refreshed even when
                            // device info is missing or the shop request threw; it is given no
                            // listener.
                            syncPayList(null);

                        }
                    }
            ).start();
        }
    }


    /**
     * 判断表盘是否变化
     */
    public boolean isShopListChanged(ShopListResponse lastList, ShopListResponse newList){
        // A missing previous list never counts as a change; a present previous list with a missing
        // new one always does. Example: equal JSON for both gives false, and any differing field
        // value gives true.
        if(lastList!=null) {
            String currentHashCode = new Gson().toJson(lastList);
            if(newList==null)
                return true;
            // Equality is decided by comparing the two strings Gson.toJson produces, not by
            // field-by-field comparison.
            return !currentHashCode.equals(new Gson().toJson(newList));
        }
        return false;
    }


    /**
     * 更新表盘列表中某风格的点赞情况
     *
     * @param isAdd   新增
     * @param styleId 表盘风格id
     */
    public void updateStyleFavorite(final boolean isAdd, int styleId) {
        // Needs cached device info for the device id; without it nothing is sent.
        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        if (deviceWebInfo != null) {
            LikeRequest dto = new LikeRequest();
            dto.setDeviceId(deviceWebInfo.getDevice_id());
            dto.setStyleId(styleId);
            // isAdd picks addLike or removeLike with the same LikeRequest. Both outcomes are only
            // logged, and no cached shop data is updated here.
            if (isAdd) {
                new PushRequest().addLike(dto,  new ResultListener() {
                    @Override
                    public <T> void onSuccess(T results) {
                        Log.d("mila_test", "onSuccess: ");
                    }

                    @Override
                    public <T> void onError(T errorMessage) {
                        Log.d("mila_test", "onFail: ");
                    }
                });
            } else {
                new PushRequest().removeLike(dto , new ResultListener() {
                    @Override
                    public <T> void onSuccess(T results) {
                        Log.d("mila_test", "onSuccess:1 ");
                    }

                    @Override
                    public <T> void onError(T errorMessage) {
                        Log.d("mila_test", "onFail:1 ");
                    }
                });
            }
        }
    }


    /**
     * 判断是否为已购买商品
     *
     * @param itemId 商品id
     * @return true - 已购买，false - 未购买
     */
    public boolean isItemPurchased(int itemId) {
        // 获取已购清单
        String payListJsonString = PrefsUtils.getString(HitFitApplication.getInstance(), "PAY_LIST", "");
        // The purchased list is the JSON string that syncPayList stores under "PAY_LIST"; until
        // that sync has succeeded this method returns false for every id.
        PayListResult payListResult = null;
        if (!CommonUtil.isBlank(payListJsonString)) {

            try {
                // Malformed JSON is caught and leaves payListResult null, which falls through to
                // false.
                payListResult = new Gson().fromJson(payListJsonString, PayListResult.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            if (payListResult != null) {
                if (payListResult.getData() != null) {
                    try {
                        List<ExchangeRequest> payList = payListResult.getData();
                        if (payList != null) {
                            for (ExchangeRequest model : payList
                            ) {
                                // Returns on the first entry whose item id matches, so duplicate
                                // entries make no difference. Any exception in the loop is
                                // swallowed and the result is false.
                                if (itemId == model.getItemId()) {
                                    return true;
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取表盘列表的Url前缀
     */
    public String getBaseUrl2() {
        // Defaults to "" when no shop list is cached; getItemPicUrl prepends this value, so
        // picture URLs stay relative until a refresh has stored the list.
        String urlPre = "";
        ShopListResponse shopListResponse = (ShopListResponse) PrefsUtils.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        if (shopListResponse != null && shopListResponse.getData() != null) {
            urlPre = ((ShopListResponse) shopListResponse).getData().getBaseUrl();
        }
        return urlPre;
    }

    /**
     * Builds the classify list for one tag: position indexes getTagBriefs(), and that tag's
     * classify ids select entries from the cached classifies.
     */
    public List<Classify> getChoiceClassifies(int position) {
        List<Classify> list = new ArrayList<Classify>();
        ShopListResponse shopListResponse = (ShopListResponse) PrefsUtils.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        if (shopListResponse != null) {
            if (shopListResponse.getData() != null && shopListResponse.getData().getClassifies() != null && shopListResponse.getData().getClassifies().size() > 0) {
                List<Integer> ids = null;
                int tagType = -1;
                // A position at or past the end of the tag list leaves ids null, so the result is
                // empty and no extra entry is inserted.
                if (shopListResponse.getData().getTagBriefs() != null && shopListResponse.getData().getTagBriefs().size() > position) {
                    ids = shopListResponse.getData().getTagBriefs().get(position).getClassifyId();
                    tagType = shopListResponse.getData().getTagBriefs().get(position).getTagType();
                }

                if (ids != null) {
                    // Output follows the order of the tag's id list, not the classify list. Each
                    // matching classify is added once per occurrence of its id, so a repeated id
                    // adds it again.
                    for (Integer id : ids) {
                        for (int i = 0; i < shopListResponse.getData().getClassifies().size(); i++) {
                            Log.v("QJT_TEST", "watchFaceDataMessage.getData().getClassifies().get(i).getTag() = " + shopListResponse.getData().getClassifies().get(i).getTag());
                            if (shopListResponse.getData().getClassifies().get(i).getClassifyId() == id) {
                                Classify classify = shopListResponse.getData().getClassifies().get(i);
                                if (classify.getClassifyType() == 0) {
                                    Log.d("TAG", "getChoiceClassifies: " + classify.getClassifyId() + " ");
                                }

                                // For tag type 4 every matched classify has its type changed to 3.
                                // This changes the object from the cached response and is not
                                // written back to preferences here.
                                if (tagType == 4) {
                                    classify.setClassifyType(3);
                                }

                                list.add(classify);
                            }
                        }
                    }
                }
            }
        }

        // 功能3可用时, 在列表首位插入类型为9999的分类
        if (list.size() > 0 && FunctionManager.getInstance().findByFuncId(3) != null) {
            Classify classify = new Classify();
            classify.setClassifyType(9999);
            // Index 0 pushes the matches down by one; for example, two matches give a list of
            // three, with the type-9999 entry first.
            list.add(0, classify);
        }

        return list;
    }

    /**
     * 获取表盘分类列表, 无数据时返回null
     */
    public List<Classify> getClassifies() {
        // Returns null, not an empty list, when there is no cached list or no data; compare
        // getClassifiesOrEmpty.
        ShopListResponse shopListResponse = (ShopListResponse) PrefsUtils.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        if (shopListResponse != null && shopListResponse.getData() != null) {
            return shopListResponse.getData().getClassifies();
        }
        return null;
    }

    /**
     * One colour per style item, in item order; a missing dial, style or item list gives an empty
     * list.
     */
    public List<String> getColours(DialInfo dialInfo) {
        List<String> values = new ArrayList<String>();
        if (dialInfo != null && dialInfo.getStyle() != null) {
            if (dialInfo.getStyle().getItems() != null && dialInfo.getStyle().getItems().size() > 0) {
                for (int i = 0; i < dialInfo.getStyle().getItems().size(); i++) {
                    values.add(dialInfo.getStyle().getItems().get(i).getColour());
                }
            }
        }
        return values;
    }

    public int getPayCount() {
        // Counts the entries of whatever list is stored under PrefKeys.myPushWatchPositionValue,
        // and returns 0 when nothing is stored.
        List payDataBeanList = (List) PrefsUtils.getObject(HitFitApplication.getInstance(), PrefKeys.myPushWatchPositionValue);
        if (payDataBeanList != null) {
            return payDataBeanList.size();
        }
        return 0;
    }


    /**
     * Looks up the size of a remote file on a background thread and reports it to the given
     * Handler.
     */
    public void fetchFileLength(final String imgUrl, final Handler callback) {
        new Thread(new Runnable() {
            URL imageUrl = null;

            @Override
            public void run() {
                try {
                    imageUrl = new URL(imgUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                // A malformed URL ends the thread without sending a message, so the caller gets no
                // reply at all.
                if (imageUrl == null) {
                    return;
                }
                try {
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    // Only the response headers are needed, so the connection is closed right
                    // after reading the length; getContentLength gives -1 when the server sends no
                    // length.
                    int length = conn.getContentLength();
                    conn.disconnect();
                    if (callback != null) {
                        Message msg = Message.obtain();
                        // The size arrives as a boxed Integer in msg.obj, tagged with what = 1003
                        // for the receiving Handler to match.
                        msg.what = 1003;
                        msg.obj = length;
                        callback.sendMessage(msg);
                    }
                } catch (IOException e) {
                    // Network failures are only printed; as with a bad URL, no message reaches the
                    // Handler.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 请求新品预览接口
     */
    public void requestNewDial() {
        // Fetches the new-dial preview for the current device number and caches it as a Classify;
        // getNewDial reads it back.
        new ServiceRequest().loadNewWatchface(SyncController.getInstance().getDeviceNumber(), new ResultListener() {
            @Override
            public <T> void onSuccess(T results) {

                NewWatchfaceResponse message = (NewWatchfaceResponse) results;
                Classify classify = new Classify();
                List<DialMessage> dialMessageList = new ArrayList<DialMessage>();
                // Each non-null item becomes a DialMessage carrying its picture and with its style
                // id as the id; null items are skipped.
                for (DialItemData item : message.getData2()
                ) {
                    if (item != null) {
                        DialMessage dialMessage = new DialMessage();
                        dialMessage.setPic(item.getPic());
                        dialMessage.setId(item.getStyleId());
                        dialMessageList.add(dialMessage);
                    }
                }
                classify.setStyleBriefs(dialMessageList);

                // Replaces any previous preview. On error the old "DIAL_NEW" value stays in place.
                PrefsUtils.putObject(HitFitApplication.getInstance(), "DIAL_NEW", classify);
            }

            @Override
            public <T> void onError(T errorMessage) {

            }
        });
    }

    /**
     * 获取表盘分类列表
     */
    public List<Classify> getClassifiesOrEmpty() {
        List<Classify> list = new ArrayList<Classify>();
        ShopListResponse shopListResponse = (ShopListResponse) PrefsUtils.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
        if (shopListResponse != null && shopListResponse.getData() != null) {
            list = shopListResponse.getData().getClassifies();
        }
        return list;
    }

    /**
     * 根据已购列表刷新本地持久化数据类
     */
    public void syncPayList(final RankListener listener) {
        // Only runs when the current user has a non-blank bound web id; otherwise nothing is
        // requested and the listener is never called.
        String bindWebId = DataManager.getInstance().getWebIdOfUser(DataManager.getInstance().getCurrentUserId());
        if (!CommonUtil.isBlank(bindWebId)) {
            //获取已购清单
            new ServiceRequest().loadPayList(Integer.parseInt(bindWebId), new ResultListener() {
                @Override
                public <T> void onSuccess(T results) {
                    PayListResponse payListResponse = (PayListResponse) results;
                    PayListResult payListResult = new PayListResult();
                    payListResult.setData(payListResponse.getData2());

                    // Stored as a JSON string, not as an object, so isItemPurchased can parse it
                    // with Gson.
                    PrefsUtils.putString(HitFitApplication.getInstance(), "PAY_LIST", new Gson().toJson(payListResult));

                    // Called only after the list has been saved; errors leave the stored list
                    // unchanged and do not call it.
                    if (listener != null) {
                        listener.onDone();
                    }
                }

                @Override
                public <T> void onError(T errorMessage) {

                }
            });
        }
    }

    /**
     * @param dialInfo 表盘信息
     * @return 5 - 风格类型为0, 4 - 其他风格类型, 6 - 无有效配置
     */
    public int getStyleCategory(DialInfo dialInfo) {
        // The style type string is parsed as an int: "0" gives 5 and any other number, e.g. "2",
        // gives 4. A missing dial or style gives 6.
        if (dialInfo != null) {
            if (dialInfo.getStyle() != null) {
                int styleType = 4;
                if (Integer.parseInt(dialInfo.getStyle().getStyleType()) == 0) {
                    styleType = 5;
                }
                return styleType;
            }
        }
        return 6;//无有效配置
    }
    /**
     * 根据请求类型和位置生成DialResource
     *
     * @param requestType 请求类型
     * @param position    item对应的位置
     * @return 表盘文件路径与图片资源
     */
    public DialResource buildDialResource(int requestType, int position) {
        // Shifts the zero-based position to one-based and moves it by three per request type; for
        // example, requestType 1 with position 0 gives 1 + 3 = 4.
        position = position + 1;
        int x = requestType * 3;
        position = position + x;
        String binPath = "";
        // 判断是新版本表盘UI还是旧表盘UI
        int drawbleIndex = 0;

        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        WristbandConfig wristbandConfig = WristbandApplication.getWristbandManager(AppComponent.getInstance().getContext()).getWristbandConfig();
        // Same test as isExtGuiSupported: a config must be present and its version must report ext
        // GUI.
        boolean newStyle = wristbandConfig != null && wristbandConfig.getWristbandVersion().isExtGUI();
        if (newStyle) {
            boolean square = DialManager.getInstance().isSquareScreen();

            drawbleIndex = R.drawable.newhitfit2_185;
            if (square) {
                // 方形屏每组5个位置
                position = position + requestType * 2;
                // The 320x386 square screen uses its own file set; any other square screen uses
                // the 240x280 files.
                if (deviceWebInfo != null && ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.SQUARE_320_386) {
                    switch (position) {
                        case 1:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/liteT2_320x386_8762D_bai_shang.bin";
                            drawbleIndex = R.drawable.newhitfit2_bai_shang;
                            break;
                        case 2:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/liteT2_320x386_8762D_bai_zhong.bin";
                            drawbleIndex = R.drawable.newhitfit2_bai_zhong;
                            break;
                        case 3:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/liteT2_320x386_8762D_bai_xia.bin";
                            drawbleIndex = R.drawable.newhitfit2_bai_xia;
                            break;
                        case 4:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/liteT2_320x386_8762D_bai_zuo.bin";
                            drawbleIndex = R.drawable.newhitfit2_bai_zuo;
                            break;
                        case 5:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/liteT2_320x386_8762D_bai_you.bin";
                            drawbleIndex = R.drawable.newhitfit2_bai_you;
                            break;
                        case 6:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/liteT2_320x386_8762D_hei_shang.bin";
                            drawbleIndex = R.drawable.newhitfit2_hei_shang;
                            break;
                        case 7:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/liteT2_320x386_8762D_hei_zhong.bin";
                            drawbleIndex = R.drawable.newhitfit2_hei_zhong;
                            break;
                        case 8:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/liteT2_320x386_8762D_hei_xia.bin";
                            drawbleIndex = R.drawable.newhitfit2_hei_xia;
                            break;
                        case 9:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/liteT2_320x386_8762D_hei_zuo.bin";
                            drawbleIndex = R.drawable.newhitfit2_hei_zuo;
                            break;
                        // Positions from 10 up only set the bin path; the drawable stays at
                        // newhitfit2_185 set above.
                        default:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/liteT2_320x386_8762D_hei_you.bin";
                            break;
                    }
                } else {
                    switch (position) {
                        case 1:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/diy_240_280_w_t.bin";
                            drawbleIndex = R.drawable.newhitfit2_bai_shang;
                            break;
                        case 2:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/diy_240_280_w_c.bin";
                            drawbleIndex = R.drawable.newhitfit2_bai_zhong;
                            break;
                        case 3:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/diy_240_280_w_b.bin";
                            drawbleIndex = R.drawable.newhitfit2_bai_xia;
                            break;
                        case 4:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/diy_240_280_w_l.bin";
                            drawbleIndex = R.drawable.newhitfit2_bai_zuo;
                            break;
                        case 5:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/diy_240_280_w_r.bin";
                            drawbleIndex = R.drawable.newhitfit2_bai_you;
                            break;
                        case 6:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/diy_240_280_b_t.bin";
                            drawbleIndex = R.drawable.newhitfit2_hei_shang;
                            break;
                        case 7:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/diy_240_280_b_c.bin";
                            drawbleIndex = R.drawable.newhitfit2_hei_zhong;
                            break;
                        case 8:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/diy_240_280_b_b.bin";
                            drawbleIndex = R.drawable.newhitfit2_hei_xia;
                            break;
                        case 9:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/diy_240_280_b_l.bin";
                            drawbleIndex = R.drawable.newhitfit2_hei_zuo;
                            break;
                        default:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/diy_240_280_b_r.bin";
                            break;
                    }
                }
            } else {
                // Non-square ext-GUI screens get no bin path; position is ignored, and the request
                // type is saved as dialPosition, with any value other than 0, 1 or 2 stored as 3.
                if (requestType == 0) {
                    PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.dialPosition, 0);
                    drawbleIndex = R.drawable.newhitfit2_bai_shang;
                } else if (requestType == 1) {
                    PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.dialPosition, 1);
                    drawbleIndex = R.drawable.newhitfit2_bai_xia;
                } else if (requestType == 2) {
                    PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.dialPosition, 2);
                    drawbleIndex = R.drawable.newhitfit2_bai_zuo;
                } else {
                    PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.dialPosition, 3);
                    drawbleIndex = R.drawable.newhitfit2_bai_you;
                }
            }
        } else {
            // Devices without ext GUI are checked in this order: module flag first, then square
            // screen, then the 360x360 circle, then the default set.
            if (DialManager.getInstance().isModuleEnabled()) {
                switch (position) {
                    case 1:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white019litex1.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_white019x1;
                        break;
                    case 2:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white019litex2.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_white019x2;
                        break;
                    case 3:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white019litex3.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_white019x3;
                        break;
                    case 4:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black019litex1.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_black019x1;
                        break;
                    case 5:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black019litex2.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_black019x2;
                        break;
                    case 6:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black019litex3.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_black019x3;
                        break;
                    // Positions outside 1 to 6 leave binPath as "" and the drawable id as 0.
                    default:
                        break;
                }

            } else if (DialManager.getInstance().isSquareScreen()) {
                switch (position) {
                    case 1:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white019gc1.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_white019gc1;
                        break;
                    case 2:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white019gc2.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_white019gc2;
                        break;
                    case 3:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white019gc3.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_white019gc3;
                        break;
                    case 4:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black019gc1.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_black019gc1;
                        break;
                    case 5:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black019gc2.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_black019gc2;
                        break;
                    case 6:
                        binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black019gc3.bin";
                        drawbleIndex = R.drawable.com_dorlebex_cubitt_black019gc3;
                        break;
                    default:
                        break;
                }
            } else {
                // The 360x360 circle uses the white4–6 and black4–6 files but shares its drawables
                // with the default set below.
                if (deviceWebInfo != null && ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.CIRCULAR_360_360) {
                    switch (position) {
                        case 1:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white4.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_white1;
                            break;
                        case 2:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white5.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_white2;
                            break;
                        case 3:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white6.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_white3;
                            break;
                        case 4:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black4.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_black1;
                            break;
                        case 5:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black5.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_black2;
                            break;
                        case 6:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black6.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_black3;
                            break;
                        default:
                            break;
                    }

                } else {
                    switch (position) {
                        case 1:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white1.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_white1;
                            break;
                        case 2:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white2.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_white2;
                            break;
                        case 3:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/white3.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_white3;
                            break;
                        case 4:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black1.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_black1;
                            break;
                        case 5:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black2.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_black2;
                            break;
                        case 6:
                            binPath = HitFitApplication.getInstance().getFilesDir().getPath() + "/hitfitProDial/black3.bin";
                            drawbleIndex = R.drawable.com_dorlebex_cubitt_black3;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The result is always non-null; callers must check for an empty path or a zero drawable
        // id themselves.
        DialResource dr = new DialResource();
        dr.setBinPath(binPath);
        dr.setDrawableId(drawbleIndex);
        return dr;
    }

    /**
     * Returns "" when no device info is cached.
     */
    public String getBluetoothAddress() {
        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        if (deviceWebInfo != null) {
            return deviceWebInfo.getBluetooth();
        }
        return "";
    }

    /**
     * Counts only the 240x240 and 360x360 circular specs as circular.
     */
    public boolean isCircularScreen() {
        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        if(deviceWebInfo != null)
            return ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.CIRCULAR_240_240 ||
                    ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.CIRCULAR_360_360;
        return false;
    }

    /**
     * Counts the 240x280 and 320x386 specs as square; 240x240 is left out and is checked by
     * isSquareScreen240.
     */
    public boolean isSquareScreen() {
        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        if(deviceWebInfo != null)
        return ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.SQUARE_240_280 ||
                ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.SQUARE_320_386;
        else return false;
    }

    /**
     * Only the 240x240 square spec matches.
     */
    public boolean isSquareScreen240() {
        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        if(deviceWebInfo != null)
            return ScreenSpec.valueOf(deviceWebInfo.getScreenId()) == ScreenSpec.SQUARE_240_240;
        return false;
    }

    /**
     * 拉取新品预览
     *
     * @return Classify
     */
    public Classify getNewDial() {
        // Returns the preview stored by requestNewDial, or null before the first successful
        // request.
        Classify newDial = (Classify) PrefsUtils.getObject(HitFitApplication.getInstance(), "DIAL_NEW");
        if (newDial != null) {
            return (Classify) newDial;
        }
        return null;
    }

    /**
     * Copies the cached tag list into a new list; an exception while reading, such as missing
     * data, is printed and the entries collected so far are returned.
     */
    public List<DeviceTag> getTagBriefs2() {
        List<DeviceTag> list = new ArrayList<DeviceTag>();
        try {
            ShopListResponse shopListResponse = (ShopListResponse) PrefsUtils.getObject(HitFitApplication.getInstance(), "DIAL_SHOP_LIST3");
            if (shopListResponse != null) {
                if (shopListResponse.getData().getTagBriefs() != null && shopListResponse.getData().getTagBriefs().size() > 0) {
                    for (int i = 0; i < shopListResponse.getData().getTagBriefs().size(); i++) {
                        list.add(shopListResponse.getData().getTagBriefs().get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取风格属性名称
     */
    public String getItemName(DialInfo dialInfo, int index) {
        // Returns "PHOTO" when the dial or style is missing; otherwise index must be within the
        // style's item list.
        String value = "PHOTO";
        if (dialInfo != null && dialInfo.getStyle() != null) {
            value = dialInfo.getStyle().getItems().get(index).getName();
        }
        return value;
    }

    public List<Dial> getStyleItems(DialInfo dialInfo) {
        // Hands back the style's own item list rather than a copy, and null when it is missing or
        // empty.
        List<Dial> itemList = null;
        if (dialInfo != null && dialInfo.getStyle() != null) {
            if (dialInfo.getStyle().getItems() != null && dialInfo.getStyle().getItems().size() > 0) {
                itemList = dialInfo.getStyle().getItems();
            }
        }
        return itemList;
    }

    public String getItemCount(DialInfo dialInfo, int index) {
        // The item count is turned into a string, "0" by default; index must be within the item
        // list.
        String value = "0";
        if (dialInfo != null && dialInfo.getStyle() != null) {
            if (dialInfo.getStyle().getItems().size() > 0) {
                value = dialInfo.getStyle().getItems().get(index).getCount() + "";
            }
        }
        return value;
    }

    /**
     * True only when device info is cached and BitUtils.isOdd accepts its module value;
     * buildDialResource checks this first for non-ext-GUI devices.
     */
    public boolean isModuleEnabled() {
        DeviceWebInfo deviceWebInfo = SyncController.getInstance().getDeviceWebInfo();
        if (deviceWebInfo != null) {
            return BitUtils.isOdd(deviceWebInfo.getModule());
        }
        return false;
    }

    /**
     * Joins the cached base URL with the item's picture path; with no cached shop list the base is
     * "", so only the path is returned.
     */
    public String getItemPicUrl(DialInfo dialInfo, int index) {
        String values = "";
        if (dialInfo != null && dialInfo.getStyle() != null) {

            if (dialInfo.getStyle().getItems() != null && dialInfo.getStyle().getItems().size() > 0) {
                values = getBaseUrl2() + dialInfo.getStyle().getItems().get(index).getPicUrl();
            }
        }
        return values;
    }

    /**
     * True only when the style has a description that is non-null and not blank.
     */
    public boolean hasDescription(DialInfo dialInfo) {
        return dialInfo != null && dialInfo.getStyle() != null
                && dialInfo.getStyle().getDescription() != null
                && !CommonUtil.isBlank(dialInfo.getStyle().getDescription());
    }

    /**
     * Needs a wristband config whose version reports ext GUI; a missing config gives false.
     */
    public boolean isExtGuiSupported() {
        WristbandConfig wristbandConfig = WristbandApplication.getWristbandManager(AppComponent.getInstance().getContext()).getWristbandConfig();
        return (wristbandConfig != null && wristbandConfig.getWristbandVersion().isExtGUI());
    }

    /**
     * True only when the device has ext GUI and one of the two square specs counted by
     * isSquareScreen.
     */
    public boolean isExtGuiSquare(){
        return isExtGuiSupported() && isSquareScreen();
    }
    public void onSelectionChanged(int selection){

    }

}
