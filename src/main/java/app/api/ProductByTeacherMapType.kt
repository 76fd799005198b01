/*
 * Captures the generic type Map<Long, ProductByTeacherBean> so Gson can deserialize JSON into it
 * at runtime.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.zlj.model.ProductByTeacherBean

class ProductByTeacherMapType: TypeToken<Map<Long, ProductByTeacherBean>>()
