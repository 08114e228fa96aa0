// Stand-in for the vendor's cloud file store and its temporary upload keys (file/getKey, store/BUCKET/KEY).
package cloudstub;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * file/getKey?bucket=B issues a temporary key for bucket B (TempCredentials shape). PUT
 * store/B/KEY?q-ak=ID&amp;x-cos-security-token=TOKEN keeps the body as object B/KEY when the token
 * is one issued for B with that key id and not yet expired; a refused put stores nothing and gets
 * HTTP 404. GET store/B/KEY serves the object back.
 */
public class FileStore implements CloudStub.Section {
    /** The objects taken, by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** How long an issued key lasts. */
    public volatile long keySeconds = 1800;
    private final Map<String, Grant> grants = new ConcurrentHashMap<>();

    private static final class Grant {
        final String bucket;
        final String id;
        final long expires;

        Grant(String bucket, String id, long expires) {
            this.bucket = bucket;
            this.id = id;
            this.expires = expires;
        }
    }

    @Override
    public Object route(CloudStub.Request r) {
        if (r.path.equals("/file/getKey")) return issue(r.q.get("bucket"));
        if (!r.path.startsWith("/store/")) return null;
        String object = r.path.substring("/store/".length());
        if (r.method.equals("GET")) {
            byte[] body = objects.get(object);
            return body == null ? null : new CloudStub.Raw("application/octet-stream", body);
        }
        Grant grant = grants.get(String.valueOf(r.q.get("x-cos-security-token")));
        if (!r.method.equals("PUT") || grant == null || !grant.id.equals(r.q.get("q-ak"))
                || !object.startsWith(grant.bucket + "/") || System.currentTimeMillis() >= grant.expires) {
            return null;
        }
        objects.put(object, r.body);
        return new CloudStub.Raw("text/plain", new byte[0]);
    }

    private Object issue(String bucket) {
        if (bucket == null || bucket.isEmpty()) return CloudStub.error(1001, "no bucket");
        long now = System.currentTimeMillis();
        Grant grant = new Grant(bucket, "AKID" + UUID.randomUUID().toString().replace("-", ""), now + keySeconds * 1000);
        String token = UUID.randomUUID().toString();
        grants.put(token, grant);
        Map<String, Object> credentials = new ConcurrentHashMap<>();
        credentials.put("sessionToken", token);
        credentials.put("tmpSecretId", grant.id);
        credentials.put("tmpSecretKey", UUID.randomUUID().toString());
        Map<String, Object> key = new ConcurrentHashMap<>();
        key.put("credentials", credentials);
        key.put("expiration", java.time.Instant.ofEpochMilli(grant.expires).toString());
        key.put("requestId", UUID.randomUUID().toString());
        key.put("startTime", now / 1000);
        key.put("expiredTime", grant.expires / 1000);
        return CloudStub.ok(key);
    }
}
