package shark.lib;

/**
 * These values are compared against the type passed to BannerCarrier.setBannerType.
 */
public interface SharkAdType {
    /**
     * 广告类型: 开屏
     */
    int SPLASH_AD = 1;
    /**
     * 广告类型: 横幅 (顶部)
     */
    int BANNER_AD_TOP = 2;
    /**
     * 广告类型: 横幅 (下部)
     */
    int BANNER_AD_BOTTOM = 3;

    /**
     * 广告类型: 浮标栏
     */
    int BANNER_FLOAT = 4;


    /**
     * 广告类型: 插屏
     */
    int INTERSTITIAL_AD = 5;
    /**
     * 广告类型: 原生
     */
    int NATIVE_AD = 6;
}
