/*
 * Turns a response string into an object of the subclass's type argument, found by reflection on
 * the generic superclass, and hands it to onParsed.
 */
package app.http2;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import app.util.PermissionHelper;

public abstract class JsonCallback<T> extends StringCallback {

    /**
     * 解析json字符串
     *
     * @param code 状态码
     * @param json json字符串
     */
    @Override
    public void onStringResponse(int code, String json) {
        // Any exception from the type lookup, the parse or onParsed itself is printed and
        // swallowed, so bad JSON just skips onParsed.
        try {
            Type type = getType2();
            T result = PermissionHelper.fromJsonType(json, type);
            onParsed(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a direct subclass with a concrete argument, such as JsonCallback<List<String>>; a raw
     * subclass fails the ParameterizedType cast.
     */
    public Type getType2() {
        Type superClass = getClass().getGenericSuperclass();
        java.lang.reflect.Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        if (type instanceof Class) {
            return type;
        }
        return TypeToken.get(type).getType();
    }

    public abstract void onParsed(T result);
}
