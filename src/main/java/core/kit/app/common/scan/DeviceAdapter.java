package core.kit.app.common.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlebex.cubitt.R;

import java.util.List;

/** Rows of the scan list: name, address and a connect button that hands the device to the callback. */
public class DeviceAdapter extends BaseAdapter {
    public interface Callback {
        void callBack(ScanDevice device);
    }

    private final List<ScanDevice> devices;
    private final Context context;
    private final Callback callback;

    public DeviceAdapter(List<ScanDevice> devices, Context context, Callback callback) {
        this.devices = devices;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public ScanDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_scan_device, parent, false);
        ScanDevice device = devices.get(position);
        ((TextView) view.findViewById(R.id.name_text)).setText(device.getName());
        ((TextView) view.findViewById(R.id.address_text)).setText(device.getAddress());
        view.findViewById(R.id.connect_button).setOnClickListener(v -> callback.callBack(device));
        return view;
    }
}
