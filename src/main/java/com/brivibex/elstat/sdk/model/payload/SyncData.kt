/*
 * Pairs a controller with a fresh, empty payload whose slots callers fill afterwards.
 */
package com.brivibex.elstat.sdk.model.payload

import com.brivibex.elstat.model.cloud.NexoController

data class SyncData(val nexoController: NexoController) {

    val payload: PayloadReadable

    init {
        payload = PayloadReadable()
    }

}
