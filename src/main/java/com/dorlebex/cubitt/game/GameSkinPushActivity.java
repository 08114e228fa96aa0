/*
 * Shows one watch game at a time with its skins and lets the user push a chosen skin to the watch.
 * On create, getGameTotal loads the game list from the server into gameDataList. requestGameSkin
 * then reads, on a worker thread, the game spaces the watch reports into gameSpaces and posts
 * reloadData, which builds dialItems and fills the skin row and details for selectedIndex. Tapping
 * a skin builds dialRequest and fetches the bin's size off the main thread; uiHandler then opens
 * the transfer dialog. DfuStateEvent events update that dialog's progress, title and uploadState.
 */
package com.dorlebex.cubitt.game;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.space.GameSpace2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.textview.TextViewRegular;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.garmetor.wristband2.bean.GameSpace;
import app.prefs.PrefKeys;
import app.util.DensityUtils;
import app.util.PrefsUtils;
import app.config.SyncController;
import device.model.DeviceWebInfo;
import app.ui.listener.ItemClickListener;
import app.dial.DialManager;
import app.dial2.DialAdapter;
import app.dial2.DialMenuDialog;
import app.dial2.SkinAdapter;
import app.fit.main.dial2.model.GameItem;
import app.fit.main.dial2.model.SkinItem;
import app.dial2.bean.BinTransferInfo;
import app.dial2.bean.DfuStateEvent;
import app.dialog.AccountHelper;
import app.dialog.DrawableUtils;
import app.net.request.BaseRequest;
import app.net.skin.RankApi;
import com.watch.net.api.game.bean.GameSkin;
import com.watch.net.api.game.bean.GameTotalResponse;
import app.base.AppComponent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import skin.support.content.res.SkinCompatResources;

public class GameSkinPushActivity extends BaseActivity implements View.OnClickListener, ItemClickListener ,DialAdapter.OnDialSelectListener {
	/**
	 * Message code handled by uiHandler; getDialSize sends it with the bin's content length as
	 * obj.
	 */
	public static final int WATCH_FACE_FILE_SIZE = 1001;
	public ImageView backButton;

	public RecyclerView dialRecycler;

	public ConstraintLayout loadingLayout;

	public LinearLayout contentLayout;

	public DialAdapter dialAdapter;

	public List<GameItem> dialItems = new ArrayList<>();

	public List<SkinItem> skinItems = new ArrayList<>();

	public LinearLayout skinListContainer;

	public RecyclerView skinRecycler;

	public TextView gameNameText;

	public TextView downloadCountText;

	public ImageView iconImage;

	public GifImageView previewImage;

	public TextViewRegular descriptionText;

	public TextViewRegular expandText;

	public ConstraintLayout previewContainer;

	public SkinAdapter skinAdapter;

	public DialMenuDialog dialog;

	/**
	 * Transfer request for the skin tapped last; onCallBacK creates it before the size fetch so
	 * uiHandler can fill in its file size.
	 */
	public BinTransferInfo dialRequest;

	/**
	 * Set by onEventMessage: 1 after a timeout or failure, 2 while sending, 3 when finished. The
	 * dialog's install button dismisses the dialog only at 3.
	 */
	public int uploadState;

	/**
	 * Bound to the main looper so results from worker threads update views on the main thread.
	 */
	public Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WATCH_FACE_FILE_SIZE) {
				dismissLoadDialog();
				// obj holds a boxed Integer from getContentLength, which is -1 when the server
				// sends no length; that value is passed on unchanged.
				dialRequest.setFileSize((int) msg.obj);
				showDialog();
			}
		}
	};

	/**
	 * Index into both dialItems and gameDataList; updateDialItems builds dialItems from
	 * gameDataList in order, so one index selects the same game in each.
	 */
	public int selectedIndex = 0;

	/**
	 * Server games; getGameTotal replaces them only when the response holds at least one entry.
	 */
	public List<GameTotalResponse.GameData2> gameDataList = new ArrayList<>();

	/**
	 * Spaces reported by the watch; requestGameSkin replaces them on the main thread.
	 */
	public List<GameSpace> gameSpaces = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(2131492954);
		initView();
		getGameTotal();
	}

	/**
	 * description:
	 * 获取皮肤文件大小
	 */
	public void getDialSize(final String dialUrl, final Handler handler) {
		// Network access runs on a new thread. It reads only the response's content length, and
		// the connection is disconnected in finally whether or not the read succeeds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				URL url = null;
				try {
					url = new URL(dialUrl);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					// On a malformed URL no message is sent, so the loading dialog opened by
					// onCallBacK is closed here and no transfer dialog opens.
					postDismissLoadDialog();
					return;
				}
				HttpURLConnection urlConnection = null;
				try {
					urlConnection = (HttpURLConnection) url.openConnection();
					int size = urlConnection.getContentLength();
					if (handler != null) {
						Message message = Message.obtain();
						message.what = WATCH_FACE_FILE_SIZE;
						message.obj = size;
						handler.sendMessage(message);
					}
				} catch (IOException e) {
					e.printStackTrace();
					postDismissLoadDialog();
				} finally {
					if (urlConnection != null) {
						urlConnection.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Lets worker threads close the loading dialog on the main looper.
	 */
	private void postDismissLoadDialog() {
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				dismissLoadDialog();
			}
		});
	}

	/**
	 * description:
	 * 获取游戏推荐列表数据
	 */
	public void getGameTotal() {
		// The loading dialog shown here is dismissed by onError, right away when no device info is
		// available, or by the post at the end of requestGameSkin.
		showLoadingDialog();
		DeviceWebInfo deviceInfo = SyncController.getInstance().getDeviceWebInfo();
		if (deviceInfo != null) {
			String version = SyncController.getInstance().getFirmwareVersionName();
			new RankApi().getGameTotal(deviceInfo.getDevice_id(), deviceInfo.getProjectId(), AccountHelper.getAccountId(), version, new BaseRequest.ResultListener() {
				@Override
				public <T> void onError(T result) {
					dismissLoadDialog();
				}
				@Override
				public <T> void onSuccess(T result) {
					if (result != null) {
						GameTotalResponse response = (GameTotalResponse) result;
						if (response != null) {
							List<GameTotalResponse.GameData2> data2 = response.getData2();
							// An empty or missing list keeps the previous games, and
							// requestGameSkin still runs, so the screen is rebuilt either way.
							if (data2 != null && data2.size() > 0) {
								gameDataList.clear();
								gameDataList.addAll(data2);
							}
							requestGameSkin();
						}
					}
				}
			});
		} else {
			// Without device info the screen is built from gameDataList as it stands; on first
			// create it is empty, so initData only swaps the loading layout for the content
			// layout.
			dismissLoadDialog();
			reloadData();
		}
	}

	/**
	 * description:
	 * 后台读取设备数据并保存到本地
	 */
	public final void saveGameSettings() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Stores the watch battery level in preferences; a failed read is only printed
					// and leaves the stored value unchanged.
					PrefsUtils.putInt(HitFitApplication.getInstance(), PrefKeys.myWatchElectricQuantity, AppComponent.getInstance().getBatteryLevel());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public final int getCurrentSkinNum() {
		GameSpace space = getSelectedSpace();
		// -1 means no watch space matches the selected game; initData then builds skin items
		// without a current-skin mark.
		return space != null ? space.getSkinNum() : -1;
	}

	/** The watch's space whose game type matches the selected game's id, or null. */
	private GameSpace getSelectedSpace() {
		// Guards against selectedIndex being past the end, for example while dialItems is still
		// empty.
		if(dialItems != null && dialItems.size() > selectedIndex ){
			GameItem gameItem = dialItems.get(selectedIndex);
			int gameId = gameItem.getGameId();
			if(gameSpaces != null){
				for(GameSpace gs : gameSpaces){
					// The first space with a matching game type wins; any later match is ignored.
					if(gs.getGameType() == gameId){
						return gs;
					}
				}
			}
		}
		return null;
	}

	/**
	 * description:
	 * 设置游戏皮肤界面
	 */
	public final void initData() {
		saveGameSettings();
		iconImage.setColorFilter(SkinCompatResources.getColor(this, 2131100134));
		downloadCountText.setTextColor(SkinCompatResources.getColor(this, 2131100134));
		// When the server list is shorter than the index, for example empty on the no-device path,
		// the details are skipped, but the layout swap below still runs.
		if (selectedIndex < gameDataList.size()) {
			GameTotalResponse.GameData2 gameData = gameDataList.get(selectedIndex);
			// skinAdapter was given this list in initView and is notified after the refill.
			skinItems.clear();
			if(gameData.getGameSkins() != null  && gameData.getGameSkins().size() > 0){
				List<GameSkin> gameSkins = gameData.getGameSkins();
				for(GameSkin gameSkin : gameSkins){
					// Example: if the watch space for this game reports skin number 3, the skin
					// with bin id 3 is marked as current and the others are not.
					int currSkinNum = getCurrentSkinNum();
					if(currSkinNum != -1){
						skinItems.add(new SkinItem(gameSkin.getGameId(),gameSkin.getId(),gameSkin.getSkinPic(),gameSkin.getBinUrl(),gameSkin.getBinId(),gameSkin.getBinId() == currSkinNum));
					}else{
						skinItems.add(new SkinItem(gameSkin.getGameId(),gameSkin.getId(),gameSkin.getSkinPic(),gameSkin.getBinUrl(),gameSkin.getBinId()));
					}
				}
			}
			skinAdapter.notifyDataSetChanged();
			// Hides the skin row when the game has no skins.
			if(skinItems.size() == 0){
				skinListContainer.setVisibility(View.GONE);
			}else {
				skinListContainer.setVisibility(View.VISIBLE);
			}
			gameNameText.setText(gameData.getGameName());
			downloadCountText.setText(String.valueOf(gameData.getDownloadData()));
			String desc = gameData.getDescription();
			descriptionText.setText(desc);
			descriptionText.setEllipsize(TextUtils.TruncateAt.END);
			
			// Circular and other screens get a 150 by 150 dp preview, and square screens get 150
			// by 175 dp. Only the circular case passes different arguments to DrawableUtils for
			// the background.
			if (DialManager.getInstance().isCircularScreen()) {
				ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) previewImage.getLayoutParams();
				layoutParams.width = DensityUtils.dp2px(150, HitFitApplication.getInstance());
				layoutParams.height = DensityUtils.dp2px(150, HitFitApplication.getInstance());
				previewImage.setLayoutParams(layoutParams);
				previewContainer.setBackground(DrawableUtils.createBackground(0, 0, 1, 0,
						SkinCompatResources.getColor(HitFitApplication.getInstance(), 2131100129)));
			} else if (DialManager.getInstance().isSquareScreen()) {
				ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) previewImage.getLayoutParams();
				layoutParams.width = DensityUtils.dp2px(150, HitFitApplication.getInstance());
				layoutParams.height = DensityUtils.dp2px(175, HitFitApplication.getInstance());
				previewImage.setLayoutParams(layoutParams);
				previewContainer.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(15,
						HitFitApplication.getInstance()), 0, 0,
						SkinCompatResources.getColor(HitFitApplication.getInstance(), 2131100129)));
			} else {
				ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) previewImage.getLayoutParams();
				layoutParams.width = DensityUtils.dp2px(150, HitFitApplication.getInstance());
				layoutParams.height = DensityUtils.dp2px(150, HitFitApplication.getInstance());
				previewImage.setLayoutParams(layoutParams);
				previewContainer.setBackground(DrawableUtils.createBackground(0, DensityUtils.dp2px(15,
						HitFitApplication.getInstance()), 0, 0,
						SkinCompatResources.getColor(HitFitApplication.getInstance(), 2131100129)));
			}
			// Glide's RoundedCorners radius is in pixels, so the corners are 14 px on every
			// density.
			RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(14));
			Glide.with(this).load(gameData.getPicUrl()).apply(requestOptions).into(previewImage);
		}

		// Runs even without game data, so the loading placeholder is always replaced.
		contentLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
	}

	public final void initView() {
		backButton = findViewByIds(R.id.sk_iv_back);
		dialRecycler = findViewByIds(R.id.reco_dial_recycler);
		loadingLayout = findViewByIds(R.id.reco_loading_layout);
		contentLayout = findViewByIds(R.id.reco_content_layout);
		dialAdapter = new DialAdapter(this, dialItems);
		dialRecycler.setAdapter(dialAdapter);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// Both lists scroll horizontally.
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		dialRecycler.setLayoutManager(layoutManager);
		dialRecycler.setItemAnimator(new DefaultItemAnimator());
		dialAdapter.setOnItemClickListener(this);

		skinListContainer = findViewByIds(R.id.skin_list_container);
		skinRecycler = findViewByIds(R.id.sk_game_list_recycler);
		gameNameText = findViewByIds(R.id.reco_game_name);
		downloadCountText = findViewByIds(R.id.reco_game_download_count);
		iconImage = findViewByIds(R.id.reco_count_icon);
		descriptionText = findViewByIds(R.id.reco_game_desc);
		expandText = findViewByIds(R.id.reco_expand_text);
		previewContainer = findViewByIds(R.id.reco_preview_image_container);
		previewImage = findViewByIds(R.id.reco_preview_image);

		skinAdapter = new SkinAdapter(this,skinItems,this);
		LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
		layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
		skinRecycler.setAdapter(skinAdapter);
		skinRecycler.setLayoutManager(layoutManager1);
		skinRecycler.setItemAnimator(new DefaultItemAnimator());

		backButton.setOnClickListener(this);
		// Tapping expandText shows the full description in place of the one-line, ellipsized
		// version.
		expandText.setOnClickListener(this);
	}

	/**
	 * Like getCurrentSkinNum, this picks the space whose game type matches the selected game's id.
	 * It returns -1 when no space matches.
	 */
	public final byte getCurrentBinFlag() {
		GameSpace space = getSelectedSpace();
		return space != null ? space.getBinFlag() : -1;
	}

	/**
	 * description:
	 * 根据游戏数据刷新游戏列表
	 */
	public final void updateDialItems() {
		// An empty server list keeps the previous dialItems and does not notify the adapter.
		if (gameDataList.size() > 0) {
			dialItems.clear();
			for (GameTotalResponse.GameData2 gameData : gameDataList) {
				dialItems.add(new GameItem(gameData.getGameId(),gameData.getGameName()));
			}
			dialAdapter.notifyDataSetChanged();
		}
	}

	public final void reloadData(){
		// Must come before initData, which looks up the selected game in dialItems through
		// getSelectedSpace.
		updateDialItems();
		initData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sk_iv_back:
				finish();
				break;

			case R.id.reco_expand_text:
				// Hides the expand link and lets the description wrap over several lines without
				// an ellipsis.
				expandText.setVisibility(View.GONE);
				descriptionText.setSingleLine(false);
				descriptionText.setEllipsize(null);
				break;

			default:
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Resets the DIAL_UPDATE preference to false when the screen closes.
		PrefsUtils.putBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
		Log.d(TAG, "onDestroy: ");
	}

	/**
	 * Delivered on the main thread because every branch updates dialog views; dialog is the one
	 * created by showDialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMessage(DfuStateEvent event) {
		switch (event.getState()) {
			case INITING:
				// Shows full progress with a title but leaves uploadState unchanged.
				dialog.setProgress(100);
				dialog.setDialogTitle(getString(2131755423));
				break;

			case FINISH:
				uploadState = 3;
				dialog.setProgress(100);
				dialog.setDialogTitle(getString(2131755421));
				// Switches the dialog to type 1 on finish; showDialog opens it with type 0.
				dialog.setType(1);
				break;

			case SENDING:
				uploadState = 2;
				// Progress from the event is passed through as is while sending.
				dialog.setProgress(event.getProgress());
				dialog.setDialogTitle(getString(2131755422));
				break;

			case TIMEOUT:
				uploadState = 1;
				dialog.setProgress(100);
				dialog.setDialogTitle(getString(2131755420));
				break;

			case FAIL:
				if (event.getProgress() == 2) {
					dialog.setDialogTitle(getString(2131755420));
				} else {
					dialog.setDialogTitle(getString(2131755420));
				}
				dialog.setProgress(100);
				// A failure sets the same state as a timeout.
				uploadState = 1;
				break;

			default:
				break;
		}
	}

	@Override
	public void onCallBacK(int status, int index) {
		// index must be within skinItems, or get throws.
		SkinItem item = skinItems.get(index);
		dialRequest = new BinTransferInfo();
		dialRequest.setBinUrl(item.getBinUrl());
		dialRequest.setBinId(item.getBinId());
		// Takes the bin flag from the watch space for the selected game, or -1 when none matches.
		dialRequest.setBinFlag(getCurrentBinFlag());
		// Stays up until uiHandler receives the size or postDismissLoadDialog runs.
		showLoadingDialog();
		getDialSize(dialRequest.getBinUrl(), uiHandler);
	}

	@Override
	public void onElegant(int status, Object obj) {
		super.onElegant(status, obj);
		switch (status) {
			// Status 32 re-reads the watch spaces and rebuilds the screen.
			case 32:
				requestGameSkin();
				break;

		}
	}

	/**
	 * description:
	 * 读取设备上的游戏空间信息后刷新界面
	 */
	 public void requestGameSkin(){
		 Runnable runnable=null;
		 runnable=new Runnable() {
			 @Override
			 public void run() {
				 try {
					 // Only devices that pass both checks are queried; otherwise gameSpaces keeps
					 // its contents and the screen is still reloaded below.
					 if(SyncController.getInstance().isTypeTwo() && SyncController.getInstance().isExtGameSkinSupported()){
						 // blockingGet waits on this worker thread for the watch's reply; any
						 // error goes to the catch block.
						 List<GameSpace2> list = AppComponent.getInstance()
							 .getSdk().getConnection().getSettings()
							 .requestGamePushInfo()
							 .blockingGet();
						 // Copies game type, space size, bin flag and skin number from each
						 // GameSpace2 into a GameSpace.
						 final List<GameSpace> result = new ArrayList<>();
						 for(GameSpace2 gs : list){
							 GameSpace gameSpace = new GameSpace();
							 gameSpace.setGameType(gs.getGameType());
							 gameSpace.setSpaceSize(gs.getSpaceSize());
							 gameSpace.setBinFlag(gs.getBinFlag());
							 gameSpace.setSkinNum(gs.getSkinNum());
							 result.add(gameSpace);
						 }
						 Log.d(TAG, "run: ");
						 // Both posts go to the same looper in order, so gameSpaces is replaced
						 // before reloadData reads it.
						 uiHandler.post(new Runnable() {
							 @Override
							 public void run() {
								 gameSpaces.clear();
								 gameSpaces.addAll(result);
							 }
						 });
					 }
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			
			// Runs after success and after failure, closing the loading dialog opened in
			// getGameTotal.
			uiHandler.post(new Runnable() {
				 @Override
				 public void run() {
					 reloadData();
					 dismissLoadDialog();
				 }
			 });
			 }
		 };
		 new Thread(runnable).start();
	 }

	@Override
	public void onItemClick(View view, int position) {
		// Positions past dialItems are ignored.
		if (position < dialItems.size()) {
			dialAdapter.notifyDataSetChanged();
			selectedIndex = position;
			initData();
		}
		PrefsUtils.getBoolean(HitFitApplication.getInstance(), "DIAL_UPDATE", false);
	}

	@Override
	public void showDialog() {
		// Uses the dialRequest whose file size was just set. Cancel always dismisses; install
		// dismisses only once uploadState is 3.
		dialog = new DialMenuDialog(GameSkinPushActivity.this, dialRequest, 2131820776, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.bottom_menu_install) {
					if (uploadState == 3) {
						dialog.dismiss();
					}
				} else if (v.getId() == R.id.bottom_menu_cancel) {
					dialog.dismiss();
				}
			}
		});
		dialog.setType(0);
		try {
			// Errors from show are only printed.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
