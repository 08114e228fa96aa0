package com.dorlebex.cubitt.main.side.personal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.cropimage.CustomCropImgActivity;
import com.dorlebex.cubitt.guide.LoginChoiceActivity;
import com.dorlebex.cubitt.main.base.BaseActivity;
import com.dorlebex.cubitt.main.base.HitFitApplication;
import com.dorlebex.cubitt.main.side.devicesetting.temperature.SettingTempActivity;
import com.dorlebex.cubitt.main.side.devicesetting.unit.SettingUnitActivity;
import com.dorlebex.cubitt.main.side.devicesetting.userinfo.SettingGenderActivity;
import com.dorlebex.cubitt.main.side.goal.GoalsSettingActivity;
import com.dorlebex.cubitt.main.side.setting.AccountSecurityActivity;

import app.base.AppComponent;
import app.prefs.PrefKeys;
import app.data.db.DataManager;
import app.dialog2.ConfirmCallback;
import app.dialog2.ConfirmDialog;
import app.data.model.UserInfo;
import app.fit.main.common.tools.DisplayUtils;
import app.util.PrefsUtils;
import app.config.SyncController;
import device.model.ModuleType;
import device.sync.BitUtils;
import app.strava.StravaAuth;
import app.theme.ThemeManager;
import app.dialog3.PhotoOptionDialog;
import app.fit.core.watch.user.UserUpdatedEvent;
import app.core.common.ui.listener.DialogListener;
import app.core.common.upload.AvatarUploadListener;
import app.core.common.upload.AvatarUploader;
import app.dialog.CommonUtil;
import app.dialog.DateUtil;
import app.util.DensityUtils;
import app.dialog.DialogManager;
import app.dialog.DrawableUtils;
import app.dialog.ImageUtils;
import app.dialog.UnitUtil;
import app.net.request.BaseRequest;
import app.user.UserApi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

/**
 * PersonalInfoActivity - Personal information screen for the user profile.
 * <p>
 * Shows and edits avatar, last name, gender, birthday, height and weight,
 * links to goal, unit, temperature and account security settings, and
 * handles Strava authorization, sign out and account deletion.
 * </p>
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, DialogListener {

    // Header View Components
    public TextView titleView;
    
    // Avatar and Profile Components
    public ImageView avatarFrame;
    public ImageView avatarImage;
    public TextView avatarInitial; // Avatar initial

    public ImageView backButton;

    // User Information Components
    public TextView emailView;
    public EditText lastNameEdit;
    public TextView genderView;
    public TextView birthdayView;
    public TextView heightView;
    public TextView weightView;

    // Layout Containers - Personal Information
    public ConstraintLayout genderLayout;
    public ConstraintLayout nameLayout;
    public ConstraintLayout birthdayLayout;
    public ConstraintLayout heightLayout;
    public ConstraintLayout weightLayout;

    // Layout Containers - Interactive Items
    public ConstraintLayout goalsLayout;

    // Layout Containers - Settings
    public ConstraintLayout temperatureLayout; // Temperature unit settings
    public ConstraintLayout unitLayout; // Measurement unit settings

    // Layout Containers - Account Actions
    public ConstraintLayout accountSecurityLayout; // Account security settings
    public ConstraintLayout logoutLayout; // Logout button
    public ConstraintLayout stravaLayout; // Strava integration setting
    public ConstraintLayout deleteLayout; // Delete account option

    // Data and State Management
    public UserInfo user; // Current user information object
    public boolean loggingOut = false; // Flag to prevent re-saving data after logout
    /**
     * Holds the negation of UnitUtil.isImperial(), set in onCreate and again in every onResume.
     * Within this screen true selects the cm/kg labels and picker lists.
     */
    public boolean metric; // Measurement system: true for metric (cm/kg), false for imperial (ft-in/lbs)
    public ConfirmDialog confirmDialog; // Confirmation dialog for Strava integration

    // Image Processing Components

    public File photoFile; // Temporary photo file for camera capture

    public Uri photoUri; // URI for photo file access
    
    // Weight Management
    public List<String> weightOptions = new ArrayList<>();

    public float savedWeight = 0;

    // Height Management
    public int heightIndex = 0;

    // Track the saved last name to restore if user enters empty
    public String originalLastName;

    // Weight picker
    public int weightIndex = 0;
    public int pickedWeightIndex = 0;
    /**
     * Activity lifecycle method - Initialize activity and setup UI components.
     * 
     * <p>Responsibilities:</p>
     * <ul>
     * <li>Inflate main layout and bind UI components</li>
     * <li>Initialize measurement preference and weight options</li>
     * <li>Setup click listeners and interaction handlers</li>
     * <li>Configure avatar frame</li>
     * </ul>
     * 
     * @param savedInstanceState Bundle containing previously saved activity state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Inflate main layout
        addContentView(R.layout.activity_personal_info);
        
        // Initialize header view components
        titleView = findViewByIds(R.id.title_tv);
        
        // Initialize avatar and profile components
        avatarFrame = findViewByIds(R.id.avatar_frame_iv);
        emailView = findViewByIds(R.id.email_tv);
        lastNameEdit = findViewByIds(R.id.last_name_et);
        
        // Initialize personal information views
        genderView = findViewByIds(R.id.gender_tv);
        birthdayView = findViewByIds(R.id.birthday_tv);
        heightView = findViewByIds(R.id.height_tv);
        weightView = findViewByIds(R.id.weight_tv);
        avatarImage = findViewByIds(R.id.avatar_iv);
        avatarInitial = findViewByIds(R.id.gender_first_name_char_tv);
        
        // Initialize navigation components
        backButton = findViewByIds(R.id.back_iv);
        
        // Initialize layout containers - Personal Information
        genderLayout = findViewByIds(R.id.gender_cl);
        nameLayout = findViewByIds(R.id.last_name_cl);
        birthdayLayout = findViewByIds(R.id.birthday_cl);
        heightLayout = findViewByIds(R.id.height_cl);
        weightLayout = findViewByIds(R.id.weight_cl);
        
        // Initialize layout containers - Interactive Items
        goalsLayout = findViewByIds(R.id.goals_cl);
        
        // Initialize layout containers - Settings
        temperatureLayout = findViewByIds(R.id.temperature_cl);
        unitLayout = findViewByIds(R.id.unit_cl);
        
        // Initialize layout containers - Account Actions
        accountSecurityLayout = findViewByIds(R.id.account_security_cl);
        logoutLayout = findViewByIds(R.id.logout_cl);
        stravaLayout = findViewByIds(R.id.strava_cl);
        deleteLayout = findViewByIds(R.id.delete_cl);

        // Set click listeners for all interactive elements
        genderLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        goalsLayout.setOnClickListener(this);
        temperatureLayout.setOnClickListener(this);
        unitLayout.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        stravaLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Set page title
        titleView.setText(R.string.personal_info);
        
        // Initialize file management and avatar display
        photoFile = new File(getCacheDir().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
        // The drawable comes from SkinCompatResources, so the frame follows the active skin's
        // frame_color and not a fixed resource.
        applyAvatarFrame();
        
        // Initialize measurement system preference
        /**
         * Measurement system preference: true for metric units, false for imperial units.
         * It affects the display units for height and weight.
         * 
         * Important: Values are always stored in metric internally regardless of display.
         */
        metric = !UnitUtil.isImperial();
        
        // Initialize weight options based on current unit preference
        buildWeightOptions();
        try {
            // Any account with a non-blank memberId never sees the delete option. A failure while
            // reading the current user is swallowed, so the option stays visible and the screen
            // still opens.
            if (DataManager.getInstance().getCurrentUser() != null && !CommonUtil.isBlank(DataManager.getInstance().getCurrentUser().getMemberId())) {
                deleteLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        // LastName logic: only write back valid changes; revert if empty
        lastNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the model is changed, never the field. A blank or all-space entry writes
                // originalLastName back to the user, so a cleared field never saves an empty last
                // name. A non-blank entry is stored trimmed.
                if (user != null) {
                    if (CommonUtil.isBlank(lastNameEdit.getText().toString().trim())) {
                        user.setLastName(originalLastName);
                    } else {
                        user.setLastName(lastNameEdit.getText().toString().trim());
                    }
                }
            }
        });

        // TextView.setTextCursorDrawable exists only from API 29, so older devices keep the
        // default cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            lastNameEdit.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.edit_text));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // signOut sets loggingOut before finish(), so logout and account deletion skip this final
        // save and sync. Every other exit saves the in-memory user and pushes it to the server.
        if (!loggingOut) {
            // Perform final data save and synchronization
            DataManager.getInstance().saveUser(user);
            syncUserToServer();
            // The connected watch gets the new body data (gender, age, height, weight).
            if (SyncController.getInstance().isTypeTwo()) {
                AppComponent.getInstance().getDeviceController().applySettings(SyncController.getInstance().getCurrentDeviceSettings());
            }
        }
    }

    /**
     * Activity lifecycle method - Load current user data and update UI.
     * <p>
     * This method retrieves the current user information, rebuilds the weight options
     * and refreshes the UI when a user is available, and updates Strava visibility.
     * </p>
     */
    @Override
    public void onResume() {
        // The user is reloaded on every resume, so edits made in settings screens opened from here
        // are shown on return. The Strava row is re-evaluated each time from the STRAVA bit of the
        // module mask.
        super.onResume();
        
        // Update measurement system based on current settings
        metric = !UnitUtil.isImperial();
        
        // Retrieve current user information
        user = DataManager.getInstance().getCurrentUser();
        
        // Update weight options and refresh UI if user data is available
        if (user != null) {
            // The list must be rebuilt whenever metric may have changed, since pickWeight maps
            // indexes against it.
            buildWeightOptions();
            initData();
        }
        
        // Control Strava integration visibility

        stravaLayout.setVisibility(BitUtils.isMaskBitSet(ModuleType.STRAVA.value()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Handle click events for all interactive UI elements in the personal info screen.
     * 
     * <p><strong>Supported Actions:</strong></p>
     * <ul>
     * <li><strong>Navigation:</strong> Back button for screen exit</li>
     * <li><strong>Avatar Management:</strong> Profile picture selection</li>
     * <li><strong>Personal Information:</strong> Gender, birthday, height, weight editing</li>
     * <li><strong>Goal Settings:</strong> Navigate to goals configuration</li>
     * <li><strong>System Settings:</strong> Temperature and unit preferences</li>
     * <li><strong>Account Management:</strong> Security settings, logout, and deletion</li>
     * <li><strong>Third-party Integration:</strong> Strava connectivity</li>
     * </ul>
     * 
     * @param v View object that was clicked, identified by its resource ID
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 0x3E9 is 1001. The camera permission request in refreshImage also uses 1001, but
            // permission results arrive in onRequestPermissionsResult, not onActivityResult.
            case R.id.gender_cl:
                // Navigate to gender setting screen
                startActivityForResult(new Intent(this, SettingGenderActivity.class), 0x3E9);
                break;
            case R.id.last_name_cl:
                // Name editing handled through inline EditText
                break;
            case R.id.birthday_cl:
                // Open date picker for birthday selection
                pickBirthday();
                break;
            case R.id.height_cl:
                // Open height picker with unit conversion
                pickHeight();
                break;
            case R.id.weight_cl:
                // Open weight picker with unit conversion
                pickWeight();
                break;
            case R.id.avatar_iv: {
                // Show avatar change dialog for photo selection
                PhotoOptionDialog avatarDialog = new PhotoOptionDialog(this, R.style.Theme_AppCompat_Dialog, this);
                avatarDialog.setTitleText(getString(R.string.take_photo));
                avatarDialog.setMessageText(getString(R.string.choose_from_album));
                avatarDialog.show();
                break;
            }
            case R.id.goals_cl:
                // Navigate to goals settings screen
                startActivity(new Intent(this, GoalsSettingActivity.class));
                break;
            case R.id.temperature_cl:
                // Navigate to temperature setting screen
                startActivity(new Intent(this, SettingTempActivity.class));
                break;
            case R.id.unit_cl:
                // Navigate to unit measurement setting screen
                startActivity(new Intent(this, SettingUnitActivity.class));
                break;
            case R.id.account_security_cl:
                // Navigate to account security settings
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.logout_cl:
                // Sign out user and return to login screen

                DataManager.getInstance().saveUser(user);
                // This save and sync must run before signOut. Once loggingOut is set, onDestroy no
                // longer saves.
                syncUserToServer();
                signOut();
                break;
            case R.id.strava_cl:
                // Handle Strava integration connection/disconnection
                confirmStravaDisconnect();
                break;
            case R.id.delete_cl:
                // Show account deletion confirmation dialog
                showDeleteDialog();

                break;
            case R.id.back_iv:
                // Return to previous screen
                finish();
                break;
        }

    }

    /**
     * Handle results from external activities (gallery, camera, settings).
     * 
     * <p><strong>Supported Requests:</strong></p>
     * <ul>
     * <li><strong>Gender Selection:</strong> Returns to updated gender setting</li>
     * <li><strong>Gallery Image:</strong> Crops selected avatar image</li>
     * <li><strong>Camera Photo:</strong> Crops captured photo for avatar</li>
     * <li><strong>Cropped Image:</strong> Uploads processed avatar to server</li>
     * <li><strong>Strava Authentication:</strong> Processes OAuth callback</li>
     * </ul>
     * 
     * @param requestCode Code identifying the request type
     * @param resultCode Result status from the launched activity
     * @param data Returned data containing results or URIs
     */

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // A missing "data" extra counts as male, because the default is true.
        if (requestCode == 0x3E9) {
            if (data != null) {
                boolean isMan = data.getBooleanExtra("data", true);
                genderView.setText(getString(isMan ? R.string.Males : R.string.Female));

                // The change is saved on a separately loaded copy, not on the field user. onResume
                // runs after this callback and replaces the field from DataManager.
                UserInfo user = DataManager.getInstance().loadUser(DataManager.getInstance().getStoredUserId());
                if (user != null) {
                    user.setGender(isMan);
                    DataManager.getInstance().saveUser(user);
                }
            }
        } else if (requestCode == 0xA0) {
			// The picked image is not checked against resultCode. A cancelled pick with null data
			// throws inside this block, and the exception is only logged, so no crop starts.
			try {
				File tempFile = new File(getCacheDir(), "img");
				if (!tempFile.exists()) {
					tempFile.mkdir();
				}
				Uri uri = Uri.parse(ImageUtils.getPathFromUri(this, data.getData()));
				File imgFile = new File(uri.getPath());
				WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				//输出宽度和高度
				int width = wm.getDefaultDisplay().getWidth();
				// Both crop dimensions use the display width, so the crop box is square. The same
				// holds for the camera path below.
				int heiht = wm.getDefaultDisplay().getWidth();
				goToCrop(imgFile, width, heiht,0xA2);
			}catch (Exception e){
                e.printStackTrace();
            }
		} else if (requestCode == 0xA1) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			//输出宽度和高度
			int width = wm.getDefaultDisplay().getWidth();
			int heiht = wm.getDefaultDisplay().getWidth();
			// photoFile was passed to the camera as the output target, so it is cropped only when
			// capture reports RESULT_OK.
			if (resultCode == RESULT_OK) {
				goToCrop(photoFile, width, heiht, 0xA2);
			}
		} else if (requestCode == 0xA2) {
			if (data != null) {
                String imgPath = data.getStringExtra("CROP_PATH");

                // The cropped file is shown at once with 40dp rounded corners while the upload
                // runs. After a successful upload, initData redraws it with a circle crop.
                uploadAvatar(imgPath);
                RequestOptions imgOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dp2px(40.0F, HitFitApplication.getInstance())));
                Glide.with(HitFitApplication.getInstance()).load(imgPath).apply(imgOptions).into(avatarImage);
                avatarInitial.setVisibility(View.INVISIBLE);

            }
        } else if (requestCode == 15484) {
            // 15484 is the request code used by startStravaLogin. saveToken runs on a new thread,
            // and its failures are only logged, with nothing shown to the user.
            if (resultCode == RESULT_OK && data != null) {
                final String code = data.getStringExtra("StravaLoginActivity.RESULT_CODE");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            StravaAuth.getInstance().saveToken(code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void refreshImage(int requestType) {
        if (requestType == 0xA0) {
            ImageUtils.pickImage(this, 0xA0);
        } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, this call only requests it; no capture starts.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 1001);
        } else {
            photoUri = Uri.fromFile(photoFile);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", photoFile);
            }
            // photoFile is named once in onCreate, so every capture during this activity's life
            // writes to the same cache file.
            ImageUtils.takePhoto(this, photoUri, 0xA1);
        }
    }

	/**
	 * The crop screen gets the source path plus the target size. The result comes back under
	 * "CROP_PATH" on the given request code.
	 */
	public void goToCrop(File file, int weidth, int height, int code){
		Intent intent = new Intent(this, CustomCropImgActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("CROP_HEIGHT", height);
		bundle.putInt("CROP_WIDTH", weidth);
		bundle.putString("CROP_FILE", file.toString());
		intent.putExtras(bundle);
		startActivityForResult(intent, code);
	}

    /**
     * Show the current user's data and avatar.
     * 
     * <p><strong>Avatar Display:</strong></p>
     * <ul>
     * <li>Without an avatar URL: generated initial-based placeholder</li>
     * <li>Otherwise: local cached avatar file if it exists, else the remote URL</li>
     * <li>On load failure: initial-based placeholder</li>
     * </ul>
     */
    public final void initData() {
        // The birthday must be non-null here. Both the display line below and syncUserToServer
        // dereference it.
        if (user == null) {
            return;
        }

        // Tourist account gets the tourist id as its first name
        if (TextUtils.isEmpty(user.getLastName()) && user.getUserId().equals(PrefKeys.tourist)) {
            // A tourist account with no last name gets the tourist id as its first name.
            user.setFirstName(PrefKeys.tourist);
        }

        // Display email address (only when set and the user has no relation)
        if (!CommonUtil.isBlank(user.getEmail()) && CommonUtil.isBlank(user.getRelation())) {
            // The email is shown only for a user without a relation. Otherwise the label is
            // cleared.
            emailView.setText(getString(R.string.email_c) + user.getEmail());
        } else {
            emailView.setText("");
        }
        
        // Display last name
        lastNameEdit.setText(user.getLastName());
        // Keep originalLastName updated for revert logic
        originalLastName = user.getLastName();
        
        // Display gender with localized strings
        genderView.setText(getString(user.getGender() ? R.string.Males : R.string.Female));
        
        // Format and display birthday
        birthdayView.setText(DateUtil.formatDateByPattern(user.getBirthday().getTime(), "MMM. dd yyyy"));

        // Refresh height and weight
        triggerRefreshHeightAndWeight();

        // Handle avatar display with fallback logic
        if (TextUtils.isEmpty(user.getIconUrl())) {
            showAvatarPlaceholder(user);
        } else {
            // Configure avatar image view for transparent background
            avatarImage.setBackgroundColor(getResources().getColor(R.color.transparent));
            avatarInitial.setVisibility(View.GONE);
            
            // Configure circular avatar transformation
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
            
            // Prefer locally cached avatar if present, otherwise remote URL

            File localFile = null;
            // The local path is used only while the file still exists. This lets a freshly
            // uploaded avatar show without downloading it again.
            if (!CommonUtil.isBlank(user.getIconLocalUrl())) {
                localFile = new File(user.getIconLocalUrl());
            }
            String glideUrl = (localFile != null && localFile.exists()) ? user.getIconLocalUrl() : user.getIconUrl();
            
            Glide.with(this)
                    .load(glideUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Fallback to placeholder if image loading fails
                            showAvatarPlaceholder(user);
                            // Returning false leaves Glide's own failure handling in place after
                            // the placeholder is drawn.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .apply(options)
                    .into(avatarImage);
        }
    }

    /**
     * Apply avatar frame decoration with theme-appropriate styling.
     * <p>
     * Creates a rounded border frame around the avatar
     * using skin-aware color resources for theme adaptation.
     * </p>
     */
    public final void applyAvatarFrame() {
        // Create rounded avatar frame with theme-appropriate styling
        Drawable drawable = DrawableUtils.createRoundBackground(0, DensityUtils.dp2px(this, 15.0F), 1, 0, SkinCompatResources.getColor(this, R.color.frame_color));
        avatarFrame.setBackground(drawable);
    }

    /**
     * Display avatar placeholder with user's initial.
     * 
     * <p><strong>Features:</strong></p>
     * <ul>
     * <li><strong>Theme Adaptation:</strong> Adjusts for dark/light theme</li>
     * <li><strong>Initial Display:</strong> Shows first character of last name</li>
     * </ul>
     * 
     * @param user UserInfo containing name information for initial extraction
     */
    public final void showAvatarPlaceholder(UserInfo user) {
        // Configure avatar background based on theme
        if (ThemeManager.getInstance().isDarkTheme()) {
            avatarImage.setBackground(getDrawable(R.drawable.avatar_dark));
        } else {
            Drawable drawable = DrawableUtils.createRoundBackground(0, DensityUtils.dp2px(this, 40.0F), 1, 0, SkinCompatResources.getColor(this, R.color.white));
            avatarImage.setBackground(drawable);
        }
        
        // Display user initial if last name is available
        if (!CommonUtil.isBlank(user.getLastName())) {
            // With a blank last name, the initial's visibility is left as it was. It stays hidden
            // if an avatar was shown earlier.
            avatarInitial.setText(user.getLastName().toUpperCase().substring(0, 1));
            avatarInitial.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show account deletion confirmation dialog.
     * <p>
     * On confirmation the dialog is dismissed and the account is deleted.
     * </p>
     */
    public final void showDeleteDialog() {
        DialogManager.getInstance().showConfirmDialog(this,
                getString(R.string.delete_account),
                getString(R.string.are_you_sure_delete_account),
                getString(R.string.delete));
        // The callback is installed on DialogManager after the dialog is shown. Confirm dismisses
        // every DialogManager dialog before deletion starts.
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
                deleteAccount();
            }
        });
    }

    /**
     * Delete user account from server.
     * 
     * <p><strong>Deletion Process:</strong></p>
     * <ul>
     * <li>Sends removeFamilyMember API request for the main user</li>
     * <li>Shows loading dialog during network operation</li>
     * <li>On success deletes local user data and signs out</li>
     * <li>On failure displays an error message</li>
     * </ul>
     */
    public final void deleteAccount() {
        showLoadingDialog();
        
        // Get main user information for deletion request
        UserInfo user = DataManager.getInstance().getMainUser();
        // Without a main user or webId, no request is sent. webId must be a decimal integer, or
        // Integer.parseInt throws NumberFormatException.
        if (user != null && !(CommonUtil.isBlank(user.getWebId()))) {
            // Make network request to delete account
            new UserApi().removeFamilyMember(Integer.parseInt(user.getWebId()), new BaseRequest.ResultListener() {
                @Override
                public <T> void onError(T result) {
                    dismissLoadDialog();
                    Toast.makeText(PersonalInfoActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                @Override
                public <T> void onSuccess(T result) {
                    dismissLoadDialog();
                    
                    // Delete all user data from local database
                    DataManager.getInstance().deleteCurrentUserData();
                    
                    // Sign out user and return to login screen
                    signOut();
                    Toast.makeText(PersonalInfoActivity.this, getString(R.string.account_delete_success), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            dismissLoadDialog();
        }
    }

    /**
     * Sign out current user and navigate to login screen.
     * 
     * <p><strong>Sign Out Process:</strong></p>
     * <ul>
     * <li>Stops data synchronization</li>
     * <li>Clears the stored user ids and rank info</li>
     * <li>Navigates to login choice screen</li>
     * <li>Finishes current activity</li>
     * </ul>
     */
    public final void signOut() {
        // This flag must be set before finish(), so onDestroy does not save or sync the signed-out
        // or deleted user.
        loggingOut = true;
        
        // Stop data synchronization services
        SyncController.getInstance().stopSync();

        Log.d("jdoe","SignOut: **");
        // Clear user preferences
        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_MEMBER_USER_ID", "");
        // The ids are cleared by writing empty strings, not by removing the keys.
        PrefsUtils.putString(HitFitApplication.getInstance(), "CURRENT_USER_ID", "");
        PrefsUtils.putString(HitFitApplication.getInstance(), "USER_RANK_INFO2", "");
        
        // Navigate to login choice screen
        startActivity(new Intent(PersonalInfoActivity.this, LoginChoiceActivity.class));
        
        // Finish current activity to prevent back navigation
        finish();

    }

    /**
     * Synchronize user information changes to remote server.
     * 
     * <p><strong>Data Transmitted:</strong></p>
     * <ul>
     * <li><strong>Demographic Info:</strong> Name, gender, birthday</li>
     * <li><strong>Physical Measurements:</strong> Height, weight</li>
     * <li><strong>Avatar Information:</strong> Profile picture URL</li>
     * <li><strong>Other:</strong> Relation and country code</li>
     * </ul>
     */
    public final void syncUserToServer() {
        // Precondition: user is non-null.
        String webId = DataManager.getInstance().getWebIdOfUser(String.valueOf(user.getUserId()));
        
        // No webId means the account has not been created on the server, so nothing is sent.
        if (!CommonUtil.isBlank(webId)) {
            // Format birthday to required server format (yyyy-MM-dd)
            String birthday = DateUtil.formatMillis(user.getBirthday().getTime(), "yyyy-MM-dd");

            // Use last name if available, otherwise use webId
            String userCode = user.getLastName();
            // The server call sends gender as "1" for male and "2" for female. Height is truncated
            // to an int, so 175.9 is sent as 175. A null icon URL becomes the text "null" through
            // string concatenation.
            if (CommonUtil.isBlank(userCode)) {
                // A blank last name falls back to webId.
                userCode = webId;
            }

            // Send user information to server
            new UserApi().updateFullUserInfo(this, Integer.parseInt(webId), birthday, "" + user.getIconUrl(), user.getGender() ? "1" : "2", (int) user.getHeight(), user.getWeight(), userCode, user.getRelation(), "", CommonUtil.getCountryCode(this), new BaseRequest.ResultListener() {
                @Override
                public <T> void onError(T result) {
                    Log.d(TAG, "setUser onFail: ");
                }

                @Override
                public <T> void onSuccess(T result) {

                    Log.d(TAG, "setUser onSuccess: ");
                }
            });
        }
    }

    /**
     * Show date picker for birthday selection.
     * <p>
     * Uses the current user's birthday as default; 1900 is passed as the lower year.
     * </p>
     */
    public final void pickBirthday() {
        // Prepare calendar with current user's birthday as default
        Calendar calendar = Calendar.getInstance();
        // The picker takes 1-based months while Calendar uses 0-based ones, hence the +1 here and
        // the -1 in the callback.
        calendar.setTimeInMillis(user.getBirthday().getTime());
        
        // Show date picker with configured range
        DialogManager.getInstance().showDatePicker(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                0,
                1900);

        // Set callback for date selection
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Create calendar from selected date
                Calendar selectedCalendar = Calendar.getInstance();
                // Hours and minutes keep the current time of day. Only year, month and day come
                // from the picker.
                selectedCalendar.set(year, month - 1, day);
                
                // Update user birthday and UI
                user.setBirthday(selectedCalendar.getTime());
                // This text uses CommonUtil.formatDate. The next initData replaces it with the
                // "MMM. dd yyyy" pattern.
                birthdayView.setText(CommonUtil.formatDate(PersonalInfoActivity.this, user.getBirthday().getTime()));
            }
        });
    }

    /**
     * Stored height and weight stay in the model's units. Only the displayed text passes through
     * UnitUtil.convertToImperial.
     */
    public final void triggerRefreshHeightAndWeight() {
        String distanceUnit = metric ? getString(R.string.unit_distance) : getString(R.string.foot_in);
        String weightUnit = metric ? getString(R.string.kg) : getString(R.string.lb);

        // Height is truncated to a whole number in both modes.
        heightView.setText(((int) UnitUtil.convertToImperial(user.getHeight(), 3)) + " " + distanceUnit);

        if (metric) {
            // Adding 0.011 before rounding to one decimal lifts values just under a boundary; for
            // example, 154.24 becomes 154.251. Metric then drops the decimal.
            double weight = CommonUtil.roundOrDefault(UnitUtil.convertToImperial(user.getWeight(), 4) + 0.011f, 1, 0.0);
            weightView.setText(((int) weight) + " " + weightUnit);
        } else {
            // Imperial keeps one decimal, matching the 0.5 steps of the weight picker.
            weightView.setText(CommonUtil.roundOrDefault(UnitUtil.convertToImperial(user.getWeight(), 4) + 0.011f, 1, 0.0) + " " + weightUnit);
        }
    }

    /**
     * Show height selection picker with unit awareness and current value pre-selection.
     *
     * <p><strong>Current Value Pre-selection Strategy:</strong></p>
     * <ul>
     * <li><strong>Metric Mode:</strong> Direct value pre-selection based on 40-240 cm range</li>
     * <li><strong>Imperial Mode:</strong> Truncated conversion of the current height</li>
     * <li><strong>Range Validation:</strong> Ensures pre-selected values are within valid picker range</li>
     * </ul>
     *
     * <p><strong>Range Configuration:</strong></p>
     * <ul>
     * <li><strong>Metric:</strong> 40-240 cm (201 options)</li>
     * <li><strong>Imperial:</strong> 15-94 (80 options)</li>
     * </ul>
     */
    public final void pickHeight() {
        // 构建候选数据
        List<String> options = new ArrayList<>();
        // Precondition: user is non-null. The onClick handlers reach this only after onResume has
        // loaded a user.
        float currentHeight = user.getHeight();
        int safeIndex = 0;

        if (metric) {
            // 公制单位：40-240 cm，共 201 个选项
            for (int i = 0; i <= 200; i++) {
                // 201 entries, "40" to "240". The preselected index is the truncated height minus
                // 40, so 175.6 maps to 135 ("175").
                options.add(String.valueOf(i + 40));
            }
            // 直接计算索引：当前身高 40 对应 index 0
            safeIndex = (int) currentHeight - 40;
        } else {
            // 英制单位：15-94，共 80 个选项
            for (int i = 0; i <= 79; i++) {
                // 80 entries, "15" to "94". The converted height is truncated, then offset by 15.
                options.add(String.valueOf(i + 15));
            }
            // 从公制转换到英制，使用向下取整确保预选值存在
            safeIndex = (int) UnitUtil.convertToImperial(currentHeight, 3) - 15; // 15对应 index 0
        }

        // 边界检查：确保索引在有效范围内
        if (safeIndex < 0) safeIndex = 0;
        // Out-of-range heights preselect the nearest end of the list rather than failing.
        if (safeIndex >= options.size()) safeIndex = options.size() - 1;

        // 保存当前选中索引
        heightIndex = safeIndex;

        // 显示单选选择器
        DialogManager.getInstance().showSinglePickerWithTitle(this,
                options,
                safeIndex,
                UnitUtil.getDistanceUnitName());

        // heightIndex starts at the preselected index, so confirming without scrolling keeps the
        // shown value.
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onSingleValueChanged(int index) {
                heightIndex = index;
            }

            @Override
            public void onConfirm() {
                // For example, metric index 135 saves 175. Imperial index 55 converts 70.01
                // through convertToMetricFloat.
                if (metric) {
                    // 直接使用索引值 + 40 得到身高
                    float newHeight = heightIndex + 40;
                    user.setHeight(newHeight);
                } else {
                    // 英制转换
                    int selectedInches = heightIndex + 15;
                    user.setHeight(Float.parseFloat("" + UnitUtil.convertToMetricFloat(selectedInches + 0.01f, 9)));
                }
                triggerRefreshHeightAndWeight();
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }



    /**
     * Show confirmation dialog for the Strava integration.
     * <p>
     * A positive result starts the Strava login flow; otherwise the stored
     * token is revoked and cleared.
     * </p>
     */
    public final void confirmStravaDisconnect() {
        // Create confirmation dialog if not already created
        if (confirmDialog == null) {
            // The dialog is built once and reused. Its callback is replaced on every tap.
            confirmDialog = new ConfirmDialog(this, R.style.Theme_AppCompat_Dialog, getString(R.string.disconnect_from_strava), getString(R.string.sure_disconnect_from_strava));
        }
        
        // Set callback for user decision
        confirmDialog.setCallback(new ConfirmCallback() {
            @Override
            public void onConfirm(boolean result) {
                // A positive answer starts login again. Any other answer revokes the stored token
                // and then clears it, even if revoking threw.
                if (result) {
                    // Start Strava authorization flow
                    startStravaLogin();
                } else {
                    // Revoke existing Strava authorization
                    
                    String token = PrefsUtils.getString(HitFitApplication.getInstance(), "TOKEN_VALUE", "");
                    try {
                        // Revoke Strava access token
                        StravaAuth.revokeAccess(token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    // Clear Strava token from preferences
                    PrefsUtils.putString(HitFitApplication.getInstance(), "TOKEN_VALUE", "");
                }
            }
        });
        confirmDialog.show();
    }

    public final void startStravaLogin() {
        Intent intent = StravaAuth.getInstance().buildLoginIntent(this);
        // The authorization code returns in onActivityResult under request code 15484.
        startActivityForResult(intent, 15484);
    }

    /**
     * Show weight selection picker with unit awareness and incremental value handling.
     *
     * <p><strong>Value Pre-selection Strategy:</strong></p>
     * <ul>
     * <li><strong>Metric Mode:</strong> Integer weight values from 10-200kg</li>
     * <li><strong>Imperial Mode:</strong> Half-pound weight values from 22-858lb</li>
     * <li><strong>Safe Index Calculation:</strong> Ensures pre-selection stays within bounds</li>
     * </ul>
     *
     * <p><strong>Range Configuration:</strong></p>
     * <ul>
     * <li><strong>Metric:</strong> 10kg to 200kg (191 options, 1kg steps)</li>
     * <li><strong>Imperial:</strong> 22lb to 858lb (1673 options, 0.5lb steps)</li>
     * </ul>
     */
    public final void pickWeight() {
        // weightOptions must already be built for the current metric value. The index math below
        // assumes that list.
        savedWeight = user.getWeight();

        if (metric) {
            // For example, 72.8 kg gives index 62, which is "72".
            weightIndex = (int) (savedWeight - 10); // 10kg对应index 0
        } else {
            // For example, a weight of 160.3 lb gives (160.3 - 22) / 0.5 = 276.6, truncated to
            // 276, which is "160.0".
            weightIndex = (int)((savedWeight * UnitUtil.kgToLb - 22) / 0.5f);
        }

        // 边界检查
        if (weightIndex < 0) weightIndex = 0;
        // Weights outside the list preselect its first or last entry.
        if (weightIndex >= weightOptions.size()) weightIndex = weightOptions.size() - 1;
        // pickedWeightIndex starts at the preselected index, so confirming without scrolling saves
        // the shown entry.
        pickedWeightIndex = weightIndex;
        // 显示单选选择器
        DialogManager.getInstance().showSinglePickerWithTitle(this,
                weightOptions,
                weightIndex,
                UnitUtil.getHeightUnitName());

        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onSingleValueChanged(int index) {
                pickedWeightIndex = index;
            }

            @Override
            public void onConfirm() {
                // The dialog closes before the model is updated, so it is gone even if conversion
                // throws.
                DialogManager.getInstance().dismissAll();

                // 使用固定的步长，不依赖weightIndex的计算
                if (metric) {
                    // For example, index 62 saves 72 kg.
                    float weightKg = pickedWeightIndex + 10; // 10kg对应index 0
                    user.setWeight(weightKg);
                } else {
                    // For example, index 276 gives 22 + 138 = 160.0 lb, which is then converted
                    // back through convertToMetricFloat.
                    float weightLbs = 22 + (pickedWeightIndex * 0.5f);
                    user.setWeight(Float.parseFloat("" + UnitUtil.convertToMetricFloat(weightLbs, 10)));
                }

                triggerRefreshHeightAndWeight();
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    /**
     * Upload user avatar to server.
     * 
     * <p><strong>Upload Process:</strong></p>
     * <ul>
     * <li>Uses AvatarUploader for the file upload</li>
     * <li>On success stores the local path and returned URL, saves the user,
     * refreshes the UI and posts a user update event</li>
     * <li>On failure displays an error message</li>
     * </ul>
     * 
     * @param path Local file path of the avatar image to upload
     */
    public void uploadAvatar(String path) {
        // Precondition: path names a readable file. The upload uses its name and absolute path.
        showLoadingDialog();
        File file = new File(path);
        
        AvatarUploader uploader = new AvatarUploader();
        uploader.init(file.getName(), file.getAbsolutePath(), this);
        uploader.upload(new AvatarUploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                dismissLoadDialog();
                // A blank URL dismisses the loading dialog but saves nothing, so the avatar shown
                // is the cropped preview only.
                if (!CommonUtil.isBlank(url)) {
                    // Storing the local path lets initData load the cropped file instead of
                    // downloading the new URL.
                    user.setIconLocalUrl(path);
                    user.setIconUrl(url);
                    
                    // Save updated user information to local database
                    DataManager.getInstance().saveUser(user);
                    
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The upload can finish after the screen has stopped running. The UI
                            // refresh and the update event are then skipped, though the user was
                            // already saved.
                            if (activityRun) {
                                initData();  // Refresh UI to display new avatar
                                // Notify other components of user update
                                EventBus.getDefault().post(new UserUpdatedEvent());
                            }
                        }
                    });
                }
            }

            @Override
            public void onUploadFailed(String response) {
                // The failure toast and the dialog dismissal are also skipped once activityRun is
                // false.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activityRun) {
                            Toast.makeText(PersonalInfoActivity.this, getString(R.string.failed_to_update_avatar), Toast.LENGTH_SHORT).show();
                            dismissLoadDialog();
                        }
                    }
                });
            }
        });
    }

    public final void buildWeightOptions() {
        // Clearing first keeps repeated calls from onCreate and onResume from appending duplicate
        // entries.
        weightOptions.clear();

        if (metric) {
            // 公制单位：10-200kg，每1kg一个选项，共191个选项
            for (float weight = 10; weight <= 200; weight += 1f) {
                // 191 entries from "10" to "200". A step of 1 is exact in float, so the loop ends
                // exactly at 200.
                weightOptions.add(String.valueOf((int)CommonUtil.roundOrDefault(weight, 1,0.0)));
            }
        } else {
            // 英制单位：22-858lb，每0.5lb一个选项，共1673个选项
            for (float weight = 22; weight <= 858; weight += 0.5f) {
                // 0.5 is exact in binary float, so the loop reaches 858 with no drift: (858 - 22)
                // / 0.5 + 1 = 1673 entries, each shown with one decimal.
                weightOptions.add(String.valueOf(CommonUtil.roundOrDefault(weight, 1,0.0)));
            }
        }

    }
}
