package unnamed

/**
 * Reads the networks saved on a rooted phone from wpa_supplicant.conf, through a root shell.
 * Call parse() first; getNetworks() then gives what that call read.
 */
class NetworkParser {

    enum class Key {
        SSID, PSK
    }

    /** One network={...} block. A key the block does not set reads as null, e.g. PSK of an open network. */
    class Network(private val values: Map<Key, String>) {
        operator fun get(key: Key): String? = values[key]
    }

    private var parsedNetworks: List<Network> = emptyList()

    fun getNetworks(): List<Network> = parsedNetworks

    /**
     * Runs `su -c "cat ..."` and keeps the networks found. Returns false, without throwing, when
     * su is missing or fails (no root) or the file can't be read; the list is then empty.
     */
    fun parse(): Boolean {
        parsedNetworks = emptyList()
        val text: String
        try {
            // stderr is merged into stdout so neither pipe can fill up and block su.
            val process = ProcessBuilder("su", "-c", "cat $CONFIG_FILE")
                    .redirectErrorStream(true)
                    .start()
            process.outputStream.close()
            text = process.inputStream.bufferedReader().use { it.readText() }
            if (process.waitFor() != 0) {
                return false
            }
        } catch (e: Exception) {
            return false
        }
        parsedNetworks = parseConfig(text)
        return true
    }

    private fun parseConfig(text: String): List<Network> {
        val networks = ArrayList<Network>()
        var block: HashMap<Key, String>? = null
        for (rawLine in text.lines()) {
            val line = rawLine.trim()
            val current = block
            if (line.startsWith("network=") && line.endsWith("{")) {
                block = HashMap()
            } else if (current == null) {
                // Global settings such as ctrl_interface are not needed.
            } else if (line == "}") {
                // A block without a usable ssid is skipped.
                if (current[Key.SSID] != null) {
                    networks.add(Network(current))
                }
                block = null
            } else {
                val separator = line.indexOf('=')
                if (separator > 0) {
                    val value = line.substring(separator + 1).trim()
                    when (line.substring(0, separator).trim()) {
                        "ssid" -> {
                            val ssid = decodeSsid(value)
                            if (ssid != null) current[Key.SSID] = ssid
                        }
                        // An unquoted psk is the 64-digit raw key and is kept as written.
                        "psk" -> current[Key.PSK] = unquote(value) ?: value
                    }
                }
            }
        }
        return networks
    }

    companion object {
        private const val CONFIG_FILE = "/data/misc/wifi/wpa_supplicant.conf"

        /** "abc" gives abc; the text between the first and the last quote is taken as is. */
        private fun unquote(value: String): String? {
            val end = value.lastIndexOf('"')
            return if (value.startsWith("\"") && end > 0) value.substring(1, end) else null
        }

        /** A quoted ssid, or the hex of its UTF-8 bytes: 436166c3a9 gives "Café". Else null. */
        private fun decodeSsid(value: String): String? {
            val quoted = unquote(value)
            if (quoted != null) return quoted
            if (value.isEmpty() || value.length % 2 != 0) return null
            val bytes = ByteArray(value.length / 2)
            for (i in bytes.indices) {
                val high = Character.digit(value[2 * i], 16)
                val low = Character.digit(value[2 * i + 1], 16)
                if (high < 0 || low < 0) return null
                bytes[i] = (high * 16 + low).toByte()
            }
            return String(bytes, Charsets.UTF_8)
        }
    }
}
