/*
 * Okio sink wrapper that counts the bytes passed through to the delegate and reports progress to a
 * QCloud listener. Reports are throttled so that small writes do not each trigger a callback.
 */
package app.upload.progress;

import com.tencent.qcloud.core.common.QCloudProgressListener;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

public class ProgressSink extends ForwardingSink {

    public QCloudProgressListener progressListener;

    public long bytesWritten = 0L;

    public long totalBytes = 0L;

    public long lastNotifiedBytes = 0L;

    public ProgressSink(Sink delegate, long contentLength, QCloudProgressListener listener) {
        super(delegate);
        this.totalBytes = contentLength;
        this.progressListener = listener;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    // Reports after more than 50 KiB or 10% of the total since the last report, and always on completion.
    public final void notifyProgress() {
        QCloudProgressListener listener = progressListener;
        if (listener != null) {
            long writesSinceNotify = bytesWritten - lastNotifiedBytes;
            // With totalBytes 200,000, a step of 30,000 bytes notifies by the 10% rule (300,000 >
            // 200,000) even though it is under 51,200 bytes; a step of 60,000 bytes also passes
            // the 50 KiB rule.
            boolean shouldNotify = (writesSinceNotify > 50L * 1024) ||
                    ((writesSinceNotify * 10) > totalBytes) ||
                    (bytesWritten == totalBytes);


            if (shouldNotify) {
                lastNotifiedBytes = bytesWritten;
                listener.onProgress(bytesWritten, totalBytes);
            }
        }
    }

    public void addBytesWritten(long bw) {
        bytesWritten += bw;
        notifyProgress();
    }

    @Override
    public void write(Buffer source,
                      long byteCount) throws IOException {
        // Bytes are counted only after the delegate accepts them, so a write that throws is not
        // counted.
        super.write(source, byteCount);
        addBytesWritten(byteCount);
    }
}
