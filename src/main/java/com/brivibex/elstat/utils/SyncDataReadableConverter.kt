/*
 * Turns raw sensor byte chunks into numeric lists. Each converter joins its chunks in list order,
 * then reads either single signed bytes or little-endian signed 16-bit pairs, optionally scaling
 * and offsetting them. The methods share no state.
 */
package com.brivibex.elstat.utils

import java.nio.ByteBuffer
import java.nio.ByteOrder

object SyncDataReadableConverter {

        fun convertMatrixReadings(
                data: ByteArray
        ): List<Int> {
                val result: MutableList<Int> = ArrayList(data.size)
                for (byte in data) {
                        // Byte.toInt sign-extends, so 0x7F gives 127 and 0xFF gives -1.
                        result.add(byte.toInt())
                }
                return result
        }

        fun convertDoorCountReadings(
                data: List<ByteArray>
        ): List<Int> {
                // Chunks are joined in list order, and an empty list yields an empty result.
                val doorResult = data.flatMap { it.asIterable() }
                        .map { it.toInt() }
                return doorResult
        }

        fun convertHtTempMaxReadings(
                data: List<ByteArray>
        ): List<Float> {
                // Each signed byte is halved, so 50 gives 25.0 and 0xC8 (-56) gives -28.0.
                val result = data.flatMap { it.asIterable() }
                        .map { temperatureEntry ->
                                // divide by 2 to get the actual value in real temperature
                                temperatureEntry / 2f
                        }
                return result
        }

        // to calculate real values multiply value read by 0,5 + offset (-30°C)
        fun convertEvapTempReadings(
                data: List<ByteArray>
        ): List<Float> {
                val result = data.flatMap { it.asIterable() }
                        .map { temperatureEntry ->
                                val offSet = -30f
                                val factor: Float = 0.5f
                                // For example, a raw 80 gives 0.5*80-30 = 10.0.
                                val finalValue = factor * temperatureEntry + offSet
                                finalValue
                        }
                return result
        }

        // to obtain the actual value we should apply multiply the value entry by factor(0,1) and add offset(-30°C)
        fun convertApplianceTempReadings(
                data: List<ByteArray>
        ): List<Float> {
                // Counts the 16-bit values from the total byte count. reduce throws on an empty
                // list, and an odd trailing byte is dropped by integer division.
                val size: Int = data.map {
                        it.size
                }.reduce { acc, i -> acc + i } / 2
                val result = ByteBuffer.wrap(
                        data.flatMap {
                                it.asIterable()
                        }.toByteArray()
                ).apply {
                        // The order must be set before asShortBuffer, because the short view takes
                        // the byte order in force when it is created.
                        order(ByteOrder.LITTLE_ENDIAN)
                }.asShortBuffer().let { shortBuffer ->
                        (1..size).map {
                                val factorConversion = 0.1f // == 1/10
                                val offset = -30
                                // Bytes 0x2C 0x01 form 300, giving 0.1*300-30 = 0.0.
                                factorConversion * shortBuffer.get() + offset
                        }
                }
                return result
        }

        // readings are little-endian 16-bit values
        fun convertMotionCountReadings(
                data: List<ByteArray>
        ): List<Int> {
                // Sizing and empty-list behaviour match the appliance converter.
                val size: Int = data.map {
                        it.size
                }.reduce { acc, i -> acc + i } / 2
                val result = ByteBuffer.wrap(
                        data.flatMap {
                                it.asIterable()
                        }.toByteArray()
                ).apply {
                        order(ByteOrder.LITTLE_ENDIAN)
                }.asShortBuffer().let { shortBuffer ->
                        (1..size).map {
                                // Shorts are signed, so the Int results lie in -32768..32767.
                                shortBuffer.get().toInt()
                        }
                }
                return result
        }

}
