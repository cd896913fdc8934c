/*
 * Tests Converter over the SourceJson format, which maps JSON onto the net model classes and back.
 * The content fixture must turn into the expected RespContent and convert back to the same JSON,
 * compared without regard to key order. Unknown keys are skipped, absent or null keys leave fields
 * at their defaults, and logDete round-trips as ISO-8601 text with its offset. Values of the wrong
 * type raise SerializeException.
 */
package shark.lib.serialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import shark.lib.net.model.ReqestDcs;
import shark.lib.net.model.ResAds;
import shark.lib.net.model.ResAdsMaterial;
import shark.lib.net.model.RespContent;
import shark.lib.serialize.json.SourceJson;

public class ConverterTest {
    /**
     * read() wraps the text as a SourceJson object and converts it to the asked type with this
     * converter.
     */
    private final Converter converter = Converter.instance(SourceJson.format());

    private <T> T read(String json, Class<T> type) throws Exception {
        return converter.convert(SourceJson.object(json), type);
    }

    @Test
    public void contentResponseBecomesModelsAndTurnsBackIntoTheSameJson() throws Exception {
        // The fixture is read straight from disk, so the "{base}" text is still in the URLs
        // expected below.
        String text = new String(Files.readAllBytes(Paths.get("stubs/data/splash/content.json")), "UTF-8");

        RespContent content = read(text, RespContent.class);

        assertEquals(new RespContent().code(200).ads(Arrays.asList(
                new ResAds().adsInfoId("ad1").name("Ad 1").targetType(21).adsStrategyId("st1").adsTag("tag1")
                        .adsInfoMaterial(Collections.singletonList(
                                new ResAdsMaterial().type("image").url("{base}/materials/ad1.png")))
                        .downloadUrl("https://www.example.com/landing/ad1"),
                new ResAds().adsInfoId("ad2").name("Ad 2").targetType(20).adsStrategyId("st2").adsTag("tag2")
                        .adsInfoMaterial(Collections.singletonList(
                                new ResAdsMaterial().type("image").url("{base}/materials/ad2.png")))
                        .downloadUrl("{base}/apps/com.example.game.apk")
                        .packageName("com.example.game").packageSize(2048))), content);
        // convert(content) goes the other way, and its JSON text is parsed again so it can be
        // compared as a tree.
        JSONObject written = new JSONObject(converter.convert(content).toString());
        JSONArray ads = written.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            // the plug-in's own click counter, not content
            ads.getJSONObject(i).remove("clickCount");
        }
        // Both sides are reduced to maps and lists, so equal content passes whatever order the
        // keys were written in.
        assertEquals(plain(new JSONObject(text)), plain(written));
    }

    /**
     * JSON as maps and lists, which compare by content whatever the key order.
     */
    private static Object plain(Object json) throws Exception {
        // Works recursively: each object becomes a HashMap of converted values and each array a
        // list, e.g. {"a":[{"b":1}]} becomes a -> [ {b -> 1} ]. Scalars and JSONObject.NULL are
        // returned as they are.
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        } else if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }

    @Test
    public void unknownKeysAreSkippedAndAbsentKeysLeaveFieldsAsTheyAre() throws Exception {
        // "extra" matches no field and is skipped; "ads" is absent, so the list stays null.
        RespContent content = read("{\"code\":200,\"extra\":{\"x\":[1]}}", RespContent.class);
        assertEquals(Integer.valueOf(200), content.getCode());
        assertNull(content.getAds());

        ResAds ad = read("{\"adsInfoId\":\"a\",\"clickCount\":null,\"unknown\":1}", ResAds.class);
        assertEquals(new ResAds().adsInfoId("a"), ad);
        // A null clickCount leaves the field at its default of 0.
        assertEquals(0, ad.getClickCount());
    }

    @Test
    public void logDeteIsWrittenAsIsoTextAndReadBack() throws Exception {
        // The +08:00 offset must survive, not be converted to UTC.
        ReqestDcs event = new ReqestDcs().logId("show")
                .logDete(OffsetDateTime.of(2024, 5, 6, 7, 8, 9, 0, ZoneOffset.ofHours(8)));

        String json = converter.convert(event).toString();

        // Written as ISO-8601 local date-time with seconds and the original offset.
        assertEquals("2024-05-06T07:08:09+08:00", new JSONObject(json).getString("logDete"));
        assertEquals(event, read(json, ReqestDcs.class));
    }

    @Test
    public void valuesOfTheWrongTypeThrowSerializeException() {
        // One case each: a string where a list belongs, a non-numeric string for an integer, a
        // number where a list holds objects, and a boolean for an integer inside a nested ad.
        for (String json : new String[]{"{\"ads\":\"x\"}", "{\"code\":\"abc\"}", "{\"ads\":[1]}",
                "{\"ads\":[{\"targetType\":true}]}"}) {
            assertThrows(json, SerializeException.class, () -> read(json, RespContent.class));
        }
    }
}
