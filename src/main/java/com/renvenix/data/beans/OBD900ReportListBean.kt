/*
 * A code and message around one page of reports; every report field is a non-null string except
 * the Int id.
 */
package com.renvenix.data.beans

/** One page of a user's gadget reports; created_at is in epoch seconds. */
class OBD900ReportListBean(val code: Int, val message: String?, val data: Data) {
    class Data(val list: List<Report>)

    class Report(
        val id: Int, val created_at: String, val car_brand: String, val car_series: String,
        val diag_car_mode: String, val car_producing_year: String, val vin: String, val url: String, val data_type: String,
    )
}
