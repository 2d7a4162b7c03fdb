// Stand-in for the AboutLibraries library's entities (com.mikepenz.aboutlibraries.entity) under their
// short names (Y7): a library of the bundled list and one of its licences.
package Y7

/** Library under its short name: its artifact id, version, licences and name. */
class c_2(
    private val uniqueId: String,
    private val artifactVersion: String?,
    private val licenses: Set<d_2>,
    private val name: String,
) {
    /** uniqueId: the artifact's group and name. */
    fun a(): String = uniqueId

    /** artifactVersion. */
    fun b(): String? = artifactVersion

    /** licenses. */
    fun c(): Set<d_2> = licenses

    /** name. */
    fun d(): String = name
}

/** License under its short name: its text and its name. */
class d_2(private val name: String, private val licenseContent: String?) {
    /** licenseContent. */
    fun b(): String? = licenseContent

    /** name. */
    fun c(): String = name
}
