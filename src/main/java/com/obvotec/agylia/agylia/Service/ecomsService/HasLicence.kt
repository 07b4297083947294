/*
 * Reply of the licence check, filled by Gson; absent fields keep these defaults.
 */
package com.obvotec.agylia.agylia.Service.ecomsService

class HasLicence {
    var result: Boolean = false
    var error: String = ""
    var ref: String = ""
    var user: String = ""
}
