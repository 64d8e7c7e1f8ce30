// Stand-in for the org.gardevia.commons UTI library, which is not served here: a small table of
// uniform type identifiers, the file extensions that name them and the parents they descend from,
// up to public.image, public.video, public.audio and public.data.
package org.gardevia.commons.uti

class UTI private constructor(val identifier: String, private val parents: List<String>, val extensions: List<String>) {

    /**
     * How many levels up the parents the given UTI stands (0 for this UTI itself), or null when
     * this UTI does not descend from it.
     */
    fun isDescendant(uti: UTI?): Int? {
        if (uti == null) return null
        if (uti.identifier == identifier) return 0
        return parents.mapNotNull { get(it)?.isDescendant(uti) }.minOrNull()?.plus(1)
    }

    override fun toString() = identifier

    companion object {
        private val table = listOf(
                UTI("public.data", listOf(), listOf()),
                UTI("public.image", listOf("public.data"), listOf()),
                UTI("public.jpeg", listOf("public.image"), listOf("jpg", "jpeg", "jpe")),
                UTI("public.png", listOf("public.image"), listOf("png")),
                UTI("com.compuserve.gif", listOf("public.image"), listOf("gif")),
                UTI("public.tiff", listOf("public.image"), listOf("tif", "tiff")),
                UTI("public.heic", listOf("public.image"), listOf("heic")),
                UTI("org.webmproject.webp", listOf("public.image"), listOf("webp")),
                UTI("public.audiovisual-content", listOf("public.data"), listOf()),
                UTI("public.movie", listOf("public.audiovisual-content"), listOf()),
                UTI("public.video", listOf("public.movie"), listOf()),
                UTI("public.mpeg-4", listOf("public.video"), listOf("mp4", "m4v")),
                UTI("com.apple.quicktime-movie", listOf("public.video"), listOf("mov", "qt")),
                UTI("public.avi", listOf("public.video"), listOf("avi")),
                UTI("org.matroska.mkv", listOf("public.video"), listOf("mkv")),
                UTI("public.audio", listOf("public.audiovisual-content"), listOf()),
                UTI("public.mp3", listOf("public.audio"), listOf("mp3")),
                UTI("com.microsoft.waveform-audio", listOf("public.audio"), listOf("wav")),
                UTI("public.mpeg-4-audio", listOf("public.audio"), listOf("m4a")),
                UTI("public.aiff-audio", listOf("public.audio"), listOf("aif", "aiff")),
                UTI("public.text", listOf("public.data"), listOf()),
                UTI("public.plain-text", listOf("public.text"), listOf("txt", "text")),
                UTI("public.comma-separated-values-text", listOf("public.text"), listOf("csv")),
                UTI("public.json", listOf("public.text"), listOf("json")),
                UTI("public.html", listOf("public.text"), listOf("html", "htm")),
                UTI("com.adobe.pdf", listOf("public.data"), listOf("pdf")),
                UTI("org.openxmlformats.wordprocessingml.document", listOf("public.data"), listOf("docx")),
                UTI("org.openxmlformats.spreadsheetml.sheet", listOf("public.data"), listOf("xlsx")),
                UTI("public.zip-archive", listOf("public.data"), listOf("zip"))
        ).associateBy { it.identifier }

        /**
         * The UTIs that the extension names (case aside), or null when it names none.
         */
        fun utisForExtension(extension: String): List<UTI>? =
                table.values.filter { extension.lowercase() in it.extensions }.ifEmpty { null }

        fun get(identifier: String): UTI? = table[identifier]
    }
}
