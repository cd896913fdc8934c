/*
 * Turns a JSON string into an object of the named class through Converter, using the SourceJson
 * format.
 */
package shark.lib.utils;

import shark.lib.serialize.Converter;
import shark.lib.serialize.json.SourceJson;

public class SerializeUtil {
    @SuppressWarnings("rawtypes")
    public Object stringConvert(String source,String classname) {
        try {
            Class<?> clazz = Class.forName(classname);
            Converter.DataObject dataObject = SourceJson.object(source);
            Converter instance = Converter.instance(SourceJson.format());
            // The class needs an accessible no-argument constructor; any failure, including an
            // unknown class name, prints the trace and returns null.
            return instance.convert(dataObject, clazz.newInstance().getClass());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
