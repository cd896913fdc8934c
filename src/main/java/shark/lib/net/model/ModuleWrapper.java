/*
 * Builds the Device and Environment models from device and package utilities and caches each one
 * in a public static field. getDevice fills a Device on the first call and afterwards returns the
 * cached object, ignoring the context passed later. getEnv creates the Environment once, but calls
 * its network, version, apps and provider setters on that cached object on every call, then
 * returns it.
 */
package shark.lib.net.model;

import android.content.Context;

import shark.lib.global.GlobalConstant;
import shark.lib.utils.DeviceInfo;
import shark.lib.utils.IntenetUtil;
import shark.lib.utils.PackageUtil;

public class ModuleWrapper {

    public static Device sDevice;
    public static Environment sEnvironment;

    public static Device getDevice( Context context){
        // Setting sDevice back to null forces a rebuild on the next call.
        if(sDevice == null){
            DeviceInfo info =  DeviceInfo.instance(context);
            sDevice= new Device();
            sDevice.id(info.getId())
                    .app(info.getPackageName())
                    .model(info.getDeviceModel())
                    .vendor(info.getDeviceManufacturer())
                    .os(info.getDeviceAndroidVersion())
                    .sdk(info.getDeviceSDK())
                    .ram(info.getRam())
                    .witdh(info.getWidth())
                    .height(info.getHeight()) ;
        }
        return  sDevice;
    }

    public static Environment getEnv( Context context){
        if(sEnvironment == null){
            sEnvironment= new Environment();
        }
        DeviceInfo info =  DeviceInfo.instance(context);
        sEnvironment
        .network(IntenetUtil.getNetworkState(context))
        .version(GlobalConstant.getSdkVersion())
        .apps(PackageUtil.getInstalledPackage(context))
        .provider(info.getProvider())
        ;
        return  sEnvironment;
    }

}
