/*
 * Builds one event record through chained setters, each writing into a single ReqestDcs, and
 * reports it with send. send adds the SDK version, the current time and device identifiers from
 * DeviceInfo. It wraps the record in a POST RequestBase for Setup.LUrl with a ten-second timeout
 * and runs HttpClient on a new thread, so the caller never waits for the network. The outcome is
 * only logged: success to the debug log, failure to the release log with its code. Each call to
 * send starts another request with the same record, its stamps refreshed.
 */
package shark.event;

import android.content.Context;

import org.json.JSONObject;

import java.time.OffsetDateTime;

import shark.lib.global.GlobalConstant;
import shark.lib.net.HttpClient;
import shark.lib.net.RequestBase;
import shark.lib.net.Response;
import shark.lib.net.model.ReqestDcs;
import shark.lib.tool.Logger;
import shark.lib.utils.DeviceInfo;
import shark.sdk.Setup;

/**
 * One event, reported to Setup.LUrl as a ReqestDcs; send() returns at once.
 */
public class EventHandler {
    private final Context context;
    /**
     * Every setter writes here, and the background thread started by send reads the same object.
     */
    private final ReqestDcs dcs = new ReqestDcs();

    private EventHandler(Context context) {
        this.context = context;
    }

    public static EventHandler sender(Context context) {
        return new EventHandler(context);
    }

    /**
     * An event about the ad an extra names, as NativeTemplate builds it: adsid, placeid,
     * templateid, sid and package.
     */
    public static EventHandler from(Context context, JSONObject extra) {
        // optString with a null fallback gives null for a missing key, not an empty string.
        return sender(context)
                .business(extra.optString("adsid", null))
                .channel(extra.optString("placeid", null))
                .f(1, extra.optString("templateid", null))
                .f(2, extra.optString("sid", null))
                .f(3, extra.optString("package", null));
    }

    public EventHandler name(String name) {
        dcs.logId(name);
        return this;
    }

    public EventHandler network(int network) {
        dcs.networkType(network);
        return this;
    }

    public EventHandler channel(String channel) {
        dcs.appChannel(channel);
        return this;
    }

    public EventHandler business(String business) {
        dcs.busiId(business);
        return this;
    }

    public EventHandler appId(int appId) {
        dcs.appId(appId);
        return this;
    }

    /**
     * Sets f1 to f6; ReqestDcs has no field for another index.
     */
    public EventHandler f(int index, String value) {
        switch (index) {
            case 1: dcs.f1(value); break;
            case 2: dcs.f2(value); break;
            case 3: dcs.f3(value); break;
            case 4: dcs.f4(value); break;
            case 5: dcs.f5(value); break;
            case 6: dcs.f6(value); break;
            // An index outside 1 to 6 is only logged on the dev log, which stays silent unless
            // debug is on; the record is left unchanged.
            default: Logger.dev().d("no event field f" + index);
        }
        return this;
    }

    public void send() {
        DeviceInfo info = DeviceInfo.instance(context);
        // Stamps are taken when send runs, not when the handler was built.
        dcs.sdkVersion(GlobalConstant.getSdkVersion())
                .logDete(OffsetDateTime.now())
                .uid(info.getId())
                .imsi(info.getImsi())
                .provider(info.getProvider());
        RequestBase<ReqestDcs> request = new RequestBase<>();
        request.setMethod("POST");
        request.setUrlString(Setup.LUrl);
        // Ten seconds, which HttpClient uses for both the connect and the read timeout.
        request.setTimeOut(10 * 1000);
        request.setParams(dcs);
        // send returns before the request starts, and no result reaches the caller.
        new Thread(() -> new HttpClient().execute(request, new Response() {
            @Override
            public void onSuccess(int code, String msg, String result) {
                Logger.debug().d("event " + dcs.getLogId() + " sent");
            }

            @Override
            public void onFailure(int code, String msg) {
                // code is either the HTTP status or a Code value that HttpClient uses for
                // serialization or I/O failures.
                Logger.rel().log(code, "event " + dcs.getLogId() + " not sent: " + msg);
            }
        })).start();
    }
}
