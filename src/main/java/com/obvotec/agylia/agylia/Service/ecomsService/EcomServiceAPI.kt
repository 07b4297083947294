/*
 * Declares the licence-check PUT, whose JSON body and reply Gson converts.
 */
package com.obvotec.agylia.agylia.Service.ecomsService

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.PUT

interface EcomServiceAPI {
    @PUT("/HasLicense")
    fun checkHasLicence(@Body body: HasLicenceBody): Call<HasLicence>
}
