/*
 * Captures the generic type Map<String, List<SkuDiscountObject.ListEntity>> so Gson can
 * deserialize JSON into it at runtime.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.zlj.model.SkuDiscountObject

class SkuDiscountMapType: TypeToken<Map<String,List<SkuDiscountObject.ListEntity>>>()
