package android.dy.widget.web.library;

/**
 * 网页中文件下载结果回调。
 */
public interface DownLoadResultListener {

    /** 下载完成，path 为本地文件路径 */
    void success(String path);

    /** 下载失败 */
    void error(String path, String url, String couse, Throwable e);
}
