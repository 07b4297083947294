/*
 * Checks EcomService against local stub servers; the licence callback is bridged into a
 * CompletableFuture so the test can block on its answer.
 */
package com.obvotec.agylia.agylia.Service.ecomsService

import java.io.File
import java.io.IOException
import java.util.concurrent.CompletableFuture
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.*
import stubs.*

@RunWith(RobolectricTestRunner::class)
class EcomServiceTest {
    val token = File("stubs/app-token").readText()
    // The gateway stub answers 403 unless the X-Consul-Token header equals this token.
    val service = EcomService(RuntimeEnvironment.getApplication(), licenceGateway(token), tokenBucket())

    @Test
    fun checkHasLicence() {
        val answer = CompletableFuture<HasLicence>()
        service.checkHasLicence("ann", "course-7", object : Callback<HasLicence> {
            override fun onResponse(call: Call<HasLicence>, response: Response<HasLicence>) {
                answer.complete(response.body())
            }
            override fun onFailure(call: Call<HasLicence>, t: Throwable) {
                answer.completeExceptionally(t)
            }
        })
        // Blocks until a callback fires; after onFailure, get throws ExecutionException.
        val licence = answer.get()
        // The gateway stub echoes the request fields and adds result false.
        assertEquals(listOf(false, "ann", "course-7"), listOf(licence.result, licence.user, licence.ref))
    }

    @Test
    fun getBaseToken() {
        assertEquals(token, service.getBaseToken("app-token"))
        // The bucket stub answers 404 when no such file exists in stubs/.
        assertThrows(IOException::class.java) { service.getBaseToken("missing") }
    }
}
