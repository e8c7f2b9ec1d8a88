/*
 * Holds one decoded reading series: a start time, which Jackson writes as a GMT string with
 * millisecond precision, an integer offset, and the converted numeric values.
 */
package com.brivibex.elstat.sdk.model.payload

import com.fasterxml.jackson.annotation.JsonFormat
import java.util.Date

data class PayLoadEntryReadable(@get:JsonFormat(
                                    shape = JsonFormat.Shape.STRING,
                                    pattern = "yyyy-MM-dd HH:mm:ss.SSS",
                                    timezone = "GMT"
                                )
                                val periodTimeUTC: Date,
                                val utcOffSet: Int,
                                val data: List<Number>)
