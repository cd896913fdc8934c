/*
 * Maps JSON data to model objects and back by reflection over instance fields, inherited ones
 * included. Reading creates the model with its no-argument constructor, then fills each field
 * whose name is a key, converting the value to the field's type recursively. Writing walks the
 * same fields and puts each non-null one under its name. Only JSON is supported, and instance
 * rejects any other format name. Conversion failures come out as SerializeException.
 */
package shark.lib.serialize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;

import shark.lib.serialize.json.SourceJson;

/**
 * Turns data into model objects and back. A model's fields are its keys: String, Integer, Long,
 * Boolean (boxed or not), OffsetDateTime as ISO text, nested models and lists of them.
 */
public class Converter {
    /**
     * One shared instance; Converter has no instance fields, so nothing carries over between
     * calls.
     */
    private static final Converter JSON = new Converter();

    public static Converter instance(String format) {
        // Any name other than SourceJson.format() throws IllegalArgumentException, not
        // SerializeException.
        if (!SourceJson.format().equals(format)) {
            throw new IllegalArgumentException("no converter for " + format);
        }
        return JSON;
    }

    /**
     * One object of data; toString gives its text.
     */
    public static class DataObject {
        private final JSONObject json;

        public DataObject(JSONObject json) {
            this.json = json;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    /**
     * A new model of the given class, with the fields the data holds; keys it lacks are skipped.
     */
    public <T> T convert(DataObject data, Class<T> type) throws SerializeException {
        return type.cast(read(data.json, type));
    }

    /**
     * The data of a model: every field that is not null.
     */
    public DataObject convert(Object model) throws SerializeException {
        if (model == null) {
            throw new SerializeException("no model to convert");
        }
        return new DataObject(write(model));
    }

    private Object read(JSONObject json, Class<?> type) throws SerializeException {
        try {
            // A no-argument constructor is required; one the converter cannot reach fails as
            // SerializeException.
            Object model = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                // A key absent from the data leaves the field at its constructor value, and a key
                // with no matching field is ignored.
                if (json.has(field.getName())) {
                    Object value = value(json.get(field.getName()), field.getType(), field.getGenericType());
                    // A JSON null cannot go into a primitive field, so that field keeps its value:
                    // {"sdk":null} sets an Integer field to null but leaves an int field
                    // unchanged.
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(model, value);
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new SerializeException("cannot read " + type.getSimpleName(), e);
        }
    }

    private Object value(Object value, Class<?> type, Type generic) throws SerializeException {
        // JSON null becomes Java null for every target type, lists and models included.
        if (value == JSONObject.NULL) {
            return null;
        }
        try {
            if (type == String.class) {
                // Any JSON value is accepted as text: 5 becomes "5", and an object becomes its
                // JSON text.
                return value.toString();
            } else if (type == Integer.class || type == int.class) {
                // Numbers are narrowed: 3.9 gives 3, and a Long beyond int range loses its high
                // bits. A numeric string is parsed, and any other kind fails the cast and becomes
                // SerializeException.
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf((String) value);
            } else if (type == Long.class || type == long.class) {
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf((String) value);
            } else if (type == Boolean.class || type == boolean.class) {
                // Only JSON booleans or the exact strings "true" and "false" are accepted; "TRUE"
                // or "1" fails.
                return value instanceof Boolean ? value : bool((String) value);
            } else if (type == OffsetDateTime.class) {
                // Expects ISO-8601 text with an offset, the form that data writes; a time without
                // an offset fails to parse.
                return OffsetDateTime.parse((String) value);
            } else if (List.class.isAssignableFrom(type)) {
                // The element type comes from the field's generic signature. A raw List, or a
                // nested generic such as List<List<String>>, fails the cast and raises
                // SerializeException.
                Type item = ((ParameterizedType) generic).getActualTypeArguments()[0];
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(value(array.get(i), (Class<?>) item, item));
                }
                return list;
            }
            // Any other type is treated as a nested model, so the value must be a JSON object.
            return read((JSONObject) value, type);
        } catch (RuntimeException | JSONException e) {
            throw new SerializeException("cannot read " + value + " as " + type.getSimpleName(), e);
        }
    }

    private static Boolean bool(String value) {
        if (!"true".equals(value) && !"false".equals(value)) {
            throw new IllegalArgumentException("not a boolean: " + value);
        }
        return Boolean.valueOf(value);
    }

    private JSONObject write(Object model) throws SerializeException {
        JSONObject json = new JSONObject();
        try {
            for (Field field : fields(model.getClass())) {
                Object value = field.get(model);
                if (value != null) {
                    // Null fields are skipped, so reading this output back leaves them at the
                    // constructor value.
                    json.put(field.getName(), data(value));
                }
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new SerializeException("cannot write " + model.getClass().getSimpleName(), e);
        }
        return json;
    }

    private Object data(Object value) throws SerializeException {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            // Scalars are stored as they are, so an Integer field is written as a JSON number, not
            // as text.
            return value;
        } else if (value instanceof OffsetDateTime) {
            // OffsetDateTime.toString gives ISO text with an offset, which value parses back.
            return value.toString();
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                // A null list item is written as JSON null, and reading it back gives a null
                // element.
                array.put(item == null ? JSONObject.NULL : data(item));
            }
            return array;
        }
        // Any other object is written as a nested model, so a type with no instance fields becomes
        // {}.
        return write(value);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Stops before Object. Superclass fields are listed after the subclass's, so if both
        // declare the same name, write keeps the superclass value.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and compiler-added fields are not data; synthetic fields
                // include an inner class's reference to its outer instance.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    // Lets private fields be read and set; this is repeated on each call, since
                    // nothing is cached.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
