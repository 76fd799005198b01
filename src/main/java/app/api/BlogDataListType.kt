/*
 * Captures the generic type List<BlogObject.DataBean> so Gson can deserialize JSON into it at
 * runtime.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.zlj.model.BlogObject

class BlogDataListType: TypeToken<List<BlogObject.DataBean>>()
