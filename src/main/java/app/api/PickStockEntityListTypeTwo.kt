/*
 * Captures the generic type List<PickStockNetEntity> so Gson can deserialize JSON into it at
 * runtime.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.zlj.model.PickStockNetEntity

class PickStockEntityListTypeTwo: TypeToken<List<PickStockNetEntity>>()
