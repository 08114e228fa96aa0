/*
 * Lists the phone-book contacts stored in the device settings, lets the user add one from the
 * Android contacts picker, and deletes one after a confirmation. refreshContacts reads the stored
 * list from DeviceSettingsManager and copies it into contacts, the list given to ContactAdapter,
 * so the screen follows the settings on create and on every resume. Adding and deleting both
 * change the stored list, save the settings and send them to the watch through
 * SyncController.syncContacts, which also runs once more in onDestroy. initViews must run before
 * refreshContacts, because refreshing notifies the contactAdapter that initViews creates.
 */
package com.dorlebex.cubitt.main.side.devicesetting.contacts;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorlebex.cubitt.R;
import com.dorlebex.cubitt.common.view.DeleteRecyclerView;
import com.dorlebex.cubitt.main.base.BaseActivity;

import app.config.SyncController;
import app.dialog.CommonUtil;
import app.dialog.DialogManager;
import app.dialog.ImageLoader;
import app.habit.ui.adapter.ContactAdapter;
import app.base.AppComponent;
import device.settings.DeviceSettingsManager;
import device.settings.model.ContactEntity;
import device.settings.model.DeviceSettingEntity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

public class WatchContactListActivity extends BaseActivity implements ContactAdapter.Listener, View.OnClickListener {

    /**
     * onActivityResult reacts only to the pick code; the permission code goes with the
     * READ_CONTACTS request made in pickContact.
     */
    private static final int REQUEST_CODE_PICK_CONTACT = 1002;
    private static final int REQUEST_CODE_READ_CONTACTS_PERMISSION = 1001;
    /**
     * pickContact checks the on-screen count against maxContacts, while onActivityResult checks
     * the stored list against this constant directly.
     */
    private static final int MAX_CONTACTS = 10;

    public TextView titleView;
    public ImageView backButton;
    public ImageView addButton;
    public DeleteRecyclerView recyclerView;
    /**
     * After refreshContacts or removeEntity, entries points at the list held in the settings;
     * contacts is a separate list that was handed to the adapter and is refilled in place.
     */
    public List<ContactEntity.Contact> entries = new ArrayList<>();
    public ArrayList<ContactEntity.Contact> contacts = new ArrayList<>();
    public int maxContacts = MAX_CONTACTS;
    /**
     * Stays -1 until delete is called, and is read later by the confirm callback in
     * showDeleteDialog.
     */
    public int selectedIndex = -1;
    public ContactAdapter contactAdapter;

    @Override
    public void delete(int index) {
        // The deletion happens later, inside the dialog callback, so the row index is kept in a
        // field until then.
        selectedIndex = index;
        showDeleteDialog();
    }

    /**
     * Returns true only when a stored contact has both an equal name and an equal number under
     * String.equals, so the same number under another name counts as new. The number comes first
     * in the parameter list, and onActivityResult passes its arguments in that order.
     */
    public final boolean hasContact(String number, String name) {
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettings();
        for (ContactEntity.Contact contact : settingEntity.getContactEntity().getContacts()) {
            if (contact.getName().equals(name) && contact.getNumber().equals(number)) {
                return true;
            }
        }
        return false;
    }

    // Keeps the first bit, reverses the remaining bits and parses the result as a binary byte.
    public byte getRepeat(String m) {
        // Example: "1011" gives chars[0]='1', then chars[3]='1', chars[2]='1' and chars[1]='0',
        // which builds "1110" and parses to 14. An empty string makes Byte.parseByte throw
        // NumberFormatException, and so does a result above 127, such as eight characters that
        // start with '1'.
        char[] chars = m.toCharArray();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < chars.length; i++) {
            if (i != 0) {
                char aChar = chars[chars.length - i];
                stringBuilder.append(aChar);
            } else {
                char aChar = chars[0];
                stringBuilder.append(aChar);
            }
        }
        return (byte) Byte.parseByte(stringBuilder.toString(), 2);
    }

    public final void refreshContacts() {
        // The settings are read on every call, so changes saved elsewhere show up on resume. If
        // the stored list is null, the displayed rows are left as they were.
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettings();
        entries = settingEntity.getContactEntity().getContacts();
        if (entries != null) {
            // contacts is refilled rather than replaced because it is the list object given to
            // ContactAdapter in initViews.
            contacts.clear();
            contacts.addAll(entries);
            updateEmptyState();
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(int position, int viewId) {
        // Positions at or past the end of contacts are ignored. viewId 0 shows the sync toast
        // unless the device type is 2, viewId 2 goes to showContactDetail, and any other id does
        // nothing.
        if (contacts.size() > position) {
            ContactEntity.Contact contact = contacts.get(position);
            switch (viewId) {
                case 0:
                    if (AppComponent.getComponent().getDeviceType() != 2) {
                        SyncController.getInstance().showSyncToast(this);
                        return;
                    }
                    return;
                case 2:
                    showContactDetail(contact);
                    return;
                case 1:
                default:
                    return;
            }
        }
    }

    public final void updateEmptyState() {
    }

    public final void initViews() {
        titleView.setText(getString(R.string.contacts));
        contactAdapter = new ContactAdapter(this, contacts, this);
        recyclerView.setAdapter(contactAdapter);
        // Row swiping is turned off; deletion reaches this class through the Listener.delete
        // callback instead.
        recyclerView.setItemSwipe(false);
        recyclerView.setViewIndexWidth(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // onCreate sets the add button drawable before it calls initViews, so this resource is the
        // image that stays.
        addButton.setImageResource(R.drawable.icon_buddy_add);
    }

    public final void pickContact() {
        if (contacts == null) {
            return;
        } else if (contacts.size() >= maxContacts) {
            String maxContactsMessage = getString(2131755550);
            DialogManager.getInstance().showTwoLineDialog(this, maxContactsMessage, getString(R.string.buddy_dialog_body_2));
            return;
        }

        // Without READ_CONTACTS a confirm dialog comes first, and only its confirm button makes
        // the system permission request, with code 1001. In that case this call never starts the
        // picker.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            DialogManager.getInstance().showConfirmDialog(this, getString(2131755552), getString(2131755439), getString(2131755435));
            DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    DialogManager.getInstance().dismissAll();
                    ActivityCompat.requestPermissions(WatchContactListActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_READ_CONTACTS_PERMISSION);
                }

                @Override
                public void onCancel() {
                    DialogManager.getInstance().dismissAll();
                }
            });
            return;
        }

        // The picker is launched with code 1002. If starting it throws, the exception is printed
        // and nothing else happens.
        try {
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_PICK_CONTACT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showContactDetail(ContactEntity.Contact contact) {
    }

    @SuppressLint("Range")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pick result is handled here, and a null Intent returns without any message.
        if (requestCode == REQUEST_CODE_PICK_CONTACT) {
            if (data == null) {
                return;
            }

            try {
                Uri contactUri = data.getData();
                if (contactUri != null) {
                    String contactName = null;
                    String contactNumber = null;

                    // The picked contact row supplies the display name, the has_phone_number flag
                    // and the _id used to find that contact's phone rows.
                    Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
                    if (cursor == null) {
                        return;
                    }

                    if (cursor.moveToFirst()) {
                        contactName = cursor.getString(cursor.getColumnIndex("display_name"));
                        String hasPhone = cursor.getString(cursor.getColumnIndex("has_phone_number"));
                        String contactId = cursor.getString(cursor.getColumnIndex("_id"));
                        // Phone rows are looked up only when the flag is "1". Any other value
                        // shows a message dialog and leaves contactNumber null, so nothing is
                        // stored below.
                        if ("1".equalsIgnoreCase(hasPhone)) {
                            // Take the first phone entry that has both a number and a name.
                            Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[]{contactId}, null);
                            while (phoneCursor.moveToNext()) {
                                // The name from the phone row replaces the one read from the
                                // contact row. If no row has both values, the loop ends holding
                                // the last row's values, and the blank check below may then reject
                                // them.
                                contactNumber = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                                contactName = phoneCursor.getString(phoneCursor.getColumnIndex("display_name"));
                                if (!CommonUtil.isBlank(contactNumber) && !CommonUtil.isBlank(contactName)) {
                                    break;
                                }
                            }
                            phoneCursor.close();
                        } else {
                            DialogManager.getInstance().showSingleActionDialog(this, getString(2131755549));
                        }
                        cursor.close();
                    }

                    // Nothing is stored unless both the name and the number are non-blank.
                    if (!CommonUtil.isBlank(contactNumber) && !CommonUtil.isBlank(contactName)) {
                        // If hasContact finds a duplicate, a message is shown and the method stops
                        // before anything is saved.
                        if (hasContact(contactNumber, contactName)) {
                            DialogManager.getInstance().showSingleActionDialog(this, getString(2131755553));
                            return;
                        }

                        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettings();
                        ContactEntity contactEntity = settingEntity.getContactEntity();
                        List<ContactEntity.Contact> contactList = contactEntity.getContacts();
                        // If the stored list already holds MAX_CONTACTS entries, the new contact
                        // is not added, but the settings are still saved and synced below.
                        if (contactList.size() < MAX_CONTACTS) {
                            ContactEntity.Contact contact = new ContactEntity.Contact();
                            contact.setName(contactName);
                            contact.setNumber(contactNumber);
                            contactList.add(contact);
                        }

                        // The list was changed in place; setting it back, saving and syncing sends
                        // the updated contacts to the watch. The on-screen list catches up in
                        // onResume, which Android calls after onActivityResult when this screen
                        // comes back to the front.
                        settingEntity.setContactEntity(contactEntity);
                        DeviceSettingsManager.getInstance().setSettings(settingEntity);
                        DeviceSettingsManager.getInstance().saveSettings();
                        SyncController.getInstance().syncContacts(settingEntity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The pick was not added, so the user is told instead of seeing nothing happen.
                DialogManager.getInstance().showSingleActionDialog(this, getString(R.string.toast_fail));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                return;
            case R.id.iv_add:
                pickContact();
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_contact_list);

        // The isRegistered check prevents a second registration, which EventBus rejects with an
        // exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        // The views are found first because initViews uses titleView, recyclerView and addButton.
        // initViews must then run before refreshContacts, which notifies the adapter that
        // initViews creates.
        recyclerView = findViewByIds(R.id.rv_contacts);
        titleView = findViewByIds(R.id.tv_title);
        backButton = findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.appColor));

        addButton = findViewByIds(R.id.iv_add);
        Drawable addDrawable = getDrawable(new ImageLoader().loadIcon("add_icon", this));
        addButton.setImageDrawable(addDrawable);
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        initViews();
        refreshContacts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

        // Contacts are synced once more on the way out, using whatever the settings hold at that
        // point.
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettings();
        SyncController.getInstance().syncContacts(settingEntity);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshContacts();
    }

    public void removeEntity(int i) {
        // Removes index i from the stored list. The caller has already removed the same index from
        // contacts, and the two positions match because refreshContacts copies the stored list in
        // order.
        DeviceSettingEntity settingEntity = DeviceSettingsManager.getInstance().getSettings();
        ContactEntity contactEntity = settingEntity.getContactEntity();
        entries = contactEntity.getContacts();
        entries.remove(i);
        contactEntity.setContacts(entries);
        settingEntity.setContactEntity(contactEntity);
        DeviceSettingsManager.getInstance().setSettings(settingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        SyncController.getInstance().syncContacts(settingEntity);
    }

    public void showDeleteDialog() {
        DialogManager.getInstance().showConfirmDialog(this,
                getString(R.string.btn_delete_rewardtype),
                getString(2131755439),
                getString(2131755435));

        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onConfirm() {
                // The displayed row is removed first, so the list redraws and the swipe state is
                // reset. removeEntity then deletes the same selectedIndex from the stored settings
                // and syncs.
                DialogManager.getInstance().dismissAll();
                contacts.remove(selectedIndex);
                contactAdapter.notifyDataSetChanged();
                recyclerView.resetSwipeState();
                removeEntity(selectedIndex);
            }

            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }
        });
    }

    public void deleteType(int mType) {
    }
}
