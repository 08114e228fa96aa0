/*
 * Holds two PingResult entries and a flag naming which one is active. AppConfig takes base URLs
 * from getActiveAccount, while RetrofitFactory's appId header reads the primary one through
 * getAccountId.
 */
package app.net;

import app.net.model.PingResult;

public class LoginSession {
    public static LoginSession instance;
    public boolean loggedIn;
    public PingResult primaryAccount;
    public PingResult secondaryAccount;
    public boolean useSecondary;

    public static LoginSession getInstance() {
        if (instance == null) {
            instance = new LoginSession();
        }
        return instance;
    }

    public int getAccountId() {
        return primaryAccount.getPort();
    }

    public String getAccountName() {
        if (primaryAccount == null) return "";
        return primaryAccount.getLocation();
    }

    public PingResult getActiveAccount() {
        return useSecondary ? secondaryAccount : primaryAccount;
    }

    public String getSecondaryName() {
        if (secondaryAccount == null) return "";
        return secondaryAccount.getLocation();
    }

    /**
     * Leaves useSecondary alone, so after switchToSecondary the newly set secondary stays active.
     */
    public void setAccounts(PingResult primary, PingResult secondary, boolean loggedUp) {
        this.primaryAccount = primary;
        this.secondaryAccount = secondary;
        loggedIn = loggedUp;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Only this method assigns useSecondary, and only to true, so once switched the session stays
     * on the secondary account.
     */
    public void switchToSecondary() {
        if (primaryAccount != null) {
            useSecondary = true;
        }
    }
}
