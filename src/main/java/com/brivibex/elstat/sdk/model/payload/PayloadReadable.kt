/*
 * Groups up to six reading series; each slot starts null and can be reassigned, so callers fill
 * only the series they have.
 */
package com.brivibex.elstat.sdk.model.payload

data class PayloadReadable(
    var htMaxTemp: PayLoadEntryReadable? = null,
    var evapTemp: PayLoadEntryReadable? = null,
    var appTemp: PayLoadEntryReadable? = null,
    var doorCount: PayLoadEntryReadable? = null,
    var motionCount: PayLoadEntryReadable? = null,
    var matrix: PayLoadEntryReadable? = null
)
