/*
 * Captures the generic type List<ReportObject> so Gson can deserialize JSON into it at runtime.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.zlj.model.ReportObject

class ReportListTypeTwo: TypeToken<List<ReportObject>>()
