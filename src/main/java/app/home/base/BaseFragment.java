package app.home.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.core.lib.event.elegant.ElegantEvent;

import device.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the home-tab fragments: a main-thread handler, a loading dialog, watch status events
 * passed to handleEvent, and a page-stay analytics event.
 */
public class BaseFragment extends Fragment {
    public Handler handler = new Handler(Looper.getMainLooper());
    public LoadingDialog loadingDialog;
    public long startTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissLoading();
    }

    /**
     * Runs on a background thread, so handleEvent overrides must post UI work to handler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMessage(ElegantEvent event) {
        handleEvent(event.getType(), event.getData());
    }

    public void handleEvent(int requestFunctionCode, Object object) {
    }

    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Logs the event with the time since this fragment was created, in milliseconds. */
    public void recordPageStay(String event) {
        if (getContext() == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putLong("start_time", startTime);
        bundle.putLong("end_time", endTime);
        bundle.putLong("stay", endTime - startTime);
        try {
            FirebaseAnalytics.getInstance(getContext()).logEvent(event, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
