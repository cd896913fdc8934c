package shark.sdk.provider;

/**
 * Serves a downloaded APK to the installer under the authority "<package>.installprovider".
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
