package app.core.common.upload;

/** Outcome of an {@link AvatarUploader} upload: the file's URL, or an error message. */
public interface AvatarUploadListener {
    void onUploadSuccess(String url);

    void onUploadFailed(String message);
}
