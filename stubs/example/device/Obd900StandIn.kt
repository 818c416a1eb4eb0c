// Stand-in for the OBD900 Bluetooth gadget: it sends the data a test hands it as one framed packet
// (7E, the packet's whole length in two bytes low first, the data, 7F), a few bytes at a time,
// into the link the test gives it (on this host, the input side of Robolectric's Bluetooth socket).
package example.device

import java.io.OutputStream

class Obd900StandIn(private val link: OutputStream, private val chunk: Int = 8) {

    fun send(data: ByteArray) {
        val size = data.size + 4
        val packet = byteArrayOf(0x7E, size.toByte(), (size shr 8).toByte()) + data + 0x7F.toByte()
        for (at in packet.indices step chunk) {
            link.write(packet, at, minOf(chunk, packet.size - at))
            link.flush()
        }
    }
}
