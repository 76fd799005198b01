/*
 * Captures the generic type Map<Long, Boolean> so Gson can deserialize JSON into it at runtime.
 */
package app.api

import com.google.gson.reflect.TypeToken

class BooleanMapType: TypeToken<Map<Long, Boolean>>()
