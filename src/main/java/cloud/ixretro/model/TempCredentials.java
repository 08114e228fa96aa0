/*
 * Model that CredentialResponse.getData2 fills from JSON: a nested Credentials object plus request
 * metadata and two time values. Gson matches JSON keys to the public field names, and absent keys
 * leave object fields null and long fields at 0.
 */
package cloud.ixretro.model;

import java.io.Serializable;

public class TempCredentials implements Serializable {
    public Credentials credentials;
    /**
     * expiration is text while startTime and expiredTime are longs, and nothing here converts
     * between them or checks one against another.
     */
    public String expiration;
    public String requestId;
    public long startTime;
    public long expiredTime;

    //Getter
    public Credentials getCredentials() { return credentials; }
    public String getExpiration() { return expiration; }
    public String getRequestId() { return requestId; }
    public long getStartTime() { return startTime; }
    public long getExpiredTime() { return expiredTime; }

    public void setCredentials(Credentials credentials) { this.credentials = credentials; }
    public void setExpiration(String expiration) { this.expiration = expiration; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setExpiredTime(long expiredTime) { this.expiredTime = expiredTime; }
    
    /**
     * Declared as a non-static inner class, so in Java each instance is tied to an enclosing
     * TempCredentials instance.
     */
    public class Credentials implements Serializable{
        public String sessionToken;
        public String tmpSecretId;
        public String tmpSecretKey;

        //Getter
        public String getSessionToken() { return sessionToken; }
        public String getTmpSecretId() { return tmpSecretId; }
        public String getTmpSecretKey() { return tmpSecretKey; }

        public void setSessionToken(String sessionToken) { this.sessionToken = sessionToken; }
        public void setTmpSecretId(String tmpSecretId) { this.tmpSecretId = tmpSecretId; }
        public void setTmpSecretKey(String tmpSecretKey) { this.tmpSecretKey = tmpSecretKey; }

    }
}
