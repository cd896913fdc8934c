package shark.lib.net.model;

/**
 * 广告类型
 */
public interface ResAdsType {
    /** 打开APP */
    int TYPE_OPEN_APP = 22;

    /** 打开链接 */
    int TYPE_OPEN_URL = 21;
    
    /** 应用下载 */
    int TYPE_DOWNLOAD_APP = 20;
}
