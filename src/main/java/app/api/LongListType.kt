/*
 * Captures the generic type List<Long> so Gson can deserialize a JSON array into it at runtime.
 */
package app.api

import com.google.gson.reflect.TypeToken

class LongListType : TypeToken<List<Long>>()
