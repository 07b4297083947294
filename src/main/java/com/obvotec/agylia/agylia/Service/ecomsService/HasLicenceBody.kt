/*
 * Request body for the licence check, which Gson writes as user and ref JSON fields.
 */
package com.obvotec.agylia.agylia.Service.ecomsService

class HasLicenceBody(user: String, ref: String) {

    var user : String = user
    var ref : String = ref
}
