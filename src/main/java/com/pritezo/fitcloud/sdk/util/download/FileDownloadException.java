package com.pritezo.fitcloud.sdk.util.download;

/**
 * A file download that could not finish. errorCode: 0 no directory or rename failed, 1 no free
 * space, 2 directory could not be made, 3 server or network error.
 */
public class FileDownloadException extends Exception {
    public final int errorCode;

    public FileDownloadException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
