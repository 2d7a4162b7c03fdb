// Stand-in for the AboutLibraries library (com.mikepenz.aboutlibraries.Libs) under its short name
// (X7): the bundled list of libraries, built from the list's JSON by its builder.
package X7

import Y7.c_2
import Y7.d_2
import org.json.JSONObject

/** Libs under its short name. */
class a_2(private val libraries: List<c_2>) {
    /** libraries. */
    fun a(): List<c_2> = libraries

    /** Libs.Builder under its short name. */
    class a_3 {
        /** The list's JSON, as withJson gave it. */
        var json: String? = null

        /**
         * build: the libraries of the JSON ({"libraries": [...], "licenses": {id: {...}}}), each
         * with the licences it names. A list that doesn't parse gives no libraries.
         */
        fun a(): a_2 {
            val libraries = ArrayList<c_2>()
            try {
                val root = JSONObject(json ?: "")
                val licenses = root.optJSONObject("licenses") ?: JSONObject()
                val entries = root.optJSONArray("libraries")
                for (i in 0 until (entries?.length() ?: 0)) {
                    val entry = entries!!.getJSONObject(i)
                    val ids = entry.optJSONArray("licenses")
                    val own = LinkedHashSet<d_2>()
                    for (j in 0 until (ids?.length() ?: 0)) {
                        val license = licenses.optJSONObject(ids!!.getString(j)) ?: continue
                        own.add(d_2(license.optString("name"), license.optString("content").takeIf { license.has("content") }))
                    }
                    val uniqueId = entry.getString("uniqueId")
                    libraries.add(c_2(uniqueId, entry.optString("artifactVersion").takeIf { entry.has("artifactVersion") }, own, entry.optString("name", uniqueId)))
                }
            } catch (e: org.json.JSONException) {
                android.util.Log.e("AboutLibraries", "Failed to parse the library list", e)
            }
            return a_2(libraries)
        }
    }
}
