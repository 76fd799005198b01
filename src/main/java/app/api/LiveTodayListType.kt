/*
 * Captures the generic type List<LiveToadyObject.Item> so Gson can deserialize JSON into it at
 * runtime.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.zlj.model.LiveToadyObject

class LiveTodayListType: TypeToken<List<LiveToadyObject.Item>>()
