/*
 * Captures the generic type HashMap<Long, TeacherList.TeacherRolesListInfo> so Gson can
 * deserialize JSON into it at runtime.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.zlj.model.TeacherList

class TeacherRolesMapType: TypeToken<HashMap<Long, TeacherList.TeacherRolesListInfo>>()
