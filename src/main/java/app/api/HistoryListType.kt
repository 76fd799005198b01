/*
 * Captures the generic type List<HistoryListObject.DataEntity> so Gson can deserialize JSON into
 * it at runtime.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.zlj.model.HistoryListObject

class HistoryListType: TypeToken<List<HistoryListObject.DataEntity>>()
