package app.net.listener;

/** Result of downloading and unpacking a dial or theme file: a state code and the file path. */
public interface DecryptListener {
    void onResult(int code, String filePath);
}
