/*
 * Posts ReqestCfg bodies to Setup.TUrl through HttpClient against the local ad service and records
 * each Response callback as a string. The answers are read right after post returns, so these
 * tests rely on execute calling back before that. The cases check the body the service received,
 * the body passed on success, an HTTP error code, code 8001 when the service is stopped, and code
 * 8002 with no request sent when the params are null.
 */
package shark.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import shark.PluginCase;
import shark.lib.net.model.ReqestCfg;
import shark.sdk.Setup;
import stubs.AdService;

public class HttpClientTest extends PluginCase {
    private final List<String> answers = new ArrayList<>();

    private void post(ReqestCfg params) {
        RequestBase<ReqestCfg> request = new RequestBase<>();
        request.setUrlString(Setup.TUrl);
        request.setTimeOut(5000);
        request.setParams(params);
        new HttpClient().execute(request, new Response() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                answers.add("onSuccess " + code + " " + data);
            }

            @Override
            public void onFailure(int code, String msg) {
                answers.add("onFailure " + code + " " + msg);
            }
        });
    }

    private static ReqestCfg place(String place) {
        return new ReqestCfg().appInfoId("10001").appPositionId(place);
    }

    @Test
    public void postsTheParamsAsJsonAndGivesTheBodyOnSuccess() throws Exception {
        post(place("splash"));

        // The service puts its own base URL in place of {base} in the stored config before sending
        // it.
        String config = new String(Files.readAllBytes(Paths.get("stubs/data/splash/config.json")), "UTF-8");
        assertEquals(List.of("onSuccess 200 " + config.replace("{base}", service.base())), answers);
        assertEquals(1, service.requests().size());
        // Requests are recorded as path, a space, then the body; splitting at the first space only
        // keeps any spaces inside the JSON.
        String[] request = service.requests().get(0).split(" ", 2);
        assertEquals(AdService.TEMPLATE, request[0]);
        JSONObject body = new JSONObject(request[1]);
        assertEquals("10001", body.getString("appInfoId"));
        assertEquals("splash", body.getString("appPositionId"));
        // Only the two fields that were set reach the JSON, so fields left unset are not sent.
        assertEquals(2, body.length());
    }

    @Test
    public void anUnknownPlaceFailsWithTheHttpCode() {
        post(place("nowhere"));

        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("onFailure 404 "));
    }

    @Test
    public void anUnreachableServiceFailsAsNetworkError() {
        service.stop();

        post(place("splash"));

        assertEquals(List.of("onFailure 8001 network request fail"), answers);
    }

    @Test
    public void noParamsFailAsDataFormatErrorWithoutARequest() {
        post(null);

        assertEquals(List.of("onFailure 8002 data format error"), answers);
        assertEquals(List.of(), service.requests());
    }
}
