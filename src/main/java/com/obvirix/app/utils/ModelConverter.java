/*
 * Copies data between server beans, parameter objects and local models by reflection.
 * newInstanceFromMap builds a target and hands it to fillFromMap, which pairs target fields with
 * same-named source fields collected by fieldsOf, converts each value through convert, fromNumber
 * and box, and writes it. toKnowlageData works separately, flattening a knowledge list into four
 * comma-joined strings for one stored row.
 */
package com.obvirix.app.utils;

import com.obvirix.app.db.data.KnowlageData;
import com.obvirix.app.netwrok.bean.result.KnowledgeResult;
import com.obvirix.app.netwrok.bean.result.obj.KnowledgeObj;
import com.obvirix.app.pay.bean.params.AliPayParams;
import com.obvirix.app.pay.bean.result.AliPayResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器对象、参数对象与本地模型之间按同名字段复制。
 * LitePal 模型不能有 id 字段，所以源对象的 id 对应目标的 idid（反之亦然）。
 * 类型不同时做 String 与数字/布尔之间的转换；无法转换的字段跳过。
 */
public class ModelConverter {

    private static final String ID = "id";
    private static final String IDID = "idid";

    /**
     * 新建 clazz 的实例（需要无参构造）并从 src 复制同名字段
     */
    public static <T> T newInstanceFromMap(Class<T> clazz, Object src) {
        try {
            // setAccessible lets a private no-argument constructor work; any failure, including a
            // missing constructor or an error while filling, is rethrown as
            // IllegalArgumentException.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T target = constructor.newInstance();
            fillFromMap(target, src);
            return target;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + clazz.getName(), e);
        }
    }

    /**
     * 把 src 的同名字段值复制到 target，返回 target
     */
    public static Object fillFromMap(Object target, Object src) {
        // A null target or source copies nothing, and the target is returned as passed.
        if (target == null || src == null) {
            return target;
        }
        Map<String, Field> srcFields = fieldsOf(src.getClass());
        for (Field field : fieldsOf(target.getClass()).values()) {
            String name = field.getName();
            Field srcField = srcFields.get(name);
            // The id/idid fallback applies only when the source has no field with the exact name;
            // source fields with no target counterpart are ignored.
            if (srcField == null && IDID.equals(name)) {
                srcField = srcFields.get(ID);
            } else if (srcField == null && ID.equals(name)) {
                srcField = srcFields.get(IDID);
            }
            if (srcField == null) {
                continue;
            }
            try {
                Object value = srcField.get(src);
                Object converted = convert(value, field.getType());
                // A failed conversion leaves the target's current value, e.g. "abc" into an int
                // field; a null source value is written only to a non-primitive field, since
                // setting null on a primitive would throw.
                if (converted == null && (value != null || field.getType().isPrimitive())) {
                    continue;
                }
                field.set(target, converted);
            } catch (IllegalAccessException e) {
                LogUtils.error("ModelConverter", "copy " + name + " failed: " + e.getMessage());
            }
        }
        return target;
    }

    /**
     * 知识列表存为一行：标题、时间、图片、链接各自逗号分隔
     */
    public static KnowlageData toKnowlageData(KnowledgeResult result) {
        // Each item takes the same position in all four strings: a null item leaves an empty slot
        // in each, a null getter an empty slot in its own string, e.g. titles "A", null, "C" give
        // "A,,C".
        StringBuilder titles = new StringBuilder();
        StringBuilder times = new StringBuilder();
        StringBuilder pics = new StringBuilder();
        StringBuilder urls = new StringBuilder();
        List<KnowledgeObj> list = result.getList();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                KnowledgeObj obj = list.get(i);
                if (i > 0) {
                    titles.append(',');
                    times.append(',');
                    pics.append(',');
                    urls.append(',');
                }
                if (obj != null) {
                    titles.append(nullToEmpty(obj.getTitle()));
                    times.append(nullToEmpty(obj.getTime()));
                    pics.append(nullToEmpty(obj.getPicPath()));
                    urls.append(nullToEmpty(obj.getUrl()));
                }
            }
        }
        KnowlageData data = new KnowlageData();
        data.setTitle(titles.toString());
        data.setTime(times.toString());
        data.setPicPath(pics.toString());
        data.setUrl(urls.toString());
        return data;
    }

    /**
     * 支付结果，带上订单参数的同名字段
     */
    public static AliPayResult convertPayOrder(AliPayParams params) {
        // Same-named fields of params, plus id/idid, are copied into a new AliPayResult; its other
        // fields keep their defaults.
        return newInstanceFromMap(AliPayResult.class, params);
    }

    /**
     * 类及其父类（不含 Object 和 LitePal 基类）的实例字段，子类字段优先
     */
    private static Map<String, Field> fieldsOf(Class<?> clazz) {
        Map<String, Field> fields = new LinkedHashMap<String, Field>();
        // The walk stops at Object or at any org.litepal class, so the base model's own fields are
        // never copied.
        for (Class<?> c = clazz; c != null && c != Object.class
                && !c.getName().startsWith("org.litepal."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static fields belong to no instance, final ones are left as constructed,
                // synthetic ones such as an inner class's outer reference are not data, and a name
                // already present means a subclass field hides this one.
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || field.isSynthetic()
                        || fields.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                fields.put(field.getName(), field);
            }
        }
        return fields;
    }

    /**
     * 转成 type 类型；value 为 null 或无法转换时返回 null
     */
    private static Object convert(Object value, Class<?> type) {
        // Order of checks: exact type, then anything to String, then String, Number and Boolean
        // sources; every other pairing returns null and the field is skipped.
        if (value == null) {
            return null;
        }
        Class<?> boxed = box(type);
        if (boxed.isInstance(value)) {
            return value;
        }
        if (boxed == String.class) {
            return String.valueOf(value);
        }
        try {
            if (value instanceof String) {
                String text = ((String) value).trim();
                // Blank text gives null, so a blank string never overwrites a field.
                if (text.length() == 0) {
                    return null;
                }
                if (boxed == Boolean.class) {
                    // Only "1" and case-insensitive "true" count as true; "yes" or "0" give false.
                    return "1".equals(text) || Boolean.parseBoolean(text);
                }
                // Whole-number text goes straight to Long so values beyond double precision, e.g.
                // "9007199254740993", are not rounded; other targets go through double, so "3.9"
                // into an int gives 3.
                if (boxed == Long.class && text.matches("-?\\d+")) {
                    return Long.parseLong(text);
                }
                return fromNumber(Double.parseDouble(text), boxed);
            }
            if (value instanceof Number) {
                if (boxed == Boolean.class) {
                    // Judged on the int value, so 0.5 gives false and any other non-zero whole
                    // part gives true.
                    return ((Number) value).intValue() != 0;
                }
                return fromNumber(((Number) value).doubleValue(), boxed);
            }
            if (value instanceof Boolean) {
                return fromNumber(((Boolean) value) ? 1 : 0, boxed);
            }
        } catch (NumberFormatException e) {
            // Unparsable text such as "abc" ends here and the field is skipped.
            return null;
        }
        return null;
    }

    /**
     * Casts truncate toward zero, e.g. -3.9 gives -3; Byte, Character and other types give null.
     */
    private static Object fromNumber(double number, Class<?> boxed) {
        if (boxed == Integer.class) {
            return (int) number;
        } else if (boxed == Long.class) {
            return (long) number;
        } else if (boxed == Double.class) {
            return number;
        } else if (boxed == Float.class) {
            return (float) number;
        } else if (boxed == Short.class) {
            return (short) number;
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        } else if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        // The only primitive field type left here is char.
        return Character.class;
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
