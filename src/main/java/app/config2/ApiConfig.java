/*
 * Builds the two endpoint sets the network layer uses, a primary and a backup, and hands them to
 * the shared login session. Each set is a PingResult filled from the device's product web config
 * (page links) plus four gateway URLs, each a base URL with a path segment appended. The base URL
 * is the cubitt.gateway system property when set, otherwise a fixed URL chosen by testMode.
 * Callers must set testMode before init, because init builds both sets once and publish then
 * passes them, with testMode, to LoginSession.
 */
package app.config2;

import android.content.Context;

import com.dorlebex.cubitt.main.base.HitFitApplication;

import device.sync.DeviceInfoManager;
import app.net.LoginSession;
import app.net.model.PingResult;
import app.net.service.model.ProductResponse;
import app.net.service.model.WebConfig;

public class ApiConfig {

    /**
     * Created lazily by getInstance without any locking; the field is public, so other code can
     * also replace or clear it.
     */
    public static ApiConfig instance = null;
    public PingResult primaryConfig;
    public PingResult backupConfig;
    /**
     * Read only while URLs are being built, so a change after init reaches LoginSession only once
     * the configs are rebuilt and published again.
     */
    public boolean testMode = false;

    public static ApiConfig getInstance(){
        if(instance == null){
            instance = new ApiConfig();
        }
        return instance;
    }

    /**
     * System property cubitt.gateway: a base URL ending in '/' (e.g. http://127.0.0.1:PORT/ of the
     * test stand-in) that, when set, replaces every vendor gateway below, test mode included. Read
     * when the configs are built (init).
     */
    public static String gateway() {
        return System.getProperty("cubitt.gateway");
    }

    public String getBaseUrl(){
        // The property is read on every call, so setting or clearing it later changes the next URL
        // built but not configs already built.
        if (gateway() != null) return gateway();
        if(testMode){
            return "https://gateway.vendor.example/test/";
        }
        return "https://gateway.vendor.example/";
    }

    /**
     * Differs from getBaseUrl only outside test mode with the property unset, where it returns the
     * second gateway host.
     */
    public String getBackupUrl(){
        if (gateway() != null) return gateway();
        if(testMode){
            return "https://gateway.vendor.example/test/";
        }
        return "https://gateway2.vendor.example/";
    }

    public PingResult buildPrimaryConfig(){
        PingResult cfg = new PingResult();
        // If the device info, its data or its web config is null, the page fields stay unset and
        // only the four gateway URLs below are filled.
        ProductResponse p2 = DeviceInfoManager.getInstance().getDeviceInfo(HitFitApplication.getInstance());
        if (p2 != null && p2.getData() != null) {
            if(p2.getData().getWebCfg() != null){
                WebConfig webCfg = p2.getData().getWebCfg();
                // Web-config pages go into PingResult fields by position, e.g. the FAQ link into
                // host and the blog link into ip; readers of PingResult must use the same mapping.
                cfg.setNote(webCfg.getAbout());
                cfg.setHost(webCfg.getFaq());
                cfg.setIp(webCfg.getBlog());
                cfg.setToken(webCfg.getGameTip());
                cfg.setName(webCfg.getPrivacy());
                cfg.setAlias(webCfg.getFeedback());
                cfg.setDetail(webCfg.getFailed());
                cfg.setStatus(webCfg.getQuestion());
                cfg.setLocation(getBaseUrl() + "core/");
                cfg.setVersion(getBaseUrl() + "others/");
                // Unlike the other three URLs this one does not go through getBaseUrl, so testMode
                // does not change it; without the property it uses the main gateway.
                cfg.setMessage(System.getProperty("cubitt.gateway", "https://gateway.vendor.example/") + "utils/");
                cfg.setLabel(getBaseUrl() + "weather/");
                return cfg;
            }
        }
        // cfg is still the fresh object created above, so this fills the same four URLs when no
        // web config was found.
        if(cfg.getMessage() == null){
            cfg.setLocation(getBaseUrl() + "core/");
            cfg.setVersion(getBaseUrl() + "others/");
            cfg.setMessage(System.getProperty("cubitt.gateway", "https://gateway.vendor.example/") + "utils/");
            cfg.setLabel(getBaseUrl() + "weather/");
        }
        return cfg;
    }

    public PingResult buildBackupConfig(){
        PingResult cfg = new PingResult();
        ProductResponse p2 = DeviceInfoManager.getInstance().getDeviceInfo(HitFitApplication.getInstance());
        if (p2 != null && p2.getData() != null) {
            if(p2.getData().getWebCfg() != null){
                WebConfig webCfg = p2.getData().getWebCfg();
                cfg.setNote(webCfg.getAbout());
                cfg.setHost(webCfg.getFaq());
                cfg.setIp(webCfg.getBlog());
                cfg.setToken(webCfg.getGameTip());
                cfg.setName(webCfg.getPrivacy());
                cfg.setAlias(webCfg.getFeedback());
                cfg.setDetail(webCfg.getFailed());
                cfg.setStatus(webCfg.getQuestion());
                // Same field mapping as buildPrimaryConfig, but all four gateway URLs, utils
                // included, come from getBackupUrl.
                cfg.setLocation(getBackupUrl() + "core/");
                cfg.setVersion(getBackupUrl() + "others/");
                cfg.setMessage(getBackupUrl() + "utils/");
                cfg.setLabel(getBackupUrl() + "weather/");
                return cfg;
            }
        }
        if(cfg.getMessage() == null){
            cfg.setLocation(getBackupUrl() + "core/");
            cfg.setVersion(getBackupUrl() + "others/");
            cfg.setMessage(getBackupUrl() + "utils/");
            cfg.setLabel(getBackupUrl() + "weather/");
        }
        return cfg;
    }

    public void init(Context context){
        // Uses a fresh store instance rather than the shared singleton
        new SkinConfigStore().init(context);

        // Each call rebuilds both sets and replaces any earlier ones; they then get the retry
        // count as port before publish hands them over.
        primaryConfig = buildPrimaryConfig();
        backupConfig = buildBackupConfig();
        // getMaxRetries returns 4, so both configs end up with port 4.
        primaryConfig.setPort(getMaxRetries());
        backupConfig.setPort(getMaxRetries());

        publish();
    }

    public boolean isTestMode() {
        return testMode;
    }

    /**
     * Passes the current objects as they are, so a call before init passes null for both configs.
     */
    public void publish(){
        LoginSession.getInstance().setAccounts(primaryConfig, backupConfig, testMode);
    }

    public void shutdown(){
        onShutdown();
    }

    /**
     * Empty hook that shutdown calls; a subclass can override it to release resources.
     */
    public void onShutdown(){
    }

    public int getMaxRetries(){
        return 4;
    }
}
