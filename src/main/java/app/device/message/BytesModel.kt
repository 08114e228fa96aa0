/*
 * Base class for fixed-size byte models. The constructor fits the given array to size with
 * SingleUtils.fitBytes and keeps that one array, which the accessors, flag checks, hex output and
 * equality all read. getRawBytes and getBytes hand out that stored array, so writing into it
 * changes the model, while getBytesCopy returns an independent copy. Subclasses can override
 * getBytesFor to return different bytes for a given DeviceInfo. The nested BytesHeader keeps a
 * separate buffer that is never null and whose bits are set in place.
 */
package app.device.message

import app.device.feature.DeviceInfo
import app.util.ByteUtils
import app.util.ByteWriter
import app.util.SingleUtils
import java.util.Arrays

/**
 * BytesModel are used to manipulate bytes data. It has a predefine data size.
 * 字节数据的基地类
 */
abstract class BytesModel(
    size: Int,
    bytes: ByteArray?
) {
    /**
     * bytes may be null or empty
     */
    private val bytes = SingleUtils.fitBytes(bytes, size)

    val size = size

    /**
     * Get the bytes reference.
     * 获取字节数据
     */
    fun getRawBytes(): ByteArray? = bytes

    /**
     * Get the bytes reference.
     * 获取字节数据
     */
    fun getBytes(): ByteArray? = bytes

    /**
     * Get the bytes copy.
     * 获取字节数据副本
     */
    fun getBytesCopy(): ByteArray? {
        // An empty array also returns null, so callers cannot tell empty from null.
        if (bytes == null || bytes.isEmpty()) {
            return null
        }
        return Arrays.copyOf(bytes, bytes.size)
    }

    /**
     * 获取字节数据，根据设备的状态动态改变
     */
    open fun getBytesFor(deviceInfo: DeviceInfo): ByteArray {
        // With no stored bytes this returns a new zero-filled array of size bytes, never null.
        return bytes ?: ByteArray(size)
    }

    /**
     * 判断保存的字节数据中，指定位置的bit是否为1
     */
    fun isFlagSet(bit: Int): Boolean {
        if (bytes == null) {
            return false
        }
        // The bit and size - 1 are passed to ByteWriter.isBitSet, and a null array counts as
        // unset.
        return ByteWriter.isBitSet(bytes, size - 1, bit)
    }

    /**
     * bytes== null
     */
    fun isBytesNull(): Boolean {
        return bytes == null
    }

    abstract class BytesHeader(size: Int, bytes: ByteArray?) {
        private val mBytes = SingleUtils.fitBytesOrEmpty(bytes, size)
        val size = size

        /**
         * Get the bytes reference.
         * 获取字节数据
         */
        fun getBytes(): ByteArray {
            return mBytes
        }

        fun setBit(bit: Int, value: Boolean) {
            // Writes into mBytes in place, so the array returned earlier by getBytes changes as
            // well.
            ByteWriter.setBit(mBytes, size - 1, bit, value)
        }
    }

    /**
     * A null model prints length zero bytes. Otherwise a copy is made unless offset is 0 and
     * length equals the array size. For example, 4 stored bytes with offset 1 and length 2 print
     * bytes 1 and 2, and a range past the end makes arraycopy throw.
     */
    fun toHexString(offset: Int, length: Int): String {
        //非空数据偏移
        var bs = bytes
        if (bytes == null) {
            //空数据构建
            bs = ByteArray(length)
        } else if (offset != 0 || length != bytes.size) {
            //偏移或截取
            val temp = ByteArray(length)
            System.arraycopy(bytes, offset, temp, 0, temp.size)
            bs = temp
        }
        return ByteUtils.toHexString(bs)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The classes must match exactly, so two different subclasses holding the same bytes are
        // not equal.
        if (javaClass != other?.javaClass) {
            return false
        }
        other as BytesModel
        // Arrays are compared by content, and two null arrays count as equal.
        if (bytes != null) {
            if (other.bytes == null || !Arrays.equals(bytes, other.bytes)) {
                return false
            }
        } else if (other.bytes != null) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return if (bytes != null) {
            Arrays.hashCode(bytes)
        } else {
            // Null bytes hash to 0, which matches equals treating two null models as equal.
            0
        }
    }

    override fun toString(): String {
        // Prints the whole declared size from offset 0, so no copy is made when the stored array
        // is already that length.
        return toHexString(0, size)
    }

}
