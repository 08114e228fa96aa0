/*
 * Lets a tester pick a device, BLE name, firmware version and project from a product list, then
 * stores the choice in TestSettings. initData seeds device, ble and firmware from TestSettings,
 * parses the product JSON into devices, and matches selectedDevice by name. Each click handler
 * builds a list of strings from devices or selectedDevice and passes it to showDialog with a type
 * code; the picker callback writes the chosen entry into the matching field and calls setText to
 * refresh statusText. clickSave writes the fields back to TestSettings and turns the test switch
 * on, while clickClose resets the stored values and turns it off.
 */
package com.dorlebex.cubitt.main.side.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlebex.cubitt.R;

import device.sync.DeviceInfoManager;
import app.util.PrefsUtils;
import app.testconfig.TestSettings;
import app.dialog.CommonUtil;
import app.dialog.DialogManager;
import app.net.service.model.BleEntry;
import app.net.service.model.DeviceInfo;
import app.net.service.model.DeviceMeta;
import app.net.service.model.ProductResponse;
import app.net.service.model.ProjectEntry;
import app.json.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class BleTestActivity extends AppCompatActivity {

    /**
     * Name of the chosen device, compared with DeviceInfo.getName() in initData and replaced by
     * the type 0 picker.
     */
    public String device = "";

    /**
     * Stored as "H" + entry name + "-000"; a picked entry "A1" gives "HA1-000".
     */
    public String ble = "";

    /**
     * "00.00" is also appended as the last firmware option in clickFirmware, and clickClose writes
     * it back to TestSettings.
     */
    public String firmware = "00.00";

    /**
     * "0000" is also appended as the last project option in clickProject.
     */
    public String project = "0000";

    /**
     * Kept in the same order as the name list built in clickDevice, so a picker index selects both
     * the name and the DeviceInfo.
     */
    public List<DeviceInfo> devices = new ArrayList<>();

    /**
     * Stays null until a name matches in initData or a device is picked; clickBLE, clickFirmware
     * and clickProject show "No Data" while it is null.
     */
    public DeviceInfo selectedDevice;


    public TextView statusText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_test);
        findViewById(R.id.back_icon).setOnClickListener(this::onBackClicked);
        statusText = findViewById(R.id.tv_info);
        // statusText must already be assigned here because initData ends with setText.
        initData();
    }



    public final void initData() {
        device = TestSettings.getInstance().getTestDevice();

        ble = TestSettings.getInstance().getTestBle();

        firmware = TestSettings.getInstance().getTestBleFirm();
        // The saved preference is tried first; an empty value falls back to the local config read
        // by DeviceInfoManager.
        String msg = PrefsUtils.getString(this, "SAVE_BLE_MSG_1", "");
        if (TextUtils.isEmpty(msg)) {
            msg = DeviceInfoManager.getInstance().readLocalConfig(this);
        }

        ProductResponse response = null;
        // A parse failure is swallowed and leaves response null, so devices stays empty and the
        // pickers report "No Data".
        try {
            response = new GsonHelper().fromJson(msg, ProductResponse.class);
        } catch (Exception e) {

        }
        Log.d("jdoe", "initData: ");
        if (response != null) {
            for (DeviceInfo d : response.getData().getDevices()) {
                devices.add(d);
            }
        }
        if (device != null && devices != null) {
            // The loop does not break, so if several devices share the saved name the last one
            // becomes selectedDevice.
            for (DeviceInfo info : devices) {
                if (info.getName() != null && info.getName().equals(device)) {
                    selectedDevice = info;
                }
            }
        }
        setText();

    }

    private void onBackClicked(View v) {
        finish();
    }

    public void clickClose(View view) {
        // Resets the stored test selection without touching the fields on screen; nothing set in
        // the pickers is saved.
        TestSettings.getInstance().setTestDevice("");
        TestSettings.getInstance().setTestBle("");
        TestSettings.getInstance().setTestBleProjectId("");
        TestSettings.getInstance().setTestBleFirm("00.00");
        TestSettings.getInstance().setTestSwitch(false);
        finish();
    }

    public void clickDevice(View view) {
        if (devices == null||devices.size()==0) {
            Toast.makeText(this, "No Data", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> data = new ArrayList<>();
        for (DeviceInfo dv : devices) {
            data.add(dv.getName());
        }
        // Type 0 makes the callback set both device and selectedDevice from the same index.
        showDialog(data, 0);
    }

    public void clickBLE(View view) {
        if (selectedDevice == null) {
            Toast.makeText(this, "No Data", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> data = new ArrayList<>();
        for (BleEntry ble : selectedDevice.getBle()) {
            data.add(ble.getN());
        }
        // ble is preset from the first entry before the picker opens, so it holds a value even if
        // onSingleValueChanged never fires.
        if (data.size() > 0) {
            ble = "H" + data.get(0) + "-000";
            setText();
        }
        showDialog(data, 1);
    }

    public void clickFirmware(View view) {
        if (selectedDevice == null) {
            Toast.makeText(this, "No Data", Toast.LENGTH_SHORT).show();
            return;
        }
        List<String> data = new ArrayList<>();
        for (DeviceMeta fireware : selectedDevice.getDadtns()) {
            data.add(fireware.getFver());
        }
        // With no firmware entries the list is just "00.00", so data.get(0) never fails and
        // firmware falls back to the default.
        data.add("00.00");
        firmware = data.get(0);
        setText();
        showDialog(data, 2);
    }

    public void clickProject(View view) {
        if (selectedDevice == null) {
            Toast.makeText(this, "No Data", Toast.LENGTH_SHORT).show();
            return;
        }

        List<String> data = new ArrayList<>();
        for (ProjectEntry pr : selectedDevice.getPjs()) {
            data.add(pr.getN());
        }
        // Unlike firmware, project is not preset here; it changes only through the picker
        // callback.
        data.add("0000");
        showDialog(data, 3);
    }

    public void clickSave(View view) {
        // Only device and ble are required; firmware and project are saved as they are, defaults
        // included.
        if (CommonUtil.isBlank(device)) {
            Toast.makeText(this, "No Device", Toast.LENGTH_SHORT).show();
            return;
        }

        if (CommonUtil.isBlank(ble)) {
            Toast.makeText(this, "No ble", Toast.LENGTH_SHORT).show();
            return;
        }
        TestSettings.getInstance().setTestDevice(device);

        TestSettings.getInstance().setTestBle(ble);

        TestSettings.getInstance().setTestBleFirm(firmware);

        TestSettings.getInstance().setTestBleProjectId(project);

        TestSettings.getInstance().setTestSwitch(true);
        finish();
    }

    public void setText() {
        String msg = "device:" + device + "  ble:" + ble + "  firm:" + firmware + "  project:" + project;
        statusText.setText(msg);

    }

    /**
     * type chooses the field the callback writes: 0 device, 1 ble, 2 firmware, any other value
     * project. The picker opens at index 0, and the callback is set on the shared DialogManager
     * right after showSinglePicker.
     */
    public void showDialog(List<String> data, int type) {
        if (data == null || data.size() == 0) {
            Toast.makeText(this, "No Data", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogManager.getInstance().showSinglePicker(this, data, 0);
        DialogManager.getInstance().setCallback(new DialogManager.DialogCallback() {
            @Override
            public void onCancel() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onConfirm() {
                DialogManager.getInstance().dismissAll();
            }

            @Override
            public void onSingleValueChanged(int index) {
                if (type==0){
                    device = data.get(index);
                    // Relies on data having been built from devices in the same order.
                    selectedDevice = devices.get(index);
                }else if (type ==1){
                    ble="H"+data.get(index)+"-000";
                } else if (type == 2) {
                    firmware = data.get(index);
                }else {
                    project = data.get(index);
                }
                setText();
            }
        });
    }



}
