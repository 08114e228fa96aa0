/*
 * Implements the DeviceExtras commands by building Packet objects from two command bytes and a
 * payload, then sending them through the shared connector. Settings that need no reply go out as
 * Completables through noResponseOperation or sendPacket. setUserInfo waits for a reply packet and
 * maps its first byte to an unsigned status through PacketStatusMapper. setUserData parses JSON
 * into UserData and runs a NotificationPushOperation. observeSettingChanges turns the connector's
 * message stream into PeripheralRequest values using the private filter and mapper objects, and
 * JSON parse failures come back as Single.error instead of being thrown.
 */
package app.device.command

import app.device.model.message.FcEvent
import app.device.sync.UserData
import app.connector.BaseConnector
import app.connector.base.ConnectorExtensions
import app.data.packet.Packet
import com.pritezo.fitcloud.sdk.exception.FcFormatException
import com.pritezo.fitcloud.sdk.v2.operation.NotificationPushOperation
import fc.model.peripheral.GlucoseCommand
import fc.model.peripheral.PeripheralRequest
import fc.model.peripheral.PeripheralResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import org.json.JSONException
import org.json.JSONObject

class SettingsCommands(
    private val connector: BaseConnector,
    configFeature: DeviceCommands
) : DeviceExtras {

    override fun setFindPhoneEnabled(enabled: Boolean, delaySeconds: Int): Completable =
        ConnectorOperations.noResponseOperation(0x02, (-117).toByte(), byteArrayOf(), connector)

    override fun setCustomAdvertising(values: ByteArray): Completable {
        // The check runs when the method is called, so a wrong-length array throws
        // IllegalArgumentException right away instead of giving an errored Completable.
        require(values.size == 6) { "values must be length 6" }
        return ConnectorOperations.noResponseOperation(0x02, 0x5D, values, connector)
    }

    override fun setVibration(enabled: Boolean, strength: Int): Completable =
        ConnectorOperations.noResponseOperation(0x02, (-118).toByte(), byteArrayOf(), connector)

    override fun setUserInfo(json: String): Single<Int> {
        return try {
            val config = JSONObject(json)
            // Both keys must be present, because getString throws JSONException when a key is
            // missing, and the catch below turns that into Single.error.
            val nameRaw = config.getString("name")
            val eorgNameRaw = config.getString("eorgName")

            // An empty string becomes null here, so that field adds no bytes and a zero length
            // byte.
            val nameBytes = nameRaw.takeIf { it.isNotEmpty() }?.toByteArray(Charsets.UTF_8)
            val eorgBytes = eorgNameRaw.takeIf { it.isNotEmpty() }?.toByteArray(Charsets.UTF_8)

            val nameLength = nameBytes?.size ?: 0
            val eorgNameLength = eorgBytes?.size ?: 0

            // Layout: [nameLength, eorgNameLength, name bytes..., eorgName bytes...]
            val payloadSize = 2 + nameLength + eorgNameLength
            val payload = ByteArray(payloadSize)
            // Each length is stored in one byte and toByte keeps only the low 8 bits, so 300
            // becomes 44. For example, name "Ann" with an empty eorgName gives the 5-byte payload
            // [3, 0, 'A', 'n', 'n'].
            payload[0] = nameLength.toByte()
            payload[1] = eorgNameLength.toByte()

            if (nameBytes != null && nameLength > 0) {
                System.arraycopy(nameBytes, 0, payload, 2, nameLength)
            }
            if (eorgBytes != null && eorgNameLength > 0) {
                // The eorgName bytes start right after the name, at offset 2 + nameLength.
                System.arraycopy(eorgBytes, 0, payload, 2 + nameLength, eorgNameLength)
            }

            val request = Packet(0x08, 0x01, payload)
            // This packet has the same first byte as the request, second byte 0x02 and no data,
            // and it is passed to singleResponse as the response argument.
            val response = Packet(0x08, 0x02, null)

            ConnectorExtensions.singleResponse(connector, request, response)
                .map(PacketStatusMapper)
        } catch (e: JSONException) {
            // Only JSONException is converted here; a failure in PacketStatusMapper shows up later
            // as an error of the returned Single.
            Single.error(e)
        }
    }
     override fun setUserData(json: String): Single<Int> {
        return try {
            val config = JSONObject(json)
            val userTitle = config.getString("title")
            val userContent = config.getString("msg")
            val entriesArray = config.getJSONArray("")

            val entries = ArrayList<UserData.CustomQrd>(entriesArray.length())
            var idx = 0
            val len = entriesArray.length()
            while (idx < len) {
                val item = entriesArray.getJSONObject(idx)
                val tagUrl = item.getString("tagUrl")
                val tagTitle = item.getString("tagTitle")

                // An entry is kept when at least one of tagUrl or tagTitle is non-empty, so the
                // list can be shorter than the JSON array.
                if (!tagUrl.isNullOrEmpty() || !tagTitle.isNullOrEmpty()) {
                    entries.add(UserData.CustomQrd(tagUrl, tagTitle))
                }
                idx++
            }

            val payload = UserData(userTitle, userContent, entries)

            connector.operation(NotificationPushOperation(payload))
                .singleOrError()
        } catch (e: JSONException) {
            Single.error(e)
        }
    }


    override fun setFeatureConfig(data: GlucoseCommand): Completable {
        // The GlucoseCommand is serialized by toBytes and sent without waiting for a reply.
        val packet = Packet(0x07, 0x0A, data.toBytes())
        return ConnectorExtensions.sendPacket(connector, packet)
    }

    override fun resetAdvertising(): Completable {
        val packet = Packet(0x02, (-116).toByte(), null)
        return ConnectorExtensions.sendPacket(connector, packet)
    }

 override fun observeSettingChanges(): Observable<PeripheralRequest> {
        // The filter runs before the map, so the unchecked cast in PeripheralRequestMapper only
        // ever sees PeripheralRequest payloads.
        return MessageMapperKt.toMessageInfos(connector)
            .filter(PeripheralRequestFilter)
            .map(PeripheralRequestMapper)
    }


    override fun setNotificationConfig(response: PeripheralResponse): Completable {
        val packet = Packet(
            0x07,
            0x09,
            byteArrayOf(response.code.toByte())
        )
        return ConnectorExtensions.sendPacket(connector, packet)
    }

    private object PacketStatusMapper : Function<Packet, Int> {
        override fun apply(packet: Packet): Int {
            val payload = packet.data
            if (payload == null || payload.isEmpty()) {
                throw FcFormatException(packet)
            }
            // The byte is masked to read as unsigned, so a status byte of -1 becomes 255.
            return payload[0].toInt() and 0xFF
        }
    }

    private object PeripheralRequestFilter : Predicate<FcEvent> {
        override fun test(event: FcEvent): Boolean {
            // Both the event type and the payload class must match, which keeps the later cast
            // from throwing ClassCastException.
            return event.eventType() == 10002 &&
                    event.payload() is PeripheralRequest
        }
    }

    private object PeripheralRequestMapper : Function<FcEvent, PeripheralRequest> {
        override fun apply(event: FcEvent): PeripheralRequest {
            return event.payload() as PeripheralRequest
        }
    }
}
